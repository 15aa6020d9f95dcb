package lorrodor.common.util;

class SetIndexRunnable implements Runnable
{

	public void setIndex(int newValue)
	{
		index = newValue;
	}

	public void run()
	{
		owner.target.setProgress(index);
	}

	private int index;

	private final UiDispatcher owner;

	private SetIndexRunnable(UiDispatcher uidispatcher)
	{
		owner = uidispatcher;
		index = 0;
	}

	SetIndexRunnable(UiDispatcher uidispatcher, AccessToken accesstoken)
	{
		this(uidispatcher);
	}
}
