/*
 * Keeps a task's thread reference behind synchronized accessors, so a clear made by the worker is
 * seen by any thread calling getThread.
 */
package lorrodor.common.util;

/**
 * Holds the thread of a BackgroundTask until the task is done or cancelled.
 */
class ThreadHolder {
    private Thread thread;

    ThreadHolder(Thread thread) {
        this.thread = thread;
    }

    synchronized Thread getThread() {
        return thread;
    }

    synchronized void clear() {
        thread = null;
    }
}
