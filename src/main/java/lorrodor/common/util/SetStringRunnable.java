/*
 * Carries a message, empty until set, which run passes to the owning dispatcher's target.
 * UiDispatcher.setMessage fills it and queues it when off the event thread.
 */
package lorrodor.common.util;

class SetStringRunnable implements Runnable
{

	public void setMessage(String newValue)
	{
		message = newValue;
	}

	public void run()
	{
		owner.target.setMessage(message);
	}

	private String message;

	private final UiDispatcher owner;

	private SetStringRunnable(UiDispatcher uidispatcher)
	{
		owner = uidispatcher;
		message = "";
	}

	SetStringRunnable(UiDispatcher uidispatcher, AccessToken accesstoken)
	{
		this(uidispatcher);
	}
}
