package lorrodor.common.util;

class SetIntRunnable implements Runnable
{

	public void setAmount(int newValue)
	{
		amount = newValue;
	}

	public void run()
	{
		owner.target.setMaxProgress(amount);
	}

	private int amount;

	private final UiDispatcher owner;

	private SetIntRunnable(UiDispatcher uidispatcher)
	{
		owner = uidispatcher;
		amount = 100;
	}

	SetIntRunnable(UiDispatcher uidispatcher, AccessToken accesstoken)
	{
		this(uidispatcher);
	}
}
