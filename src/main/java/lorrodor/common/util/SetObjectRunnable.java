/*
 * Carries a result object, null until set, which run hands to the target's stop. UiDispatcher.stop
 * queues it off the event thread, and so does cancel, which passes null.
 */
package lorrodor.common.util;

class SetObjectRunnable implements Runnable
{

	public void setResult(Object newValue)
	{
		result = newValue;
	}

	public void run()
	{
		owner.target.stop(result);
	}

	private Object result;

	private final UiDispatcher owner;

	private SetObjectRunnable(UiDispatcher uidispatcher)
	{
		owner = uidispatcher;
	}

	SetObjectRunnable(UiDispatcher uidispatcher, AccessToken accesstoken)
	{
		this(uidispatcher);
	}
}
