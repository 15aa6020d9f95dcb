/*
 * Wraps a LoadCallback so that progress updates from worker threads reach it on the Swing event
 * thread. Each mutating call runs directly on the target when already on the event thread.
 * Otherwise it stores the value in a dedicated runnable, created once in the constructor, and
 * queues that runnable with invokeLater. Getters, listener methods and the cancel-flag methods
 * forward directly from whatever thread calls them.
 */
package lorrodor.common.util;

import javax.swing.SwingUtilities;

public class UiDispatcher implements LoadCallback
{
	public UiDispatcher(LoadCallback target)
	{
		this.target = target;
		// Each runnable is built once with a null token, which its token constructor ignores, and
		// is reused for every later call.
		refreshRunnable = new RefreshRunnable(this, null);
		setObjectRunnable = new SetObjectRunnable(this, null);
		setCountRunnable = new SetCountRunnable(this, null);
		resetRunnable = new ResetRunnable(this, null);
		setStringRunnable = new SetStringRunnable(this, null);
		setIndexRunnable = new SetIndexRunnable(this, null);
		setIntRunnable = new SetIntRunnable(this, null);
		setIndexAndTextRunnable = new SetIndexAndTextRunnable(this, null);
		setVisibleRunnable = new SetVisibleRunnable(this, null);
	}

	public void addListener(TaskListener taskListener)
	{
		target.addListener(taskListener);
	}

	public void clearListeners()
	{
		target.clearListeners();
	}

	public void start()
	{
		if (SwingUtilities.isEventDispatchThread())
			target.start();
		else
			SwingUtilities.invokeLater(refreshRunnable);
	}

	public void cancel()
	{
		stop(null);
	}

	public void stop(Object result)
	{
		if (SwingUtilities.isEventDispatchThread())
			target.stop(result);
		else
		{
			// The same runnable is reused, so if a worker calls again before the event thread has
			// run it, both queued runs apply the value stored last.
			setObjectRunnable.setResult(result);
			SwingUtilities.invokeLater(setObjectRunnable);
		}
	}

	public TaskContext getContext()
	{
		return target.getContext();
	}

	public boolean isRunning()
	{
		return target.isRunning();
	}

	/**
	 * Unlike the progress setters, the cancel-related calls reach the target on the calling
	 * thread, so the target must accept calls from worker threads.
	 */
	public void setCancellable(boolean cancellable)
	{
		target.setCancellable(cancellable);
	}

	public boolean isCancellable()
	{
		return target.isCancellable();
	}

	public void requestCancel()
	{
		target.requestCancel();
	}

	public boolean isCancelled()
	{
		return target.isCancelled();
	}

	public void setCancelled(boolean cancelled)
	{
		target.setCancelled(cancelled);
	}

	public int getProgress()
	{
		return target.getProgress();
	}

	public void setProgress(int progress)
	{
		if (SwingUtilities.isEventDispatchThread())
			target.setProgress(progress);
		else
		{
			setIndexRunnable.setProgress(progress);
			SwingUtilities.invokeLater(setIndexRunnable);
		}
	}

	public int getMaxProgress()
	{
		return target.getMaxProgress();
	}

	public void setMaxProgress(int maxProgress)
	{
		if (SwingUtilities.isEventDispatchThread())
			target.setMaxProgress(maxProgress);
		else
		{
			setIntRunnable.setMaxProgress(maxProgress);
			SwingUtilities.invokeLater(setIntRunnable);
		}
	}

	public int getStep()
	{
		return target.getStep();
	}

	public void setStep(int step)
	{
		if (SwingUtilities.isEventDispatchThread())
			target.setStep(step);
		else
		{
			setCountRunnable.setStep(step);
			SwingUtilities.invokeLater(setCountRunnable);
		}
	}

	public void setBusy(boolean busy)
	{
		if (SwingUtilities.isEventDispatchThread())
			target.setBusy(busy);
		else
		{
			setVisibleRunnable.setBusy(busy);
			SwingUtilities.invokeLater(setVisibleRunnable);
		}
	}

	public void setIndexAndText(int step, String message)
	{
		// On the event thread the step is set before the message, and the queued runnable keeps
		// the same order.
		if (SwingUtilities.isEventDispatchThread())
		{
			target.setStep(step);
			target.setMessage(message);
		}
		else
		{
			setIndexAndTextRunnable.setStep(step);
			setIndexAndTextRunnable.setMessage(message);
			SwingUtilities.invokeLater(setIndexAndTextRunnable);
		}
	}

	public void incrementStep()
	{
		// This call takes no value, so the shared runnable only needs to be queued.
		if (SwingUtilities.isEventDispatchThread())
			target.incrementStep();
		else
			SwingUtilities.invokeLater(resetRunnable);
	}

	public void setMessage(String message)
	{
		if (SwingUtilities.isEventDispatchThread())
			target.setMessage(message);
		else
		{
			setStringRunnable.setMessage(message);
			SwingUtilities.invokeLater(setStringRunnable);
		}
	}

	/**
	 * Package-private so that the runnables in this package can reach it through their owner
	 * field.
	 */
	LoadCallback target;

	private RefreshRunnable refreshRunnable;

	private SetObjectRunnable setObjectRunnable;

	private SetCountRunnable setCountRunnable;

	private ResetRunnable resetRunnable;

	private SetStringRunnable setStringRunnable;

	private SetIndexAndTextRunnable setIndexAndTextRunnable;

	private SetIndexRunnable setIndexRunnable;

	private SetIntRunnable setIntRunnable;

	private SetVisibleRunnable setVisibleRunnable;

}
