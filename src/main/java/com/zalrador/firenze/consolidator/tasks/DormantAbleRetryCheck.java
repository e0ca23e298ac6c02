/*
 * Every 60 seconds asks every known agent, active or not, to re-check its retry status through the
 * IDormantAble interface. A FirenzeException while loading the agents is logged and that tick is
 * skipped, and the next tick runs as usual. The task ignores interrupts and is always rescheduled.
 */
package com.zalrador.firenze.consolidator.tasks;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.consolidator.rdb.AgentsTable;
import com.zalrador.firenze.consolidator.rdb.IDormantAble;

import java.util.Collection;
import java.util.Iterator;

public class DormantAbleRetryCheck implements IScheduleableTask {
    private static final int intervalSeconds = 60;

    private boolean isRunning = false;
    private boolean runAgain = true;
    private long maxDurationMillis;

    public void run() {
        try {
            checkRetryStatus(AgentsTable.getAllAgents());
        }
        catch (FirenzeException e) {
            StaticLogger.logError("Error updating retry status for dormant objects.", e);
        }
    }

    /**
     * Each element is cast to IDormantAble; an element that does not implement it throws
     * ClassCastException, which run() does not catch.
     */
    private void checkRetryStatus(Collection c) {
        for (Iterator i = c.iterator(); i.hasNext();) {
            IDormantAble dormantAble = (IDormantAble) i.next();
            dormantAble.checkRetryStatus();
        }
    }

    public void interrupt() {
    }

    public boolean isRunAgain() {
        return true;
    }

    public void taskCanceled() {
    }

    public long getMaximumDuration() {
        // Reports no time limit; schedule() passes maxDurationMillis, which is never assigned and
        // so is also 0.
        return 0;
    }

    public void schedule() {
        final Schedule s = new Schedule();
        s.setInterval(new Integer(intervalSeconds));
        final FirenzeSchedule schedule = new FirenzeSchedule(s);
        TaskScheduler.getInstance().schedule(this, schedule, maxDurationMillis).start();
    }
}
