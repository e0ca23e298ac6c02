/*
 * No-op ITaskStateListener, letting subclasses override only the events they need.
 */
package com.zalrador.firenze.common.thread;

public class TaskStateAdapter implements ITaskStateListener {

    public void started(RunnableTask task) {}

    public void finished(RunnableTask task) {}

    public void timedOut(RunnableTask task) {}

}
