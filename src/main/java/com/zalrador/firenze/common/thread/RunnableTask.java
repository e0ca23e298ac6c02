/*
 * Wraps a Runnable with an absolute deadline, a list of ITaskStateListeners and a JoinSupport
 * latch. run() notifies started listeners, runs the wrapped code, then marks itself finished,
 * releases joiners and notifies finished listeners. The pool calls fireTimeout instead when the
 * deadline passes, which notifies timedOut listeners and also releases joiners. Either ending
 * clears the listener list.
 */
package com.zalrador.firenze.common.thread;

import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;

import java.util.LinkedList;

public class RunnableTask implements Runnable, Stopable {
    private final static FirenzeLogger log = FirenzeLogManager.getLogger(RunnableTask.class);

    private Runnable runnable;
    private boolean finished = false;
    private boolean timedOut = false;
    /**
     * Absolute deadline in epoch milliseconds; stays 0 with the one-argument constructor, and the
     * pool's cleanup thread skips deadlines of 0 or less.
     */
    private long deadline = 0;
    private LinkedList listeners = new LinkedList();
    private JoinSupport joinSupport;

    public RunnableTask(Runnable runnable) {
        joinSupport = new JoinSupport();
        this.runnable = runnable;
    }

    public RunnableTask(Runnable runnable, long deadline) {
        joinSupport = new JoinSupport();
        this.runnable = runnable;
        this.deadline = deadline;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public boolean getFinished() {
        return finished;
    }

    /**
     * A null runnable skips the started event but still finishes. Only RuntimeException is caught,
     * so an Error leaves finished() unrun and propagates to the calling thread.
     */
    public void run() {
        if(runnable != null) {
            fireStarted();
            try {
                runnable.run();
            } catch (RuntimeException e) {
                ErrorLogger.logError("An exception was thrown from a runnable task in the thread pool.", e);
            }
        }
        finished();
    }

    /**
     * Unlike finished(), leaves getFinished false, though joiners are still released.
     */
    protected void fireTimeout() {
        fireTimedout();
        clearListeners();
        joinSupport.finished();
    }
    
    /**
     * Releases joiners before notifying listeners, so a join returns even while slow listeners are
     * still running.
     */
    private void finished() {
        boolean oldFinished = finished;
        finished = true;
        joinSupport.finished();
        fireFinished();
        clearListeners();
    }

    public void shutdown() {
        if (runnable instanceof Stopable)
            ((Stopable)runnable).shutdown();
    }

    /**
     * Returns when the task is finished or timed out.
     */
    public void join() throws InterruptedException {
        joinSupport.join();
    }

    public void join(long timeout) throws InterruptedException {
        joinSupport.join(timeout);
    }

    /**
     * Indicates if task has timed out. Useful only for events, as the time
     * this method returns true is indeterminate.
     */
    public boolean isTimedOut() {
        return timedOut;
    }

    public long getDeadline() {
        return deadline;
    }

    /**
     * Example: a deadline of 10,000 extended by 5,000 becomes 15,000; in a ThreadPool the cleanup
     * thread still wakes at 10,000, finds the task unexpired and unfinished, and registers 15,000.
     */
    public void extendDeadline(long millis) {
        deadline += millis;
    }

    public void addTaskStateListener(ITaskStateListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    public void removeTaskStateListener(ITaskStateListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    private void fireStarted() {
        // Copy all the listeners to a new array and then iterate in order to avoid
        // ConcurrentModificationExceptions.
        ITaskStateListener[] arr;
        synchronized (listeners) {
            arr = new ITaskStateListener[listeners.size()];
            listeners.toArray(arr);
        }

        for (int i=0;i<arr.length; i++) {
            arr[i].started(this);
        }
    }

    /**
     * Snapshots under the lock and calls outside it, so a listener may add or remove listeners
     * during its callback.
     */
    private void fireFinished() {
        ITaskStateListener[] arr;
        synchronized (listeners) {
            arr = new ITaskStateListener[listeners.size()];
            listeners.toArray(arr);
        }

        for (int i=0;i<arr.length; i++) {
            arr[i].finished(this);
        }
    }

    /**
     * Set before notifying so listeners already see isTimedOut return true.
     */
    private void fireTimedout() {
        timedOut = true;
        // Copy all the listeners to a new array and then iterate in order to avoid
        // ConcurrentModificationExceptions.
        ITaskStateListener[] arr = new ITaskStateListener[listeners.size()];
        listeners.toArray(arr);
        
        for (int i=0;i<arr.length; i++) {
            arr[i].timedOut(this);
        }
    }

    private void clearListeners() {
        listeners.clear();
    }
}
