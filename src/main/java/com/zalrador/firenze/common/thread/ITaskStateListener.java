package com.zalrador.firenze.common.thread;

/**
 * Implementers of this class must consider that these events will not be fired in particular orders, nor necessarily
 * in a finite time period. For example, a timed out event may never be fired if the runnable task completes successfully
 * before the timeout occurs. Also, timeout events may be fired out-of-order in extreme circumstances. In order to process
 * events in the correct order, be sure to check the finished status of the RunnableTask instance.
 */
public interface ITaskStateListener {
    /**
     * Called from the pooled thread just before the wrapped runnable runs.
     */
    public void started(RunnableTask task);
    public void finished(RunnableTask task);
    /**
     * May come from the cleanup thread or from a pooled thread whose task passed its deadline
     * before starting.
     */
    public void timedOut(RunnableTask task);
}
