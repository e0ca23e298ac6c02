package com.zalrador.firenze.engine.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.engine.DisableEvent;
import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.SimpleSchedule;
import com.zalrador.firenze.common.scheduler.TaskScheduler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * Tracks events that have been shut off (disabled or suspended).
 * <p/>
 * A shutoff event is marked by being in the EventShutoff table.  There is
 * a record for each distinct shutoff event. The key is managedDevice:instance:application:component:measuredObject:name.  A wildcard
 * value is allowed for the device and instance so an event can be
 * disabled for all computers.
 */
public class EventShutoff {

    private final static String DELIMITER = ":";
    private final static String WILDCARD = "*";

    // cache the shutoff events to prevent constant queries to the rdb
    private final Set<String> shutoffEventKeys = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Maps shutoff row Id to expiration in epoch milliseconds; only suspensions with an expiration
     * appear here, plain disables never do.
     */
    private final Hashtable<String, Long> suspensionExpirations = new Hashtable<String, Long>();

    private static EventShutoff instance = null;

    /**
     * The constructor sets instance itself before scheduling the task, so the cache is loaded
     * before the first expiration check can run.
     */
    private EventShutoff() throws FirenzeException {
        loadEvents();
        instance = this;
        // start repetitive task for checking expirations every minute
        TaskScheduler.getInstance().schedule(new ITask(){

            public void run() {
                checkSuspensionExpirations();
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
        }, new SimpleSchedule(60000)).start();
    }

    private synchronized void checkSuspensionExpirations() {
        // Iterates over a copied array of ids because enable removes entries from the map during
        // the loop.
        for (String id : suspensionExpirations.keySet().toArray(new String[]{})) {
            // A suspension is lifted only once the current time is strictly past its expiration.
            if (System.currentTimeMillis() > suspensionExpirations.get(id)) {
                try {
                    enable(id);
                } catch (FirenzeException ex) {
                    StaticLogger.logError("Error during schedule reactivation of suspended event " + id, ex);
                }
            }
        }
    }

    /**
     * Rebuilds the cache from the EventShutoff table; keys here must match makeKey and
     * makeKeyWildcard exactly or isShutoff will miss them.
     */
    private synchronized void loadEvents() throws FirenzeException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            conn = RdbControl.getConnection();
            stmt = conn.createStatement();

            // load the keys, ids and expirations of all shutoff events
            String sql = "select ManagedDevice & ':' & Instance & ':' & Application & ':' & Component & ':' & MeasuredObject & ':' & Name, Id, Expiration, Comments from EventShutoff";
            StaticLogger.logWarn("Executing " + sql);
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                // insert any shutoff event that is not a global disable
                if (!"*Disable event for all computers*".equals(rs.getString(4))) {
                    shutoffEventKeys.add(rs.getString(1));
                    String id = rs.getString(2);
                    Timestamp expiration = rs.getTimestamp(3);
                    if (expiration != null) {
                        suspensionExpirations.put(id, expiration.getTime());
                    }
                }
            }
            // replace the device and instance with the wildcard string for global disables and insert them to the cache
            sql = "select '" + WILDCARD + "' & ':' & '" + WILDCARD + "' & ':' & Application & ':' & Component & ':' & MeasuredObject & ':' & Name, Id, Expiration from EventShutoff where Comments= '*Disable event for all computers*'";
            StaticLogger.logWarn("Executing " + sql);
            rs = stmt.executeQuery(sql);
            while (rs.next()) {
                shutoffEventKeys.add(rs.getString(1));
                String id = rs.getString(2);
                Timestamp expiration = rs.getTimestamp(3);
                if (expiration != null) {
                    suspensionExpirations.put(id, expiration.getTime());
                }
            }

        } catch (SQLException e) {
            throw new FirenzeException(e);
        } finally {
            RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }

    }


    /**
     * An event counts as shut off if either its exact key or its all-computers wildcard key is
     * cached; a null instance or measured object is matched as an empty string.
     */
    public boolean isShutoff(String md, String instance, String app, String comp, String mo, String name) {

        String key = makeKey(md,instance,app,comp,mo,name);
        boolean shutoff = shutoffEventKeys.contains(key);

        // check the wildcard version of the event
        String wildcardKey = makeKeyWildcard(app,comp,mo,name);
        boolean wildcardShutoff = shutoffEventKeys.contains(wildcardKey);

        return shutoff || wildcardShutoff;
    }

    private String makeKey(String md, String instance, String app, String comp, String mo, String name){
        // Null instance and measured object become empty strings, matching the empty strings
        // disable writes for them to the table.
        return md + DELIMITER + (instance == null ? "" : instance) + DELIMITER + app + DELIMITER + comp + DELIMITER + (mo == null ? "" : mo) + DELIMITER + name ;
    }

    private String makeKeyWildcard(String app, String comp, String mo, String name){
        return "*" + DELIMITER + "*" + DELIMITER + app + DELIMITER + comp + DELIMITER + (mo == null ? "" : mo) + DELIMITER + name ;
    }


    /**
     * Be careful of synchronized statements.  They need to be correctly placed
     * in order to avoid a deadlock when the checkSuspensionExpirations runs in a different thread
     * or when events are added to the rdb and the shutoff table is checked.
     * Make sure no callback is going to invoke another method that is synchronized.
     *
     * @param expiredEventID id of the shutoff event to re-enable
     * @throws FirenzeException
     * @throws EngineRdbException
     * @throws RdbException
     */
    public synchronized void enable(String expiredEventID) throws FirenzeException, EngineRdbException, RdbException {
        // The cache key is rebuilt from the stored row, using the wildcard form when its comment
        // marks a global disable.
        Event event = RdbUtils.loadEvent(expiredEventID);
        
        boolean allComputers = false;

        String comments = event.getComments();

        if (comments != null) {
            if (comments.compareTo("*Disable event for all computers*") == 0) {
                allComputers = true;
            }
        }

        String key;
        if (allComputers) {
            key = makeKeyWildcard(event.getApplication(), event.getComponent(), event.getMeasuredObject(), event.getName());
        } else {
            key = makeKey(event.getManagedDeviceName(), event.getInstance(), event.getApplication(), event.getComponent(), event.getMeasuredObject(), event.getName());
        }

        //Throw an exception if the cache shows that the event is not actually disabled
        if (!shutoffEventKeys.contains(key)) {
            throw new FirenzeException("Event " + expiredEventID + " is not disabled.");
        }


        Connection conn = null;

        ResultSet rs = null;
        try {
            conn = RdbControl.getConnection();


            PreparedStatement prepDeleteStmt = conn.prepareStatement("delete from EventShutoff where Id =?");
            prepDeleteStmt.setString(1, event.getId());

            prepDeleteStmt.executeUpdate();


            StaticLogger.logWarn("Event shutoff re-enabled events for " + key);

            //remove from cache whether it exists in the database or not.
            shutoffEventKeys.remove(key);
            suspensionExpirations.remove(expiredEventID);


            // now insert the event to the events table but skip the side effects
            EventsTable.insertEventSkipSideEffects(
                    event.getDateTime(),
                    event.getApplication(),
                    event.getComponent(),
                    event.getManagedDeviceName(),
                    event.getInstance(),
                    event.getMeasuredObject(),
                    event.getName(),
                    event.getSeverity(),
                    event.getXml(),
                    event.getExpirationDate());

            // insert a record in the summary table
            EventsTable.insertEventSummary(
                    event.getDateTime(),
                    event.getApplication(),
                    event.getComponent(),
                    event.getManagedDeviceName(),
                    event.getInstance(),
                    event.getMeasuredObject(),
                    event.getName(),
                    event.getSeverity(),
                    event.getExpirationDate());

        } catch (Exception e) {
            throw new FirenzeException(e);
        } finally {
            RdbUtils.cleanUpJdbc(null, null, conn);
        }
    }

    /**
     * Get the most recent event from the table that matches the disabledEvent values
     *
     * @param disabledEvent
     * @return The id of the most recent matching event, or the id of disabledEvent if none is found or something wrong occurs while grabbing it.
     */
    private synchronized static String recentMostId(Event disabledEvent ){

        Connection conn = null;
        PreparedStatement prepSelectStmt = null;
        ResultSet rs = null;
        String recentMostId = disabledEvent.getId();

          try {
            conn = RdbControl.getConnection();
            prepSelectStmt = conn.prepareStatement("select Id from Events where ManagedDevice=? and Instance=? and MeasuredObject=? and Application=? and Component=? and Name=? and DateTime>? order by DateTime desc");
            prepSelectStmt.setString(1, disabledEvent.getManagedDeviceName());
            prepSelectStmt.setString(2, disabledEvent.getInstance());
            prepSelectStmt.setString(3, disabledEvent.getMeasuredObject());
            prepSelectStmt.setString(4, disabledEvent.getApplication());
            prepSelectStmt.setString(5, disabledEvent.getComponent());
            prepSelectStmt.setString(6, disabledEvent.getName());
            prepSelectStmt.setTimestamp(7, new Timestamp(disabledEvent.getDateTime().getTime()));
            rs = prepSelectStmt.executeQuery();
            if (rs.next()){
                recentMostId =rs.getString(1);
            }
        } catch (Exception e) {
            StaticLogger.logError("Error grabbing recent most id for event " + disabledEvent.getId() + ", using original.");
        } finally {
            RdbUtils.cleanUpJdbc(rs, prepSelectStmt, conn);
        }

        return recentMostId;
    }

    /**
     * Inserts a shutoff row, or for a duration-less repeat clears the expiration of the existing
     * one, then deletes matching Events rows, all in one transaction.
     */
    public synchronized void disable(DisableEvent disableEvent) throws FirenzeException {

        Event event = RdbUtils.loadEvent(disableEvent.getId());
        // Kept separately because for a new shutoff the id is replaced by the most recent matching
        // event's id.
        String id = disableEvent.getId(); // keep track of the id because it may be replaced by the most recent matching event id


        boolean allComputers = false;
        String comments = disableEvent.getComments();
        if (comments != null) {
            if (comments.compareTo("*Disable event for all computers*") == 0) {
                allComputers = true;
            }
        }
        String key;
        if (allComputers) {
            key = makeKeyWildcard(event.getApplication(), event.getComponent(), event.getMeasuredObject(), event.getName());
        } else {
            key = makeKey(event.getManagedDeviceName(), event.getInstance(), event.getApplication(), event.getComponent(), event.getMeasuredObject(), event.getName());
        }

        StaticLogger.logDebug("Shutting off event " + key);

        boolean disableAcknowledgedEvent = false;

        // if the key is already in the cache, check its status.
        if (shutoffEventKeys.contains(key)) {

            // fail if the event is already disabled and a duration was requested
            if (disableEvent.getDuration() != null) {
                throw new FirenzeException("Cannot disable " + disableEvent.getId() + ".  Event " + key + " is already disabled.");
            } else {
                // Otherwise, the event is likely existing in the db and can be updated.
                disableAcknowledgedEvent = true;
            }
        }

        Connection conn = null;

        try {
            conn = RdbControl.getConnection();
            conn.setAutoCommit(false);
            // If a duration is not specified then just pass null into the expiration
            Timestamp expiration = null;

            if (disableEvent.getDuration() != null) {
                // The duration is in hours: a duration of 2 gives an expiration 7200000
                // milliseconds from now.
                expiration = new Timestamp(System.currentTimeMillis() + (disableEvent.getDuration() * 3600L * 1000));
            }

            if (disableAcknowledgedEvent) {
                // since we know it exists in the db, just update it
                PreparedStatement prepUpdateStmt = conn.prepareStatement("update EventShutoff set expiration = null where Id =? ");
                // The update uses the requested id, so it only succeeds if that id is the one
                // stored in the existing shutoff row.
                prepUpdateStmt.setString(1, id);
                int rowsUpdated = prepUpdateStmt.executeUpdate();
                if (rowsUpdated != 1) {
                    throw new EngineRdbException("Failed to update EventShutoff:  " + id);
                }
                StaticLogger.logWarn("Event shutoff disabled events for " + key);
            } else {
                // we are dealing with a new event shutoff so create a new row for it
                // and copy the actual event to another table in case it gets deleted

                // the event is going to be disabled, so go find a recent one that exists in the database
                // and put it in there
                id = recentMostId(event);

                // only load the event again if it has actually been changed.  avoid unnecessary
                // database accesses
                if (!id.equals(disableEvent.getId())){
                    event = RdbUtils.loadEvent(id);
                }


                // The 14 values follow the EventShutoff column order; null instance and measured
                // object are stored as empty strings so keys rebuilt from the table match makeKey.
                PreparedStatement prepInsertStmt = conn.prepareStatement("insert into EventShutoff values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                prepInsertStmt.setTimestamp(1, new Timestamp(event.getDateTime().getTime()));
                prepInsertStmt.setString(2, event.getApplication());
                prepInsertStmt.setString(3, event.getComponent());
                prepInsertStmt.setString(4, event.getManagedDeviceName());
                prepInsertStmt.setString(5, event.getInstance() == null ? "" : event.getInstance());
                prepInsertStmt.setString(6, event.getMeasuredObject() == null ? "" : event.getMeasuredObject());
                prepInsertStmt.setString(7, event.getName());
                prepInsertStmt.setString(8, event.getSeverity());
                prepInsertStmt.setString(9, event.getXml());
                prepInsertStmt.setTimestamp(10, expiration);
                prepInsertStmt.setString(11, id);
                prepInsertStmt.setString(12, disableEvent.getUser());
                prepInsertStmt.setString(13, disableEvent.getComments());
                prepInsertStmt.setTimestamp(14, new Timestamp(System.currentTimeMillis()));

                int rowsInserted = prepInsertStmt.executeUpdate();
                if (rowsInserted != 1) {
                    throw new EngineRdbException("Failed to insert EventShutoff:  " + id);
                }
                StaticLogger.logWarn("Event shutoff suspended/disabled events for " + key);
            }

            //Remove the matching events from the database
            PreparedStatement prepDeleteStmt = null;
            // If the expiration is set, only delete the event with this id
            // because it is re-inserted when the suspension expires.
            if (expiration == null) {
                if (allComputers) {
                    prepDeleteStmt = conn.prepareStatement("delete from Events where Application =? and Component =? and MeasuredObject =? and Name =?");
                    prepDeleteStmt.setString(1, event.getApplication());
                    prepDeleteStmt.setString(2, event.getComponent());
                    prepDeleteStmt.setString(3, event.getMeasuredObject() == null ? "" : event.getMeasuredObject());
                    prepDeleteStmt.setString(4, event.getName());
                } else {
                    prepDeleteStmt = conn.prepareStatement("delete from Events where ManagedDevice =? and Instance =? and Application =? and Component =? and MeasuredObject =? and Name =?");
                    prepDeleteStmt.setString(1, event.getManagedDeviceName());
                    prepDeleteStmt.setString(2, event.getInstance()== null ? "" : event.getInstance());
                    prepDeleteStmt.setString(3, event.getApplication());
                    prepDeleteStmt.setString(4, event.getComponent());
                    prepDeleteStmt.setString(5, event.getMeasuredObject() == null ? "" : event.getMeasuredObject());
                    prepDeleteStmt.setString(6, event.getName());
                }

             } else {
                 prepDeleteStmt = conn.prepareStatement("delete from Events where Id =? ");
                 prepDeleteStmt.setString(1, id);
                 // track the expiration so the event is re-enabled when it expires
                 suspensionExpirations.put(id, expiration.getTime());
            }

            int rows = prepDeleteStmt.executeUpdate();

            StaticLogger.logWarn("Event shutoff deleted " + rows + " events for " + key);
            // The cache is updated only after commit, so a rollback leaves the cache matching the
            // table.
            conn.commit();
            //Add to cache whether it exists in the database or not.
            if (disableAcknowledgedEvent){
                // A permanent disable of a suspended key must stop tracking its expiration, or the
                // minute task would re-enable it.
                suspensionExpirations.remove(id);
            }
            if (!shutoffEventKeys.contains(key)) {
                shutoffEventKeys.add(key);

            }

        } catch (Exception e) {
            try {
                // The rollback failure is ignored so the original error is the one rethrown.
                conn.rollback();
            } catch (SQLException ex) {

            }
            throw new FirenzeException(e);
        } finally {
            try {
                conn.setAutoCommit(true);
            } catch (SQLException ex1) {

            }
            RdbUtils.cleanUpJdbc(null, null, conn);
        }

    }

    /**
     * Creation is synchronized so only one instance loads the table and schedules the expiration
     * task.
     */
    public synchronized static EventShutoff getInstance() throws FirenzeException {
        if (instance == null) {
            instance = new EventShutoff();
        }
        return instance;
    }


}
