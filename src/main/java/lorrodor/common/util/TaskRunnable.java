/*
 * Thread body of a BackgroundTask: computes the value, keeps it only if the thread was not
 * interrupted meanwhile, and always releases the task's thread reference.
 */
package lorrodor.common.util;

/**
 * Runs the computation of a BackgroundTask on its thread and keeps the value, unless the task
 * was cancelled meanwhile.
 */
class TaskRunnable implements Runnable {
    private final BackgroundTask task;
    private final ResultSlot slot;

    TaskRunnable(BackgroundTask task, ResultSlot slot) {
        this.task = task;
        this.slot = slot;
    }

    public void run() {
        try {
            Object value = task.compute();
            // Checked after compute, so an interrupt during computing discards the value and calls
            // onCancel.
            if (Thread.currentThread().isInterrupted()) {
                task.onCancel();
            } else {
                slot.set(value);
            }
        } finally {
            task.threadHolder.clear();
        }
    }
}
