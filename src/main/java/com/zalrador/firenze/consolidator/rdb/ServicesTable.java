package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreement;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.Schedule;
import com.zalrador.firenze.common.rdb.SchedulesTable;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * This class represents all SLAs. An in-memory hashtable is used to hold all SLAs which were
 * loaded from the database on initialization.
 */
public class ServicesTable implements ISchemaConstants.IServicesTable {
    /**
     * Column order matches the six placeholders; insertService binds them in the same order, so
     * reordering one requires reordering the other.
     */
    private static final String INSERT_SERVICE =
            "insert into Services( Name, Description, CollectionSchedule, "
            + "MaintenanceSchedule, SuspendSchedule, SuspendReason) " +
            " values (?,?,?,?,?,?)";
    private static final String SELECT_ID =
            "select ServiceId from Services where Name =? ";
    private static final String SELECT_SERVICES =
            "select * from Services";
    private static final String SELECT_SCHEDULE_INTERVALS =
        "select Name, CollectionSchedule from Services";
    private static final String DELETE_SERVICE =
            "delete from Services where Name =? ";
    private static final String UPDATE_SUSPEND_SCHEDULE =
            "update Services set (SuspendSchedule, SuspendReason)=(?,?) where Name =? ";
    private static final String UPDATE_MAINTENANCE_SCHEDULE =
        "update Services set (MaintenanceSchedule)=(?) where Name =? ";
    private static final String INSERT_SUSPENSION_HISTORY =
        "insert into SuspensionHistory values (?,?,?,?)";
    private static final String REWRITE_SUSPENSION_HISTORY =
        "update  SuspensionHistory set EffectiveUntil=? where Name =? and EffectiveUntil > ? ";
    /**
     * Keys are service names lower-cased, so every lookup and removal must lower-case the name
     * first or it will miss.
     */
    private static final Hashtable<String, ConService> servicesByName =
        new Hashtable<String, ConService>();
    // A hashtable with service names forced to lower case as keys, the interval in milliseconds (Long) as value
    private static final Hashtable intervalLookup = new Hashtable();
    /**
     * Set before loading, because the services loaded reach init again through their clustered
     * conditions; a failed load clears it, so the next call tries again.
     */
    private static boolean isInit = false;

    private ServicesTable() {
        // no instances
    }

    /**
     * Load the collection intervals and all services from the database, once.
     */
    static synchronized void init() throws FirenzeException {
        // Returns at once on later calls; deletions and insertions after this point are kept in
        // the caches by hand.
        if (isInit)
            return;
        isInit = true;
        boolean loaded = false;
        try {
            load();
            loaded = true;
        } finally {
            if (!loaded)
                isInit = false;
        }
    }

    private static void load() throws FirenzeException {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        // first, quickly cache all the service collection intervals.
        try {
          conn = RdbControl.getConnection();
          stmt = conn.createStatement();
          rs = stmt.executeQuery(SELECT_SCHEDULE_INTERVALS);
          while (rs.next()) {
            String name = rs.getString("Name");
            String collectionSchedule = rs.getString("CollectionSchedule");
            // A row with a null Name throws NullPointerException here and aborts the rest of
            // initialization.
            intervalLookup.put(name.toLowerCase(), getIntervalFromSchedule(collectionSchedule));
          }
        } catch (SQLException e) {
          throw new FirenzeException("Error initializing Services", e);
        } finally {
          RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }
        // The connection from the first pass was already released in its finally block, so a fresh
        // one is taken here.
        try {
            conn = RdbControl.getConnection();
            stmt = conn.createStatement();
            rs = stmt.executeQuery(SELECT_SERVICES);
            while (rs.next()) {
                int idInt = rs.getInt("ServiceId");
                String name = rs.getString("Name");
                String desc = rs.getString("Description");
                String collectionSchedule = rs.getString("CollectionSchedule");
                String maintenanceSchedule = rs.getString("MaintenanceSchedule");
                String suspendSchedule = rs.getString("SuspendSchedule");
                String suspendReason = rs.getString("SuspendReason");

                ServiceLevelAgreement service = new ServiceLevelAgreement();
                service.setName(name);
                service.setDescription(desc);
                service.setCollectionSchedule(collectionSchedule);
                service.setMaintenanceSchedule(maintenanceSchedule);
                service.setSuspendSchedule(suspendSchedule);
                service.setSuspendReason(suspendReason);
                ServiceLevelAgreementId id = new ServiceLevelAgreementId(idInt);
                // The third argument is true for rows loaded from the database and false for newly
                // inserted services.
                ConService conService = new ConService(id, service, true);
                servicesByName.put(name.toLowerCase(), conService);
                StaticLogger.logDebug("Loaded service " + service);
            }
        } catch (SQLException e) {
            throw new FirenzeException("Error initializing Services", e);
        } finally {
            RdbUtils.cleanUpJdbc(rs, stmt, conn);
        }

    }

    /**
     * Initialize the history of every loaded service.
     */
    public static void initHistory() {
        StaticLogger.logInfo("Initializing SLA history");
        // Iterates over a copy from getServices, so services added or removed meanwhile do not
        // disturb the loop.
        for (Iterator it = getServices().iterator(); it.hasNext();) {
            ConService elem = (ConService) it.next();
            elem.initHistory();
        }
        StaticLogger.logInfo("Finished initializing SLA history");
    }

    /**
     * Get the ServiceLevelAgreement for a given name. case insensitive
     * Returns: the ServiceLevelAgreement for a given name, or null if there is none.
     */
    public static ConService getService(String name) throws FirenzeException {
        // Lazy load: the first lookup triggers init, so callers need no explicit startup call.
        init();
        return servicesByName.get(name.toLowerCase());
    }

    /**
     * Permanently update the suspend schedule and reason for a given ServiceLevelAgreement in the FIRENZE repository.
     * Use null to clear out a suspend schedule.  The suspension time must start in the future (now or later).
     * A suspension time which completely or partially in the past
     * will be truncated according to the current time.  The reason is truncated to fit 1000 characters,
     * the max size in the Services table.
     * Note this doesn't update the in-memory service unless given that exact same instance.
     */
    public static void updateSuspendSchedule
            (ConService conService, Schedule schedule, String reason) throws FirenzeException {

        if (schedule != null && schedule.toModelObject().getEndDate().getTime() < System.currentTimeMillis())
            throw new FirenzeException("The suspension schedule's end time has already passed.");

        Connection conn = null;
        PreparedStatement stmt = null;

        try {
            conn = RdbControl.getConnection();
            stmt = conn.prepareStatement(UPDATE_SUSPEND_SCHEDULE);
            stmt.clearParameters();
            // An empty string, not SQL null, marks "no suspend schedule"; readers of the column
            // must treat "" as cleared.
            stmt.setString(1, schedule == null ? "" : schedule.getName());
            // Example: a 1200-character reason is stored as its first 1000 characters, which is
            // also what goes into history.
            if (reason == null)
                reason = "";
            else if (reason.length() > 1000)
                reason = reason.substring(0, 1000);
            stmt.setString(2, reason);
            stmt.setString(3, conService.getName());
            stmt.executeUpdate();

            // History is written after the Services row is updated; if the history step throws,
            // the Services update has already been done.
            if (schedule == null)
                insertSuspensionHistory(conService, null, null, null);
            else
                insertSuspensionHistory
                        (conService, reason,
                                new Timestamp(schedule.toModelObject().getStartDate().getTime()),
                                new Timestamp(schedule.toModelObject().getEndDate().getTime()));
        } catch (SQLException e) {
            throw new FirenzeException("Error updating suspend schedule for ServiceLevelAgreement " +
                    conService.getName(), e);
        } finally {
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
    }

    /**
     * Actual SuspensionHistory manipulation giving Timestamp args begins and ends
     * when schedule created
     */
    private static void insertSuspensionHistory
            (ConService conService, String reason, Timestamp start, Timestamp end) throws FirenzeException {

        Timestamp now = new Timestamp(System.currentTimeMillis());
        // Example: a suspension from an hour ago until tomorrow is recorded as starting now.
        if (start != null && start.before(now))
            start = now;
        // updateSuspendSchedule makes the same check before changing the Services row.
        if (end != null && end.before(now))
            throw new FirenzeException("The suspension schedule's end time has already passed.");

        Connection conn = null;
        PreparedStatement stmt = null;

        try {
            conn = RdbControl.getConnection();

            // disable all history starting from now as it is no longer applicable
            // do this always even if they deleted the suspension, as the old suspension
            // made its way into history.
            stmt = conn.prepareStatement(REWRITE_SUSPENSION_HISTORY);
            stmt.clearParameters();
            // Every history row for this service whose end lies after the new start is cut short
            // to end there, so old and new suspensions never overlap.
            stmt.setTimestamp(1, start == null ? now : start);
            stmt.setString(2, conService.getName());
            stmt.setTimestamp(3, start == null ? now : start);
            stmt.executeUpdate();
            // Closed here because the same variable is reused below; the finally block closes only
            // the last statement.
            stmt.close();

            // A cleared suspension only truncates history and adds no row.
            if (start != null && end != null) {
                stmt = conn.prepareStatement(INSERT_SUSPENSION_HISTORY);
                stmt.clearParameters();
                stmt.setString(1, conService.getName());
                stmt.setString(2, reason);
                stmt.setTimestamp(3, start);
                stmt.setTimestamp(4, end);
                stmt.executeUpdate();
            }
        } catch (SQLException e) {
            throw new FirenzeException("Error inserting a suspension history row for ServiceLevelAgreement " +
                    conService.getName(), e);
        } finally {
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
    }

    /**
     * Permanently update the maintenance schedule for a given ServiceLevelAgreement in the FIRENZE repository.
     * Use null to clear out a maintenance schedule
     * Note this doesn't update the in-memory service unless given that exact same instance.
     */
    public static void updateMaintenanceSchedule
            (ConService conService, Schedule schedule) throws FirenzeException {

        Connection conn = null;
        PreparedStatement stmt = null;

        try {
            conn = RdbControl.getConnection();
            stmt = conn.prepareStatement(UPDATE_MAINTENANCE_SCHEDULE);

            stmt.clearParameters();
            // As with suspensions, an empty string stores "no maintenance schedule".
            stmt.setString(1, schedule == null ? "" : schedule.getName());
            stmt.setString(2, conService.getName());
            stmt.executeUpdate();
        } catch (SQLException e) {
            throw new FirenzeException("Error updating maintenance schedule for ServiceLevelAgreement " +
                    conService.getName(), e);
        } finally {
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
    }

    /**
     * Get the ServiceLevelAgreement for a given name; the returned value is never null.
     * Throws: FirenzeException - if the service does not exist
     */
    public static ConService getServiceNonNull(String name) throws FirenzeException {
        ConService service = getService(name);
        if (service == null)
            throw new FirenzeException("Could not find ServiceLevelAgreement for name '" + name + "'");
        return service;
    }

    /**
     * Return an arraylist of ServiceLevelAgreements; the returned value is never null.
     */
    public static ArrayList<ConService> getServices() {
        return new ArrayList<ConService>(servicesByName.values());
    }


    /**
     * Delete a ServiceLevelAgreement from the FIRENZE repository.
     * The parameter service represents a ServiceLevelAgreement
     * The boolean deleteChildren
     * If true then also delete the child ServiceConditions and ClusteredServiceConditions
     * If false, don't
     */
    public static synchronized void deleteService(ServiceLevelAgreement service, boolean deleteChildren) throws FirenzeException {
        if (deleteChildren) {
            ServiceConditionsTable.deleteServiceCondition(service);
            ClusteredServiceConditionsTable.deleteClusteredServiceConditions(service);
        }

        PreparedStatement stmt = null;
        Connection conn = null;

        StaticLogger.logDebug("Deleting service " + service);
        try {
            conn = RdbControl.getConnection();
            stmt = conn.prepareStatement(DELETE_SERVICE);
            stmt.clearParameters();
            stmt.setString(1, service.getName());
            stmt.executeUpdate();
            // Caches are cleared only after the database delete succeeds, so a failed delete
            // leaves them unchanged.
            servicesByName.remove(service.getName().toLowerCase());
            intervalLookup.remove(service.getName().toLowerCase());
        } catch (SQLException e) {
            throw new FirenzeException("Error deleting service " + service, e);
        } finally {
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
    }

    /**
     * Insert a ServiceLevelAgreement into the FIRENZE database, replacing any existing service
     * with the same name.  The service must be valid.
     */
    public static synchronized ConService insertService(ServiceLevelAgreement service) throws FirenzeException {
        init();
        service.validate();

        SchedulesTable.assertScheduleExists(service.getCollectionSchedule());
        SchedulesTable.assertScheduleExists(service.getMaintenanceSchedule());
        SchedulesTable.assertScheduleExists(service.getSuspendSchedule());

        // An existing service with the same name is deleted only after validation, so an invalid
        // replacement leaves the old service in place.
        if (getService(service.getName().toLowerCase()) != null) {
            ConService toReplace = getService(service.getName().toLowerCase());
            // Children are kept (false) so conditions attached to the replaced service survive the
            // replacement.
            deleteService(toReplace.getService(), false);
        }

        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = RdbControl.getConnection();
            stmt = conn.prepareStatement(INSERT_SERVICE);
            stmt.clearParameters();
            stmt.setString(1, service.getName());
            stmt.setString(2, service.getDescription());
            stmt.setString(3, service.getCollectionSchedule());
            stmt.setString(4, service.getMaintenanceSchedule());
            stmt.setString(5, service.getSuspendSchedule());
            stmt.setString(6, service.getSuspendReason());
            int rows = stmt.executeUpdate();
            stmt.close();
            // Any count other than exactly one row is treated as failure.
            if (rows != 1)
                throw new FirenzeException("Failed to insert service " + service);

            // The id is generated by the database and read back by name, so names must be unique
            // in the table.
            ServiceLevelAgreementId serviceId = selectIdForName(service.getName());
            ConService conService = new ConService(serviceId, service, false);
            servicesByName.put(service.getName().toLowerCase(), conService);
            // The interval cache is refreshed so getIntervalMillis reflects the new collection
            // schedule.
            intervalLookup.put(service.getName().toLowerCase(), getIntervalFromSchedule(service.getCollectionSchedule()));
            return conService;
        } catch (SQLException e) {
            throw new FirenzeException("Error inserting service " + service, e);
        } finally {
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
    }

    private static ServiceLevelAgreementId selectIdForName(String name) throws FirenzeException {
        Connection conn = null;
        PreparedStatement stmt = null;

        try {
            conn = RdbControl.getConnection();
            stmt = conn.prepareStatement(SELECT_ID);
            stmt.clearParameters();
            stmt.setString(1, name);
            ResultSet rs = stmt.executeQuery();
            if (!rs.next())
                return null;
            return new ServiceLevelAgreementId(rs.getInt("ServiceId"));
        } catch (SQLException e) {
            throw new FirenzeException("Error selecting id for service " + name, e);
        } finally {
            RdbUtils.cleanUpJdbc(null, stmt, conn);
        }
    }


    /**
     * Ids are interned through knownServiceIds: each id that has been constructed is registered
     * and can be reached through getInstance.
     */
    public static class ServiceLevelAgreementId implements Comparable, IRowOwnerId {
        private final int id;
        private static final Hashtable knownServiceIds = new Hashtable();
        public static final String TYPE = "Service";

        public String getType() {
            return TYPE;
        }

        private ServiceLevelAgreementId(int id) {
            this.id = id;
            // Constructing an id registers it; the most recent instance for a given integer
            // replaces any earlier one.
            knownServiceIds.put(new Integer(id), this);
        }

        public int compareTo(Object o) {
            // Subtraction cannot overflow here because getInstance accepts only non-negative ids.
            return id - ((ServiceLevelAgreementId) o).id;
        }

        /**
         * Get an instance of the ServiceLevelAgreementId represented by this integer.
         *
         * @param id if less than 0 an exception will be thrown.
         * @throws IllegalArgumentException if 'id' is less than 0 or 'id' is not a known ServiceLevelAgreementId.
         */
        public static ServiceLevelAgreementId getInstance(int id) {
            if (id < 0)
                throw new IllegalArgumentException("Id " + id + " is invalid, ids must be non-negative.");

            Integer idInteger = new Integer(id);
            ServiceLevelAgreementId result;
            synchronized (ServicesTable.class) {
                // Only ids already created by loading or insertion are accepted; getInstance never
                // creates an unknown id.
                if (!knownServiceIds.containsKey(idInteger))
                    throw new IllegalArgumentException("ServiceLevelAgreementId id " + id + " is not a known ServiceLevelAgreementId.");

                ServiceLevelAgreementId serviceLevelAgreementId = (ServiceLevelAgreementId) knownServiceIds.get(idInteger);
                if (serviceLevelAgreementId == null)
                    serviceLevelAgreementId = new ServiceLevelAgreementId(id);
                result = serviceLevelAgreementId;
            }
            return result;
        }

        public String toString() {
            return "ServiceLevelAgreementId[ " + id + "]";
        }

        public boolean equals(Object o) {
            if (!(o instanceof ServiceLevelAgreementId))
                return false;
            ServiceLevelAgreementId other = (ServiceLevelAgreementId) o;
            return id == other.id;
        }

        public int hashCode() {
            return 37 * id;
        }

        public int asInt() {
            return id;
        }
    }

    /**
     * Return the Polling Interval for a specific SLA.
     *
     * @param service The name of the SLA to lookup.
     * @return The Polling Interval for the specific SLA.
     * @throws FirenzeException If the services could not be initialized.
     */
    public static long getIntervalMillis(String service) throws FirenzeException {
        init();
        // Throws NullPointerException when the name has no cached interval, for example an unknown
        // service.
        return ((Long) intervalLookup.get(service.toLowerCase())).longValue();
    }

    /**
     * Get interval from schedule, in milliseconds
     */
    private static Long getIntervalFromSchedule(String scheduleName) throws XmlUtilException, FirenzeException {
        Integer interval = SchedulesTable.getSchedule(scheduleName).toModelObject().getInterval();
        // The schedule interval is in seconds; for example 300 becomes 300000 milliseconds. A null
        // interval throws NullPointerException.
        return new Long(interval.longValue() * 1000L);
    }

    /**
     * Put an SLA in the cache of polling intervals.
     *
     * @param service      The name of the SLA to add.
     * @param scheduleName The name of the schedule to lookup the interval for.
     */
    public static void putIntervalMillis(String service, String scheduleName) throws XmlUtilException, FirenzeException {
        // Does not call init, so an entry added before the first load may be overwritten when init
        // runs.
        intervalLookup.put(service.toLowerCase(), getIntervalFromSchedule(scheduleName));
    }
}
