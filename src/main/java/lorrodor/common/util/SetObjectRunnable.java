package lorrodor.common.util;

class SetObjectRunnable implements Runnable
{

	public void setValue(Object newValue)
	{
		value = newValue;
	}

	public void run()
	{
		owner.target.stop(value);
	}

	private Object value;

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
