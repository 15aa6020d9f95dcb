/*
 * Carries a busy flag, true until set, which run passes to the target's setBusy.
 * UiDispatcher.setBusy fills it and queues it when off the event thread.
 */
package lorrodor.common.util;

class SetVisibleRunnable implements Runnable
{

	public void setBusy(boolean newValue)
	{
		busy = newValue;
	}

	public void run()
	{
		owner.target.setBusy(busy);
	}

	private boolean busy;

	private final UiDispatcher owner;

	private SetVisibleRunnable(UiDispatcher uidispatcher)
	{
		owner = uidispatcher;
		busy = true;
	}

	SetVisibleRunnable(UiDispatcher uidispatcher, AccessToken accesstoken)
	{
		this(uidispatcher);
	}
}
