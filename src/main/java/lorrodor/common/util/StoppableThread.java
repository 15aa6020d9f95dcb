/*
 * A named thread with a cooperative stop flag. requestStop only sets the flag, and the subclass's
 * run must poll isStopped; volatile makes the write visible across threads.
 */
package lorrodor.common.util;

public abstract class StoppableThread extends Thread
{

	public StoppableThread(String name)
	{
		super(name);
		stopped = false;
	}

	public void requestStop()
	{
		stopped = true;
	}

	public boolean isStopped()
	{
		return stopped;
	}

	private volatile boolean stopped;
}
