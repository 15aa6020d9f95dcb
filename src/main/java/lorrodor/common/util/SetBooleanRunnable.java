package lorrodor.common.util;

class SetBooleanRunnable implements Runnable
{

	public void setValue(boolean newValue)
	{
		value = newValue;
	}

	public void run()
	{
		owner.target.setCancelled(value);
	}

	private boolean value;

	private final UiDispatcher owner;

	private SetBooleanRunnable(UiDispatcher uidispatcher)
	{
		owner = uidispatcher;
		value = false;
	}
}
