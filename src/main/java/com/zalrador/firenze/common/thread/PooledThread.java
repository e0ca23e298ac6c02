/*
 * Worker that loops taking RunnableTasks from a shared ObjectQueue, telling its ThreadPool before
 * and after each task so the pool can move it between its idle and running lists. It leaves the
 * loop when no task arrives within idleTime, when shutdown clears keepRunning, or after any
 * uncaught Throwable, then reports threadStopped and sets finished last. The join methods Stopable
 * requires come from Thread.
 */
package com.zalrador.firenze.common.thread;

import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.StaticLogger;

public class PooledThread extends Thread implements Stopable {
    private static FirenzeLogger log = FirenzeLogManager.getLogger(PooledThread.class);
    private ObjectQueue taskQueue;
    private volatile boolean keepRunning = true;
    private volatile RunnableTask currentTask = null;
    private static volatile int count = 0; 
    private long idleTime;
    private ThreadPool threadPool;
    private volatile boolean finished = false;

    public PooledThread(ObjectQueue taskQueue, String poolName, long idleTime, ThreadPool handler) {
        // Names come from the pool name and a counter shared by every pool, e.g. "pool-0", then
        // "pool-1".
        super(poolName + "-" + count);
        count++;
        this.taskQueue = taskQueue;
        this.idleTime = idleTime;
        threadPool = handler;
    }

    public void run() {
        while(keepRunning) {
            try {
                currentTask = (RunnableTask) taskQueue.get(idleTime);

                if(currentTask != null) {
                    threadPool.threadHandlingTask(this, currentTask);
                    // Only run the task if its deadline hasn't passed
                    // If the deadline has passed, then the task is
                    // regarded as cancelled beforehand.
                    if (currentTask.getDeadline() <= System.currentTimeMillis()) {
                        threadPool.taskTimeoutBeforeRun(this, currentTask);
                    } else
                        currentTask.run();
                    
                    threadPool.threadFinishedTask(this, currentTask);
                    
                    // Cleared so that a later shutdown interrupts the idle wait instead of
                    // forwarding to a task that has already ended.
                    currentTask = null;
                    
                } else { // This only happens when the thread has been idle too long
                    keepRunning = false;
                }
                
            } catch(InterruptedException ie) {
                // Interrupted while waiting on the queue; loop and check keepRunning
            } catch (Throwable t) {
                keepRunning = false;
                StaticLogger.logError("Pooled thread stopping after unhandled exception.", t);
            }
        }
        threadPool.threadStopped(this);
        
        finished = true;
    }

    /**
     * Clearing the flag first makes the loop exit after its current step; a running task is only
     * asked to stop, while an idle thread is interrupted out of its queue wait.
     */
    public void shutdown() {
        keepRunning = false;
        if (currentTask != null)
            currentTask.shutdown();
        else
            this.interrupt();
    }

    public RunnableTask getCurrentTask() {
        return currentTask;
    }

    public boolean isFinished() {
        return finished;
    }
    
}
