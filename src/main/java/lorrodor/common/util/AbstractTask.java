package lorrodor.common.util;

import java.util.HashSet;

/************************************************************************************************
 * 
 * BASE TASK IMPLEMENTATION.
 * 
 ***********************************************************************************************/
public class AbstractTask implements LoadCallback {
  
  /** Flag indicating if this task has completed. */
  protected boolean completed = false;
  
  /** Whether the task can be cancelled. */
  protected boolean cancelable = false;
  
  /** Whether cancellation has been requested. */
  protected boolean cancelRequested = false;
  
  /** User task priority. */
  protected int priority = 0;
  
  /** Work amount for 100% progress. */
  protected int maximum = 100;
  
  /** Progress made so far. */
  protected int progress = 0;
  
  /** User friendly name of the task. */
  protected String name = "";
  
  /** Silent flag of the task. */
  protected boolean silent = false;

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
   * Notifies all listeners of normal completion.
   */
  public void complete() {
    for (TaskListener listener: (HashSet<TaskListener>) listeners) { 
      listener.onCompleted(context); 
      if (SystemInfo.loopGuard != 0) { return; };
    }
    completed = true;
  }
  
  
  /**
   * Cancels the task, notifying the listeners.
   */
  public void cancel() {
    abort(null);
  }

  
  /**
   * Aborts execution, notifying all listeners.
   * @param error The reason for the abort, may be null.
   */
  public void abort(Object error) {
    completed = false;
    getContext().abort(error);
    for (TaskListener listener: (HashSet<TaskListener>) listeners) { 
      listener.onAborted(context); 
      if (SystemInfo.loopGuard != 0) { return; };
    }
    listeners.clear();
    context.clear();
  }
  
  
  /**
   * @return Whether the task was completed.
   */
  public boolean isCompleted() { 
    return completed; 
  }
  
  
  /**
   * Specifies whether the task can be cancelled.
   * @param cancelable The cancelable flag.
   */
  public void setCancelable(boolean cancelable) {
    this.cancelable = cancelable;
  }
  
  
  /**
   * Flag telling that the operation can be cancelled.
   * @return The cancelable flag.
   */
  public boolean isCancelable() {
    return cancelable; 
  }

  
  /**
   * Cancels the task if it is cancelable, marking cancellation as requested.
   */
  public void requestCancel() {
    if (cancelable) {
      cancelRequested = true;
      cancel();
    }
  }

  
  /**
   * @return If cancellation has been requested.
   */
  public boolean isCancelRequested() { 
    return cancelRequested; 
  }


  /**
   * Sets the cancellation request flag.
   * @param cancelRequested The request flag.
   */
  public void setCancelRequested(boolean cancelRequested) { 
    this.cancelRequested = cancelRequested; 
  }

  
  /**
   * @return The task priority.
   */
  public int getPriority() {
    return priority; 
  }
  
  
  /**
   * Sets the priority.
   * @param priority A task priority.
   */
  public void setPriority(int priority) {
    this.priority = priority; 
  }
  
  
  public int getMaximum() {
    return maximum;
  }


  public void setMaximum(int maximum) {
    this.maximum = maximum;
  }


  /**
   * @return The progress made so far.
   */
  public int getProgress() {
    return progress;
  }
  
  
  /**
   * Sets the progress.
   * @param size The progress made so far.
   */
  public void setProgress(int size) {
    progress = size;
  }
  
  
  /**
   * Increases the progress by one.
   */
  public void increment() {
    ++progress;
  }
  

  /**
   * @return The user friendly name of the task.
   */
  public String getName() {
    return name;
  }
  
  
  /**
   * Sets the user friendly name of the task.
   * @param name Task user friendly name.
   */
  public void setName(String name) {
    this.name = name;
  }
  
  
  /**
   * Sets the silent flag of the task.
   * @param silent Whether the task is silent.
   */
  public void setSilent(boolean silent) {
    this.silent = silent;
  }
  
  
  /**
   * @return Whether the task is silent.
   */
  public boolean isSilent() {
    return silent;
  }
}
