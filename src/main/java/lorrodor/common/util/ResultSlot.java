/*
 * Passes a computed value straight to the task's setResult, so TaskRunnable need not reach into
 * the task.
 */
package lorrodor.common.util;

/**
 * Where the thread of a BackgroundTask puts the value it computed.
 */
class ResultSlot {
    private final BackgroundTask task;

    ResultSlot(BackgroundTask task) {
        this.task = task;
    }

    void set(Object value) {
        task.setResult(value);
    }
}
