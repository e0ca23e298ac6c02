/*
 * Latch that releases waiters once: finished() sets the flag and wakes all waiting threads, and
 * later join calls return immediately.
 */
package com.zalrador.firenze.common.thread;

public class JoinSupport {

    private volatile boolean finished = false;

    public synchronized void finished() {
        finished = true;
        notifyAll();
    }

    public synchronized void join() throws InterruptedException {
        if (!finished)
            wait();
    }

    public synchronized void join(long timeout) throws InterruptedException {
        if (!finished)
            wait(timeout);
    }
}
