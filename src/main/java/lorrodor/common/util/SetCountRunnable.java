package lorrodor.common.util;

class SetCountRunnable implements Runnable
{

	public void setCount(int newValue)
	{
		count = newValue;
	}

	public void run()
	{
		owner.target.setStep(count);
	}

	private int count;

	private final UiDispatcher owner;

	private SetCountRunnable(UiDispatcher uidispatcher)
	{
		owner = uidispatcher;
		count = 0;
	}

	SetCountRunnable(UiDispatcher uidispatcher, AccessToken accesstoken)
	{
		this(uidispatcher);
	}
}
