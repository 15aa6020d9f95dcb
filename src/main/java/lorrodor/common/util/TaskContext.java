/*
 * Pairs a task with the result it produced; the result stays null until setResult and returns to
 * null after reset, and the loader test reads it in onFinish.
 */
package lorrodor.common.util;

/**
 * The context of a task: the task itself and the result it finished with.
 */
public class TaskContext {

  /** The task this context belongs to. */
  protected LoadCallback task;

  /** The result of the task, null while none. */
  protected Object result;

  public TaskContext(LoadCallback task) {
    this.task = task;
  }

  public Object getResult() {
    return result;
  }

  public void setResult(Object result) {
    this.result = result;
  }

  /**
   * Forgets the result.
   */
  public void reset() {
    result = null;
  }
}
