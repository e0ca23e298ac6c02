/*
 * Contract for work that can be asked to stop and awaited.
 */
package com.zalrador.firenze.common.thread;

public interface Stopable {
    public void shutdown();
    public void join() throws InterruptedException;
    public void join(long timeout) throws InterruptedException;
}
