package lorrodor.common.util;

public abstract class BackgroundTask {
    // the result object is accessed by the task thread as well as this
    // class's get() call. By synchronizing the calls on the object,
    // we get cross-thread visibility of the assignment to result.
    private Object result;

    protected synchronized Object getResult() {
        return result;
    }

    synchronized void setResult(Object result) {
        this.result = result;
    }

    ThreadHolder threadHolder;

    public abstract Object compute();

    public void onCancel() {
        // does nothing by default
    }

    public void cancel() {
        Thread t = threadHolder.getThread();
        if (t != null) {
            t.interrupt();
        }
        threadHolder.clear();
    }

    public Object get() {
        for (;;) {
            Thread t = threadHolder.getThread();
            if (t == null) {
                break;
            }
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return getResult();
    }

    public BackgroundTask() {
        ResultSlot slot = new ResultSlot(this);
        TaskRunnable runnable = new TaskRunnable(this, slot);
        Thread t = new Thread(runnable);
        threadHolder = new ThreadHolder(t);
    }

    public void start() {
        Thread t = threadHolder.getThread();
        if (t != null) {
            t.start();
        }
    }
}
