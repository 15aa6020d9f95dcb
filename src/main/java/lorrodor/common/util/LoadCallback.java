/*
 * Declares what a long-running task offers its caller: listener registration, a context holding
 * the result, start, stop with a result, cancellation with a switch for whether it is allowed,
 * progress against a maximum, a step counter, a status message and a busy state.
 */
package lorrodor.common.util;

/************************************************************************************************
 * 
 * CALLBACK OF A LOADING OR OTHER LONG RUNNING TASK: LISTENERS, PROGRESS AND CANCELLATION.
 * 
 ***********************************************************************************************/
public interface LoadCallback {

  void addListener(TaskListener listener);

  void clearListeners();

  TaskContext getContext();

  void start();

  void cancel();

  void stop(Object result);

  boolean isRunning();

  void setCancellable(boolean cancellable);

  boolean isCancellable();

  void requestCancel();

  boolean isCancelled();

  void setCancelled(boolean cancelled);

  int getProgress();

  void setProgress(int progress);

  int getMaxProgress();

  void setMaxProgress(int maxProgress);

  int getStep();

  void setStep(int step);

  void incrementStep();

  void setMessage(String message);

  void setBusy(boolean busy);
}
