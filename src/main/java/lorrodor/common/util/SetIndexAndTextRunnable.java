/*
 * Carries a step and a message, zero and empty until set, and run applies the step before the
 * message to the owning dispatcher's target. UiDispatcher.setIndexAndText fills both fields before
 * queuing it.
 */
package lorrodor.common.util;

class SetIndexAndTextRunnable implements Runnable
{

	public void setMessage(String newValue)
	{
		message = newValue;
	}

	public void setStep(int newValue)
	{
		step = newValue;
	}

	public void run()
	{
		owner.target.setStep(step);
		owner.target.setMessage(message);
	}

	private int step;

	private String message;

	private final UiDispatcher owner;

	private SetIndexAndTextRunnable(UiDispatcher uidispatcher)
	{
		owner = uidispatcher;
		step = 0;
		message = "";
	}

	SetIndexAndTextRunnable(UiDispatcher uidispatcher, AccessToken accesstoken)
	{
		this(uidispatcher);
	}
}
