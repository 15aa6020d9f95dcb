package lorrodor.common.util;

import javax.swing.SwingUtilities;

public class UiDispatcher implements LoadCallback
{
	public UiDispatcher(LoadCallback target)
	{
		this.target = target;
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

	public void stop(Object newValue)
	{
		if (SwingUtilities.isEventDispatchThread())
			target.stop(newValue);
		else
		{
			setObjectRunnable.setValue(newValue);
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

	public void setCancellable(boolean enabled)
	{
		target.setCancellable(enabled);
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

	public void setCancelled(boolean transparent)
	{
		target.setCancelled(transparent);
	}

	public int getProgress()
	{
		return target.getProgress();
	}

	public void setProgress(int count)
	{
		if (SwingUtilities.isEventDispatchThread())
			target.setProgress(count);
		else
		{
			setIndexRunnable.setIndex(count);
			SwingUtilities.invokeLater(setIndexRunnable);
		}
	}

	public int getMaxProgress()
	{
		return target.getMaxProgress();
	}

	public void setMaxProgress(int index)
	{
		if (SwingUtilities.isEventDispatchThread())
			target.setMaxProgress(index);
		else
		{
			setIntRunnable.setAmount(index);
			SwingUtilities.invokeLater(setIntRunnable);
		}
	}

	public int getStep()
	{
		return target.getStep();
	}

	public void setStep(int value)
	{
		if (SwingUtilities.isEventDispatchThread())
			target.setStep(value);
		else
		{
			setCountRunnable.setCount(value);
			SwingUtilities.invokeLater(setCountRunnable);
		}
	}

	public void setBusy(boolean visible)
	{
		if (SwingUtilities.isEventDispatchThread())
			target.setBusy(visible);
		else
		{
			setVisibleRunnable.setVisible(visible);
			SwingUtilities.invokeLater(setVisibleRunnable);
		}
	}

	public void setIndexAndText(int index, String text)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			target.setStep(index);
			target.setMessage(text);
		}
		else
		{
			setIndexAndTextRunnable.setIndex(index);
			setIndexAndTextRunnable.setText(text);
			SwingUtilities.invokeLater(setIndexAndTextRunnable);
		}
	}

	public void incrementStep()
	{
		if (SwingUtilities.isEventDispatchThread())
			target.incrementStep();
		else
			SwingUtilities.invokeLater(resetRunnable);
	}

	public void setMessage(String text)
	{
		if (SwingUtilities.isEventDispatchThread())
			target.setMessage(text);
		else
		{
			setStringRunnable.setText(text);
			SwingUtilities.invokeLater(setStringRunnable);
		}
	}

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
