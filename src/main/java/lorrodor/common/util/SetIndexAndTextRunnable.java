package lorrodor.common.util;

class SetIndexAndTextRunnable implements Runnable
{

	public void setText(String newValue)
	{
		text = newValue;
	}

	public void setIndex(int newValue)
	{
		index = newValue;
	}

	public void run()
	{
		owner.target.setStep(index);
		owner.target.setMessage(text);
	}

	private int index;

	private String text;

	private final UiDispatcher owner;

	private SetIndexAndTextRunnable(UiDispatcher uidispatcher)
	{
		owner = uidispatcher;
		index = 0;
		text = "";
	}

	SetIndexAndTextRunnable(UiDispatcher uidispatcher, AccessToken accesstoken)
	{
		this(uidispatcher);
	}
}
