/*
 * Blocking FIFO queue that wraps each added object with its enqueue time. get and get(timeout)
 * wait on this object's monitor until an entry exists, remove the head, unwrap it and fold its
 * time in the queue into a moving average. Each add's notify wakes one waiting consumer.
 */
package com.zalrador.firenze.common.thread;

import java.util.Iterator;
import java.util.LinkedList;

public class ObjectQueue {

    private LinkedList objects = new LinkedList();
    /**
     * Exponential moving average of queue wait in milliseconds, updated only by the get methods.
     */
    private long averageQueueTime = 0;

    /**
     * Entries are wrapped in QueuedObject, so this removes the first entry whose wrapped object
     * equals obj.
     */
    public synchronized boolean remove(Object obj) {
        for (Iterator it = objects.iterator(); it.hasNext();) {
            QueuedObject qobj = (QueuedObject) it.next();
            if (obj == null ? qobj.getObject() == null : obj.equals(qobj.getObject())) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    public synchronized void add(Object obj) {
        objects.add(new QueuedObject(obj));
        notify();
    }

    public synchronized Object get() throws InterruptedException {
        while (objects.size() == 0) {
            wait();
        }
        QueuedObject obj = (QueuedObject)objects.getFirst();
        objects.removeFirst();
        // Average time in queue...
        tallyQueueTime(obj);
        return obj.getObject();
    }

    public synchronized Object get(long timeout) throws InterruptedException {
        if (objects.size() == 0) {
            // Waits at most timeout ms (0 waits until notified, as with Object.wait) and returns
            // null if the queue is still empty when woken.
            wait(timeout);

            if (objects.size() == 0)
                return null;
        }
        QueuedObject obj = (QueuedObject)objects.getFirst();
        objects.removeFirst();
        tallyQueueTime(obj);
        return obj.getObject();
    }

    public long getAverageQueueTime() {
        return averageQueueTime;
    }

    /**
     * Example: an average of 1000 and a wait of 3000 give 999.5 + 1.5 = 1001. The cast truncates,
     * so from a zero average any single wait under 2000 ms leaves it at 0.
     */
    private void tallyQueueTime(QueuedObject qobj) {
        long mostRecentTime = qobj.getTimeInQueue();
        // Allow the most recent time to be .0005 of the average time (approx. last 2000 items)
        averageQueueTime = (long) ((.9995 * averageQueueTime) + .0005 * mostRecentTime);
    }

    public synchronized int getSize() {
        return objects.size();
    }

    public synchronized void clear() {
        objects.clear();
    }

    /**
     * Returns the unwrapped objects in queue order rather than the wrappers; arr is filled if
     * large enough, as with List.toArray.
     */
    public synchronized Object[] toArray(Object[] arr) {
        LinkedList queuedObjects = new LinkedList();
        for (Iterator it = objects.iterator(); it.hasNext();) {
            QueuedObject obj = (QueuedObject) it.next();
            queuedObjects.add(obj.getObject());
        }
        return queuedObjects.toArray(arr);
    }

    private static class QueuedObject {
        Object obj;
        long enqueueTimestamp;

        public QueuedObject(Object obj) {
            this.obj = obj;
            this.enqueueTimestamp = System.currentTimeMillis();
        }

        public Object getObject() {
            return obj;
        }

        public long getTimeInQueue() {
            return System.currentTimeMillis() - enqueueTimestamp;
        }
    }
}
