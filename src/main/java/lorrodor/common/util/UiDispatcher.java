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

	public void runCommand(TaskListener taskListener)
	{
		target.runCommand(taskListener);
	}

	public void doAction()
	{
		target.doAction();
	}

	public void refresh()
	{
		if (SwingUtilities.isEventDispatchThread())
			target.refresh();
		else
			SwingUtilities.invokeLater(refreshRunnable);
	}

	public void reset()
	{
		setObject(null);
	}

	public void setObject(Object newValue)
	{
		if (SwingUtilities.isEventDispatchThread())
			target.setObject(newValue);
		else
		{
			setObjectRunnable.setValue(newValue);
			SwingUtilities.invokeLater(setObjectRunnable);
		}
	}

	public TaskContext getState()
	{
		return target.getState();
	}

	public boolean isEnabled()
	{
		return target.isEnabled();
	}

	public void setEnabled(boolean enabled)
	{
		target.setEnabled(enabled);
	}

	public boolean isVisible()
	{
		return target.isVisible();
	}

	public void close()
	{
		target.close();
	}

	public boolean isSelected()
	{
		return target.isSelected();
	}

	public void setTransparent(boolean transparent)
	{
		target.setTransparent(transparent);
	}

	public int getCount()
	{
		return target.getCount();
	}

	public void setCount(int count)
	{
		if (SwingUtilities.isEventDispatchThread())
			target.setCount(count);
		else
		{
			setIndexRunnable.setIndex(count);
			SwingUtilities.invokeLater(setIndexRunnable);
		}
	}

	public int getIndex()
	{
		return target.getIndex();
	}

	public void setIndex(int index)
	{
		if (SwingUtilities.isEventDispatchThread())
			target.setIndex(index);
		else
		{
			setIntRunnable.setAmount(index);
			SwingUtilities.invokeLater(setIntRunnable);
		}
	}

	public int getValue()
	{
		return target.getValue();
	}

	public void setValue(int value)
	{
		if (SwingUtilities.isEventDispatchThread())
			target.setValue(value);
		else
		{
			setCountRunnable.setCount(value);
			SwingUtilities.invokeLater(setCountRunnable);
		}
	}

	public void setVisible(boolean visible)
	{
		if (SwingUtilities.isEventDispatchThread())
			target.setVisible(visible);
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
			target.setValue(index);
			target.setText(text);
		}
		else
		{
			setIndexAndTextRunnable.setIndex(index);
			setIndexAndTextRunnable.setText(text);
			SwingUtilities.invokeLater(setIndexAndTextRunnable);
		}
	}

	public void validate()
	{
		if (SwingUtilities.isEventDispatchThread())
			target.validate();
		else
			SwingUtilities.invokeLater(resetRunnable);
	}

	public void setText(String text)
	{
		if (SwingUtilities.isEventDispatchThread())
			target.setText(text);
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
