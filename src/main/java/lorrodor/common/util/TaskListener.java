/*
 * Receives a TaskContext when a task starts and again when it finishes.
 */
package lorrodor.common.util;

/**
 * Listener told when a task starts and when it finishes.
 */
public interface TaskListener {

  void onStart(TaskContext context);

  void onFinish(TaskContext context);
}
