package lorrodor.common.util;

class SetStringRunnable implements Runnable
{

	public void setText(String newValue)
	{
		text = newValue;
	}

	public void run()
	{
		owner.target.setMessage(text);
	}

	private String text;

	private final UiDispatcher owner;

	private SetStringRunnable(UiDispatcher uidispatcher)
	{
		owner = uidispatcher;
		text = "";
	}

	SetStringRunnable(UiDispatcher uidispatcher, AccessToken accesstoken)
	{
		this(uidispatcher);
	}
}
