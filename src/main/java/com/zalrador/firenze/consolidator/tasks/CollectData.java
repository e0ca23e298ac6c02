/*
 * Periodically pulls archived rows from every active agent and routes them into the consolidator's
 * collections and trace table, then commits the buffered writes. run() does nothing if a run is
 * already marked in progress or the license check throws. Otherwise it takes a place in
 * OperationQueue, waits its turn, and calls getRemoteData for each agent until the agent reports
 * it is complete or the per-agent request limit is reached. getRemoteData moves the agent's saved
 * retrieval position forward after each batch, so the next request resumes after the last row
 * seen. The finally block commits the buffered table rows and releases the queue slot however the
 * loop ended, and interrupt() stops the loops through a flag and by interrupting the running
 * thread.
 */
package com.zalrador.firenze.consolidator.tasks;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.license.Licenser;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.ss.ArchivedRow;
import com.zalrador.firenze.common.model.ss.GetArchivedData;
import com.zalrador.firenze.common.model.ss.GetArchivedDataResponse;
import com.zalrador.firenze.common.model.ss.Trace;
import com.zalrador.firenze.common.rdb.TraceType;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.consolidator.CoreConsolidator;
import com.zalrador.firenze.consolidator.OperationQueue;
import com.zalrador.firenze.consolidator.rdb.Agent;
import com.zalrador.firenze.consolidator.rdb.AgentsTable;
import com.zalrador.firenze.consolidator.rdb.CollectionsTable;
import com.zalrador.firenze.consolidator.rdb.ConsolidationsTable;
import com.zalrador.firenze.consolidator.rdb.ConsolidatorTracesTable;
import com.zalrador.firenze.consolidator.rdb.DSlaStoreRollupTable;
import com.zalrador.firenze.consolidator.rdb.FirenzeCollection;
import com.zalrador.firenze.consolidator.rdb.MeasuredObjectsTable;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CollectData implements IScheduleableTask {
    /**
     * Fallback interval in seconds passed to the config lookup for CollectDataIntervalSeconds.
     */
    private static final Integer DEF_INTERVAL_SECONDS = new Integer(30);
    private static final String PROP_COLLECT_DATA_INTERVAL = "CollectDataIntervalSeconds";
    private static final String PROP_COLLECT_DATA_DURATION = "CollectDataDurationSeconds";
    private static final String PROP_SKIP_LOCALHOST_ALIASES = "SkipLocalhostAliases";
    /**
     * Fallback maximum run time in seconds; the constructor turns 360 into 360000 ms.
     */
    private static final Integer DEF_DURATION_SECONDS = new Integer(360);

    private final Integer collectDataInterval;
    private final long durationMillis;
    /**
     * Set by interrupt() and checked by both the agent loop and the request loop; each run resets
     * it on entry so an earlier interrupt does not cancel it.
     */
    private boolean interrupted = false;
    /**
     * Set just before collection starts and cleared in the innermost finally, so a run that fails
     * still lets the next scheduled run proceed.
     */
    private boolean isRunning = false;
    private final boolean skipLocalHostAliases;
    /**
     * Queue slot of the current run; the finally block hands it to OperationQueue.completed so
     * later queued operations can go ahead.
     */
    private OperationQueue.OperationId curOperationId;
    /**
     * Static, so it is shared by all instances; it holds the thread that last entered the
     * collection work, which is what interrupt() interrupts.
     */
    private static Thread runningThread = null;

    public CollectData() throws ConfigException {
        this.collectDataInterval = FirenzeConfig.getIntPropNonNegative(PROP_COLLECT_DATA_INTERVAL,
            DEF_INTERVAL_SECONDS);
        // Seconds are converted to milliseconds, e.g. 360 becomes 360000.
        this.durationMillis = 1000
                * FirenzeConfig.getIntPropNonNegative(PROP_COLLECT_DATA_DURATION, DEF_DURATION_SECONDS).intValue();
        // Agents that are local aliases are skipped unless the property is set to false.
        this.skipLocalHostAliases = FirenzeConfig.getBooleanProp(PROP_SKIP_LOCALHOST_ALIASES, Boolean.TRUE);
    }

    public synchronized void run() {
        if (isRunning) {
            StaticLogger.logWarn("Postponing data collection: collection currently in progress.");
            return;
        }
        try {
            // Any exception here ends the run before the flags, the thread or the queue are
            // touched, so there is nothing to release.
            Licenser.getInstance().checkExpiration();
        }
        catch (Exception e) {
            StaticLogger.logError("License exception prevented data collection.", e);
            return;
        }

        StaticLogger.logDebug("Starting data collection task.");
        // Records the thread for interrupt() and clears any leftover interrupt flag before the run
        // is marked active.
        runningThread = Thread.currentThread();
        interrupted = false;
        isRunning = true;
        try {
            curOperationId = OperationQueue.generateId("collectData");
            StaticLogger.logDebug("Generated collectData OperationId.");
            // The agent list is read before waiting in the queue, so it reflects the agents that
            // were active when the run was queued.
            final Collection activeAgents = AgentsTable.getActiveAgents();
            // Blocks until earlier queued operations finish; a wait that expires in the queue ends
            // the run through the outer catch.
            OperationQueue.waitMyTurn(curOperationId);
            StaticLogger.logDebug("CollectData task is now active.");
            // An interrupt stops the run between agents as well as between requests.
            for (Iterator j = activeAgents.iterator(); j.hasNext() && !interrupted;) {
                final Agent agent = (Agent) j.next();
                if (agent.isLocalAlias() && skipLocalHostAliases)
                    continue;
                try {
                    boolean requestMoreData = true;
                    int numRequests = 0;
                    // At most 15 batches per agent per run; an agent with more data is resumed on
                    // the next run from its saved retrieval position.
                    int requestLimit = 15;
                    while (!interrupted && requestMoreData && numRequests < requestLimit) {
                        numRequests++;
                        final GetArchivedDataResponse remoteData = getRemoteData(agent);
                        // A response that is not complete means the agent holds more rows, so the
                        // loop asks again.
                        requestMoreData = !remoteData.getComplete();
                        final ArrayList archivedRows = remoteData.getArchivedRows().getArchivedRow();
                        StaticLogger.logInfo("Retrieved " + archivedRows.size() + " rows from Agent " + agent.getName());
                        for (final Iterator i = archivedRows.iterator(); i.hasNext();) {
                            final ArchivedRow row = (ArchivedRow) i.next();
                            // Rows tagged with a collection id hold data; rows whose id or
                            // collection cannot be resolved are dropped without logging.
                            if (row.getCollectionId() != null) {
                                final CollectionsTable.CollectionId id = CollectionsTable.CollectionId.getInstance(row.getCollectionId());
                                if (id != null) {
                                    final FirenzeCollection collection = CollectionsTable.getCollection(id);
                                    if (collection != null)
                                        collection.loadData(row);
                                }
                            }
                            else {
                                // Rows with no collection id are treated as traces.
                                final Trace trace = row.getTrace();
                                // An ACTIVATED trace only marks its collection's last collection
                                // as successful. Any other trace is stored with the key archive
                                // time in ms plus the numeric row id, so 1000000 ms and row "42"
                                // give 1000042. A row id that is not numeric throws
                                // NumberFormatException, which is not a FirenzeException and so
                                // ends the whole run through the outer catch.
                                if (trace.getTraceType() == TraceType.ACTIVATED) {
                                    if (trace.getCollectionId() != null) {
                                        final CollectionsTable.CollectionId id = CollectionsTable.CollectionId.getInstance(trace.getCollectionId());
                                        if (id != null) {
                                            final FirenzeCollection collection = CollectionsTable.getCollection(id);
                                            if (collection != null)
                                                collection.setLastCollectionSuccess(true);
                                        }
                                    }
                                }
                                else
                                    ConsolidatorTracesTable.insertTrace(trace, row.getArchiveTime().getTime()
                                            + Long.parseLong(row.getRowId()));
                            }
                        }
                    }
                }
                catch (final FirenzeException e) {
                    // A FirenzeException from one agent is logged and the loop moves on to the
                    // next agent; other exceptions end the run.
                    StaticLogger.logError("Error collecting from agent " + agent.getName(), e);
                }
            }
        }
        catch (final InterruptedException e) {
            // The return still runs the finally block, so rows buffered before the interruption
            // are committed.
            StaticLogger.logError("Data collection was interrupted by a timeout.", e);
            return;
        }
        catch (final Exception e) {
            StaticLogger.logError("Data collection encountered an error.", e);
            return;
        }
        finally {
          try{
            // One time in seconds is shared by the consolidation and sample-time commits so that
            // both record the same insert time.
            final int insertTimeSeconds = (int) (System.currentTimeMillis() / 1000);
            // Commits also run after an error or interruption, so rows loaded before the failure
            // are kept.
            CollectionsTable.commitBufferedRows();
            ConsolidationsTable.commitBufferedRows(insertTimeSeconds);
            MeasuredObjectsTable.commitSampleTimeUpdates(insertTimeSeconds);
            DSlaStoreRollupTable.commitBufferedRows();
          } finally {
            // The nested finally releases the queue slot and clears isRunning even if a commit
            // throws; otherwise operations waiting in the queue behind this one would stay
            // blocked.
            OperationQueue.completed(curOperationId);
            isRunning = false;
            StaticLogger.logDebug("CollectData task completed.");
          }
        }
    }

    /**
     * The request carries the consolidator's DNS name and the agent's last retrieved date and row
     * id, so the agent returns only rows after that position.
     */
    private GetArchivedDataResponse getRemoteData(final Agent agent) throws InterruptedException, FirenzeException {
        final GetArchivedData request = new GetArchivedData();
        request.setClient(CoreConsolidator.getDns());
        request.setDate(agent.getLastRetrievalDate());
        request.setRowId(agent.getLastRetrievalRow());
        final GetArchivedDataResponse agentResponse = new GetArchivedDataResponse(agent.submitRequest(request, null,
            false, false));
        final ArrayList rows = agentResponse.getArchivedRows().getArchivedRow();
        // Only the last row of a non-empty batch moves the saved position, and an empty batch
        // leaves it as it was. The position is saved before run() loads the rows into collections.
        if (!rows.isEmpty()) {
            final ArchivedRow lastRow = (ArchivedRow) rows.get(rows.size() - 1);
            if (lastRow != null)
                AgentsTable.updateLastRetrieval(agent, new Timestamp(lastRow.getArchiveTime().getTime()), lastRow
                    .getRowId());
        }
        return agentResponse;
    }

    /**
     * Not synchronized, so it can be called while run() holds the lock. The thread interrupt
     * breaks blocking waits, and the flag stops the loops at their next check.
     */
    public void interrupt() {
        StaticLogger.logWarn("Interrupting data collection.");
        interrupted = true;
        if (runningThread != null)
            runningThread.interrupt();
    }

    /**
     * The scheduler repeats this task after every run.
     */
    public boolean isRunAgain() {
        return true;
    }

    public void taskCanceled() {
        // Not used.
    }

    /**
     * Also passed as the duration limit when schedule() registers the task.
     */
    public long getMaximumDuration() {
        return durationMillis;
    }

    /**
     * Registers a repeating interval schedule with durationMillis as the time limit and starts it.
     */
    public void schedule() throws FirenzeException {
        final Schedule s = new Schedule();
        s.setInterval(collectDataInterval);
        final FirenzeSchedule schedule = new FirenzeSchedule(s);
        TaskScheduler.getInstance().schedule(this, schedule, durationMillis).start();
        StaticLogger.logDebug("CollectData task scheduled with interval " + collectDataInterval.intValue());
    }
}
