/*
 * Carries a step number, zero until set, which run applies to the owning dispatcher's target.
 * UiDispatcher.setStep fills it and queues it when off the event thread.
 */
package lorrodor.common.util;

class SetCountRunnable implements Runnable
{

	public void setStep(int newValue)
	{
		step = newValue;
	}

	public void run()
	{
		owner.target.setStep(step);
	}

	private int step;

	private final UiDispatcher owner;

	private SetCountRunnable(UiDispatcher uidispatcher)
	{
		owner = uidispatcher;
		step = 0;
	}

	SetCountRunnable(UiDispatcher uidispatcher, AccessToken accesstoken)
	{
		this(uidispatcher);
	}
}
