/*
 * Runs one Method across a batch of IRunParallel objects on a shared thread pool and blocks until
 * each task finishes or its timeout passes. Both runParallel overloads are synchronized, so
 * batches on one runner never overlap, while keepProcessing is shared with the tasks and with
 * interrupt(). Failures are recorded per task: for registration they are gathered into one
 * ExceptionContainer, and for other methods the first one recorded is rethrown. Progress counters
 * are reset for each batch and filled in only for registration.
 */
package com.zalrador.firenze.consolidator;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.RegistrationProgress;
import com.zalrador.firenze.common.thread.RunnableTask;
import com.zalrador.firenze.common.thread.ThreadPool;
import com.zalrador.firenze.consolidator.error.ExceptionContainer;

import java.util.Collections;
import java.util.Vector;

/**
 * Used to run IRunParallel methods. Given a set of IRunParallel objects,
 * the run method runs them in parallel, blocking for their completion.
 */
public class ManagedDeviceRunner {
    /**
     * Synchronized runs mean one batch at a time per runner; interrupt() acts on the running
     * batch without waiting.
     */
    private final int maxThreads;
    /**
     * Derived from seconds, e.g. 300 becomes 300000; it serves both as each task's limit in the
     * pool and as the wait for each join.
     */
    private final long opTimeoutMillis;
    /**
     * Cleared by interrupt() or by a halting failure. Tasks that start after that skip their work,
     * but tasks already running are not stopped; each batch sets the flag back to true.
     */
    private volatile boolean keepProcessing = true;

    private final ThreadPool threadPool;
    private final RegistrationProgress progress;

    ManagedDeviceRunner(int maxThreads, int opTimeoutSeconds, RegistrationProgress progress) {
        this.maxThreads = maxThreads;
        this.opTimeoutMillis = opTimeoutSeconds * 1000;
        this.threadPool = new ThreadPool(maxThreads, this.getClass().getName());
        this.progress = progress;
    }

    public void interrupt() {
        keepProcessing = false;
    }

    public synchronized void runParallel(Vector<IRunParallel> runParallels, IRunParallel.Method method) throws Exception {
        runParallel(runParallels, method, "");
    }

    public synchronized void runParallel(Vector<IRunParallel> runParallels, final IRunParallel.Method method, String requestId) throws Exception {
        // Only registration fills in the count, remaining and request id; for other methods only
        // the per-task counters change after the reset.
        progress.reset();
        if (method.equals(IRunParallel.Method.REGISTER_COLLECTION)) {
            progress.setNum(runParallels.size());
            progress.setRemaining(runParallels.size());
            progress.setId(requestId);
        }

        // Because the flag is reset here, an interrupt() issued between batches has no effect on
        // the next batch.
        keepProcessing = true;
        Vector<IRunParallel> seq = runParallels;

        // seq is the caller's own vector, so the caller's list is shuffled in place, and both the
        // run order and the order of exceptions change with each batch.
        Collections.shuffle(seq);
        if (StaticLogger.getLevel() == LogLevel.DEBUG) {
            StaticLogger.logDebug("About to run operations on the following objects with operation " + method + ": ");
            for (int i = 0; i < seq.size(); i++) {
                StaticLogger.logDebug(seq.elementAt(i).toString());
            }
        }
        final Runnable[] runnables = new Runnable[seq.size()];
        RunnableTask[] runnableTasks = new RunnableTask[runnables.length];
        final Exception[] exceptions = new Exception[runnables.length];
        for (int i = 0; i < runnables.length; i++) {
            // Make i available to the runnable as j.
            final int j = i;
            final IRunParallel runParallel = seq.elementAt(i);
            runnables[i] = new Runnable() {
                int processCount = 0;

                public void run() {
                    // A skipped task touches neither the error counter nor the remaining counter,
                    // so remaining can stay above zero after a halt.
                    if (keepProcessing) {
                        try {
                            StaticLogger.logDebug("Processing: " + runParallel);
                            runParallel.runMethod(method);
                        } catch (Exception e) {
                            progress.incrementError();
                            // Each task writes only its own slot j, so tasks never write the same
                            // array element.
                            exceptions[j] = e;
                            if (method.isHaltOnException()) {
                                StaticLogger.logError("An exception running method " + method + " has halted further processing of the command.");
                                keepProcessing = false;
                                return;
                            }
                        } finally {
                            // This runs even after the halting return, so each task that starts
                            // work decrements remaining exactly once.
                            progress.decrementRemaining();
                        }
                    }
                }
            };
            StaticLogger.logDebug("Starting thread " + (i + 1));
            runnableTasks[i] = threadPool.start(runnables[i], opTimeoutMillis);
        }

        StaticLogger.logDebug("Waiting for all threads to finish...");
        for (int i = 0; i < runnableTasks.length; i++) {
            // Tasks are joined in order, each with the full timeout, so a batch whose tasks keep
            // running can wait up to opTimeoutMillis per task.
            runnableTasks[i].join(opTimeoutMillis);
        }
        StaticLogger.logDebug("All threads finished");

        // Collect all exceptions for registration.
        Vector registerCollectionExceptions = new Vector();
        for (int i = 0; i < exceptions.length; i++) {
            if (exceptions[i] != null) {
                // For any method other than registration, the first failure in shuffled order is
                // thrown as it is and the rest are dropped.
                if (!method.equals(IRunParallel.Method.REGISTER_COLLECTION)) {
                    throw exceptions[i];
                }

                // Registration failures are turned into FirenzeException because the server's
                // ExceptionContainer handler casts each entry to that type to read its error XML.
                if (!(exceptions[i] instanceof FirenzeException)) {
                    exceptions[i] = new FirenzeException(exceptions[i]);
                }
                registerCollectionExceptions.add(exceptions[i]);
            }
        }

        // Only throw an exception if one occurred.
        if (method.equals(IRunParallel.Method.REGISTER_COLLECTION) && registerCollectionExceptions.size() > 0) {
            throw new ExceptionContainer(registerCollectionExceptions);
        }

        StaticLogger.logDebug("Completed parallel processing of " + method);
    }


    private static class Queue {
        private int index;
        private Vector vector;

        public Queue(Vector v) {
            this.vector = v;
        }

        public Object next() {
            synchronized (vector) {
                if (index < vector.size()) {
                    return vector.elementAt(index++);
                } else {
                    return null;
                }
            }
        }
    }
}
