/*
 * Serves the web UI's view of the consolidator in two ways: repository queries over a JDBC
 * connection read devices, applications, collection status and traces, while XML requests sent
 * through the consolidator client list, register and delete collections, managed devices and
 * agents. Registration builds one batch of collections from solution templates combined with each
 * monitored application's settings and agent. Deletions are followed by pruning the affected
 * device or instance from SLA samples and statistic dashboards, so those stay consistent with what
 * is still collected. startup must run first: it opens the shared repository connection, loads the
 * licensed OS applications and schedules a periodic task that turns failing collection status into
 * notification emails, keeping per device and application state in a static table that each run
 * replaces.
 */
package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.GetLicenseStatus;
import com.zalrador.firenze.common.model.common.GetLicenseStatusResponse;
import com.zalrador.firenze.common.model.common.GetStatus;
import com.zalrador.firenze.common.model.common.GetStatusResponse;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.RegistrationProgress;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollections;
import com.zalrador.firenze.common.model.consolidator.DeleteAgent;
import com.zalrador.firenze.common.model.consolidator.DeleteCollection;
import com.zalrador.firenze.common.model.consolidator.DeleteManagedDevice;
import com.zalrador.firenze.common.model.consolidator.ListCollections;
import com.zalrador.firenze.common.model.consolidator.ListCollectionsResponse;
import com.zalrador.firenze.common.model.consolidator.RegisterCollection;
import com.zalrador.firenze.common.model.consolidator.SetAgentPort;
import com.zalrador.firenze.common.model.webui.CollectionSettings;
import com.zalrador.firenze.common.model.webui.Consolidator;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.common.smtp.EmailUtils;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.fp.MalformedProtocolException;
import com.zalrador.firenze.webui.controller.consolidator.ApplicationStatus;
import com.zalrador.firenze.webui.controller.consolidator.ManagedDeviceAliveCache;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.controller.solutions.SolutionAssets;
import com.zalrador.firenze.webui.model.CollectionConfig;
import com.zalrador.firenze.webui.model.CollectionStatus;
import com.zalrador.firenze.webui.model.CollectionTrace;
import com.zalrador.firenze.webui.model.ContextConfig;
import com.zalrador.firenze.webui.model.dashboard.StatisticDashboardConfig;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreement;
import com.zalrador.firenze.webui.utils.WebuiConstants;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public final class ConsolidatorManager extends AbstractManager implements WebuiConstants, ISchemaConstants {
    /**
     * Binds four parameters in this order: application, component, device DNS name, instance.
     * Aggregate objects, scalar objects and deleted collections are left out, and the distinct
     * names come back sorted, so both measured-object methods return objects in name order without
     * duplicates.
     */
    private static final String MEASURED_OBJECTS_SQL = "select distinct mo.objectname as objectName "
            + " from ManagedDevices md, Collections col, MeasuredObjects mo, Consolidations con"
            + " where col.manageddeviceid = md.manageddeviceid and col.collectionid = mo.collectionid"
            + " and col.consolidationid = con.consolidationid and not mo.isAggregate"
            + " and deleted = 0 and con.application = ? and con.component = ?"
            + " and md.ManagedDeviceDns = ? and col.instance = ? and not scalar"
            + " order by mo.objectname";
    /**
     * Joins a device to its agent through agentid and returns the agent host, plain and SSL ports
     * and the SSL flag. getAgentForDevice and getAgentLocationForMd both use it and read only the
     * first row.
     */
    private static final String AGENT_FOR_MD_SQL = "select agents.agentdns, tcpport, sslport, usessl" +
            " from agents, manageddevices where manageddevices.agentid = agents.agentid" +
            " and manageddevicedns = ?";
    /**
     * Sorted by device name, so getMdsForAgent builds its comma list in alphabetical order.
     */
    private static final String MDS_FOR_AGENT_SQL = "select md.manageddevicedns" +
            " from manageddevices md, agents ag where md.agentid=ag.agentid and ag.agentdns=?" +
            " order by md.manageddevicedns";
    /**
     * Rows come back ordered by device DNS name, and getContextDefinitions depends on that order
     * to group consecutive rows under one ContextConfig. The "in ( ? )" clause has a single
     * placeholder, so the component is bound as one value.
     */
    private static final String CONTEXTDEFS_SQL = "select distinct md.manageddevicedns, col.instance, mo.objectname"
            + " from ManagedDevices md, Collections col, MeasuredObjects mo, Consolidations con"
            + " where col.manageddeviceid = md.manageddeviceid and col.collectionid = mo.collectionid"
            + " and col.consolidationid = con.consolidationid and not mo.isAggregate"
            + " and deleted = 0  and con.application = ?  and con.component in ( ? ) order by md.manageddevicedns";
    /**
     * Selects an empty string as objectname instead of joining MeasuredObjects, so the reader in
     * getContextDefinitions can read the same column labels whether or not objects are wanted.
     */
    private static final String CONTEXTDEFS_SQL_BLANK_MO = "select distinct md.manageddevicedns, col.instance, '' as objectname"
            + " from ManagedDevices md, Collections col, Consolidations con"
            + " where col.manageddeviceid = md.manageddeviceid and col.consolidationid = con.consolidationid and deleted = 0  and con.application = ?  and con.component in ( ? ) order by md.manageddevicedns";
    /**
     * Returns device, instance, component and object for one application, limited to live,
     * non-aggregate objects whose instance contains no slash; it has one placeholder, the
     * application.
     */
    private static final String CONTEXTDEFS_SQL_FOR_INSTANCES = "select m.manageddevicedns, co.instance, c.component, mo.objectname"
            + " from ManagedDevices m, Collections co, MeasuredObjects mo, Consolidations c"
            + " where m.manageddeviceid = co.manageddeviceid and co.collectionid = mo.collectionid"
            + " and co.consolidationid = c.consolidationid and not mo.isAggregate and deleted = 0"
            + " and c.application = ?"
            + " and co.instance not like '%/%' ";
    /**
     * Has only the application placeholder and no object column, ordered by device and then
     * instance; getContextDefinitions uses it for the WindowsEventLog and Transaction
     * applications.
     */
    private static final String CONTEXTDEFS_SQL_FOR_WINDOWSEVENTLOG = "select distinct md.manageddevicedns, col.instance"
    	+ " from ManagedDevices md, Collections col, Consolidations con"
    	+ " where col.manageddeviceid = md.manageddeviceid and col.consolidationid = con.consolidationid"
    	+ " and deleted = 0 and con.application = ?"
    	+ " order by md.manageddevicedns, col.instance ";

    /**
     * Takes device, application, component, instance and a lower time bound, in that order.
     * Ordering newest first lets the count-limited reader keep the most recent traces.
     */
    private static final String COLLECTIONTRACE_SQL = "select tracetime, trace "
            + " FROM CONSOLIDATORTRACES, COLLECTIONS, MANAGEDDEVICES, CONSOLIDATIONS "
            + " WHERE COLLECTIONS.MANAGEDDEVICEID = MANAGEDDEVICES.MANAGEDDEVICEID"
            + " AND COLLECTIONS.CONSOLIDATIONID = CONSOLIDATIONS.CONSOLIDATIONID"
            + " AND consolidatortraces.componentid = collections.collectionid"
            + " and manageddevicedns  = ? "
            + " and application = ? "
            + " and consolidations.component = ? "
            + " and instance = ? "
            + " and tracetime > ? "
            + " order by tracetime desc  ";

    /**
     * Reads the collectiontraces source, whose device column is md, and keeps traces whose time
     * lies between the two bounds; SQL BETWEEN includes both ends.
     */
    private static final String COLLECTIONTRACE_BYDATE_SQL = "select tracetime, trace" +
            " from collectiontraces where md = ? " +
            " and application = ? " +
            " and component = ? " +
            " and instance = ? " +
            " and tracetime between ? and ? " +
            " order by tracetime desc  ";

    /**
     * Has no where clause, so it removes every consolidator trace row.
     */
    private static final String COLLECTIONTRACE_TRUNCATE_SQL = "delete consolidatortraces";
    /**
     * Counts each device once even when it has several live collections for the application; the
     * alias is read back as MDCOUNT, which matches because JDBC column labels are
     * case-insensitive.
     */
    private static final String COUNT_MD_APP_SQL = "select count(distinct manageddevicedns) as MdCount " +
            "from collections, manageddevices, consolidations " +
            "where collections.consolidationid = consolidations.consolidationid " +
            "and collections.manageddeviceid = manageddevices.manageddeviceid " +
            "and collections.deleted = 0 " +
            " and consolidations.application = ?";

    /**
     * Same joins and filters as the count query but returns the distinct device names themselves.
     */
    private static final String MD_LIST_APP_SQL = "select distinct manageddevicedns " +
            "from collections, manageddevices, consolidations " +
            "where collections.consolidationid = consolidations.consolidationid " +
            "and collections.manageddeviceid = manageddevices.manageddeviceid " +
            "and collections.deleted = 0 " +
            " and consolidations.application = ?";

    /**
     * Groups by device and application, giving one row per pair that has at least one live
     * collection.
     */
    private static final String SELECT_MD_APP = "SELECT MANAGEDDEVICEDNS, APPLICATION " +
            "FROM COLLECTIONS, MANAGEDDEVICES, CONSOLIDATIONS " +
            "WHERE COLLECTIONS.MANAGEDDEVICEID = MANAGEDDEVICES.MANAGEDDEVICEID " +
            "AND COLLECTIONS.CONSOLIDATIONID = CONSOLIDATIONS.CONSOLIDATIONID " +
            "AND COLLECTIONS.DELETED = 0 " +
            "group by manageddevicedns,application";
    
    /**
     * Distinct applications with live collections on one device; its single parameter is the
     * device DNS name.
     */
    private static final String SELECT_APP_MD = "SELECT DISTINCT APPLICATION " +
    	"FROM COLLECTIONS, MANAGEDDEVICES, CONSOLIDATIONS " +
    	"WHERE COLLECTIONS.MANAGEDDEVICEID = MANAGEDDEVICES.MANAGEDDEVICEID " +
    	"AND COLLECTIONS.CONSOLIDATIONID = CONSOLIDATIONS.CONSOLIDATIONID " +
    	"AND COLLECTIONS.DELETED = 0 " +
    	"AND MANAGEDDEVICEDNS = ? ";

    /**
     * Distinct applications across all devices that have at least one collection not marked
     * deleted.
     */
    private final static String SELECT_APPS="select distinct application " +
    	"from collections,consolidations " +
    	"where collections.consolidationid = consolidations.consolidationid " +
    	"and collections.deleted = 0 ";

    private static final String MD_LIST_SQL = "select ManagedDeviceDns from ManagedDevices order by ManagedDeviceDns";
    /**
     * Exact-name lookup returning the device id, used by getManagedDeviceId.
     */
    private static final String MD_FIND_SQL = "select ManagedDeviceDns, ManagedDeviceId from ManagedDevices where ManagedDeviceDns=?";

    public static final String STATUS_ACTIVE = "Active";
    public static final String STATUS_WARNING = "Warning";
    public static final String STATUS_UNDEFINED = "Undefined";
    public static final String STATUS_ERROR = "Error";

    private final static FirenzeLogger logServer = ServerLogger.getLogger();
    private final static FirenzeLogger logErr = ErrorLogger.getLogger();
    private final static FirenzeLogger logActivity = ActivityLogger.getLogger();

    /**
     * Filled from the license in startup; it is null until startup has run.
     */
    private static Set OS_APPLICATIONS;
    private ITask checkCollectionsTask;
    private IScheduledTask scheduledCheckCollectionsTask;

    /**
     * Keyed by "device#application" and holding the time a failure was first seen plus whether the
     * first email went out. CheckCollectionsTask creates it on first use and swaps in a fresh
     * table on each run.
     */
    private static Hashtable notificationStatusHash;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds; the check task sends a reminder once a
     * failure entry is this old.
     */
    private static final long MS_PER_DAY = 86400000L;

    /**
     * Gets the shared connection before anything else so that a repository failure arrives as an
     * RdbException, wrapped into a FirenzeException, before the license is read or the check task
     * is scheduled.
     */
    public static void startup() throws FirenzeException {
        try {
            RdbControl.getSharedConnection();
            OS_APPLICATIONS = LicenseManager.getLicense().getOsApplications();

            scheduleCheckCollectionsTask();
        } catch (RdbException ex) {
            throw new FirenzeException("Error.webui.ConsolidatorManager.startup.dbError", new String[]{}, ex);
        }
    }

    /**
     * Answers from ManagedDeviceAliveCache rather than the repository or the consolidator.
     */
    public static Boolean isAliveManagedDevice(String managedDeviceDns) {
        return ManagedDeviceAliveCache.getInstance().isAliveManagedDevice(managedDeviceDns);
    }

    /**
     * Sends a GetLicenseStatus request of type "Full" and runs checkError on the reply before
     * parsing it, so an error reply raises an exception instead of being parsed. Connection
     * failures surface as a FirenzeException carrying the IOException.
     */
    public static GetLicenseStatusResponse getLicenseStatus() throws FirenzeException {
        String requestStr;
        String responseStr;

        try {
            SimpleStatisticsServerClient client = getConsolidatorClient();
            GetLicenseStatus req = new GetLicenseStatus();
            req.setType("Full");
            requestStr = req.toXml();
            responseStr = client.submitRequest("webui", requestStr);
        } catch (IOException ex) {
            throw new FirenzeException("Unable to load license status from the consolidator", ex);
        }

        checkError("Get license status", ComponentsManager.getDefaultConsolidator(), requestStr, responseStr);
        return new GetLicenseStatusResponse(responseStr);
    }

    /**
     * Removes all rows from the consolidator trace table through the shared connection; the
     * statement is closed in finally, but the shared connection stays open.
     */
    public static void clearCollectionTrace() throws FirenzeException {
        ArrayList ctrList = new ArrayList();

        Connection conn = RdbControl.getSharedConnection();
        PreparedStatement st = null;
        if (conn == null) {
            throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
        }
        try {
            st = conn.prepareStatement(COLLECTIONTRACE_TRUNCATE_SQL);
            st.executeUpdate();
        } catch (SQLException ex) {
            throw buildSqlError("Get Collection Trace", COLLECTIONTRACE_TRUNCATE_SQL, ex);
        } finally {
            RdbUtils.cleanUpJdbc(null, st, null);
        }
    }

    /**
     * Returns at most count traces for one collection, limited to the last 24 hours and newest
     * first. With count 50 and 80 matching rows, the loop stops after the 50 most recent; with
     * count 0 the result is empty.
     */
    public static CollectionTrace[] getCollectionTrace(String managedDevice, String application, String component, String instance, int count) throws FirenzeException {
        // 24 * 60 * 60 * 1000 milliseconds before now gives the lower time bound bound to
        // parameter 5.
        java.sql.Timestamp oneDayAgo = new java.sql.Timestamp(System.currentTimeMillis() - (24 * 60 * 60 * 1000));
        ArrayList ctrList = new ArrayList();

        Connection conn = RdbControl.getSharedConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        if (conn == null) {
            throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
        }
        try {
            st = conn.prepareStatement(COLLECTIONTRACE_SQL);
            st.setString(1, managedDevice);
            st.setString(2, application);
            st.setString(3, component);
            st.setString(4, instance);
            st.setTimestamp(5, oneDayAgo);

            rs = st.executeQuery();
            int i = 0;
            while (rs.next() && i < count) {
                i++;
                // getTimestamp keeps the time of day from tracetime.
                Date d = rs.getTimestamp(1);
                String message = rs.getString(2);
                CollectionTrace ctr = new CollectionTrace(d, message);
                ctrList.add(ctr);
            }

        } catch (SQLException ex) {
            throw buildSqlError("Get Collection Trace", COLLECTIONTRACE_SQL, ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, null);
        }
        return (CollectionTrace[]) ctrList.toArray(new CollectionTrace[0]);
    }

    /**
     * Unlike the count-limited variant, returns every trace between startTime and endTime with no
     * cap, reading the collectiontraces source.
     */
    public static CollectionTrace[] getCollectionTrace(String managedDevice, String application,
                                                       String component, String instance, java.sql.Timestamp startTime, java.sql.Timestamp endTime) throws FirenzeException {
        ArrayList ctrList = new ArrayList();

        Connection conn = RdbControl.getSharedConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        if (conn == null) {
            throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
        }
        try {
            st = conn.prepareStatement(COLLECTIONTRACE_BYDATE_SQL);
            st.setString(1, managedDevice);
            st.setString(2, application);
            st.setString(3, component);
            st.setString(4, instance);
            st.setTimestamp(5, startTime);
            st.setTimestamp(6, endTime);

            rs = st.executeQuery();
            while (rs.next()) {
                Date d = rs.getTimestamp(1);
                String message = rs.getString(2);
                CollectionTrace ctr = new CollectionTrace(d, message);
                ctrList.add(ctr);
            }

        } catch (SQLException ex) {
            throw buildSqlError("Get Collection Trace", COLLECTIONTRACE_BYDATE_SQL, ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, null);
        }
        return (CollectionTrace[]) ctrList.toArray(new CollectionTrace[0]);
    }

    /**
     * Each object name is split on commas, so a stored name "disk,C:" becomes the two-element
     * array ["disk", "C:"]. The list holds one String[] per distinct object in name order and is
     * empty, not null, when nothing matches.
     */
    public static List getMeasuredObjects(String application, String component, String md, String instance)
            throws FirenzeException {
        LinkedList result = null;

        Connection conn = RdbControl.getSharedConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        if (conn == null) {
            throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
        }
        try {
            st = conn.prepareStatement(MEASURED_OBJECTS_SQL);
            st.setString(1, application);
            st.setString(2, component);
            st.setString(3, md);
            st.setString(4, instance);

            rs = st.executeQuery();
            result = new LinkedList();
            while (rs.next()) {
                String mo = rs.getString("ObjectName");
                result.add(mo.split(","));
            }
        } catch (SQLException ex) {
            throw buildSqlError("List Context Definitions", MEASURED_OBJECTS_SQL, ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, null);
        }

        return result;
    }
    
    /**
     * Same query as getMeasuredObjects, but each object name is added unsplit as one String.
     */
    public static ArrayList getMeasuredObjectsList(String application, String component, String md, String instance)
    		throws FirenzeException {
    	ArrayList result = new ArrayList();
    	
        Connection conn = RdbControl.getSharedConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        if (conn == null) {
            throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
        }
        try {
            st = conn.prepareStatement(MEASURED_OBJECTS_SQL);
            st.setString(1, application);
            st.setString(2, component);
            st.setString(3, md);
            st.setString(4, instance);

            rs = st.executeQuery();
            while (rs.next()) {
                String mo = rs.getString("ObjectName");
                result.add(mo);
            }
        } catch (SQLException ex) {
            throw buildSqlError("List Context Definitions", MEASURED_OBJECTS_SQL, ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, null);
        }

        return result;
    }
    
    /**
     * Builds one ContextConfig per device with its instances and, for most applications, its
     * measured objects. WindowsEventLog and Transaction, matched without regard to case, use the
     * instance-only query, bind no component and record no objects; blankMo chooses the query that
     * returns empty object names.
     */
    public static ContextConfig[] getContextDefinitions(String application, String component, boolean blankMo)
            throws FirenzeException {
        ArrayList mds = new ArrayList();

        Connection conn = RdbControl.getSharedConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        boolean justInstances;
        String sql;

        if ("WindowsEventLog".equalsIgnoreCase(application) ||
            "Transaction".equalsIgnoreCase(application)) {

        	sql = CONTEXTDEFS_SQL_FOR_WINDOWSEVENTLOG;
        	justInstances = false;
        } else {
            justInstances = true;
            try {
                if(blankMo) {
                    sql = CONTEXTDEFS_SQL_BLANK_MO;
                } else {
                    sql = CONTEXTDEFS_SQL;
                }
                
            } catch (NullPointerException npe) {
                throw new FirenzeException("Error getting collector properties from application "
                        + application + " and component " + component);
            }
        }

        if (conn == null) {
            throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
        }
        try {
            st = conn.prepareStatement(sql);
            st.setString(1, application);
            // The instance-only query has a single placeholder, so the component may be bound only
            // for the other two queries.
            if (justInstances) {
            	st.setString(2, component);
            }

            rs = st.executeQuery();
            String oldName = "";
            ContextConfig md = null;
            while (rs.next()) {
                // Instances containing a slash are skipped before anything is read from the row.
                if (rs.getString("instance").indexOf("/") != -1)
                    continue;

                String mdName = rs.getString("ManagedDeviceDns");
                String instance = rs.getString("Instance");
                String mo = null;
                if (justInstances) {
                    mo = rs.getString("ObjectName");
                }
                // Because rows arrive sorted by device, a change of name starts a new
                // ContextConfig. Rows (a, i1, o1), (a, i2, o2), (b, i1, o3) yield a with instances
                // [i1, i2] and objects [o1, o2], then b with [i1] and [o3].
                if (!mdName.equals(oldName)) {
                    md = new ContextConfig();
                    md.setMdName(mdName);
                    mds.add(md);
                    oldName = mdName;
                }
                md.getInstances().add(instance);
                if (justInstances) {
                    md.getMeasuredObjects().add(mo);
                }
            }
        } catch (SQLException ex) {
            throw buildSqlError("List Context Definitions", CONTEXTDEFS_SQL, ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, null);
        }

        return (ContextConfig[]) mds.toArray(new ContextConfig[0]);
    }
    
    
    /**
     * Sends a GetStatus request and returns only the registration progress part of the reply;
     * unlike the other request methods it does not run checkError on the response.
     */
    public static RegistrationProgress getRegistrationProgress() throws FirenzeException {
        try {
            SimpleStatisticsServerClient client = getConsolidatorClient();
            GetStatus request = new GetStatus();
            GetStatusResponse response;

            response = new GetStatusResponse(client.submitRequest("webui", request.toXml()));

            return response.getRegistrationProgress();
        } catch (IOException ex) {
            throw new FirenzeException("Unable to get status from the consolidator", ex);
        }
    }

    /**
     * Lists every registered device name in the repository, sorted, whether or not it has
     * collections.
     */
    public static String[] getManagedDevices() throws FirenzeException {
        ArrayList mds = new ArrayList();

        Connection conn = RdbControl.getSharedConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        if (conn == null) {
            throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
        }
        try {
            st = conn.prepareStatement(MD_LIST_SQL);

            rs = st.executeQuery();
            while (rs.next()) {
                String mdName = rs.getString("ManagedDeviceDns");
                mds.add(mdName);
            }
        } catch (SQLException ex) {
            throw buildSqlError("List computers", MD_LIST_SQL, ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, null);
        }

        return (String[]) mds.toArray(new String[0]);
    }

    /**
     * Returns each device that has at least one live collection for the application, once per
     * device.
     */
    public static String[] getManagedDevicesforApplication(String application) throws FirenzeException {
        ArrayList mds = new ArrayList();

        Connection conn = RdbControl.getSharedConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        if (conn == null) {
            throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
        }
        try {
            st = conn.prepareStatement(MD_LIST_APP_SQL);
            st.setString(1, application);
            rs = st.executeQuery();
            while (rs.next()) {
                String mdName = rs.getString("ManagedDeviceDns");
                mds.add(mdName);
            }
        } catch (SQLException ex) {
            throw buildSqlError("List computers for an application", MD_LIST_SQL, ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, null);
        }

        return (String[]) mds.toArray(new String[0]);
    }

    /**
     * Returns the distinct application names with live collections on one device; an unknown
     * device gives an empty list.
     */
    public static ArrayList getApplicationsforManagedDevice(String mdName) throws FirenzeException {
        ArrayList apps = new ArrayList();

        Connection conn = RdbControl.getSharedConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        if (conn == null) {
            throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
        }
        try {
            st = conn.prepareStatement(SELECT_APP_MD);
            st.setString(1, mdName);
            rs = st.executeQuery();
            while (rs.next()) {
                String appName = rs.getString("Application");
                apps.add(appName);
            }
        } catch (SQLException ex) {
            throw buildSqlError("List applicatins for a computer", SELECT_APP_MD, ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, null);
        }

        return apps;
    }

    /**
     * Returns every application that has at least one live collection on any device.
     */
    public static ArrayList getApplications() throws FirenzeException {
        ArrayList apps = new ArrayList();

        Connection conn = RdbControl.getSharedConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        if (conn == null) {
            throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
        }
        try {
            st = conn.prepareStatement(SELECT_APPS);

            rs = st.executeQuery();
            while (rs.next()) {
                String appName = rs.getString("Application");
                apps.add(appName);
            }
        } catch (SQLException ex) {
            throw buildSqlError("Monitored applications list", SELECT_APPS, ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, null);
        }

        return apps;
    }

    /**
     * Returns the monitored applications missing from the comma-separated appsList, joined with
     * commas. With applications [A, B, C] and appsList "A,C", the loop builds ",B" and the leading
     * comma is cut to give "B". Matching is exact, so "A, C" leaves " C" unmatched. A repository
     * failure is logged and yields an empty string.
     */
    public static String getUncheckedMonitoredAppsDWR(String appsList) {
    	String uncheckedList ="";
    	try {
            ArrayList<String> monApps = getApplications();
            ArrayList appsArr = new ArrayList(Arrays.asList(appsList.split(",")));
           
            for (String app : monApps) {
            	if(!appsArr.contains(app)) {
            		uncheckedList += "," + app;
            	}
            }
            if(uncheckedList.startsWith(",")) {
                uncheckedList = uncheckedList.substring(1);
            }
    	} catch (FirenzeException ex ) {
    		logErr.log("Unable to get monitored applications list", ex);
    		return "";
    	}
        return uncheckedList;
    }
    
    /**
     * The count query returns a single row, so next() is called once and its value read without a
     * loop.
     */
    public static long getCountManagedDevicesforApplication(String application) throws FirenzeException {
        long mdCount = 0;

        Connection conn = RdbControl.getSharedConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        if (conn == null) {
            throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
        }
        try {
            st = conn.prepareStatement(COUNT_MD_APP_SQL);
            st.setString(1, application);
            rs = st.executeQuery();
            // A count query always returns exactly one row.
            rs.next();
            mdCount = rs.getLong("MDCOUNT");
        } catch (SQLException ex) {
            throw buildSqlError("Number of computers for an application", COUNT_MD_APP_SQL, ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, null);
        }

        return mdCount;
    }

    /**
     * Returns the id of the device with exactly this DNS name, or 0 when no row matches. The inner
     * try turns SQL errors into the standard error, and the outer finally closes the statement and
     * result set.
     */
    public static int getManagedDeviceId(String dnsName) throws FirenzeException {
        Connection conn = RdbControl.getSharedConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        if (conn == null) {
            throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
        }
        try {
            try {
                st = conn.prepareStatement(MD_FIND_SQL);
                st.setString(1, dnsName);
                rs = st.executeQuery();
                int mdid = 0;
                if (rs.next()) {
                    mdid = rs.getInt("ManagedDeviceId");
                }
                return mdid;
            } catch (SQLException ex) {
                throw buildSqlError("Get computer id", MD_FIND_SQL, ex);
            }
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, null);
        }
    }
    
    /**
     * Gathers the enabled collections of every given application into one batch and registers it
     * in a single request. For each solution template collection, the application's settings for
     * that component decide whether it is included; the included template is cloned and the clone
     * gets the application's device, instance, properties, parameters, schedule and agent.
     */
    public static List registerCollections(Collection apps, boolean verify, String requestId)
            throws WebuiOperationException, FirenzeIoException {
        ConsolidatorCollections registeredCollections = new ConsolidatorCollections();
        for (Iterator i = apps.iterator(); i.hasNext(); ) {
            MonitoredApplication app = (MonitoredApplication) i.next();
                SolutionsManager.getApplicationConfig(app.getApplication()).isRegisterSeparately();
                ConsolidatorCollections collections = SolutionsManager.getCollections(app.getApplication());
                for (Iterator solutionIt = collections.getConsolidatorCollection().iterator(); solutionIt.hasNext(); ) {
                    ConsolidatorCollection solutionCollection = (ConsolidatorCollection) solutionIt.next();
                    CollectionSettings set = app.getCollectionSettings(solutionCollection.getCollection().getComponent());
                    // Components without settings for this application, or with settings that are
                    // disabled, are left out of the batch.
                    if (set != null && set.getEnabled()) {
                        ConsolidatorCollection collection = null;
						try {
							collection = (ConsolidatorCollection)solutionCollection.clone();
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
                        configureConsolidatorCollection(app, collection);
                        
                        registeredCollections.addConsolidatorCollection(collection);
                    }
                }
            }
        // Returns the errors the consolidator reported and parsed; an empty list means none were
        // reported.
        return registerCollection(registeredCollections, verify, requestId);
    }
    
    /**
     * Re-registers only the components listed in each application's registered collections string,
     * without verification and with an empty request id.
     */
    public static List registerCollectionsWhenResume(ArrayList<MonitoredApplication> apps)
            throws WebuiOperationException, FirenzeIoException {
        ConsolidatorCollections registeredCollections = new ConsolidatorCollections();
        for (MonitoredApplication app : apps) {
            String compList = null;
        	// Wrapping the list in commas makes component matching whole-name: "Ping,Http" becomes
        	// ",Ping,Http,", which contains ",Ping," but not ",Pi,". A blank list leaves compList
        	// null.
        	if(!StringUtils.isWhiteSpace((app.getRegisteredCollections()))) {
            	compList = "," + app.getRegisteredCollections() + ",";
            } 
                ConsolidatorCollections collections = SolutionsManager.getCollections(app.getApplication());
                for (Iterator solutionIt = collections.getConsolidatorCollection().iterator(); solutionIt.hasNext(); ) {
                    ConsolidatorCollection solutionCollection = (ConsolidatorCollection) solutionIt.next();
                    CollectionSettings set = app.getCollectionSettings(solutionCollection.getCollection().getComponent());
                    // The whitespace check on compList comes before indexOf, so an application
                    // with no registered collections contributes nothing.
                    if (set != null && set.getEnabled() && !StringUtils.isWhiteSpace(compList) && compList.indexOf("," + set.getComponent() + ",") > -1) {
                        ConsolidatorCollection collection = null;
						try {
							collection = (ConsolidatorCollection)solutionCollection.clone();
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
                        configureConsolidatorCollection(app, collection);
                        
                        registeredCollections.addConsolidatorCollection(collection);
                    }
                }
            }
        return registerCollection(registeredCollections, false, "");
    }
    
    /**
     * Registers just one component of one application, comparing the component name exactly, and
     * asks the consolidator to verify the registration.
     */
    public static List registerCollections(MonitoredApplication app, String component)
            throws WebuiOperationException, FirenzeIoException {
        ConsolidatorCollections registeredCollections = new ConsolidatorCollections();
                ConsolidatorCollections collections = SolutionsManager.getCollections(app.getApplication());
                for (Iterator solutionIt = collections.getConsolidatorCollection().iterator(); solutionIt.hasNext(); ) {
                    ConsolidatorCollection solutionCollection = (ConsolidatorCollection) solutionIt.next();
                    CollectionSettings set = app.getCollectionSettings(solutionCollection.getCollection().getComponent());
                    if (set != null && set.getComponent().equals(component) && set.getEnabled()) {
                        ConsolidatorCollection collection = null;
						try {
							collection = (ConsolidatorCollection)solutionCollection.clone();
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
                        configureConsolidatorCollection(app, collection);
                        
                        registeredCollections.addConsolidatorCollection(collection);
                    }
                }
        return registerCollection(registeredCollections, true, "");
    }

    /**
     * Copies the application's device, instance, properties and component parameters onto the
     * collection. A "Schedule" property overrides the collection's schedule name. When the
     * application names no agent, agent host, SSL flag and ports come from the device's registered
     * agent in the repository, otherwise from the application's own agent settings.
     */
    private static void configureConsolidatorCollection(MonitoredApplication config,
                                                        ConsolidatorCollection collection) {
        collection.getCollection().setManagedDevice(config.getManagedDevice());
        collection.getCollection().setInstance(config.getInstance());
        collection.getCollection().setProperties(config.getProperties());
        collection.getCollection().setParameters((config.getCollectionSettings(collection.getCollection()
                .getComponent()).getParameters()));
        
        Property scheduleOverride = config.getProperties().getPropertyByName("Schedule");
        if (scheduleOverride != null)
            collection.setScheduleName(scheduleOverride.getValue());
        
        if(StringUtils.isNullString(config.getAgentName())) {
            StatisticsServer ss = getAgentForDevice(config.getManagedDevice());
            collection.setAgent(ss.getLocation());
            collection.setUseSsl(new Boolean(ss.isUseSsl()));
            collection.setSsSslPort(new Integer(ss.getSslPort()));
            collection.setSsTcpPort(new Integer(ss.getPort()));
        } else {
            collection.setAgent(config.getAgentName());
            collection.setUseSsl(config.getUseSsl());
            collection.setSsSslPort(new Integer(config.getAgentSslPort()));
            collection.setSsTcpPort(new Integer(config.getAgentPort()));
        }
    }

    /**
     * Sends one RegisterCollection request carrying the whole batch, the verify flag and the
     * request id. The reply is scanned for Error elements: each one that parses is collected into
     * the returned list, and each one that fails to parse is added to a WebuiOperationException
     * thrown after the scan.
     */
    private static List registerCollection(ConsolidatorCollections collection, boolean verify, String requestId)
        throws WebuiOperationException, FirenzeIoException {

        Consolidator server = ComponentsManager.getDefaultConsolidator();
        try {
            SimpleStatisticsServerClient client = getConsolidatorClient();
            RegisterCollection regColl = new RegisterCollection();
            regColl.setId(requestId);
            regColl.setVerify(verify);
            regColl.setConsolidatorCollections(collection);
            String requestXml = regColl.toXml();
            logServer.log(requestXml);
            String responseStr = client.submitRequest("WebuiId", requestXml);

            ArrayList errors = new ArrayList();
            // Matching Error elements with a pattern finds every error in the reply without
            // parsing the whole response document.
            Matcher m = ParserUtils.getElementPattern("Error").matcher(responseStr);

            if (m.find()) {
                WebuiOperationException opEx = new WebuiOperationException("Error.webui.ConsolidatorManager.registerCollections", new String[]{});
                do {
                    try {
                        FirenzeError err = new FirenzeError(m.group());     
                        errors.add(err);
                    } catch (XmlUtilException e) {
                        opEx.addException(buildXmlError("Register Collections", server, requestXml, m.group(), e));
                    }
                } while (m.find());
                // The exception is thrown only when at least one error element could not be
                // parsed; in that case the parsed errors are not returned.
                if (!opEx.isEmpty())
                    throw opEx;
            }
            return errors;
        } catch (IOException ex) {
            throw new FirenzeIoException("Error while connecting to " +
                    getComponentString(server), ex);
        } catch (MalformedProtocolException ex) {
            throw new FirenzeIoException("There was a protocol error" +
                    getComponentString(server), ex);
        }
    }

    /**
     * Deletes every component collection that matches one of the configs' device and instance for
     * the application. Failures are gathered into one WebuiOperationException, processing
     * continues, and the exception is thrown at the end.
     */
    public static void deleteCollections(String app, CollectionConfig[] configs) throws WebuiOperationException {
        ArrayList managedDevices = new ArrayList();
        WebuiOperationException wox1 = null;
        HashSet<String> agents = new HashSet<String>();

        // Builds a de-duplicated device list only for the error message: configs on md1, md1, md2
        // give "md1, md2".
        String[] mds = new String[configs.length];
        for (int i = 0; i < mds.length; i++)
            mds[i] = configs[i].getManagedDevice();
        mds = StringUtils.removeDuplicates(mds);
        String mdList = StringUtils.join(mds, ", ");
        ConsolidatorCollections collections;
        try {
            // Lists all collections once up front, then matches every config against that list
            // instead of asking the consolidator per config.
            collections = listCollections();
        } catch (FirenzeException e1) {
            wox1 = new WebuiOperationException("Error.webui.ConsolidatorManager.deleteCollections",
                    new String[]{mdList, app});
            wox1.addException(e1);
            throw wox1;
        }
        for (int i = 0; i < configs.length; i++) {
            String md = configs[i].getManagedDevice();
            String inst = configs[i].getInstance();


            for (Iterator iter = collections.getConsolidatorCollection().iterator(); iter.hasNext(); ) {
                ConsolidatorCollection coll = (ConsolidatorCollection) iter.next();
                if (coll.getCollection().getManagedDevice().equals(md) &&
                        coll.getCollection().getApplication().equals(app) &&
                        coll.getCollection().getInstance().equals(inst)) {
                    DeleteCollection delColl = new DeleteCollection();
                    delColl.setApplication(app);
                    delColl.setManagedDevice(md);
                    delColl.setComponent(coll.getCollection().getComponent());
                    delColl.setInstance(coll.getCollection().getInstance());
                    delColl.setClient(coll.getCollection().getClient());

                    try {
                        deleteCollection(delColl);
                        // An agent is recorded only after its collection was deleted successfully,
                        // so listeners are shut down only on agents that lost a collection.
                        agents.add(configs[i].getAgentName());
                    } catch (FirenzeException e) {
                        if (wox1 == null) {
                            wox1 = new WebuiOperationException("Error.webui.ConsolidatorManager.deleteCollections", new String[]{mdList, app});
                        }
                        wox1.addException(e);
                    }
                    // SLA and dashboard cleanup runs for every matching collection, whether or not
                    // its delete request succeeded; the SLA is saved fully, not only to the store.
                    removeManagedDeviceFromSlaSample(app, md, inst, false);
                    removeManagedDeviceFromStDbSample(app, md, inst);
                }
            }
        }
        // For the NetFlow, SnmpTrap and Syslog applications the listener on each affected agent is
        // shut down once after all deletions, because the agent set holds each agent only once.
        if (app.equalsIgnoreCase("NetFlow") || app.equalsIgnoreCase("SnmpTrap") || app.equalsIgnoreCase("Syslog")) {
            for (String agent : agents) {
                try {
                    SSManager.shutdownListener(agent, app);
                } catch (FirenzeException ex) {
                    if (wox1 == null) {
                        wox1 = new WebuiOperationException("Error.webui.ConsolidatorManager.deleteCollections", new String[]{agent, app});
                    }
                    wox1.addException(ex);
                }
            }
        }
        if (wox1 != null) {
            throw wox1;
        }
    }
    
    /**
     * Removes every component of the device, application and instance, then prunes that instance
     * from SLA samples, writing only to the SLA store, and from statistic dashboards.
     */
    public static void deleteCollections(String md, String app, String instance) throws WebuiOperationException {
    	deleteCollections(md, app, instance, null);
    	removeManagedDeviceFromSlaSample(app, md, instance, true);
    	removeManagedDeviceFromStDbSample(app, md, instance);
    }

    /**
     * Lists the device's collections and deletes each one whose device, application, instance and
     * component match; a null argument matches any value for that field. Errors are gathered and
     * thrown together after the loop.
     */
    public static void deleteCollections(String md, String app, String instance, String component) throws WebuiOperationException {
        ArrayList managedDevices = new ArrayList();
        WebuiOperationException wox1 = null;

        ConsolidatorCollections collections;
        try {
            collections = listCollections(md);
        } catch (FirenzeException e1) {
            wox1 = new WebuiOperationException("Error.webui.ConsolidatorManager.deleteCollections",
                    new String[]{md, app});
            wox1.addException(e1);
            throw wox1;
        }
        for (Iterator iter = collections.getConsolidatorCollection().iterator(); iter.hasNext(); ) {
            ConsolidatorCollection coll = (ConsolidatorCollection) iter.next();
            if ((md == null || coll.getCollection().getManagedDevice().equals(md)) &&
                    (app == null || coll.getCollection().getApplication().equals(app)) &&
                    (instance == null || coll.getCollection().getInstance().equals(instance)) &&
                    (component == null || coll.getCollection().getComponent().equals(component))) {
                DeleteCollection delColl = new DeleteCollection();
                delColl.setApplication(app);
                delColl.setManagedDevice(md);
                delColl.setComponent(coll.getCollection().getComponent());
                delColl.setInstance(coll.getCollection().getInstance());
                delColl.setClient(coll.getCollection().getClient());

                try {
                    deleteCollection(delColl);
                    // For listener-based applications the listener on the collection's own agent
                    // is shut down after each successful delete, so an agent with several matching
                    // collections is asked more than once.
                    if (app.equalsIgnoreCase("NetFlow") || app.equalsIgnoreCase("SnmpTrap") || app.equalsIgnoreCase("Syslog")) {
                        SSManager.shutdownListener(coll.getAgent(), app);
                    }
                } catch (FirenzeException e) {
                    if (wox1 == null) {
                        wox1 = new WebuiOperationException("Error.webui.ConsolidatorManager.deleteCollections", new String[]{md, app});
                    }
                    wox1.addException(e);
                }
            }
        }
        if (wox1 != null) {
            throw wox1;
        }
    }

    /**
     * Deletes each failed application's collections by device, application and instance; the first
     * failure stops the loop because the exception is not caught.
     */
    public static void deleteCollections(ArrayList failedApps) throws WebuiOperationException {
        for (Iterator iter = failedApps.iterator(); iter.hasNext(); ) {
            MonitoredApplication app = (MonitoredApplication) iter.next();
            deleteCollections(app.getManagedDevice(), app.getApplication(), app.getInstance());
        }
    }

    /**
     * The checkError label names client, device, application and component so a failure reply can
     * be traced to one collection.
     */
    private static void deleteCollection(DeleteCollection delCollection) throws FirenzeException {
        Consolidator server = ComponentsManager.getDefaultConsolidator();

        try {
            SimpleStatisticsServerClient client = getConsolidatorClient();
            String responseStr = client.submitRequest("WebuiId", delCollection.toXml());
            checkError("Delete Collection " +
                    delCollection.getClient() + " " +
                    delCollection.getManagedDevice() + "." +
                    delCollection.getApplication() + "." +
                    delCollection.getComponent(), server, delCollection.toXml(), responseStr);
        } catch (IOException ex) {
            throw buildIoException("delete collection", server, ex);
        }
    }

    /**
     * Deletes devices in order and stops at the first device whose deletion or listener shutdown
     * fails; later devices are left untouched. Each device's applications and agent host are read
     * from the repository before the delete request is sent.
     */
    public static void deleteManagedDevices(String[] mds) throws WebuiOperationException {
        ArrayList managedDevices = new ArrayList();

        WebuiOperationException wox1 = null;
        for (int i = 0; i < mds.length; i++) {
            DeleteManagedDevice delmd = new DeleteManagedDevice();
            delmd.setName(mds[i]);
            
            ArrayList appsList = null;
            try {
                // The applications decide which listeners to shut down and which SLA and dashboard
                // entries to prune.
                appsList = getApplicationsforManagedDevice(mds[i]);
            } catch (FirenzeException ex) {
                // A failed application lookup is reported like a failed delete.
                wox1 = new WebuiOperationException("Error.webui.ConsolidatorManager.deleteManagedDevices", new String[]{mds[i]});
                wox1.addException(ex);
                throw wox1;
            }          
            
            // The agent host is looked up before the delete request; when no agent row exists it
            // is null and no listener is shut down.
            try {
                String agent = getAgentLocationForMd(mds[i]);
                deleteManagedDevice(delmd);
                if (appsList.contains("NetFlow") && agent != null) {
                    SSManager.shutdownListener(agent, "NetFlow");                        
                }
                if (appsList.contains("SnmpTrap") && agent != null) {
                    SSManager.shutdownListener(agent, "SnmpTrap");                        
                }
                if (appsList.contains("Syslog") && agent != null) {
                    SSManager.shutdownListener(agent, "Syslog");
                }
            } catch (FirenzeException e) {
                if (wox1 == null) {
                    wox1 = new WebuiOperationException("Error.webui.ConsolidatorManager.deleteManagedDevices", new String[]{mds[i]});
                }
                wox1.addException(e);
            }
            // Pruning of SLA samples and dashboards happens only after the device's delete and
            // listener shutdowns all succeeded.
            if (wox1 != null) {
                throw wox1;
            }
            removeManagedDeviceFromSlaSample(mds[i], appsList);
            removeManagedDeviceFromStDbSample(mds[i], appsList);
        }
    }
    
    /**
     * Sends no delete request to the consolidator; it only shuts down the listeners of the given
     * agent for each device's listener-based applications and prunes the device from SLA samples
     * and dashboards. The applications come from MonitoringController instead of the repository.
     */
    public static void deleteManagedDevicesForAgent(String agent, String[] mds) throws WebuiOperationException {
        WebuiOperationException wox1 = null;
        for (int i = 0; i < mds.length; i++) { 
            ArrayList appsList = new ArrayList(MonitoringController.getInstance().getMonitoredAppsOnMdAsList(mds[i]));
            try {
            	if (appsList.contains("NetFlow") && agent != null) {
                    SSManager.shutdownListener(agent, "NetFlow");                        
                }
                if (appsList.contains("SnmpTrap") && agent != null) {
                    SSManager.shutdownListener(agent, "SnmpTrap");                        
                }
                if (appsList.contains("Syslog") && agent != null) {
                    SSManager.shutdownListener(agent, "Syslog");
                }
            } catch (FirenzeException e) {
                if (wox1 == null) {
                    wox1 = new WebuiOperationException("Error.webui.ConsolidatorManager.deleteManagedDevices", new String[]{mds[i]});
                }
                wox1.addException(e);
            }
            if (wox1 != null) {
                throw wox1;
            }
            removeManagedDeviceFromSlaSample(mds[i], appsList);
            removeManagedDeviceFromStDbSample(mds[i], appsList);
        }
    }

    private static void deleteManagedDevice(DeleteManagedDevice delComputer) throws FirenzeException {

        Consolidator server = ComponentsManager.getDefaultConsolidator();
        try {
            SimpleStatisticsServerClient client = getConsolidatorClient();
            String responseStr = client.submitRequest("WebuiId", delComputer.toXml());
            checkError("Delete Managed Device " +
                    delComputer.getName(), server, delComputer.toXml(),
                    responseStr);
        } catch (IOException ex) {
            throw buildIoException("delete managed device", server, ex);
        }
    }    

    /**
     * Adds each application's device and instance to sample statistic dashboards, passing one
     * accumulating config through every addMdInstance call. Transaction uses its Ping component,
     * or PingCritical when Ping is not enabled, and is skipped when neither is; other applications
     * qualify only when every component named by the dashboard sample is registered in the
     * collection map.
     */
    public static void addManagedDeviceToStDbSample(ArrayList apps) {
        StatisticDashboardConfig userStDb = null;
        Map detailsMap = null;
    	for (Iterator iter = apps.iterator(); iter.hasNext();) {
    		MonitoredApplication app = (MonitoredApplication) iter.next();
            try {
                detailsMap = MonitoringController.getInstance().getCollectionMap(app.getManagedDevice(), app.getApplication(), app.getInstance());
            } catch (FirenzeException ex1) {
            }
            
            if (app.getApplication().equalsIgnoreCase("Transaction")) {
                String component = app.isComponentEnabled(app.getApplication(), "Ping") ? "Ping" : "";
                if (component.length() == 0)
                    component = app.isComponentEnabled(app.getApplication(), "PingCritical") ? "PingCritical" : "";

                if (component.length() > 0) {
                    userStDb = StatisticDashboardManager.addMdInstance(app.getApplication(), 
                    		app.getManagedDevice(), app.getInstance(), component, userStDb);
                }
            } else {
                if (detailsMap != null) {
                    String component = StatisticDashboardManager.getStDbSampleComponent(app.getApplication());
                    boolean componentReg = true;
                    if (!StringUtils.isWhiteSpace(component)) {
                        // The sample component string is comma-separated; "Cpu,Memory" requires
                        // both Cpu and Memory collections in the map, and a blank string adds
                        // nothing.
                        ArrayList compList = StringUtils.toCollection(component, ",");
                        for (Iterator iterC = compList.iterator(); iterC.hasNext();) {
                            String comp = (String)iterC.next();
                            ConsolidatorCollection coll = (ConsolidatorCollection)detailsMap.get(comp);
                            if (coll == null) {
                                componentReg = false;
                            }
                            
                        } 
                        if (componentReg) {
                            userStDb = StatisticDashboardManager.addMdInstance(app.getApplication(), 
                                    app.getManagedDevice(), app.getInstance(), "", userStDb);
                        }
                    }                    
                }
            }
        }
    	// The accumulated config is removed and added back, replacing the stored version; a
    	// failure is printed and not passed on.
    	if (userStDb != null) {
        	try {
        		StatisticDashboardManager.removeStatisticDashboardConfig(userStDb);
        		StatisticDashboardManager.addStatisticDashboardConfig(userStDb);
				
			} catch (FirenzeException ex) {
				ex.printStackTrace();
			}	
        }
    }
    
    /**
     * Adds one device instance to an SLA sample with no component and saves the result when
     * addMdInstance returns one.
     */
    public static void addManagedDeviceToSlaSample(String app, String md, String instance) {
    	UserServiceLevelAgreement userSla = null;
    	userSla = SlaManager.getInstance().addMdInstance(app, md, instance, "", userSla);
    	if (userSla != null) {
        	try {
        		SlaManager.getInstance().addSla(userSla);
				
			} catch (FirenzeException ex) {
				ex.printStackTrace();
			}	
        }
    }

    /**
     * Mirrors the dashboard method above for SLA samples: the same Transaction component choice
     * and the same all-components-registered test, with one SLA object accumulated across
     * applications and saved once at the end.
     */
    public static void addManagedDeviceToSlaSample(ArrayList apps) {
        UserServiceLevelAgreement userSla = null;
        Map detailsMap = null;
    	for (Iterator iter = apps.iterator(); iter.hasNext();) {
    		MonitoredApplication app = (MonitoredApplication) iter.next();
            try {
                detailsMap = MonitoringController.getInstance().getCollectionMap(app.getManagedDevice(), app.getApplication(), app.getInstance());
            } catch (FirenzeException ex1) {
            }
            
            if (app.getApplication().equalsIgnoreCase("Transaction")) {
                String component = app.isComponentEnabled(app.getApplication(), "Ping") ? "Ping" : "";
                if (component.length() == 0)
                    component = app.isComponentEnabled(app.getApplication(), "PingCritical") ? "PingCritical" : "";

                if (component.length() > 0) {
                    userSla = SlaManager.getInstance().addMdInstance(app.getApplication(), 
                    		app.getManagedDevice(), app.getInstance(), component, userSla);
                }
            } else {
                if (detailsMap != null) {
                    String component = SlaManager.getInstance().getSLASampleComponent(app.getApplication());
                    boolean componentReg = true;
                    if (!StringUtils.isWhiteSpace(component)) {
                        ArrayList compList = StringUtils.toCollection(component, ",");
                        for (Iterator iterC = compList.iterator(); iterC.hasNext();) {
                            String comp = (String)iterC.next();
                            ConsolidatorCollection coll = (ConsolidatorCollection)detailsMap.get(comp);
                            if (coll == null) {
                                componentReg = false;
                            }
                            
                        } 
                        if (componentReg) {
                            userSla = SlaManager.getInstance().addMdInstance(app.getApplication(), 
                                    app.getManagedDevice(), app.getInstance(), "", userSla);
                        }
                    }                    
                }
            }
        }
    	if (userSla != null) {
        	try {
        		    SlaManager.getInstance().addSla(userSla);
  			} catch (FirenzeException ex) {
  				 ex.printStackTrace();
  			    
  			}	
        }
    }
   
    /**
     * Gathers the SLAs that reference each application's device and instance into one map and
     * saves each entry once. Transaction narrows the lookup to the component of its primary
     * collection, while other applications pass an empty component. A failed save is logged and
     * the next SLA is still tried.
     */
    public static void updateSla(ArrayList apps) {
        HashMap slaMap = new HashMap();
        for (Iterator iter = apps.iterator(); iter.hasNext();) {
            MonitoredApplication app = (MonitoredApplication)iter.next();
            String component = "";
            if(app.getApplication().equalsIgnoreCase("Transaction")) {
                 component = app.getPrimaryCollection().getComponent();                
            } 
            // putAll collapses entries with the same key from several applications, so an SLA
            // shared by them is saved only once.
            slaMap.putAll(SlaManager.getInstance().getSlaForMd(app.getApplication(), app.getManagedDevice(),
                    app.getInstance(), component));
        }
        for (Iterator iter = slaMap.values().iterator(); iter.hasNext();) {
            UserServiceLevelAgreement userSla = (UserServiceLevelAgreement)iter.next(); 
            try {
                logActivity.log("Update " + userSla.getName() + " sla");
            SlaManager.getInstance().addSla(userSla);
            } catch (FirenzeException ex) {
                logErr.log("Unable to update sla");
            }    
        }
    }
    
	/**
	 * Removes one instance, or every instance of the device when instanceName is null, from each
	 * SLA. Changed SLAs that still contain device instances are saved, to the store only when
	 * onlyStore is true; changed SLAs left with no instances are removed.
	 */
	public static void removeManagedDeviceFromSlaSample(String app, String mdName, String instanceName, boolean onlyStore) {
		ArrayList list = SlaManager.getInstance().getSlaList();
		if (list == null) return;
		
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			UserServiceLevelAgreement userSla = (UserServiceLevelAgreement)iter.next();
			if(instanceName != null) {
				userSla = SlaManager.getInstance().removeMdInstanceFromSla(userSla, app, mdName, instanceName);
			} else {
				userSla = SlaManager.getInstance().removeAllMdInstancesFromSla(userSla, app, mdName);
			}
			// Untouched SLAs are skipped, so nothing is written when the device did not appear in
			// them.
			if (userSla.getWasChanged()) {
				if (SlaManager.getInstance().hasManagedDeviceInstances(userSla)) {
					try {
						if(onlyStore) {
							SlaManager.getInstance().addSlaToStore(userSla);
						} else {
							SlaManager.getInstance().addSla(userSla);
						}
					} catch (FirenzeException ex) {
						logErr.log("Unable to update sla" + userSla.getName());
					}
				} else { 
					try {
						SlaManager.getInstance().removeSlas(new String[] {userSla.getName()}); 
					} catch (FirenzeException ex) {
						logErr.log("Unable to remove sla " + userSla.getName());
					}
				}
			}
		}
	}

	/**
	 * Works in two passes. First, for each application, every SLA that referenced the device is
	 * stripped of all its instances and written to the store, and its name recorded. Then the
	 * recorded names are de-duplicated, each SLA is fetched again, and those left with no device
	 * instances are removed.
	 */
	public static void removeManagedDeviceFromSlaSample(String mdName, ArrayList appsList) {
		ArrayList list = SlaManager.getInstance().getSlaList();
		ArrayList changedSla = new ArrayList();
		if (appsList == null || list == null) return;

		for (Iterator appIter = appsList.iterator(); appIter.hasNext();) {
			String appName = (String)appIter.next();
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				UserServiceLevelAgreement userSla = (UserServiceLevelAgreement)iter.next();
				userSla = SlaManager.getInstance().removeAllMdInstancesFromSla(userSla, appName, mdName);
				
				if (userSla.getWasChanged()) {
					try {
					    SlaManager.getInstance().addSlaToStore(userSla);
					} catch (FirenzeException ex) {
						logErr.log("Unable to update sla in the sla store" + userSla.getName());
					}
					changedSla.add(userSla.getName());
				}				
			}
			
		}
		if (!changedSla.isEmpty()) {
			try {
				// An SLA changed for two applications appears twice in changedSla, so duplicates
				// are dropped before the removal checks. A failure stops the remaining checks.
				String[] strSla = StringUtils.removeDuplicates((String[])changedSla.toArray(new String[0]));
				for (int idx = 0; idx < strSla.length; idx++) {
					UserServiceLevelAgreement newSla = SlaManager.getInstance().getSla(strSla[idx]);
					if (!SlaManager.getInstance().hasManagedDeviceInstances(newSla)) {
						SlaManager.getInstance().removeSlas(new String[] {newSla.getName()});
					}
				}
			} catch (FirenzeException ex) {
            	logErr.log("Unable to update sla.");
            }
		}
	}
	
	/**
	 * Strips the device, for every listed application and all instances, from a copy of the
	 * dashboard list. Names of dashboards left empty go into a sorted set so each is removed once
	 * after the scan. The configuration is saved even when nothing changed, and a failure is only
	 * logged.
	 */
	public static void removeManagedDeviceFromStDbSample(String mdName, ArrayList appsList) {
	    Set<String> emptedStDb = new TreeSet<String>();
	    
		try {
        	ArrayList stDbList = new ArrayList(StatisticDashboardManager.getStatisticDashboardConfig());

        	if (appsList != null && stDbList != null) {
        		for (Iterator appIter = appsList.iterator(); appIter.hasNext();) {
        			String appName = (String)appIter.next();
        			for (Iterator iter = stDbList.iterator(); iter.hasNext();) {
        				StatisticDashboardConfig stDb = (StatisticDashboardConfig)iter.next();
        				stDb = StatisticDashboardManager.removeMdInstanceFromStDb(stDb, appName, mdName, null);
        				if (stDb.isEmpty()) {
        				    emptedStDb.add(stDb.getName());
        				}
        			}			
        		}
        	}
        	if (!emptedStDb.isEmpty()) {
        	    for (String name : emptedStDb) { 
        	        StatisticDashboardManager.removeStatisticDashboardConfigByName(name);                	                    
        	    }
        	}
            StatisticDashboardManager.saveStatisticDashboardConfig();
            
        } catch (FirenzeException ex1) {
        	logErr.log("Unable to update statistic dashboards for " + mdName + " computer.");
        }
	}
	/**
	 * Same as the list-based variant but for one application and one instance; the instance is
	 * passed through to removeMdInstanceFromStDb.
	 */
	public static void removeManagedDeviceFromStDbSample(String app, String mdName, String instanceName) {
        Set<String> emptedStDb = new TreeSet<String>();
        try {
            ArrayList stDbList = new ArrayList(StatisticDashboardManager.getStatisticDashboardConfig());

            if (stDbList != null) {
                for (Iterator iter = stDbList.iterator(); iter.hasNext();) {
                    StatisticDashboardConfig stDb = (StatisticDashboardConfig)iter.next();
                    stDb = StatisticDashboardManager.removeMdInstanceFromStDb(stDb, app, mdName, instanceName);
                    if (stDb.isEmpty()) {
                        emptedStDb.add(stDb.getName());
                    }
                }
            }
            if (!emptedStDb.isEmpty()) {
                for (String name : emptedStDb) {
                    StatisticDashboardManager.removeStatisticDashboardConfigByName(name);                           
                }
            }
            StatisticDashboardManager.saveStatisticDashboardConfig();            
        } catch (FirenzeException ex1) {
            logErr.log("Unable to update statistic dashboards for " + mdName + " computer.");
        }       
	}

    /**
     * Returns the collections of one device, application and instance keyed by component name; if
     * two share a component, the later one replaces the earlier in the map.
     */
    public static Map getCollectionMap(String md, String app, String instance) throws FirenzeException {
        HashMap map = new HashMap();
        ConsolidatorCollections collections = listCollections(md);
        for (Iterator iter = collections.getConsolidatorCollection().iterator(); iter.hasNext();) {
            ConsolidatorCollection coll = (ConsolidatorCollection)iter.next();
            if (coll.getCollection().getManagedDevice().equals(md) &&
                coll.getCollection().getApplication().equals(app) &&
                coll.getCollection().getInstance().equals(instance)) {
                map.put(coll.getCollection().getComponent(), coll);
            }
        }
        return map;
    }

    /**
     * Keys each collection's status by component and attaches up to 50 traces from the last day to
     * each. Rows arrive ordered by component.
     */
    public static Map getCollectionStatusMap(String md, String app, String instance) throws FirenzeException {
        HashMap map = new HashMap();
        String MD_STATUS_SQL = "select * from collectionstatus"
                + " where application=? and md=? and instance=? order by component";

        Connection conn = RdbControl.getSharedConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            if (conn == null) {
                throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
            }
            st = conn.prepareStatement(MD_STATUS_SQL);
            st.setString(1, app);
            st.setString(2, md);
            st.setString(3, instance);
            rs = st.executeQuery();
            while (rs.next()) {
                CollectionStatus status = createCollectionStatus(rs);
                status.setCollectionTraces(getCollectionTrace(status.getMd(), status.getApplication(), status.getComponent(), status.getInstance(), 50));
                map.put(status.getComponent(), status);
            }
        } catch (SQLException ex) {
            throw buildSqlError("Get computer collection status", MD_STATUS_SQL, ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, null);
        }
        return map;
    }
    
    /**
     * Builds a map from device to a map from application to ApplicationStatus covering all
     * collections. Instances equal to "Studio/" or matching "%/%,%", a slash followed later by a
     * comma, are left out. It uses its own connection, which finally closes, rather than the
     * shared one.
     */
    public static Map getStatusMap() throws FirenzeException {
        String MD_STATUS_SQL = "select * from collectionstatus"
                + " where instance <> 'Studio/' and instance not like '%/%,%' order by md,application,component";

        Connection conn = RdbControl.getConnection();
        
        PreparedStatement st = null;
        ResultSet rs = null;
        HashMap mdMap = new HashMap();
        try {
            // Read-uncommitted isolation lets this scan read without waiting on locks held by
            // concurrent writers, at the cost of possibly seeing uncommitted rows.
            conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
            if (conn == null) {
                throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
            }
            st = conn.prepareStatement(MD_STATUS_SQL);
            rs = st.executeQuery();
            String lastMd = null;
            String lastApp = null;
            HashMap appMap = null;
            ApplicationStatus appStatus = null;
            while (rs.next()) {
                CollectionStatus status = createCollectionStatus(rs);
                // Grouping depends on the md, application ordering: a new device starts a fresh
                // application map and resets lastApp, so the same application name on the next
                // device still gets its own status.
                if (!StringUtils.equalsNullSafe(lastMd, status.getMd())) {
                    lastMd = status.getMd();
                    appMap = new HashMap();
                    mdMap.put(status.getMd(), appMap);
                    lastApp = null;
                }
                if (!StringUtils.equalsNullSafe(lastApp, status.getApplication())) {
                    lastApp = status.getApplication();
                    appStatus = new ApplicationStatus();
                    SolutionAssets assets = SolutionsManager.getSolutionAssets(lastApp);
                    // An ApplicationStatus is placed in the map only when the application has
                    // solution assets; its rows are still added to that status object, which then
                    // does not appear in the result.
                    if (assets != null) {
                        appStatus.setCollections(assets.getCollections());
                        appMap.put(status.getApplication(), appStatus);
                    }
                }
                appStatus.addCollectionStatus(status);
            }
        } catch (SQLException ex) {
            throw buildSqlError("Get computer collection status", MD_STATUS_SQL, ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, conn);
        }
        return mdMap;
    }
    
    /**
     * Same grouping as getStatusMap() for a single device, on the shared connection, which stays
     * open; the result has at most one device entry.
     */
    public static Map getStatusMap(String md) throws FirenzeException {
        String MD_STATUS_SQL = "select * from collectionstatus"
                + " where instance <> 'Studio/' and instance not like '%/%,%' and md=? order by application,component";

        Connection conn = RdbControl.getSharedConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        HashMap mdMap = new HashMap();
        try {
            if (conn == null) {
                throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
            }
            st = conn.prepareStatement(MD_STATUS_SQL);
            st.setString(1, md);
            rs = st.executeQuery();
            String lastMd = null;
            String lastApp = null;
            HashMap appMap = null;
            ApplicationStatus appStatus = null;
            while (rs.next()) {
                CollectionStatus status = createCollectionStatus(rs);
                if (!StringUtils.equalsNullSafe(lastMd, status.getMd())) {
                    lastMd = status.getMd();
                    appMap = new HashMap();
                    mdMap.put(status.getMd(), appMap);
                    lastApp = null;
                }
                if (!StringUtils.equalsNullSafe(lastApp, status.getApplication())) {
                    lastApp = status.getApplication();
                    appStatus = new ApplicationStatus();
                    SolutionAssets assets = SolutionsManager.getSolutionAssets(lastApp);
                    if (assets != null) {
                        appStatus.setCollections(assets.getCollections());
                        appMap.put(status.getApplication(), appStatus);
                    }
                }
                appStatus.addCollectionStatus(status);
            }
        } catch (SQLException ex) {
            throw buildSqlError("Get computer collection status", MD_STATUS_SQL, ex);
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, null);
        }
        return mdMap;
    }

    /**
     * Copies one collectionstatus row into a CollectionStatus; the caller positions the cursor,
     * and agent, device and collection inactivity come back as SQL dates.
     */
    private static CollectionStatus createCollectionStatus(ResultSet rs) throws SQLException {
        CollectionStatus status = new CollectionStatus();

        status.setAgent(rs.getString("agent"));
        status.setPort(rs.getInt("port"));
        status.setMd(rs.getString("md"));
        status.setCollectionId(rs.getInt("id"));
        status.setApplication(rs.getString("application"));
        status.setComponent(rs.getString("component"));
        status.setInstance(rs.getString("instance"));
        status.setAgentInactive(rs.getDate("agentInactive"));
        status.setAgentError(rs.getString("agenterror"));
        status.setMdInactive(rs.getDate("mdinactive"));
        status.setMdError(rs.getString("mderror"));
        status.setCollectionInactive(rs.getDate("collectioninactive"));
        status.setCollectionError(rs.getString("collectionerror"));
        status.setBeingCollected(rs.getBoolean("beingcollected"));
        status.setDisabledSince(rs.getDate("disabledsince"));
        // The collection is marked direct when the directIfNull column is SQL NULL.
        status.setDirect(rs.getObject("directIfNull") == null);
        status.setLastCollectionSucceeded(rs.getBoolean("lastcollectionsucceeded"));

        return status;
    }

    /**
     * Asks the consolidator for every collection with full details; checkError runs before
     * parsing, and a reply that cannot be parsed raises an XML error carrying request and
     * response.
     */
    public static ConsolidatorCollections listCollections() throws FirenzeException {
        Consolidator server = ComponentsManager.getDefaultConsolidator();

        try {
            SimpleStatisticsServerClient client = getConsolidatorClient();
            ListCollections listColl = new ListCollections();
            String responseStr = client.submitRequest("WebuiId", listColl.toXml());
            checkError("List Collections", server, listColl.toXml(), responseStr);
            ListCollectionsResponse listCollResp;
            try {
                listCollResp = new ListCollectionsResponse(responseStr);
            } catch (XmlUtilException e) {
                throw buildXmlError("List Collections", server, listColl.toXml(), responseStr, e);
            }
            return listCollResp.getConsolidatorCollections();
        } catch (IOException ex) {
            throw buildIoException("List Collections", server, ex);
        }
    }

    /**
     * Same request as listCollections() with type "Brief", so the consolidator returns a shorter
     * description of each collection.
     */
    public static ConsolidatorCollections listCollectionsLight() throws FirenzeException {
        Consolidator server = ComponentsManager.getDefaultConsolidator();

        try {
            SimpleStatisticsServerClient client = getConsolidatorClient();
            ListCollections listColl = new ListCollections();
            listColl.setType("Brief");
            String responseStr = client.submitRequest("WebuiId", listColl.toXml());
            checkError("List Collections", server, listColl.toXml(), responseStr);
            ListCollectionsResponse listCollResp;
            try {
                listCollResp = new ListCollectionsResponse(responseStr);
            } catch (XmlUtilException e) {
                throw buildXmlError("List Collections", server, listColl.toXml(), responseStr, e);
            }
            return listCollResp.getConsolidatorCollections();
        } catch (IOException ex) {
            throw buildIoException("List Collections", server, ex);
        }
    }
    
    /**
     * Restricts the listing to one device by setting it on the request; getCollectionMap,
     * deleteCollections and the private app filter build on this.
     */
    public static ConsolidatorCollections listCollections(String md) throws FirenzeException {

        Consolidator server = ComponentsManager.getDefaultConsolidator();

        try {
            SimpleStatisticsServerClient client = getConsolidatorClient();
            ListCollections listColl = new ListCollections();
            listColl.setManagedDevice(md);
            String responseStr = client.submitRequest("WebuiId", listColl.toXml());
            checkError("List Collections for managed device " + md, server, listColl.toXml(),
                    responseStr);
            ListCollectionsResponse listCollResp;
            try {
                listCollResp = new ListCollectionsResponse(responseStr);
            } catch (XmlUtilException e) {
                throw buildXmlError("List Collections", server, listColl.toXml(), responseStr, e);
            }
            return listCollResp.getConsolidatorCollections();
        } catch (IOException ex) {
            throw buildIoException("List Collections", server, ex);
        }
    }

    /**
     * Returns one CollectionConfig per instance of the application on the device; the first
     * collection seen for an instance supplies its agent, port, device and properties. Three
     * collections on instances i1, i1, i2 give two configs. Order follows HashMap iteration, not
     * the consolidator's.
     */
    public static CollectionConfig[] getCollectorConfigs(String md, String app) throws FirenzeException {
        ArrayList collectionsInThisApp = listCollections(md, app);
        HashMap instances = new HashMap();
        for (Iterator it = collectionsInThisApp.iterator(); it.hasNext();) {
            ConsolidatorCollection col = (ConsolidatorCollection) it.next();
            // Concatenating with "" turns a null instance into the key "null" instead of failing
            // on a null key.
            String instanceName = "" + col.getCollection().getInstance();
            CollectionConfig config = (CollectionConfig) instances.get(instanceName);
            if (config == null) {
                config = new CollectionConfig();
                config.setAgentName(col.getAgent());
                config.setAgentPort(col.getSsTcpPort());
                config.setInstance(col.getCollection().getInstance());
                config.setManagedDevice(col.getCollection().getManagedDevice());
                config.setProperties(col.getCollection().getProperties());
                instances.put(instanceName, config);
            }
        }
        return (CollectionConfig[]) instances.values().toArray(new CollectionConfig[0]);
    }

    /**
     * Filters one device's collections by application with a null-safe comparison, so a null app
     * matches collections whose application is null.
     */
    private static ArrayList listCollections(String md, String app)
            throws FirenzeException {
        ConsolidatorCollections collections = listCollections(md);
        ArrayList collectionsInThisApp = new ArrayList();
        for (Iterator it = collections.getConsolidatorCollection().iterator(); it.hasNext();) {
            ConsolidatorCollection col = (ConsolidatorCollection) it.next();
            if (StringUtils.equalsNullSafe(col.getCollection().getApplication(), app)) {
                collectionsInThisApp.add(col);
            }
        }
        return collectionsInThisApp;
    }

    /**
     * Returns the components of the application's collections on the device as a comma list, such
     * as "Ping,Http". Collections whose instance contains a slash or whose client contains "/StDb"
     * are skipped; none gives "".
     */
    public static String listComponentsForRegisteredCollection(String md, String app)
            throws FirenzeException {
        String list = "";
        ArrayList colList = null;
       
    	colList = listCollections(md, app);
        for (Object obj : colList) {
            ConsolidatorCollection col = (ConsolidatorCollection)obj;
            if (col.getCollection().getInstance().indexOf("/") == -1 && col.getCollection().getClient().indexOf("/StDb")== -1) {
               list += (list.length() == 0 ? col.getCollection().getComponent() : "," + col.getCollection().getComponent()); 
            }
        }
        return list;
    }
    
    /**
     * Sends a SetAgentPort request carrying the agent's SSL flag and both ports, then runs
     * checkError on the reply.
     */
    public static void updateAgentInfo(String agentName, Boolean useSsl, Integer port, Integer sslPort) throws FirenzeException {
        
        Consolidator server = ComponentsManager.getDefaultConsolidator();

        try {
            SimpleStatisticsServerClient client = getConsolidatorClient();
            SetAgentPort req = new SetAgentPort();
            req.setAgent(agentName);
            req.setUseSsl(useSsl);
            req.setSslTcpPort(sslPort);
            req.setTcpPort(port);
            String resStr = client.submitRequest("Web UI Consolidator Manager", req.toXml());
            checkError("Update agent Information", server, req.toXml(), resStr);
        } catch (IOException ex) {
            throw buildIoException("Update agent information", server, ex);
        }
    }
    
    /**
     * Sends a DeleteAgent request for the named agent and checks the reply; collections and
     * devices tied to it are not touched here.
     */
    public static void deleteAgent(String agent) throws FirenzeException {
        
        Consolidator server = ComponentsManager.getDefaultConsolidator();

        try {
            SimpleStatisticsServerClient client = getConsolidatorClient();
            DeleteAgent req = new DeleteAgent();
            req.setName(agent);
            String resStr = client.submitRequest("Web UI Consolidator Manager", req.toXml());  
            checkError("Delete agent " + agent, server, req.toXml(), resStr);
        } catch (IOException ex) {
            throw buildIoException("Delete agent", server, ex);
        }
    }
    
    /**
     * Same Full license request as getLicenseStatus, but runs checkError against the default
     * consolidator first and reports unparsable replies as XML errors.
     */
    public static GetLicenseStatusResponse getLicenseInformation () throws FirenzeException {
        Consolidator server = ComponentsManager.getDefaultConsolidator();
        try {
            SimpleStatisticsServerClient client = getConsolidatorClient();
            GetLicenseStatus licStatus = new GetLicenseStatus();
            licStatus.setType("Full");
            String responseStr = client.submitRequest("WebuiId", licStatus.toXml());
            checkError("Get License Information", server, licStatus.toXml(), responseStr);
            try {
                GetLicenseStatusResponse licStatusResp = new GetLicenseStatusResponse(responseStr);
                return licStatusResp;
            } catch (XmlUtilException e) {
                throw buildXmlError("Get license information", server, licStatus.toXml(), responseStr, e);
            }
        } catch (IOException ex) {
            throw buildIoException("Get licence information", server, ex);
        }
    }
    
    /**
     * Prints the HTTPS web UI address built from this host's name and the HttpsRequestPort
     * setting, then lists collection configs for a sample device and Transaction; any exception is
     * printed.
     */
    public static void main(String[] args) {
        try {
        	URL newUrl = new URL("https", getComputerName(), FirenzeConfig.getIntProp("HttpsRequestPort", new Integer(7238)).intValue(), "/webui/web2.0/"); 
        	System.out.println(newUrl.toString());
            getCollectorConfigs("md1.example", "Transaction");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the device's registered agent from the repository, or the default statistics server
     * when there is no row or the query fails. It returns null only when no shared connection can
     * be obtained, and configureConsolidatorCollection reads the result without a null check.
     */
    public static StatisticsServer getAgentForDevice(String managedDevice) {
        Connection conn;
        try {
            conn = RdbControl.getSharedConnection();
        } catch (RdbException e) {
            return null;
        }
        PreparedStatement st = null;
        ResultSet rs = null;
        StatisticsServer agent = null;
        if (conn == null) {
            return null;
        }
        try {
            st = conn.prepareStatement(AGENT_FOR_MD_SQL);
            st.setString(1, managedDevice);
            rs = st.executeQuery();
            if (rs.next()) {
                agent = new StatisticsServer();
                agent.setLocation(rs.getString("agentdns"));
                agent.setPort(rs.getInt("tcpport"));
                agent.setSslPort(rs.getInt("sslport"));
                agent.setUseSsl(rs.getBoolean("usessl"));
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, null);
        }
        if (agent == null) {
            agent = ComponentsManager.getDefaultStatisticsServer();
        }
        return agent;
    }
    
    /**
     * Formats the device's agent as "host:port" using the plain TCP port; agent host ag1 on port
     * 7000 gives "ag1:7000". Null comes back only when getAgentForDevice returns null.
     */
    public static String getRegisteredMdAgent(String managedDevice) {
        String agentString = null;
        StatisticsServer agent = getAgentForDevice(managedDevice);
        if (agent != null) {
            agentString  = agent.getLocation() + ":" + agent.getPort();
        }
        return agentString;    
    }
    
    /**
     * Joins the devices registered to the agent host into one comma list in name order, such as
     * "md1,md2". No devices gives "", a missing connection gives null, and a SQL failure returns
     * whatever was built before it.
     */
    public static String getMdsForAgent(String agent) {
        Connection conn;
        try {
            conn = RdbControl.getSharedConnection();
        } catch (RdbException e) {
            return null;
        }
        PreparedStatement st = null;
        ResultSet rs = null;
        String mdsList = "";
        if (conn == null) {
            return null;
        }
        try {
            st = conn.prepareStatement(MDS_FOR_AGENT_SQL);
            st.setString(1, agent);
            rs = st.executeQuery();
            boolean first = true;
            while (rs.next()) {
                if(first) {
                    mdsList = rs.getString("manageddevicedns");
                    first = false;
                } else {
                    mdsList += "," + rs.getString("manageddevicedns");
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, null);
        }
        return mdsList;   
        
    }
    
    /**
     * Maps each known agent host to its devices. An agent with no devices maps to a one-element
     * list holding "", because splitting "" yields [""]. A failure to list agents is logged and
     * returns the map built so far.
     */
    public static HashMap<String, List> getAgentsMap() {
        HashMap<String, List>agentsMap = new HashMap<String, List>();
        
        try {
            ArrayList<StatisticsServer> remoteAgents = new ArrayList(ComponentsManager.getAgents());
            for (StatisticsServer agent : remoteAgents) {
                String mdsList = getMdsForAgent(agent.getLocation());
                agentsMap.put(agent.getLocation(), Arrays.asList(mdsList.split(",")));
           }
        } catch (FirenzeException ex) {
            logErr.log("Unable to get remote agents for computers", ex);
        }
        return agentsMap;
    }
    
    /**
     * Resolves a name to the DNS name stored for a registered device: first by exact match on
     * manageddevicedns, then by matching this name's canonical host name against canonicaldns. It
     * returns null when neither matches or no connection is available.
     */
    public static String getRegisteredName(String mdName) {
        String sql = "select manageddevicedns" +
        " from manageddevices where manageddevicedns = ?";
        
        Connection conn;
        try {
            conn = RdbControl.getSharedConnection();
        } catch (RdbException e) {
            return null;
        }
        PreparedStatement st = null;
        ResultSet rs = null;
        String registeredDns = null;
        if (conn == null) {
            return null;
        }
        try {
            st = conn.prepareStatement(sql);
            st.setString(1, mdName);
            rs = st.executeQuery();

            if (rs.next()) {
                registeredDns = rs.getString(1);
            }

            // The canonical lookup runs only when the exact match found nothing.
            if (registeredDns == null) {
                sql = "select manageddevicedns" +
                " from manageddevices where canonicaldns = ?";
                // The second statement and result set are closed after the lookup.
                PreparedStatement st2 = conn.prepareStatement(sql);
                ResultSet rs2 = null;
                try {
                    st2.setString(1, TcpUtils.getCannonicalHostName(mdName));
                    rs2 = st2.executeQuery();
                    if (rs2.next()) {
                        registeredDns = rs2.getString(1);
                    }
                } finally {
                    RdbUtils.cleanUpJdbc(rs2, st2, null);
                }

            }
            
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, null);
        }
        return registeredDns;

    }    
    
    /**
     * True only when the device has monitored applications and every one has status "Disabled",
     * compared without case. Any application with a null status, or no applications at all, gives
     * false. Statuses Disabled, Active give false; Disabled, disabled give true.
     */
    public static boolean isMdDisabled(String md) {
        boolean isDisabled = true;
        ArrayList<MonitoredApplication> monApps = new ArrayList<MonitoredApplication>(MonitoringController.getInstance().
                getMonitoredAppsOnMd(md));
        if (monApps != null && !monApps.isEmpty()) {
            for (MonitoredApplication app : monApps) {
                if(app.getStatus() != null) {
                    isDisabled = isDisabled && app.getStatus().equalsIgnoreCase("Disabled");
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
        return isDisabled;
    }
    
    /**
     * Reads CheckCollectionsTaskInterval in minutes, defaulting to 10, and schedules the check
     * task at that interval in seconds: 10 minutes becomes 600. A value of 0 schedules nothing; a
     * bad setting is logged and 10 is kept.
     */
    private static void scheduleCheckCollectionsTask() {
        logServer.log("Scheduling check collections task.");
        Schedule sc = new Schedule();
        int interval = 10;
        
        try {
            interval = FirenzeConfig.getIntPropNonNegative("CheckCollectionsTaskInterval", 10);
        } catch (ConfigException ex) {
            logErr.log("Error getting CheckCollectionsTaskInterval property. The default value (10 minutes) will be used ", ex);
            
        }      
        if(interval > 0) {
            sc.setInterval(new Integer(interval*60));
            FirenzeSchedule fs = new FirenzeSchedule(sc);
            TaskScheduler.getInstance().schedule(new CheckCollectionsTask(), fs).start();
        }
    }
    
    /**
     * Runs periodically to find failing applications and mail one combined notice. Its state lives
     * in the static notificationStatusHash, so it carries across runs and is rebuilt on each run.
     */
    private static class CheckCollectionsTask implements ITask {
        private static final Integer DEF_NOTIFICATION_MINS_MIN = 120;
        private static final String PROP_NOTIFICATION_MINUTES_MIN = "CollectionNotificationMinsMin";
        private static final long MILLIS_PER_MINUTE = 1000 * 60;
        
        /**
         * Reports no duration limit and ignores interruption; isRunAgain keeps it scheduled after
         * every run.
         */
        public long getMaximumDuration() {
            return 0;
        }

        public void interrupt() {
        }

        public boolean isRunAgain() {
            return true;
        }

        /**
         * Reads the minimum failure age before a first email, default 120 minutes, then walks
         * device → application → status. A red or yellow application seen for the first time is
         * recorded with the current time. Once it has failed for 120 minutes an email goes out and
         * the clock restarts; after a further day a reminder follows and the clock restarts again.
         */
        public void run() {
            logServer.log("Running check collections task.");
            int notificationMinsMin = DEF_NOTIFICATION_MINS_MIN;
            try {
                // A bad or missing setting leaves the 120-minute default in place.
                notificationMinsMin = FirenzeConfig.getIntPropNonNegative(PROP_NOTIFICATION_MINUTES_MIN,
                        DEF_NOTIFICATION_MINS_MIN);
            } catch (ConfigException ex1) {
            }
            boolean sendEmail = false;
            String emailText = "";
            try {
                if (notificationStatusHash == null) {
                    notificationStatusHash = new Hashtable();
                }
                Map newStatusMap = MonitoringController.getInstance().getStatusMap(true);

                // Only failing entries are copied into the new table, so an application that
                // recovers loses its entry and, if it fails again, starts over with no email sent.
                Hashtable newNotificationStatusHash = new Hashtable();
                for (Iterator iter = newStatusMap.entrySet().iterator(); iter.hasNext(); ) {
                    Map.Entry entry = (Map.Entry)iter.next();
                    String md = (String) entry.getKey();
                    logServer.logDebug("Checking apps on " + md);
                    HashMap hash = (HashMap) entry.getValue();
                    for (Iterator hashIter = hash.entrySet().iterator(); hashIter.hasNext(); ) {
                        Map.Entry hashEntry = (Map.Entry)hashIter.next();
                        String app = (String) hashEntry.getKey();
                        ApplicationStatus appStatus = (ApplicationStatus) hashEntry.getValue();
                        String color = appStatus.getColor();
                        logServer.logDebug(app + " is " + color);
                        // Only red and yellow count as failing; any other color, including null,
                        // leaves the pair out of the new table.
                        if ("red".equals(color) || "yellow".equals(color)) {
                            NotificationStatus nStatus = (NotificationStatus) notificationStatusHash.get(md + "#" + app);
                            if (nStatus == null) {
                                nStatus = new NotificationStatus(System.currentTimeMillis(), false);
                            } else {
                                long ms = nStatus.wentDownAt;
                                // The one-day reminder is tested first: an entry 25 hours old
                                // triggers a reminder even if no first email was sent, and gets a
                                // fresh entry marked as emailed.
                                if (System.currentTimeMillis() - ms >= MS_PER_DAY) {
                                    nStatus = new NotificationStatus(System.currentTimeMillis(), true);
                                    sendEmail = true;
                                    emailText += "\nReminder: some or all " + app + " collections on " + md + " have been failing.";
                                } else if (System.currentTimeMillis() - ms >= notificationMinsMin * MILLIS_PER_MINUTE) {
                                    if (!nStatus.emailSent) {
                                        nStatus.emailSent = true;
                                        nStatus.wentDownAt = System.currentTimeMillis();
                                        sendEmail = true;
                                        emailText += "\nSome or all collection tasks for " + app + " on " + md + " are not working.";
                                    }
                                }
                            }
                            newNotificationStatusHash.put(md + "#" + app, nStatus);
                        }
                    }
                }
                // Replacing the table drops entries for pairs no longer failing; if anything
                // throws during the walk, the previous table stays and the error is logged.
                notificationStatusHash = newNotificationStatusHash;
            } catch (Throwable ex) {
                logErr.log("Error checking status of collections.", ex);
            }           
            // All failures found in one run share one message. The HTTPS form of the link is used
            // when AllowSecureConnectionsOnly is true, and a failure reading that setting leaves
            // the plain HTTP link.
            if (sendEmail) {
                String computerName = getComputerName();
            	String urlString = "http://" + computerName + ":7228/webui/web2.0/";
                try {
                    if(FirenzeConfig.getBooleanProp("AllowSecureConnectionsOnly", Boolean.FALSE)) {
                        urlString = "https://" + computerName + ":"
                                + FirenzeConfig.getIntProp("HttpsRequestPort", new Integer(7238)).intValue()
                                + "/webui/web2.0/";
                    }
                } catch (Throwable t) {
                    
                }
                logServer.log("Sending email regarding collection tasks that are not working.");
                emailText += "\n\nFor more detailed information about the collection failure(s), please go to " +
                        urlString +
                        "\nOn the Monitoring tab, expand the tree on the left side in order to select the failing collection(s).  The corresponding error messages will be displayed in the grid to the right." +
                        "\n\nIf you need assistance, please contact Acme Support: http://support.acme.example/forum/9"; 
                
                // The recipients come from MailToForLongitudeProblems; when that is blank,
                // sendEmail returns without sending.
                sendEmail("Some collection tasks are not working.", emailText, getToAddressForLongitudeProblems());
            } else {
                logServer.log("No email required regarding collection tasks.");
            }
        }

        public void taskCanceled() {
        }
        
        /**
         * Mutable record per device and application: wentDownAt is the start of the current wait
         * in milliseconds and emailSent marks that the first notice went out.
         */
        private class NotificationStatus {
            private long wentDownAt;
            private boolean emailSent;
            
            NotificationStatus(long wentDownAt, boolean emailSent) {
                this.wentDownAt = wentDownAt;
                this.emailSent = emailSent;
            }
        }
    }
    
    /**
     * Uses the local host's canonical name, falling back to "localhost" when the host cannot be
     * resolved, and passes it through TcpUtils for the final form.
     */
    private static String getComputerName() {
        String canonicalHostName = null;
    	try {
            canonicalHostName = InetAddress.getLocalHost().getCanonicalHostName();
        } catch (UnknownHostException ex) {
            canonicalHostName = "localhost";
        }
        return TcpUtils.getCannonicalHostName(canonicalHostName);
    }
    
    /**
     * Sends a plain-text email to the comma- or semicolon-separated recipients. A blank recipient
     * string returns silently, and a string with no valid address is logged and nothing is sent.
     * Mail failures are logged, not thrown.
     */
    public static void sendEmail(String subject, String text, String toAddressStr) {
        if (StringUtils.isWhiteSpace(toAddressStr))
            return;

        try {
            Session mailSession = EmailUtils.makeSession();
            MimeMessage message = new MimeMessage(mailSession);
            // A bad MailFrom address is logged and the message still goes out without an explicit
            // sender.
            try {
                message.setFrom(new InternetAddress(getFromAddress()));
            } catch (AddressException addrEx) {
                logErr.log("Error using from address: " + getFromAddress() + " to send email.", addrEx);
            }
            Address[] toAddresses = toInternetAddresses(toAddressStr);
            if (toAddresses.length <= 0) {
                logErr.log("Email cannot be sent.  No valid recipient was specified.");
                return;
            }
            message.setRecipients(javax.mail.Message.RecipientType.TO, toAddresses);

            message.setSubject(subject);
            message.setText(text);
            EmailUtils.sendMail(message, mailSession);

        } catch (FirenzeException ex) {
            logErr.log("Error sending email.", ex);
        } catch (MessagingException ex) {
            logErr.log("Error sending email.", ex);
        }
    }
    

    /**
     * Reads MailToForLongitudeProblems, returning "" when unset or when the setting cannot be
     * read.
     */
    public static String getToAddressForLongitudeProblems() {
        String result;
        try {
            result = FirenzeConfig.getStringProp("MailToForLongitudeProblems", "");
        } catch (ConfigException e) {
            logErr.log("Failed to get value of property MailToForLongitudeProblems", e);
            result = "";
        }
        return result;
    }

    /**
     * Reads MailFrom, returning "" when unset or unreadable; an empty value then fails as an
     * address in sendEmail and is logged there.
     */
    private static String getFromAddress() {
        String result;
        try {
            result = FirenzeConfig.getStringProp("MailFrom", "");
        } catch (ConfigException e) {
            logErr.log("Failed to get value of property MailFrom", e);
            result = "";
        }
        return result;
    }
    
    /**
     * Splits on commas and semicolons, skips blank pieces, trims the rest and keeps those that
     * parse as addresses. Three pieces, one blank and one malformed, yield one address, and the
     * malformed one is logged.
     */
    private static Address[] toInternetAddresses(String str) {
        if (StringUtils.isWhiteSpace(str))
            return new Address[]{};

        ArrayList array = new ArrayList();
        String[] addrs = str.split("[,;]");
        for (int i = 0; i < addrs.length; i++) {
            if (!StringUtils.isWhiteSpace(addrs[i])) {
                try {
                    array.add(new InternetAddress(addrs[i].trim()));
                } catch (AddressException ex) {
                    logErr.log("Error in email address: " + addrs[i], ex);
                }
            }
        }
        Address[] retval = new Address[array.size()];
        return (Address[]) array.toArray(retval);
    }
    
    /**
     * Returns only the agent host registered for the device, or null when there is no row, no
     * connection or the query fails; deleteManagedDevices uses the null to skip listener
     * shutdowns.
     */
    private static String getAgentLocationForMd(String managedDevice) {
        Connection conn;
        try {
            conn = RdbControl.getSharedConnection();
        } catch (RdbException e) {
            return null;
        }
        PreparedStatement st = null;
        ResultSet rs = null;
        String agent = null;
        if (conn == null) {
            return null;
        }
        try {
            st = conn.prepareStatement(AGENT_FOR_MD_SQL);
            st.setString(1, managedDevice);
            rs = st.executeQuery();
            if (rs.next()) {
                agent = rs.getString("agentdns");
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            RdbUtils.cleanUpJdbc(rs, st, null);
        }
        return agent;
    }
}
