/*
 * Runs once a day at a configured time of day, deleting expired and unreferenced rows across the
 * consolidator tables and then refreshing the database optimizer statistics. All deletions share
 * one try block in a fixed order, so the first exception skips every later cleanup step for that
 * day. The statistics update has its own try block and runs even after a failed cleanup. The task
 * cannot be interrupted and is rescheduled after each run.
 */
package com.zalrador.firenze.consolidator.tasks;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.consolidator.rdb.AgentsTable;
import com.zalrador.firenze.consolidator.rdb.CollectionsTable;
import com.zalrador.firenze.consolidator.rdb.Consolidation;
import com.zalrador.firenze.consolidator.rdb.ConsolidationsTable;
import com.zalrador.firenze.consolidator.rdb.ConsolidatorTracesTable;
import com.zalrador.firenze.consolidator.rdb.DSlaStoreRollupTable;
import com.zalrador.firenze.consolidator.rdb.ManagedDevicesTable;
import com.zalrador.firenze.consolidator.rdb.MeasuredObjectsTable;

import java.sql.Connection;
import java.sql.Statement;

public class ExpireData implements IScheduleableTask {
    /**
     * Fallback time of day passed to the config lookup for ExpireDataTime.
     */
    private static final String DEF_EXPIRE_DATA_TIME = "00:25";
    private static final String PROP_EXPIRE_DATA_TIME = "ExpireDataTime";

    private final String expireDataTime;

    public ExpireData() throws ConfigException {
        expireDataTime = FirenzeConfig.getStringProp(PROP_EXPIRE_DATA_TIME, DEF_EXPIRE_DATA_TIME);
    }

    public void run() {
        StaticLogger.log("Data expiration task started.");
        try {
            int total = 0;
            final Consolidation[] consolidations = ConsolidationsTable.getConsolidations();
            // Each consolidation deletes its own expired rows, and the returned counts are summed
            // for the log line.
            for (int i = 0; i < consolidations.length; i++)
                total += consolidations[i].deleteExpiredRows();
            StaticLogger.logInfo("Expired " + total + " rows total from " + consolidations.length
                    + " consolidated data tables.");
            // The counter is reset so the next log line counts summary rows only.
            total = 0;
            for (int i = 0; i < consolidations.length; i++)
                total += consolidations[i].deleteExpiredSummaryRows();
            StaticLogger.logInfo("Expired " + total + " rows total from consolidated summary tables.");
            // These cleanups run only after both consolidation passes succeed, one after another,
            // with agents removed last.
            MeasuredObjectsTable.deleteUnreferencedRows();
            CollectionsTable.deleteUnreferencedCollections();
            DSlaStoreRollupTable.deleteExpiredRows();
            ManagedDevicesTable.deleteUnreferencedManagedDevices();
            ManagedDevicesTable.expireInactiveManagedDevices();
            ConsolidatorTracesTable.expireTraces();
            AgentsTable.deleteUnreferencedAgents();
        }
        catch (Exception e) {
            StaticLogger.logError("Data expiration task halted before completion.", e);
        }
        Connection conn = null;
        Statement stmt = null;
        try {
          // A null query means no statistics update is run, and no connection is opened.
          final String query = RdbUtils.getUpdateStatisticsQuery();
          if (query != null) {
            conn = RdbControl.getConnection();
            stmt = conn.createStatement();
            stmt.execute(query);
          }
        }
        catch (Exception e) {
          StaticLogger.logError("Failed to update optimizer statistics.", e);
        }
        finally {
          // Called even when the statement or connection was never created, e.g. when the query
          // was null.
          RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
        StaticLogger.log("Data expiration task finished.");
    }

    public void interrupt() {
        // Not interruptible.
    }

    public boolean isRunAgain() {
        return true;
    }

    public void taskCanceled() {
    }

    public long getMaximumDuration() {
        // Reports no time limit; schedule() uses the scheduler overload that takes no duration.
        return 0;
    }

    /**
     * Registers a daily time-of-day schedule and starts it.
     */
    public void schedule() throws FirenzeException {
        final Schedule s = new Schedule();
        s.setTimeOfDay(expireDataTime);

        final FirenzeSchedule schedule = new FirenzeSchedule(s);
        TaskScheduler.getInstance().schedule(this, schedule).start();
        StaticLogger.logDebug("ExpireData task scheduled with time " + expireDataTime);
    }
}
