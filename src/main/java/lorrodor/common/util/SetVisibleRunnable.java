package lorrodor.common.util;

class SetVisibleRunnable implements Runnable
{

	public void setVisible(boolean newValue)
	{
		visible = newValue;
	}

	public void run()
	{
		owner.target.setBusy(visible);
	}

	private boolean visible;

	private final UiDispatcher owner;

	private SetVisibleRunnable(UiDispatcher uidispatcher)
	{
		owner = uidispatcher;
		visible = true;
	}

	SetVisibleRunnable(UiDispatcher uidispatcher, AccessToken accesstoken)
	{
		this(uidispatcher);
	}
}
