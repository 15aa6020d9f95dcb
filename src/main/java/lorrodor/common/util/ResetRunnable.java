/*
 * An event-thread task that advances the owning dispatcher's target by one step.
 * UiDispatcher.incrementStep queues it from other threads.
 */
package lorrodor.common.util;

class ResetRunnable implements Runnable
{

	public void run()
	{
		owner.target.incrementStep();
	}

	private final UiDispatcher owner;

	private ResetRunnable(UiDispatcher uidispatcher)
	{
		owner = uidispatcher;
	}

	ResetRunnable(UiDispatcher uidispatcher, AccessToken accesstoken)
	{
		this(uidispatcher);
	}
}
