/*
 * Carries a maximum progress value, which run passes to the owning dispatcher's target.
 * UiDispatcher.setMaxProgress fills it and queues it when off the event thread.
 */
package lorrodor.common.util;

class SetIntRunnable implements Runnable
{

	public void setMaxProgress(int newValue)
	{
		maxProgress = newValue;
	}

	public void run()
	{
		owner.target.setMaxProgress(maxProgress);
	}

	private int maxProgress;

	private final UiDispatcher owner;

	private SetIntRunnable(UiDispatcher uidispatcher)
	{
		owner = uidispatcher;
		// It defaults to 100, but the dispatcher sets it each time before queuing it.
		maxProgress = 100;
	}

	SetIntRunnable(UiDispatcher uidispatcher, AccessToken accesstoken)
	{
		this(uidispatcher);
	}
}
