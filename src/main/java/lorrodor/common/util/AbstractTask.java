package lorrodor.common.util;

import java.util.HashSet;

/************************************************************************************************
 * 
 * BASE TASK IMPLEMENTATION.
 * 
 ***********************************************************************************************/
public class AbstractTask implements LoadCallback {
  
  /** Flag indicating if this task is running. */
  protected boolean running = false;
  
  /** Whether the task can be cancelled. */
  protected boolean cancellable = false;
  
  /** Whether the task was cancelled on request. */
  protected boolean cancelled = false;
  
  /** Progress made so far, relative to maxProgress. */
  protected int progress = 0;
  
  /** Work amount for 100% progress. */
  protected int maxProgress = 100;
  
  /** Steps done so far. */
  protected int step = 0;
  
  /** User friendly message of the task. */
  protected String message = "";
  
  /** Busy flag of the task: its progress can't be told. */
  protected boolean busy = false;

  /** Listeners notified of the task's outcome. */
  protected HashSet listeners = new HashSet();
  
  /** The task execution context. */
  protected TaskContext context;
  
  
  /*-----------------------------------------------------------------------------------------------
   * 
   * LOAD CALLBACK INTERFACE.
   * 
   *---------------------------------------------------------------------------------------------*/
  
  /**
   * Adds a listener to listen to this task's outcome.
   * @param listener The listener implementation.
   */
  public void addListener(TaskListener listener) {
    listeners.add(listener);
  }
  
  
  /** 
   * Clears all the listeners. 
   */
  public void clearListeners() { 
    listeners.clear(); 
  }
  
  
  /** 
   * Retrieves the context for the task management, creating it on first use.
   * @return The task context.
   */
  public TaskContext getContext() {
    if (context == null) { 
      context = new TaskContext(this); 
    }
    return context; 
  }
  
  
  /**
   * Notifies all listeners of the start.
   */
  public void start() {
    for (TaskListener listener: (HashSet<TaskListener>) listeners) { 
      listener.onStart(getContext());
      if (SystemInfo.loopGuard != 0) { return; };
    }
    running = true;
  }
  
  
  /**
   * Cancels the task, notifying the listeners.
   */
  public void cancel() {
    stop(null);
  }

  
  /**
   * Stops execution, notifying all listeners.
   * @param result The result of the task, null when it was cancelled.
   */
  public void stop(Object result) {
    running = false;
    getContext().setResult(result);
    for (TaskListener listener: (HashSet<TaskListener>) listeners) { 
      listener.onFinish(context); 
      if (SystemInfo.loopGuard != 0) { return; };
    }
    listeners.clear();
    context.reset();
  }
  
  
  /**
   * @return Whether the task is running.
   */
  public boolean isRunning() { 
    return running; 
  }
  
  
  /**
   * Specifies whether the task can be cancelled.
   * @param cancellable The cancellable flag.
   */
  public void setCancellable(boolean cancellable) {
    this.cancellable = cancellable;
  }
  
  
  /**
   * Flag telling that the operation can be cancelled.
   * @return The cancellable flag.
   */
  public boolean isCancellable() {
    return cancellable; 
  }

  
  /**
   * Cancels the task if it is cancellable, marking it as cancelled.
   */
  public void requestCancel() {
    if (cancellable) {
      cancelled = true;
      cancel();
    }
  }

  
  /**
   * @return If the task was cancelled.
   */
  public boolean isCancelled() { 
    return cancelled; 
  }


  /**
   * Sets the cancelled flag.
   * @param cancelled The cancelled flag.
   */
  public void setCancelled(boolean cancelled) { 
    this.cancelled = cancelled; 
  }

  
  /**
   * @return The progress, relative to the maximum progress.
   */
  public int getProgress() {
    return progress; 
  }
  
  
  /**
   * Sets the progress.
   * @param progress The progress, relative to the maximum progress.
   */
  public void setProgress(int progress) {
    this.progress = progress; 
  }
  
  
  public int getMaxProgress() {
    return maxProgress;
  }


  public void setMaxProgress(int maxProgress) {
    this.maxProgress = maxProgress;
  }


  /**
   * @return The steps done so far.
   */
  public int getStep() {
    return step;
  }
  
  
  /**
   * Sets the step.
   * @param step The steps done so far.
   */
  public void setStep(int step) {
    this.step = step;
  }
  
  
  /**
   * Increases the step by one.
   */
  public void incrementStep() {
    ++step;
  }
  

  /**
   * @return The user friendly message of the task.
   */
  public String getMessage() {
    return message;
  }
  
  
  /**
   * Sets the user friendly message of the task.
   * @param message Task user friendly message.
   */
  public void setMessage(String message) {
    this.message = message;
  }
  
  
  /**
   * Sets the busy flag of the task.
   * @param busy Whether the task is busy.
   */
  public void setBusy(boolean busy) {
    this.busy = busy;
  }
  
  
  /**
   * @return Whether the task is busy.
   */
  public boolean isBusy() {
    return busy;
  }
}
