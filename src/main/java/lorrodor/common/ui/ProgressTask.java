/*
 * Tracks a long-running task's flags, progress against a maximum, step count and message, and
 * notifies registered TaskListeners when it starts and finishes. start calls onStart on each
 * listener before marking the task running. stop clears running, stores the result in the
 * TaskContext and calls onFinish on each listener. It then drops all listeners and resets the
 * context, so listeners must be registered again before the next start.
 */
package lorrodor.common.ui;

import java.util.HashSet;
import java.util.Iterator;

import lorrodor.common.util.LoadCallback;
import lorrodor.common.util.TaskContext;
import lorrodor.common.util.TaskListener;

public class ProgressTask implements LoadCallback{
    
    public void addListener(TaskListener listener){
	this.listeners.add(listener);
    }
    
    public void clearListeners(){
	this.listeners.clear();
    }
    
    /**
     * Created on first use and then kept; stop resets it rather than replacing it.
     */
    public TaskContext getContext(){
	if (this.context == null)
	    this.context = new TaskContext(this);
	
	return this.context;
    }
    
    public void start(){
	
	// Listeners live in a HashSet, so notification order is unspecified and an equal listener
	// added twice is called only once.
	for (Iterator i = this.listeners.iterator(); i.hasNext(); ){
	    
	    TaskListener listener = (TaskListener)i.next();
	    listener.onStart(this.getContext());
	    
	}
	
	this.running = true;
	
    }
    
    /**
     * Ends the task with a null result without setting cancelled; requestCancel sets cancelled
     * too, but only when the task is cancellable.
     */
    public void cancel(){
	this.stop(null);
	
    }
    
    public void stop(Object result){
	
	this.running = false;
	
	// Going through getContext means stop works even if start never ran.
	this.getContext().setResult(result);
	for (Iterator i = this.listeners.iterator(); i.hasNext(); ){
	    
	    TaskListener listener = (TaskListener)i.next();
	    listener.onFinish(this.context);
	    
	}
	
	this.listeners.clear();
	
	this.context.reset();
	
    }
    
    public boolean isRunning(){
	return running;
    }
    
    public void setCancellable(boolean cancellable){
	this.cancellable = cancellable;
    }
    
    public boolean isCancellable(){
	return this.cancellable;
    }
    
    public void requestCancel(){
	
	if (this.cancellable){
	    this.cancelled = true;
	    cancel();
	}
	
    }
    
    public boolean isCancelled(){
	return this.cancelled;
    }
    
    public void setCancelled(boolean cancelled){
	this.cancelled = cancelled;
    }
    
    
    // The progress, relative to getMaxProgress().
    public int getProgress(){
	return progress;
    }
    
    public void setProgress(int progress){
	this.progress = progress;
    }
    
    public int getMaxProgress(){
	return maxProgress;
    }
    
    public void setMaxProgress(int maxProgress){
	this.maxProgress = maxProgress;
    }
    
    public int getStep(){
	return step;
    }
    
    public void setStep(int step){
	this.step = step;
    }
    
    public void incrementStep(){
	this.setStep(this.getStep()+1);
    }
    
    public String getMessage(){
	return message;
    }
    
    public void setMessage(String message){
	this.message = message;
    }
    
    public void setBusy(boolean busy){
	this.busy = busy;
    }
    
    public boolean isBusy(){
	return this.busy;
    }
    
    protected boolean running = false;
    protected boolean cancellable = false;
    protected boolean cancelled = false;
    protected int progress = 0;
    /**
     * Progress is scaled 0 to 100 by default, so it reads as a percentage until the maximum is
     * changed.
     */
    protected int maxProgress = 100;
    protected int step = 0;
    protected String message = "";
    
    // Whether the task is busy.
    protected boolean busy = false;

    protected HashSet listeners = new HashSet();

    protected TaskContext context;
    
}
