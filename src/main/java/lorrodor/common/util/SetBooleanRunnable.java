/*
 * Holds a cancelled flag, which is false until setCancelled is called, and run passes it to the
 * owning dispatcher's target.
 */
package lorrodor.common.util;

class SetBooleanRunnable implements Runnable
{

	public void setCancelled(boolean newValue)
	{
		cancelled = newValue;
	}

	public void run()
	{
		owner.target.setCancelled(cancelled);
	}

	private boolean cancelled;

	private final UiDispatcher owner;

	private SetBooleanRunnable(UiDispatcher uidispatcher)
	{
		owner = uidispatcher;
		cancelled = false;
	}
}
