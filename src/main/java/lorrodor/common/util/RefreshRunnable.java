/*
 * An event-thread task that calls start on the owning dispatcher's target. UiDispatcher.start
 * queues it when called off the event thread.
 */
package lorrodor.common.util;

class RefreshRunnable implements Runnable
{

	public void run()
	{
		owner.target.start();
	}

	private final UiDispatcher owner;

	private RefreshRunnable(UiDispatcher uidispatcher)
	{
		owner = uidispatcher;
	}

	RefreshRunnable(UiDispatcher uidispatcher, AccessToken accesstoken)
	{
		this(uidispatcher);
	}
}
