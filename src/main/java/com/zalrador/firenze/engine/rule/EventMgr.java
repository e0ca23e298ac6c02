/*
 * Removes rows older than a retention period from the Events and EventsSummary tables through a
 * recurring scheduled job. startCleaner hands an EventCleaner to the shared TaskScheduler and
 * keeps the returned handle, and shutdown cancels that handle, so shutdown relies on an earlier
 * successful start. Each run reads the EventRetentionDays property, falls back to 14 days when the
 * property is blank or not an integer, and logs database errors instead of throwing them.
 */
package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.engine.cfg.EnginePropertyMgr;
import com.zalrador.firenze.engine.logging.EngineLogException;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rdb.EventsTable;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Schedules the periodic removal of old rows from the Events and EventsSummary tables.
 */
public class EventMgr
{

    private FirenzeLogger serverLogger = EngineLogMgr.getEngineLogger();

    /**
     * Stays null until startCleaner succeeds; the null check there stops repeated calls from
     * scheduling a second cleaner.
     */
    private IScheduledTask eventCleaner = null;               // cleans old items out of the Event tables

    public void startCleaner() {
        try {
            if (eventCleaner == null) {
                eventCleaner = new EventCleaner().start();
            }
        } catch (EngineLogException ex) {
            // A start failure is only logged, and eventCleaner is left null.
            ErrorLogger.logError("Error starting Event cleaner", ex);
        }
    }

    public void shutdown() {
        eventCleaner.cancel();
    }

    public class EventCleaner implements ITask {

        private static final String CLEANUP_TIME = "0:30:00";

        public void run() {

            int retentionDays = 14;    // default

            // If the Event Retention Days property is missing or invalid, log an error and use the default value
            String eventRetDaysVal = EnginePropertyMgr.getPropMgr().getStringProp("EventRetentionDays");
            if (!StringUtils.isWhiteSpace(eventRetDaysVal)) {
                try {
                    retentionDays = Integer.parseInt(eventRetDaysVal);
                } catch (NumberFormatException ex1) {
                    ErrorLogger.logError("Value of property EventRetentionDays is not valid.  Using default of 14: " + eventRetDaysVal);
                }
            } else {
                ErrorLogger.logError("Value of property EventRetentionDays is not valid.  Using default of 14: " + eventRetDaysVal);
            }

            // subtract retentionDays from current date
            Calendar cal = new GregorianCalendar();
            // Adding the negated count moves the calendar back; with the default of 14, the cutoff
            // is the current date and time minus 14 days.
            cal.add(Calendar.DATE, -retentionDays);


            serverLogger.log("Event cleanup is starting.");

            try {
                // Events are cut off at a Timestamp that keeps the time of day, while
                // EventsSummary gets a java.sql.Date built from the same millisecond value.
                int rows = EventsTable.cleanUpEvents(new Timestamp(cal.getTime().getTime()), null);
                serverLogger.log("Removed " + rows + " Events.");

                rows = EventsTable.cleanUpEventsSummary(new Date(cal.getTime().getTime()), null);
                serverLogger.log("Removed " + rows + " EventsSummary.");

            } catch (EngineRdbException ex) {
                ErrorLogger.logError("Error cleaning up Events or EventsSummary tables.", ex);
            }

            serverLogger.log("Event cleanup is finished.");
        }

        /**
         * Builds a schedule fixed at the time-of-day string CLEANUP_TIME, registers this task with
         * the shared TaskScheduler and starts it. The returned handle is the one shutdown cancels.
         */
        public IScheduledTask start() throws EngineLogException {
            Schedule s = new Schedule();
            s.setTimeOfDay(CLEANUP_TIME);

            IScheduledTask st = TaskScheduler.getInstance().schedule(this, new FirenzeSchedule(s));
            serverLogger.log("Scheduling Event cleanup task.");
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
