package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.engine.cfg.EnginePropertyMgr;
import com.zalrador.firenze.engine.logging.EngineLogException;
import com.zalrador.firenze.engine.logging.EngineLogMgr;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps track of Actions that were fired recently so this can be prevented from occurring while in cool off period;
 * only the first occurrence in the cool off period is ever performed.
 *
 * <p>Basic Operation:
 * <p>When an Action executes, putAction() is called.
 * <p>When an Action is about to be launched, actionHot() is called to determine if the Action is in
 * the cool off period.
 */
public class CoolOffMgr
{

    private FirenzeLogger serverLogger = EngineLogMgr.getEngineLogger();

    private IScheduledTask cleaner = null;               // cleans old items out of Cool Off list
    /**
     * Insertion order, kept by putAction removing before putting, means the eldest entry is always
     * the oldest firing, which lets removeEldestEntry and clean stop at the first entry that is
     * still fresh.
     */
    private Map actionsFired = new LinkedHashMap(100000, .75f) {

        /**
         * There is one item in the Map for each instance of each Action for each Entity in the cool off period.
         * @param eldest  the oldest entry in the Map
         * @return true if the eldest entry is not newer than the cool off period.
         */
        public boolean removeEldestEntry(Map.Entry eldest) {
            Timestamp ts = (Timestamp) eldest.getValue();
            // Evicts at most the single eldest entry per put, and only if it has expired; fresh
            // entries are never dropped, whatever the map's size.
            return !ts.after(new Timestamp(System.currentTimeMillis() - EnginePropertyMgr.getCoolOffLength()));
        }

    };

    public void startCleaner() {
        try {
            if (cleaner == null) {
                cleaner = new Cleaner().start();
            }
        } catch (EngineLogException ex) {
            ErrorLogger.logError("Error starting Cool Off cleaner", ex);
        }
    }

    protected synchronized void putAction(String ruleName, int stmtIndex, String entity) {

        // remove first so the entry moves to the end of the insertion order
        actionsFired.remove(ruleName + " " + stmtIndex + " " + entity);
        actionsFired.put(ruleName + " " + stmtIndex + " " + entity, new Timestamp(System.currentTimeMillis()));
    }

    /**
     * Synchronized so it never reads the map while putAction or clean is modifying it.
     */
    protected synchronized boolean actionHot(String ruleName, int stmtIndex, String entity) {
        Timestamp ts = (Timestamp) actionsFired.get(ruleName + " " + stmtIndex + " " + entity);

        if (ts == null) {
            return false;
        }

        // an Action that would leave the cool off period within the next three minutes is treated as cooled off
        long buffer = 1000 * 60 * 3;
        // The buffer shortens the effective period by three minutes. For example, a 60 minute cool
        // off blocks repeats only during the first 57 minutes after a firing.
        if (ts.after(new Timestamp(System.currentTimeMillis() - EnginePropertyMgr.getCoolOffLength() + buffer))) {

            // if here, then the engineAction has fired very recently and should not be run.
            return true;
        }

        // clean the old entry out of the list (we're not in the Cool Off period any more)
        remove(ruleName, stmtIndex, entity);
        return false;
    }

    private synchronized void remove(String ruleName, int stmtIndex, String entity) {
        actionsFired.remove(ruleName + " " + stmtIndex + " " + entity);
    }

    private synchronized void clean() {

        // cleanup all engineActions that are in the past so we don't check them
        int count = 0;
        Timestamp cutOff = new Timestamp(System.currentTimeMillis() - EnginePropertyMgr.getCoolOffLength());

        serverLogger.log("There are " + actionsFired.size() + " items on the Cool Off list.");
        for (Iterator i = actionsFired.values().iterator(); i.hasNext();) {
            Timestamp ts = (Timestamp) i.next();
            // Entries are in firing order, so the first unexpired entry ends the scan.
            if (ts.after(cutOff)) {
                break;
            }
            i.remove();
            count++;
        }
        serverLogger.log("Removed " + count + " old items from Cool Off list.");
    }

    public void shutdown() {
        // This throws a NullPointerException if startCleaner never succeeded.
        cleaner.cancel();
    }

    public class Cleaner implements ITask {

        /**
         * This is the daily time of day at which the scheduler runs the cleanup.
         */
        private static final String CLEANUP_TIME = "0:10:00";

        public void run() {
            serverLogger.log("Cool Off list cleanup is starting.");
            clean();
            serverLogger.log("Cool Off list cleanup is finished.");
        }

        public IScheduledTask start() throws EngineLogException {
            Schedule s = new Schedule();
            s.setTimeOfDay(CLEANUP_TIME);

            IScheduledTask st = TaskScheduler.getInstance().schedule(this, new FirenzeSchedule(s));
            serverLogger.log("Scheduling CoolOff cleanup task.");
            st.start();

            return st;
        }

        public void interrupt() {
        }

        public boolean isRunAgain() {
            return true;
        }

        public void taskCanceled() {
        }

        public long getMaximumDuration() {
            return 0;
        }
        
    }

}
