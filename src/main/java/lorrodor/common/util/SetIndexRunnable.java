/*
 * Carries a progress value, zero until set, which run passes to the owning dispatcher's target.
 * UiDispatcher.setProgress fills it and queues it when off the event thread.
 */
package lorrodor.common.util;

class SetIndexRunnable implements Runnable
{

	public void setProgress(int newValue)
	{
		progress = newValue;
	}

	public void run()
	{
		owner.target.setProgress(progress);
	}

	private int progress;

	private final UiDispatcher owner;

	private SetIndexRunnable(UiDispatcher uidispatcher)
	{
		owner = uidispatcher;
		progress = 0;
	}

	SetIndexRunnable(UiDispatcher uidispatcher, AccessToken accesstoken)
	{
		this(uidispatcher);
	}
}
