/*
 * Keeps reusable objects in two tables: unlocked holds idle objects keyed to the time they were
 * checked in, and locked holds handed-out objects keyed to their checkout time. checkOut blocks
 * while the number of handed-out objects has reached maxPoolSize. It then moves the first idle
 * object that passes validate into locked, expiring any that fail, or calls create when none is
 * left. checkIn moves an object back and wakes waiting callers. A repeating CleanUpTask calls
 * cleanUp every expirationTime milliseconds to expire long-idle objects down to minPoolSize. Every
 * method that changes the tables synchronizes on the pool.
 */
package com.zalrador.firenze.common.pool;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.SimpleSchedule;
import com.zalrador.firenze.common.scheduler.TaskScheduler;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Generic abstract Object pool.  Subclasses must implement create(), validate(), and expire().
 */
public abstract class FirenzeObjectPool {

    /**
     * Serves two purposes: the idle age in milliseconds beyond which cleanUp expires an object,
     * and the period of the cleanup task. The constructor sets it to 30000.
     */
    private long expirationTime;
    private long lastCheckOut;
    /**
     * A negative value means checkOut waits with no limit; 0 or more is a deadline in seconds, and
     * 0 makes a blocked checkOut throw on its first check.
     */
    private int maxWaitSeconds = -1;
    private int minPoolSize;  // minimum # of objects established in the pool
    /**
     * Zero, the default, disables the limit in outOfStock; only checked-out objects count against
     * it.
     */
    private int maxPoolSize;  // maximum # of objects that may be in the pool at any time

    /**
     * Raised each time checkOut gives up waiting, and reset to 0 by any successful checkOut and by
     * forceCleanup.
     */
    private int	consecutiveTimeouts;

    /**
     * Keys are the pooled objects themselves and values are Long millisecond timestamps, so lookup
     * and removal go by the objects' equals and hashCode.
     */
    protected Hashtable locked, unlocked;

    private IScheduledTask cleanupTask;

    public FirenzeObjectPool() {
        expirationTime = 30000; // 30 seconds
        locked = new Hashtable();
        unlocked = new Hashtable();
        lastCheckOut = System.currentTimeMillis();

        // The task runs cleanUp on this pool with a period equal to the 30000 ms expiration time;
        // setExpirationTime replaces it.
        cleanupTask = TaskScheduler.getInstance().schedule(new CleanUpTask(), new SimpleSchedule(expirationTime));
        cleanupTask.start();
    }

    /**
     * Called by checkOut while it holds the pool lock, whenever no idle object validates; an
     * exception propagates to the caller and nothing is added to locked.
     */
    public abstract Object create() throws Exception;

    /**
     * Checked on each idle candidate at checkout; returning false removes the object from the pool
     * and passes it to expire.
     */
    public abstract boolean validate(Object o);

    /**
     * Receives each object as it leaves the pool for good: it failed validation, aged out in
     * cleanUp, or was dropped by forceCleanup.
     */
    public abstract void expire(Object o);

    /**
     * True only with a positive limit and at least that many objects checked out; idle objects are
     * not counted. For example, with a limit of 5 and 5 locked, it is true even if 3 are idle.
     */
    private synchronized boolean outOfStock() {
        return maxPoolSize != 0 && this.locked.size() >= maxPoolSize;
    }

    public synchronized Object checkOut() throws Exception {

        long now = System.currentTimeMillis();
        // Deadline for waiting, e.g. maxWaitSeconds 3 at time now gives now + 3000 ms.
        long endWaitTime = (maxWaitSeconds * 1000) + now;

        lastCheckOut = now;

        if (outOfStock()) {
            StaticLogger.logDebug("Waiting for a free object, " + locked.size() + " are in use.");

            // wait releases the pool monitor, which is what lets checkIn and forceCleanup run and
            // free a slot while this caller blocks.
            while (outOfStock()) {

                // is there a waiting timeout?
                if (maxWaitSeconds >= 0) {

                    // Polls once a second until the deadline, waking early on notifyAll, and
                    // leaves the loop as soon as a slot frees up.
                    do {

                        // waiting too long?
                        if (System.currentTimeMillis() >= endWaitTime) {
                            consecutiveTimeouts++;
                            throw new FirenzeException("Waited " + this.maxWaitSeconds + " seconds but all " + maxPoolSize + " objects were taken.");
                        }
                        // wait a second before retrying, but unblock if notified just in case
                        wait(1000);
                    } while (outOfStock());
                }
                else {
                    // no timeout, keep waiting forever
                    wait();
                }
            }
        }

        consecutiveTimeouts = 0;

        Object o;
        // Candidates are taken in the Hashtable's key order, not in the order they were checked
        // in.
        if (unlocked.size() > 0) {
            Enumeration e = unlocked.keys();
            while (e.hasMoreElements()) {
                o = e.nextElement();
                if (validate(o)) {
                    unlocked.remove(o);
                    // The checkout time stored here is the start of the call, taken before any
                    // waiting.
                    locked.put(o, new Long(now));
                    return (o);
                }
                else {
                    // object failed validation
                    unlocked.remove(o);
                    // A failed object is expired and the search goes on; if every idle object
                    // fails, control falls through to create.
                    expire(o);
                    o = null;
                }
            }
        }

        // no objects available, create a new one
        o = create();
        // A new object goes straight into locked, so it counts toward maxPoolSize at once.
        locked.put(o, new Long(now));
        return (o);
    }

    /**
     * A null argument is ignored. The object is put into unlocked even if it was never in locked,
     * and its timestamp starts the idle age that cleanUp measures.
     */
    public synchronized void checkIn(Object o) {
        if (o != null) {
            locked.remove(o);
            unlocked.put(o, new Long(System.currentTimeMillis()));
            notifyAll();
        }
    }

    /**
     * Trims only idle objects, and examines at most total minus minPoolSize of them. Each examined
     * object uses up one unit whether or not it is expired. Example: 3 locked and 4 unlocked with
     * minPoolSize 5 gives delta 2, so only the first two idle objects are checked, each removed if
     * idle longer than expirationTime. A delta of 0 or less does nothing.
     */
    public synchronized void cleanUp() {
        long now = System.currentTimeMillis();

        // work out how many objects we can trim from the pool
        int delta = (locked.size() + unlocked.size()) - minPoolSize;

        Object o;
        Enumeration e = unlocked.keys();
        while (delta > 0 && e.hasMoreElements()) {
            if (delta > 0) {
                o = e.nextElement();
                // The test is strictly greater, so an object idle exactly expirationTime ms
                // survives this pass.
                if ((now - ((Long) unlocked.get(o)).longValue()) > expirationTime) {
                    unlocked.remove(o);
                    expire(o);
                    o = null;
                }
                delta--;
            }
        }
    }

    /**
     * Expires every idle and every checked-out object and empties both tables. It then resets the
     * timeout count and wakes waiting checkOut calls, which now find the pool out of stock no
     * longer. Callers still holding objects keep them, and a later checkIn puts them into
     * unlocked.
     */
    protected synchronized void forceCleanup() {
        long now = System.currentTimeMillis();
        Object o;
        Enumeration e = unlocked.keys();
        while (e.hasMoreElements()) {
            o = e.nextElement();
            unlocked.remove(o);
            expire(o);
            o = null;
        }

        e = locked.keys();
        while (e.hasMoreElements()) {
            o = e.nextElement();
            locked.remove(o);
            expire(o);
            o = null;
        }

        consecutiveTimeouts = 0;
        notifyAll();
    }

    public long getExpirationTime() {
        return this.expirationTime;
    }

    /**
     * An unchanged value returns at once. Otherwise the running task is cancelled, and a new one
     * is scheduled only for a positive value. A zero or negative value leaves no periodic cleanup,
     * though the new value still sets the age limit if cleanUp is called directly.
     */
    public synchronized void setExpirationTime(long expirationTime) {

        if (expirationTime == this.expirationTime)
            return; // no change.

        this.expirationTime = expirationTime;

        // stop the existing task
        if (cleanupTask != null)
            cleanupTask.cancel();

        // if caller wants to disable, then we are done.
        if (expirationTime > 0) {
            cleanupTask = TaskScheduler.getInstance().schedule(new CleanUpTask(), new SimpleSchedule(this.expirationTime));
            cleanupTask.start();
        }
    }

    /**
     * Not synchronized; checkOut reads it once at the start of each call to compute its deadline.
     */
    public void setMaxWaitSeconds(int maxWaitSeconds) {
        this.maxWaitSeconds = maxWaitSeconds;
    }
    
    public int getMinPoolSize() {
    	return this.minPoolSize;
    }
    
    public int consecutiveTimeouts() {
    	return consecutiveTimeouts;
    }

    /**
     * Negative and unchanged values are ignored. A new minimum creates no objects and only bounds
     * how far the next cleanUp trims.
     */
    public void setMinPoolSize(int minPoolSize) {

        if (minPoolSize < 0)
            return;

        if (this.minPoolSize == minPoolSize)
            return;
        
        this.minPoolSize = minPoolSize;

    }
    
    public int getMaxPoolSize() {
        return this.maxPoolSize;
    }

    /**
     * Negative and unchanged values are ignored; 0 removes the limit.
     */
    public void setMaxPoolSize(int maxPoolSize) {

        if (maxPoolSize < 0)
            return;

        if (this.maxPoolSize == maxPoolSize)
            return;
        
        this.maxPoolSize = maxPoolSize;
    }
    
    class CleanUpTask implements ITask {
        /**
         * Lets run return at once if a run of this same task instance is still inside cleanUp.
         */
        private boolean inCleanup = false;

        public void run() {

            // check for recursive repeats
            if (inCleanup)
                return;

            try {
                inCleanup = true;
                // cleanUp synchronizes on the enclosing pool, so it waits for any checkOut or
                // checkIn in progress.
                cleanUp();
            }
            finally {
                inCleanup = false;
            }
        }

        public void cancel() {
        }

        public void taskCanceled() {
        }

        /**
         * Always true, so the scheduler is asked to keep repeating this task.
         */
        public boolean isRunAgain() {
            return true;
        }

        public void interrupt() {
        }

        public long getMaximumDuration() {
            return 0;
        }
    }
}
