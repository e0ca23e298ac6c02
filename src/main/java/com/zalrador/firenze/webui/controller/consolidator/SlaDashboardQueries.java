/*
 * Builds SQL for the SLA and cos dashboard, runs it through SlaManager and turns each result set
 * into a list of record objects. A caller picks a query by key, and getDataByTc looks up the
 * template in the table that initSQLQueryTable builds. It then fills in the time condition, the
 * name list and per-call cursor names, and sends the text either as one statement or as several
 * split on the delimiter. It passes the rows to the converter that matches the key. Converters
 * that get measured object ids map them to names through the static slaStatusMap and scStatusMap,
 * so names come out empty unless those maps hold the ids; getDowntimeMin also pads its output from
 * passedNames. Templates that drop and recreate the named cos views run one at a time under a
 * lock.
 */
package com.zalrador.firenze.webui.controller.consolidator;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.webui.model.QueryInfo;
import com.zalrador.firenze.webui.model.sla.SlaStoreRecordSet;
import com.zalrador.firenze.webui.model.sla.StartEndDetail;
import com.zalrador.firenze.webui.utils.WebuiConstants;
import com.sap.dbtech.jdbc.translators.ConversionExceptionSapDB;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Functionality:
 * This class is responsible for all interaction with the database for querying sla/cos data.
 */
public class SlaDashboardQueries implements WebuiConstants, ISchemaConstants {
    /**
     * Pattern of year, month, day, hour, minute and second separated by underscores, followed by
     * the time zone text.
     */
    public static final SimpleDateFormat SLADASHBOARD_DATE_FORMAT = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_z");
    /**
     * Column handed to TimeCondition.getQueryRepresentation. Every template that has the
     * $TIME_CONDITION$ placeholder aliases its store table as ss, so the condition always filters
     * ss.sampletime.
     */
    public static final String SS_SAMPLETIME = "ss.sampletime";

    /**
     * The placeholders are written as regular expressions because getDataByTc substitutes them
     * with String.replaceAll, where an unescaped $ would be an end-of-input anchor. The
     * replacement text is interpreted too: a $ or backslash inside a substituted value is read as
     * a group reference or an escape.
     */
    public static final String TIME_CONDITION_REGEX = "\\$TIME_CONDITION\\$";
    public static final String SLA_LIST_REGEX = "\\$SLA_LIST\\$";
    /**
     * Separates the statements of a multi-statement template. getDataByTc splits on it with
     * String.split and passes the pieces to sendMultiQuery in template order.
     */
    public static final String QUERY_DELIMETER = "\\$//\\$";
    /**
     * Replaced in getDataByTc with "id1" or "id2" followed by the current time in milliseconds, so
     * each call declares a cursor under its own name.
     */
    public static final String CURSOR1_REGEX = "\\$CURSOR1\\$";
    public static final String CURSOR2_REGEX = "\\$CURSOR2\\$";

    /**
     * Errors from the DWR detail lookup and from end-date parsing go to logErr, and query
     * durations go to logActivity.
     */
    private static final FirenzeLogger logServer = ServerLogger.getLogger();
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();
    // serializes the queries that drop and recreate the shared cos views
    private static final ReentrantLock COS_VIEW_LOCK = new ReentrantLock();


    // sla name to sla status, used to resolve measured object ids to sla names
    public static HashMap slaStatusMap = new HashMap();
    // service condition name to measured object id, used to resolve measured object ids to names
    public static HashMap scStatusMap = new HashMap();
    // names that get a zero downtime record when missing from the downtime result set
    public static ArrayList<String> passedNames = new ArrayList<String>();

    /**********************************SLA DASHBOARD ORIENTED QUERIES**********************************/
    //TO GET SUSPEND LIST AND MAX MIN
    public static final String SQL_SLA_SUSPENDREASONLIST = "select distinct ss.detail from d_slastore ss, serviceconditions sc, " +
        "measuredobjects mo where sc.collectionid = mo.collectionid and mo.measuredobjectid = ss.measuredobjectid" +
        " and $TIME_CONDITION$ and sc.name = ? and ss.status = -3";
    /**
     * Binds the service condition name first and the detail second. It returns the earliest sample
     * time of that condition's status -3 rows with that detail inside the time window.
     */
    public static final String SQL_SLA_FIRSTSUSPENDRECORD = "select min(ss.sampletime) from d_slastore ss, serviceconditions sc," +
        " measuredobjects mo where sc.collectionid = mo.collectionid and mo.measuredobjectid = ss.measuredobjectid and $TIME_CONDITION$ " +
        "and sc.name = ? and ss.status = -3 and ss.detail = ?";
    /**
     * Uses the same binds and filters as the first-record query, but takes the latest sample time
     * instead of the earliest.
     */
    public static final String SQL_SLA_LASTSUSPENDRECORD =
        "select max(ss.sampletime) from d_slastore ss, serviceconditions sc, measuredobjects mo where sc.collectionid = mo.collectionid and mo.measuredobjectid = ss.measuredobjectid and $TIME_CONDITION$ " +
            "and sc.name = ? and ss.status = -3 and ss.detail = ?";
    /**
     * Gives one row per detail value, with the earliest and latest status -3 sample time for the
     * clustered condition named by the single bind. getMaxMinTime reads the aliases MinTime,
     * MaxTime and Detail.
     */
    public static final String SQL_SLA_MAXMINSUSPENDRECORD =
        "select min(ss.sampletime) as MinTime, max(ss.sampletime) as MaxTime, ss.detail from d_slastore ss, clusteredserviceconditions csc where csc.cscid = ss.measuredobjectid and $TIME_CONDITION$ " +
            "and csc.name =? and ss.status = -3 group by ss.detail order by ss.sampletime";

    //TO GET SUSPENDSCHEDULE, MAINTENANCESCHEDULE, SUSPENDREASON
    public static final String SQL_SLA_SUSPENDSCHEDULE =
        "select * from schedules where schedulename = (select suspendschedule from services where name = ?)";
    /**
     * The subquery picks the maintenance schedule name of the service; getMaintenanceSchedule
     * reads the ScheduleXml column of the matching schedule row.
     */
    public static final String SQL_SLA_MAINTENANCESCHEDULE =
        "select * from schedules where schedulename = (select maintenanceschedule from services where name = ?)";
    /**
     * Returns the suspend reason column of the named service; getSuspendReason keeps the value of
     * the last row read.
     */
    public static final String SQL_SLA_SUSPENDREASON =
        "select suspendreason from services where name = ?";


    //TO GET AVAILBILITY(1), AVAIL W/ HOUR(2), DOWNTIME(3), STATUS CHANGE(4)
    public static final String SQL_SLA_AVAILABILITY =
        "select ss.status, sum(consecutiveminutes) as Number, measuredobjectid from d_slastorerollup ss where $TIME_CONDITION$ and measuredobjectid in (select cscid from clusteredserviceconditions where name in ($SLA_LIST$)) group by measuredobjectid, status";
    /**
     * Counts raw samples, not summed minutes, per measured object, status and hour of the day. The
     * counts come from d_slastore and are ordered by object and then hour. $SLA_LIST$ is pasted in
     * as text, so args[0] must already be a comma-separated list of quoted names.
     */
    public static final String SQL_SLA_AVAILABILITY_HOUR =
        "select ss.status, count(1) as Number, hour(ss.sampletime) as HourOfDays, measuredobjectid from d_slastore ss where $TIME_CONDITION$ and measuredobjectid in (select cscid from clusteredserviceconditions where name in ($SLA_LIST$))" +
            "group by measuredobjectid,status, hour(ss.sampletime) order by measuredobjectid, HourOfDays";
    /**
     * For each measured object, takes the largest consecutiveMinutes among its status -1 rollup
     * rows in the window. Objects with no such row return no row at all, so getDowntimeMin adds
     * zero records for the names it did not see.
     */
    public static final String SQL_SLA_DOWNTIME = 
        "select max(ss.consecutiveMinutes) as CurrentValue, measuredobjectid from d_slastorerollup ss where ss.status = -1 and $TIME_CONDITION$ and measuredobjectid in (select cscid from clusteredserviceconditions where name in ($SLA_LIST$)) group by measuredobjectid";
    /**
     * Holds two statements. The first declares a cursor over the child conditions whose parent is
     * in the name list. The second joins the rollup rows against that cursor. Ordering by name and
     * then sample time keeps each condition's rows together in time order, which
     * getStatusChangeNoDetail needs to split the series.
     */
    public static final String SQL_SLA_STATUSCHANGE =
        "declare $CURSOR1$ cursor for select csc.name, cscid id from clusteredserviceconditions csc, serviceconditionrollup scr where csc.name = scr.child and scr.parent in ($SLA_LIST$) for reuse $//$select ss.status, ss.sampletime, $CURSOR1$.name from d_slastorerollup ss, $CURSOR1$ where ss.measuredobjectid = $CURSOR1$.id and $TIME_CONDITION$ order by name, sampletime";


    //TO GET SC AVAILABILITY, DOWNTIME
    public static final String SQL_SC_AVAILABILITY =
        "select ss.status, sum(consecutiveminutes) as Number, measuredobjectid from d_slastorerollup ss where $TIME_CONDITION$ and measuredobjectid in (select cscid from clusteredserviceconditions where name like ?) group by measuredobjectid, status";
    /**
     * Binds one LIKE pattern and returns Name with the largest status -1 run length for each
     * matching condition. getDowntimeMin is called with withMoId false for this key, so it reads
     * the Name column directly.
     */
    public static final String SQL_COS_DOWNTIME =
        "select max(ss.consecutiveMinutes) as CurrentValue, sc.name from d_slastorerollup ss, serviceconditions sc, measuredobjects mo where ss.status = -1 and sc.collectionid = mo.collectionid and mo.measuredobjectid = ss.measuredobjectid and $TIME_CONDITION$ and sc.name like ? group by sc.name";


    //cos//
    public static final String SQL_COS_VALUES =
        "drop view vMaxTime $//$create or replace view vMaxTime as select max(ss.sampletime) as theMax, sc.name as theName from d_slastorerollup ss, serviceconditions sc, measuredobjects mo, collections, columns " +
            "where sc.collectionid = mo.collectionid and mo.measuredobjectid = ss.measuredobjectid and sc.columnname = columns.name " +
            "and sc.collectionid = collections.collectionid and collections.consolidationid = columns.consolidationid and columns.datatype in ('Integer','Real') and ss.currentvalue <>'' and $TIME_CONDITION$ " +
            " and sc.name like $SLA_LIST$ group by sc.name" +
            "$//$select currentValue, responseTime, status, minValue as MinVal, maxValue as MaxVal, averageValue as AvgVal, sc.name from d_slastorerollup ss, serviceconditions sc, measuredobjects mo, vMaxTime " +
            "where sc.collectionid = mo.collectionid and mo.measuredobjectid = ss.measuredobjectid " +
            "and ss.sampletime = vMaxTime.theMax and sc.name = vMaxTime.theName order by sc.name";
    /**
     * Runs five statements in order: drop cosV, drop cosMaxTime, rebuild cosV for the window and
     * name pattern, build cosMaxTime with each name's latest sample, then join the two views. The
     * result is the latest row per name, and two rows that share a name's latest time both come
     * back. $SLA_LIST$ follows LIKE as pasted text, so args[0] must be a quoted pattern literal.
     * The view names are fixed, which is why getDataByTc holds COS_VIEW_LOCK for this key.
     */
    public static final String SQL_COS_CURRENTVALUE =
        "drop view cosV" +
            " $//$ drop view cosMaxTime $//$create or replace view cosV as select ss.status,ss.responsetime,ss.currentvalue, ss.sampleTime,sc.name " +
            " from d_slastore ss, serviceconditions sc, measuredobjects mo " +
            "where sc.collectionid = mo.collectionid and mo.measuredobjectid = ss.measuredobjectid and $TIME_CONDITION$ and sc.name like $SLA_LIST$" +
            "$//$create or replace view cosMaxTime as select max(sampletime)as theMax,name from cosV group by name " +
            "$//$select cosV.status,cosV.responsetime,cosV.currentvalue, cosV.name from cosV, cosMaxTime where cosV.name=cosMaxTime.name and cosV.sampletime=cosmaxTime.theMax";
    //cos//
    public static final String SQL_COS_STATUSCHANGE =
        "declare $CURSOR1$ cursor for select sc.name, measuredobjectid id from serviceconditions sc, measuredobjects mo where sc.collectionid = mo.collectionid and sc.name like $SLA_LIST$ for reuse " +
            "$//$select ss.status, ss.sampletime, $CURSOR1$.name from d_slastorerollup ss, $CURSOR1$ where ss.measuredobjectid = $CURSOR1$.id and $TIME_CONDITION$ order by name, sampletime";


    //TO POPULATE THE MEASURED OBJECT DETAIL TABLE 
    public static final String SQL_MD_DETAIL =
        "select ss.detail from d_slastore ss, serviceconditions sc, measuredobjects mo " +
            "where sc.collectionid = mo.collectionid and ss.measuredobjectid = mo.measuredobjectid and sc.name = ? and ss.sampletime = ?";

    /**
     * By start and end time
     *
     * @param sqlKey
     * @param args
     * @param startTime
     * @param endTime
     * @return ArrayList
     * @throws FirenzeException
     */
    public static ArrayList getDataByStartEndTime(String sqlKey, Object[] args, String startTime, String endTime) throws FirenzeException {
        // Holds the parse results only to check the strings; the parsed values are not used
        // afterwards.
        Date tempTime;

        //validate that both strings are parseable dates
        try {
            // A ParseException from either string ends the call before any query is sent and is
            // rethrown as FirenzeException.
            tempTime = DateTime.parseDate(startTime);
            tempTime = DateTime.parseDate(endTime);

            //populate a TimeCondition object
            TimeCondition tc = new TimeCondition();
            // The TimeCondition keeps the raw strings, and getDataByTc turns it into SQL through
            // getQueryRepresentation.
            tc.setStartEndTime(startTime, endTime);

            return getDataByTc(sqlKey, args, tc);
        } catch (ParseException e) {
            throw new FirenzeException("Error while querying for sla services status", e);
        }
    }    

    /**
     * this is a DWR method which populates the measured object detail table
     *
     * @param name
     * @param sampleTime
     * @return String
     */
    public static String getMdDetailDWR(String name, String sampleTime) {

        // Stays empty when no row matches or the query fails. Errors here are logged rather than
        // thrown, so the DWR caller always gets a string.
        String detail = "";
        QueryInfo info = null;

        try {
            // The sample time is bound as the string it arrived as, in the second ? of the detail
            // query.
            info = SlaManager.getInstance().sendQuery(SQL_MD_DETAIL, new Object[]{name, sampleTime});
            ResultSet rs = info.getRs();

            // When several rows match the name and time, the detail of the last row read is
            // returned.
            while (rs.next()) {
                detail = rs.getString("Detail");
            }
        } catch (SQLException e) {
            logErr.log("Unable to get sla detail for " + name + " at " + sampleTime, e);
        } catch (FirenzeException ex) {
            logErr.log("Unable to get sla detail for " + name + " at " + sampleTime, ex);
        } finally {
            // info is null when sendQuery itself failed, so shutdown runs only for a query that
            // was actually sent.
            if (info != null) {
                info.shutdown();
            }
        }
        return detail;
    }

    /**
     * By Time Condition
     *
     * @param sqlKey
     * @param args
     * @param tc
     * @return ArrayList
     * @throws FirenzeException
     */
    public static ArrayList getDataByTc(String sqlKey, Object[] args, TimeCondition tc) throws FirenzeException {
        // Returned empty when the query yields no result set or when no converter branch below
        // matches the key.
        ArrayList slaStoreInfoList = new ArrayList();
        QueryInfo info = null;
        // The table is rebuilt on every call and looked up with the exact key. A key that is
        // absent, or differs in case, leaves sqlStatement null, and the next line then throws
        // NullPointerException.
        Hashtable sqlQueryKey = initSQLQueryTable();
        String sqlStatement = (String) sqlQueryKey.get(sqlKey);

        // The time condition is pasted into the SQL text as generated, not bound as a parameter.
        sqlStatement = sqlStatement.replaceAll(TIME_CONDITION_REGEX, tc.getQueryRepresentation(SS_SAMPLETIME));

        // For these keys args[0] is text pasted in place of $SLA_LIST$, and args becomes null so
        // no bind values reach the driver. For example, "'a','b'" turns "name in ($SLA_LIST$)"
        // into "name in ('a','b')". For the remaining keys, args holds the values for the ?
        // markers.
        if (sqlKey.equalsIgnoreCase("SLA_AVL_KEY")
            || sqlKey.equalsIgnoreCase("SLA_AVLH_KEY")
            || sqlKey.equalsIgnoreCase("SLA_DWTM_KEY")
            || sqlKey.equalsIgnoreCase("SLA_STCH_KEY")
            || sqlKey.equalsIgnoreCase("COS_CURV_KEY")
            || sqlKey.equalsIgnoreCase("COS_STCH_KEY")
            || sqlKey.equalsIgnoreCase("COS_VAL_KEY")) {

            sqlStatement = sqlStatement.replaceAll(SLA_LIST_REGEX, (String) args[0]);
            args = null;
        }

        // With a millisecond clock value of 12345, CURSOR1 becomes id112345 in both statements of
        // the template, so the declare and the select name the same cursor.
        if (sqlKey.equalsIgnoreCase("SLA_STCH_KEY") || sqlKey.equalsIgnoreCase("COS_STCH_KEY")) {
            String cursorName = String.valueOf((new Date()).getTime());

            sqlStatement = sqlStatement.replaceAll(CURSOR1_REGEX, "id1" + cursorName);
            sqlStatement = sqlStatement.replaceAll(CURSOR2_REGEX, "id2" + cursorName);
        }

        // The lock is taken before the try and released in its finally, so each acquisition is
        // paired with exactly one unlock even when the query throws.
        boolean usesSharedViews = sqlKey.equalsIgnoreCase("COS_CURV_KEY") || sqlKey.equalsIgnoreCase("COS_VAL_KEY");
        if (usesSharedViews) {
            COS_VIEW_LOCK.lock();
        }
        try {
            // The measured duration covers only sending the query, not converting the rows.
            long startTime = System.currentTimeMillis();

            // These four templates contain the delimiter and are split into separate statements.
            // All four are also in the list above, so args is always null when sendMultiQuery
            // runs.
            if (sqlKey.equalsIgnoreCase("SLA_STCH_KEY")
                || sqlKey.equalsIgnoreCase("COS_CURV_KEY")
                || sqlKey.equalsIgnoreCase("COS_STCH_KEY")
                || sqlKey.equalsIgnoreCase("COS_VAL_KEY")) {

                String sqls[] = sqlStatement.split(QUERY_DELIMETER);
                info = SlaManager.getInstance().sendMultiQuery(sqls, args);

            } else {
                info = SlaManager.getInstance().sendQuery(sqlStatement, args);
            }

            long duration = System.currentTimeMillis() - startTime;
            logActivity.log("Query duration = " + duration + " ms");

            // A null result set skips conversion, and the empty list is returned.
            ResultSet rs = info.getRs();
            if (rs != null) {

                // Each converter takes the rewound result set. The boolean chooses slaStatusMap
                // (true) or scStatusMap (false) when ids are turned into names.
                if (sqlKey.equalsIgnoreCase("SLA_AVL_KEY")) {
                    slaStoreInfoList = getStatusAvailability(rs, true);
                } else if (sqlKey.equalsIgnoreCase("SC_AVL_KEY")) {
                    slaStoreInfoList = getStatusAvailability(rs, false);
                } else if (sqlKey.equalsIgnoreCase("SLA_CURV_KEY")
                        || sqlKey.equalsIgnoreCase("SC_CURV_KEY")
                        || sqlKey.equalsIgnoreCase("COS_CURV_KEY")) {
                    slaStoreInfoList = getCurrentValue(rs);
                } else if (sqlKey.equalsIgnoreCase("COS_AVGV_KEY")
                        || sqlKey.equalsIgnoreCase("COS_MAXV_KEY")
                        || sqlKey.equalsIgnoreCase("COS_MINV_KEY")) {
                    slaStoreInfoList = getSingleValue(rs);
                } else if (sqlKey.equalsIgnoreCase("SLA_DWTM_KEY")) {
                    slaStoreInfoList = getDowntimeMin(rs, true);
                } else if (sqlKey.equalsIgnoreCase("COS_DWTM_KEY")) {
                    slaStoreInfoList = getDowntimeMin(rs, false);
                } else if (sqlKey.equalsIgnoreCase("SLA_AVLH_KEY")) {
                    slaStoreInfoList = getStatusAvailabilityHour(rs, true);
                } else if (sqlKey.equalsIgnoreCase("SLA_STCH_KEY")
                        || sqlKey.equalsIgnoreCase("COS_STCH_KEY")) {
                    slaStoreInfoList = getStatusChangeNoDetail(rs, tc);
                } else if (sqlKey.equalsIgnoreCase("SUS_FREC_KEY")
                        || sqlKey.equalsIgnoreCase("SUS_LREC_KEY")) {
                    slaStoreInfoList = getSampleTime(rs);
                } else if (sqlKey.equalsIgnoreCase("SUS_LIST_KEY")) {
                    slaStoreInfoList = getList(rs);
                } else if (sqlKey.equalsIgnoreCase("SUS_MMV_KEY")) {
                    slaStoreInfoList = getMaxMinTime(rs);
                } else if (sqlKey.equalsIgnoreCase("COS_VAL_KEY")) {
                    slaStoreInfoList = getValues(rs);
                }
            }
        } catch (FirenzeException e) {
            throw new FirenzeException("Error while querying for sla services status", e);
        } finally {
            // The result set is released before the lock is given up, so the next COS query cannot
            // drop the views while this one is still reading them.
            if (info != null) {
                info.shutdown();
            }
            if (usesSharedViews) {
                COS_VIEW_LOCK.unlock();
            }
        }
        return slaStoreInfoList;
    }

    /**
     * suspend reason of the given sla
     *
     * @param slaName
     * @return String
     * @throws FirenzeException
     */
    public static String getSuspendReason(String slaName) throws FirenzeException {
        // Stays null until sendQuery returns, which lets the finally block tell whether a query
        // has to be shut down.
        QueryInfo info = null;
        // Returned empty when the service has no row.
        String reason = "";

        try {
            info = SlaManager.getInstance().sendQuery(SQL_SLA_SUSPENDREASON, new Object[]{slaName});

            ResultSet rs = info.getRs();

            while (rs.next()) {
                reason = rs.getString("SuspendReason");
            }
        } catch (SQLException e) {
            // Both failure kinds are wrapped with the same message, so callers see a single
            // exception type.
            throw new FirenzeException("Error while querying for sla suspend reason", e);
        } catch (FirenzeException e) {
            throw new FirenzeException("Error while querying for sla suspend reason", e);
        } finally {
            if (info != null) {
                info.shutdown();
            }
        }
        return reason;
    }


    // suspend schedule of the given sla
    public static Schedule getSuspendSchedule(String slaName) throws FirenzeException {
        QueryInfo info = null;
        // Returned null when the service has no matching schedule row. Each row's XML is parsed
        // into a Schedule, and the last one parsed wins.
        Schedule sch = null;

        try {
            info = SlaManager.getInstance().sendQuery(SQL_SLA_SUSPENDSCHEDULE, new Object[]{slaName});

            ResultSet rs = info.getRs();

            // A ScheduleXml value that Schedule cannot parse surfaces as whatever exception its
            // constructor throws; only SQLException and FirenzeException are wrapped here.
            while (rs.next()) {
                String xml = rs.getString("ScheduleXml");
                sch = new Schedule(xml);
            }
        } catch (SQLException e) {
            throw new FirenzeException("Error while querying for sla suspend reason", e);
        } catch (FirenzeException e) {
            throw new FirenzeException("Error while querying for sla suspend reason", e);
        } finally {
            if (info != null) {
                info.shutdown();
            }
        }
        return sch;
    }

    // maintenance schedule of the given sla
    public static Schedule getMaintenanceSchedule(String slaName) throws FirenzeException {
        QueryInfo info = null;
        // Returned null when no maintenance schedule row matches, and otherwise the Schedule built
        // from the last row read.
        Schedule sch = null;

        try {
            info = SlaManager.getInstance().sendQuery(SQL_SLA_MAINTENANCESCHEDULE, new Object[]{slaName});

            ResultSet rs = info.getRs();

            while (rs.next()) {
                String xml = rs.getString("ScheduleXml");
                sch = new Schedule(xml);
            }
        } catch (SQLException e) {
            throw new FirenzeException("Error while querying for sla suspend reason", e);
        } catch (FirenzeException e) {
            throw new FirenzeException("Error while querying for sla suspend reason", e);
        } finally {
            if (info != null) {
                info.shutdown();
            }
        }
        return sch;
    }

    /**
     * Makes one record per result row from its resolved name, status and Number. For the
     * availability template, Number is the summed consecutive minutes for one object and status.
     * Positions in the record constructor that this converter has no value for get 0, 0.0 or null.
     */
    protected static ArrayList getStatusAvailability(ResultSet rs, boolean isSla) throws FirenzeException {
        ArrayList slaStoreInfoList = new ArrayList();

        try {
            try {
                // Rewinds the cursor in case the result set was read before. If the driver rejects
                // this, for example on a forward-only result set, the failure is ignored and
                // reading starts wherever the cursor stands.
                rs.beforeFirst();
            } catch (SQLException sqle) {
            }

            while (rs.next()) {
                String name = "";
                // getInt returns 0 for a NULL id, and that 0 then matches only an entry whose id
                // is also 0.
                Integer moId = rs.getInt("MeasuredObjectId");
                // An id that no map entry matches gives the name "", and the record is still
                // added.
                name = resolveMoIdToName(moId, isSla);
                int status = rs.getInt("Status");
                int interval = rs.getInt("Number");

                SlaStoreRecordSet slaRs = new SlaStoreRecordSet(
                    name, null, status, 0, interval, 0.0, null);

                slaStoreInfoList.add(slaRs);
            }
        } catch (SQLException e) {
            throw new FirenzeException("Error while processing result set", e);
        }
        return slaStoreInfoList;
    }

    /**
     * resolve a measured object id to the sla or service condition name
     *
     * @param moId
     * @param isSla
     * @return the name, or an empty string if none matches
     */
    private static String resolveMoIdToName(Integer moId, boolean isSla) {
        // Scans the whole map on each call, so the cost grows with the number of entries. When two
        // names share an id, the first one in HashMap iteration order is returned.
        if (isSla) {
            for (Iterator iterator = slaStatusMap.keySet().iterator(); iterator.hasNext();) {
                Object slaName = iterator.next();
                // Values in slaStatusMap must be SlaManager.SlaStatus, or the cast throws
                // ClassCastException. Entries with a null status or a null measured object id are
                // skipped.
                SlaManager.SlaStatus slaStatus = (SlaManager.SlaStatus) slaStatusMap.get(slaName);
                if (slaStatus != null && slaStatus.getStatus() != null && slaStatus.getStatus().getMeasuredObjectId() != null &&
                    slaStatus.getStatus().getMeasuredObjectId().intValue() == moId.intValue()) {
                    return slaName.toString();
                }

            }
        } else {
            // Values in scStatusMap must be Integer ids. For example, with {"cpu" -> 7}, moId 7
            // resolves to "cpu" and moId 8 to "".
            for (Iterator iterator = scStatusMap.keySet().iterator(); iterator.hasNext();) {
                Object scName = iterator.next();
                if (scStatusMap.get(scName) != null &&
                    ((Integer) scStatusMap.get(scName)).intValue() == moId.intValue()) {
                    return scName.toString();
                }
            }

        }
        return "";

    }

    /**
     * withMoId only chooses the name map. getDataByTc passes true, so names come from
     * slaStatusMap.
     */
    protected static ArrayList getStatusAvailabilityHour(ResultSet rs, boolean withMoId) throws FirenzeException {
        ArrayList slaStoreInfoList = new ArrayList();
               
        try {
            try {
                rs.beforeFirst();
            } catch (SQLException sqle) {
            }

            while (rs.next()) {
                String name = "";

                Integer moId = rs.getInt("MeasuredObjectId");
                name = resolveMoIdToName(moId, withMoId);

                int status = rs.getInt("Status");
                int interval = rs.getInt("Number");
                // HourOfDays comes from the SQL hour() function over the sample time, and Number
                // counts the samples in that hour.
                int hour = rs.getInt("HourOfDays");

                SlaStoreRecordSet slaRs = new SlaStoreRecordSet(
                    name, null, status, 0, interval, hour);

                slaStoreInfoList.add(slaRs);
            }
        } catch (SQLException e) {
            throw new FirenzeException("Error while processing result set", e);
        }
        return slaStoreInfoList;
    }

    //fills in 0's for the passed names that are not in the result set
    protected static ArrayList getDowntimeMin(ResultSet rs, boolean withMoId) throws FirenzeException {

        ArrayList slaStoreInfoList = new ArrayList();

        // With no result set, every name in passedNames gets a record of zero minutes.
        if (rs == null) {
            for (Iterator iterator = passedNames.iterator(); iterator.hasNext();) {
                String name = (String) iterator.next();

                SlaStoreRecordSet slaRs = new SlaStoreRecordSet(
                    name, null, 0, 0, 0, 0);

                slaStoreInfoList.add(slaRs);
            }
            return slaStoreInfoList;
        }

        else {
            try {
                // Works on a copy so that passedNames itself is never changed. Each name seen in a
                // row is removed from the copy, and the names left over get zero records. For
                // example, with passedNames [A, B, C] and rows A=12 and C=5, the output is A 12, C
                // 5, B 0.
                ArrayList<String> checkedNames = new ArrayList(passedNames);


                try {
                    rs.beforeFirst();
                } catch (SQLException sqle) {
                }

                while (rs.next()) {
                    String name = "";
                    // When withMoId is true, the id is always resolved against slaStatusMap,
                    // because withMoId is also passed as the isSla flag.
                    if (withMoId) {
                        Integer moId = rs.getInt("MeasuredObjectId");
                        name = resolveMoIdToName(moId, withMoId);
                    } else {
                        name = rs.getString("Name");
                    }
                    // CurrentValue is the largest run of status -1 minutes chosen by the downtime
                    // query.
                    int minutes = rs.getInt("CurrentValue");

                    SlaStoreRecordSet slaRs = new SlaStoreRecordSet(
                        name, null, 0, 0, 0, minutes);

                    slaStoreInfoList.add(slaRs);

                    // remove drops only the first occurrence, so a name listed twice in
                    // passedNames and seen once still gets one zero record. A name resolved to ""
                    // matches nothing unless passedNames holds "".
                    if (checkedNames.contains(name)) {
                        checkedNames.remove(name);
                    }

                }
                for (Iterator iterator = checkedNames.iterator(); iterator.hasNext();) {
                    String name = (String) iterator.next();

                    SlaStoreRecordSet slaRs = new SlaStoreRecordSet(
                        name, null, 0, 0, 0, 0);

                    slaStoreInfoList.add(slaRs);
                }

            } catch (SQLException e) {
                throw new FirenzeException("Error while processing result set", e);
            }
        }


        return slaStoreInfoList;
    }

    /**
     * Reads the latest-row columns of the COS current value query. CurrentValue is kept as a
     * string because that column is not read as a number here.
     */
    protected static ArrayList getCurrentValue(ResultSet rs) throws FirenzeException {
        ArrayList slaStoreInfoList = new ArrayList();

        try {
            try {
                rs.beforeFirst();
            } catch (SQLException sqle) {
            }

            while (rs.next()) {
                String name = rs.getString("Name");
                int status = rs.getInt("Status");
                String currentValue = rs.getString("CurrentValue");
                // getDouble returns 0.0 when ResponseTime is NULL.
                double responseTime = rs.getDouble("ResponseTime");

                SlaStoreRecordSet slaRs = new SlaStoreRecordSet(
                    name, null, status, 0, 0, responseTime, currentValue);

                slaStoreInfoList.add(slaRs);
            }
        } catch (SQLException e) {
            throw new FirenzeException("Error while processing result set", e);
        }
        return slaStoreInfoList;
    }

    /**
     * status changes without mo id; each name's series is closed with the end time of the time condition
     *
     * @param rs
     * @param tc
     * @return ArrayList
     * @throws FirenzeException
     */
    protected static ArrayList getStatusChangeNoDetail(ResultSet rs, TimeCondition tc) throws FirenzeException {
        ArrayList slaStoreInfoList = new ArrayList();

        try {
            try {
                rs.beforeFirst();
            } catch (SQLException sqle) {
            }

            // The start and end must be joined by ";" with the end second. A string without ";"
            // makes se[1] throw ArrayIndexOutOfBoundsException, which is not caught here.
            String[] se = tc.getStartEndTime().split(";");
            Timestamp endTime = null;
            Timestamp currentTime = new Timestamp(System.currentTimeMillis());


            try {
                // An end in the future is cut back to now, so the last segment of each series
                // stops at the current time.
                endTime = new Timestamp(DateTime.parseDate(se[1]).getTime());

                if (endTime.after(currentTime))
                    endTime = currentTime;

            } catch (ParseException ex) {
                // If the end cannot be parsed, endTime stays null and no closing records are
                // added; each sample row still gets its own record.
                logErr.log("Error while getting the end date", ex);
            }

            // name is the series being built and status the last status read. Both carry over
            // between rows so that a series can be closed when the name changes.
            String name = "";
            int status = 0;

            while (rs.next()) {
                // Only the first row sets name here, because name is never reset to empty
                // afterwards.
                if (name.length() == 0) {
                    name = rs.getString("Name");
                }

                // The comparison ignores case, so names that differ only in case form one series.
                // For example, rows (A,t1,1), (A,t2,-1), (B,t3,1) with end E give A t1 1, A t2 -1,
                // A E -1, B t3 1 and, at the end of the loop, B E 1.
                if (!name.equalsIgnoreCase(rs.getString("Name")))
                {
                    if (endTime != null) {
                        SlaStoreRecordSet slaRs = new SlaStoreRecordSet(
                            name, endTime, status, 0, 0, 0.0, "");

                        slaStoreInfoList.add(slaRs);

                        name = rs.getString("Name");
                    }
                }

                // Every row becomes one record, stamped with its own sample time.
                Timestamp sampleTime = rs.getTimestamp("SampleTime");
                status = rs.getInt("Status");

                SlaStoreRecordSet slaRs = new SlaStoreRecordSet(
                    name, sampleTime, status, 0, 0, 0.0, "");

                slaStoreInfoList.add(slaRs);
            }


            //add the last one to present the end time
            if (name.length() != 0 && status != 0 && endTime != null) {
                SlaStoreRecordSet slaRs = new SlaStoreRecordSet(
                    name, endTime, status, 0, 0, 0.0, "");

                slaStoreInfoList.add(slaRs);
            }

        } catch (SQLException e) {
            throw new FirenzeException("Error while processing result set", e);
        }
        return slaStoreInfoList;
    }

    /**
     * Reads each CurrentValue as a Double until the driver raises ConversionExceptionSapDB. That
     * row's value is then added as a String and reading stops, so the list can hold Doubles
     * followed by one String.
     */
    protected static ArrayList getSingleValue(ResultSet rs) throws FirenzeException {
        ArrayList slaStoreInfoList = new ArrayList();

        try {
            try {
                rs.beforeFirst();
            } catch (SQLException sqle) {
            }

            while (rs.next()) {
                double value = rs.getDouble("CurrentValue");

                slaStoreInfoList.add(new Double(value));
            }
        } //catch when the result could not converted to a double
        catch (ConversionExceptionSapDB conEx) {
            String str = null;

            try {
                // The cursor has not moved since the failed conversion, so this reads the same
                // row's value as text.
                str = rs.getString("CurrentValue");
            } catch (SQLException ex) {
                throw new FirenzeException("Error while processing result set", ex);
            }

            slaStoreInfoList.add(str);
        } catch (SQLException e) {
            throw new FirenzeException("Error while processing result set", e);
        }
        return slaStoreInfoList;
    }

    /**
     * Formats MinVal, MaxVal and AvgVal with one decimal place. For example, 12.345 becomes "12.3"
     * and 7 becomes "7.0". getDouble turns a NULL into "0.0".
     */
    protected static ArrayList getValues(ResultSet rs) throws FirenzeException {
        ArrayList slaStoreInfoList = new ArrayList();
        String values = "";
        NumberFormat nf = new DecimalFormat("#0.0");

        try {
            try {
                rs.beforeFirst();
            } catch (SQLException sqle) {
            }

            while (rs.next()) {
                String name = rs.getString("Name");
                String minValue = nf.format(rs.getDouble("MinVal"));
                String maxValue = nf.format(rs.getDouble("MaxVal"));
                String avgValue = nf.format(rs.getDouble("AvgVal"));
                int status = rs.getInt("Status");
                // CurrentValue stays a string, while the min, max and average are formatted
                // numbers.
                String currentValue = (rs.getString("CurrentValue"));
                double responseTime = rs.getDouble("ResponseTime");

                SlaStoreRecordSet slaRs = new SlaStoreRecordSet(
                    name, currentValue, responseTime, status, minValue, maxValue, avgValue);

                slaStoreInfoList.add(slaRs);

            }
        } //catch when the result could not converted to a double
        catch (ConversionExceptionSapDB conEx) {
            // A conversion failure ends reading and appends one record built with the no-argument
            // constructor after any records already added.
            slaStoreInfoList.add(new SlaStoreRecordSet());
        } catch (SQLException e) {
            throw new FirenzeException("Error while processing result set", e);
        }
        return slaStoreInfoList;
    }

    /**
     * Collects each CurrentValue as an Integer. A conversion failure stops reading, keeps the
     * values already added and adds no placeholder.
     */
    protected static ArrayList getSingleIntValue(ResultSet rs) throws FirenzeException {
        ArrayList slaStoreInfoList = new ArrayList();

        try {
            try {
                rs.beforeFirst();
            } catch (SQLException sqle) {
            }

            while (rs.next()) {
                int value = rs.getInt("CurrentValue");

                slaStoreInfoList.add(new Integer(value));
            }
        } //catch when the result could not converted to an integer
        catch (ConversionExceptionSapDB conEx) {
        } catch (SQLException e) {
            throw new FirenzeException("Error while processing result set", e);
        }
        return slaStoreInfoList;
    }

    /**
     * Returns one Timestamp per row, read from the SampleTime column, in row order.
     */
    protected static ArrayList getSampleTime(ResultSet rs) throws FirenzeException {
        ArrayList slaStoreInfoList = new ArrayList();

        try {
            try {
                rs.beforeFirst();
            } catch (SQLException sqle) {
            }

            while (rs.next()) {
                Timestamp sampleTime = rs.getTimestamp("SampleTime");

                slaStoreInfoList.add(sampleTime);

            }
        } catch (SQLException e) {
            throw new FirenzeException("Error while processing result set", e);
        }
        return slaStoreInfoList;
    }

    /**
     * Returns one StartEndDetail per detail group, in the order the query sorts them.
     */
    protected static ArrayList getMaxMinTime(ResultSet rs) throws FirenzeException {
        ArrayList slaStoreInfoList = new ArrayList();

        try {
            try {
                rs.beforeFirst();
            } catch (SQLException sqle) {
            }

            while (rs.next()) {

                Timestamp minTime = rs.getTimestamp("MinTime");
                Timestamp maxTime = rs.getTimestamp("MaxTime");
                String detail = rs.getString("Detail");

                StartEndDetail rec = new StartEndDetail(minTime, maxTime, detail);

                slaStoreInfoList.add(rec);

            }
        } catch (SQLException e) {
            throw new FirenzeException("Error while processing result set", e);
        }
        return slaStoreInfoList;
    }

    /**
     * Reads the first column by position, so it works for the distinct detail query whatever label
     * the driver gives that column.
     */
    protected static ArrayList getList(ResultSet rs) throws FirenzeException {
        ArrayList slaStoreInfoList = new ArrayList();

        try {
            try {
                rs.beforeFirst();
            } catch (SQLException sqle) {
            }

            while (rs.next()) {
                String str = rs.getString(1);

                slaStoreInfoList.add(str);
            }
        } catch (SQLException e) {
            throw new FirenzeException("Error while processing result set", e);
        }
        return slaStoreInfoList;
    }

    /**
     * Maps each key to its template. Hashtable lookups are case-sensitive, even though getDataByTc
     * compares keys ignoring case, so callers must use the keys exactly as written here.
     */
    protected static Hashtable initSQLQueryTable() {
        Hashtable sqlQueryTable = new Hashtable();

        sqlQueryTable.put("SLA_AVL_KEY", SlaDashboardQueries.SQL_SLA_AVAILABILITY);
        sqlQueryTable.put("SLA_DWTM_KEY", SlaDashboardQueries.SQL_SLA_DOWNTIME);
        sqlQueryTable.put("SLA_AVLH_KEY", SlaDashboardQueries.SQL_SLA_AVAILABILITY_HOUR);
        sqlQueryTable.put("SLA_STCH_KEY", SlaDashboardQueries.SQL_SLA_STATUSCHANGE);

        sqlQueryTable.put("SC_AVL_KEY", SlaDashboardQueries.SQL_SC_AVAILABILITY);

        sqlQueryTable.put("COS_CURV_KEY", SlaDashboardQueries.SQL_COS_CURRENTVALUE);
        sqlQueryTable.put("COS_VAL_KEY", SlaDashboardQueries.SQL_COS_VALUES);
        sqlQueryTable.put("COS_DWTM_KEY", SlaDashboardQueries.SQL_COS_DOWNTIME);
        sqlQueryTable.put("COS_STCH_KEY", SlaDashboardQueries.SQL_COS_STATUSCHANGE);
        sqlQueryTable.put("SUS_FREC_KEY", SlaDashboardQueries.SQL_SLA_FIRSTSUSPENDRECORD);
        sqlQueryTable.put("SUS_LREC_KEY", SlaDashboardQueries.SQL_SLA_LASTSUSPENDRECORD);
        sqlQueryTable.put("SUS_LIST_KEY", SlaDashboardQueries.SQL_SLA_SUSPENDREASONLIST);
        sqlQueryTable.put("SUS_MMV_KEY", SlaDashboardQueries.SQL_SLA_MAXMINSUSPENDRECORD);

        return sqlQueryTable;
    }

}
