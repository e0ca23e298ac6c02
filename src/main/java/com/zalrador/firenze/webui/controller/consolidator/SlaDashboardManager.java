/*
 * Keeps the SLA dashboard configurations in memory and computes SLA status figures from the
 * d_slastore table. A static initializer unmarshals the configuration XML into a static list, and
 * add and remove write the whole list back to the same file. The query helpers fill the
 * $TIME_CONDITION$ placeholder and turn rows into SlaStoreRecordSet lists, which the calculators
 * fold into interval-weighted percentages per status, per name, per hour or into status-change
 * index ranges. The getSlaInfoDb methods set static fields on SlaDashboardQueries before each
 * keyed query, then fill SlaStatusDashboard objects. They roll statuses up from measured objects
 * to devices to service conditions through CscController rules, translating codes with the shared
 * slaStatusHash.
 */
package com.zalrador.firenze.webui.controller.consolidator;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.MathUtils;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.model.QueryInfo;
import com.zalrador.firenze.webui.model.sla.ConditionOfService;
import com.zalrador.firenze.webui.model.sla.ConditionOfServiceInfo;
import com.zalrador.firenze.webui.model.sla.ConditionOfServiceStatus;
import com.zalrador.firenze.webui.model.sla.CscController;
import com.zalrador.firenze.webui.model.sla.ManagedDeviceInstance;
import com.zalrador.firenze.webui.model.sla.MeasuredObject;
import com.zalrador.firenze.webui.model.sla.MeasuredObjectsList;
import com.zalrador.firenze.webui.model.sla.ServiceConditionStatus;
import com.zalrador.firenze.webui.model.sla.SlaDashboardConfig;
import com.zalrador.firenze.webui.model.sla.SlaDashboardConfigs;
import com.zalrador.firenze.webui.model.sla.SlaStatusDashboard;
import com.zalrador.firenze.webui.model.sla.SlaStoreRecordSet;
import com.zalrador.firenze.webui.model.sla.StatusValues;
import com.zalrador.firenze.webui.model.sla.UserServiceCondition;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreement;
import com.zalrador.firenze.webui.utils.SlaUtils;
import com.zalrador.firenze.webui.utils.ValidationUtils;
import com.zalrador.firenze.webui.utils.WebuiConstants;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Encapsulates the management of persisting and loading of sla's from the config directory.
 * 
 */
public class SlaDashboardManager implements WebuiConstants, ISchemaConstants {

	/**
	 * Shared formatter that names each ad hoc dashboard directory with an underscore-separated
	 * year-to-second stamp, so names sort by creation time.
	 */
	public static final SimpleDateFormat SLADASHBOARD_DATE_FORMAT = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

	/**
	 * Column expression handed to TimeCondition.getQueryRepresentation, so the generated time
	 * predicate always tests the store row's sample time.
	 */
	public static final String SS_SAMPLETIME = "ss.sampletime";
	/**
	 * The dollar signs are escaped because replaceAll reads its first argument as a regular
	 * expression, where a bare $ is an end anchor.
	 */
	public static final String TIME_CONDITION_REGEX = "\\$TIME_CONDITION\\$";
	
	private static final FirenzeLogger logServer = ServerLogger.getLogger();
	private static final FirenzeLogger logErr = ErrorLogger.getLogger();
	/**
	 * Only the activity logger is written to in this class, and only with the duration of each
	 * dashboard fill.
	 */
	private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

	/**
	 * The statement ends with the placeholder followed by a space, so slaStatusInfo can append an
	 * extra "and srv.name = ?" filter after the time condition has been substituted.
	 */
	protected static final String SQL_SLA_SERVICES_STATUS = "select srv.name,ss.sampletime,ss.status,ss.statuschange," +
		"ss.interval,ss.consecutiveDownMinutes from d_slastore ss, services srv where srv.serviceid = ss.measuredobjectid" +
		" and $TIME_CONDITION$ ";
	/**
	 * Takes two positional parameters in this order: the exact service value, then a LIKE pattern
	 * for the clustered condition name.
	 */
	protected static final String SQL_CLUSTERED_SERVICE_CONDITION_STATUS = "select csc.name,ss.sampletime, ss.status as Status," +
		"ss.statuschange,ss.interval from d_slastore ss, clusteredserviceconditions csc where csc.cscid = ss.measuredobjectid" +
		" and $TIME_CONDITION$ and csc.service = ? and csc.name like ? ";
	/**
	 * Rows come back newest first, and the single parameter is a LIKE pattern on the service
	 * condition name.
	 */
	protected static final String SQL_SERVICE_CONDITION_STATUS = "select sc.name,ss.sampletime,ss.status,ss.statuschange," +
		"ss.interval,ss.responsetime,ss.currentvalue from d_slastore ss, serviceconditions sc, measuredobjects mo where sc.collectionid = mo.collectionid" +
		" and mo.measuredobjectid = ss.measuredobjectid" +
		" and $TIME_CONDITION$ and sc.name like ? order by ss.sampletime desc";
	/**
	 * Groups all matching conditions per sample time and interval and keeps the smallest status
	 * code in each group, so one row stands for the lowest code among the conditions at that
	 * moment.
	 */
	protected static final String SQL_SERVICE_CONDITION_WORST_STATUS = "select min(ss.status) as status, ss.sampletime, ss.interval from d_slastore ss," +
	" serviceconditions sc, measuredobjects mo where sc.collectionid = mo.collectionid" +
	" and mo.measuredobjectid = ss.measuredobjectid" +
	" and $TIME_CONDITION$ and sc.name like ? group by sampletime, interval order by ss.sampletime desc";
	
	// maps status numbers to status names and status names to status numbers
	protected static final Hashtable slaStatusHash = new Hashtable();
	
	/**
	 * When the FIRENZE_WEBAPP_HOME property is unset, the parent is null and Java resolves "slas"
	 * against the working directory instead.
	 */
	protected static File slaDashboardDir = new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "slas");
	/**
	 * Parent of the per-session ad hoc dashboard folders made and cleared by createSlaDashboardDir
	 * and deleteSlaDashboardDir.
	 */
	protected static File adhocslaDashboardDir = new File(SlaDashboardManager.slaDashboardDir, "adhoc");

	/**
	 * Stays null until startup succeeds; the array getter and add and remove throw while it is
	 * null, and the name lookup returns null.
	 */
	private static SlaDashboardConfigs slaDashboardConfigs = null;
	/**
	 * Built once by startup and reused by saveSlaDashboardConfig, so saving only works after
	 * startup has created it.
	 */
	private static XmlBindUtil xutil;
	
	public static final String DEFAULTCONFIG = "AllSla";
	
	static {
		// startup runs before the status table is filled; if it throws, the exception is only
		// printed and initSlaStatusHash is skipped, leaving slaStatusHash empty for every later
		// lookup.
		try {
			startup();
			initSlaStatusHash();
		} catch (FirenzeException ex) {
			ex.printStackTrace();
		}
    }
    
	/**
	 * Fills one table in both directions: Integer codes map to names and names map back to Integer
	 * codes. Lookups must therefore use Integer keys, because a Long or String holding 3 would not
	 * match. Calling this again only overwrites the same twelve entries.
	 */
	public static void initSlaStatusHash() {
		slaStatusHash.put(new Integer(3), "good");
	    slaStatusHash.put(new Integer(2), "degraded");
	    slaStatusHash.put(new Integer(1), "unacceptable");
	    slaStatusHash.put(new Integer(-1), "down");
	    slaStatusHash.put(new Integer(-2), "suspended");
	    slaStatusHash.put(new Integer(-3), "maintenance");
	    slaStatusHash.put("good", new Integer(3));
	    slaStatusHash.put("degraded", new Integer(2));
	    slaStatusHash.put("unacceptable", new Integer(1));
	    slaStatusHash.put("down", new Integer(-1));
	    slaStatusHash.put("suspended", new Integer(-2));
	    slaStatusHash.put("maintenance", new Integer(-3));
	}
		
	/** Returns a copy of the sla Status Table.
	 * @return
	 */
	public static Hashtable getSlaStatusHash() {
		// Hashtable.clone is a shallow copy, so the caller can add or remove entries without
		// touching the shared table; the keys and values are immutable Integers and Strings.
		return (Hashtable) slaStatusHash.clone();
	}
	
	/**
	 * Loads the sla dashboard configs unless they are already loaded.
	 * @throws FirenzeException 
	 */
	public static void startup() throws FirenzeException {
		// Safe to call repeatedly: the parser is built and the file read only while
		// slaDashboardConfigs is still null, so a failed load is retried on the next call.
		try {
			// check if we have initialized.
			if (slaDashboardConfigs == null) {
				// The binder validates against the sla.dtd found through FirenzeUtils.getDtdUrl.
				xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/sla.dtd"));
				
				// The default package lets unmarshal map XML elements to the model classes in the
				// sla model package without each class being registered.
				xutil.getCommon().addDefaultPackage("com.zalrador.firenze.webui.model.sla");
				// Parse errors are set to be raised as exceptions, which reach the catch below and
				// become the startup error.
				xutil.getCommon().setThrowExceptionOnError(true);
				loadSlaDashboardConfig();

			}
		} catch (FirenzeException e) {
			e.printStackTrace();
			// The original exception is printed and then wrapped under the startup message key, so
			// callers see one error type.
			throw new FirenzeException("Error.webui.SlaDashboardManager.startup", new String[] {}, e);
		}
	}

	/**
	 * Loads sla dashboard configs into memory.
	 * 
	 * @throws FirenzeException
	 */
	private static void loadSlaDashboardConfig() throws FirenzeException {
		// Replaces the whole in-memory list with the file's contents; any unsaved in-memory
		// changes are discarded.
		slaDashboardConfigs = (SlaDashboardConfigs) xutil.unmarshal(WebuiUtils.getUrl("config/webui_sladashboards.xml"));
	
	}

	/**
	 * @throws FirenzeException
	 */
	public static synchronized void saveSlaDashboardConfig() throws FirenzeException {
		// Synchronized on the class, so two saves never write the file at the same time. The URL's
		// path part is opened as a local file and the whole in-memory list overwrites it.
		try {
			// save to permanent file
			OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(WebuiUtils.getUrl("config/webui_sladashboards.xml").getFile()));
			xutil.marshal(writer, slaDashboardConfigs);
			writer.close();
		} catch (XmlUtilException e) {
			throw new FirenzeException("Error.webui.PrivilegeManager.save", new String[] {  }, e);
		} catch (IOException e) {
			throw new FirenzeException("Error.webui.PrivilegeManager.save", new String[] {  }, e);
		}
	}

	/**
	 * @return
	 * @throws FirenzeException
	 */
	public static SlaDashboardConfig[] getSlaDashboardConfig() throws FirenzeException {
		// Distinguishes "not loaded" from "loaded but empty": an empty list gives an empty array,
		// while a failed or missing startup throws.
		if (slaDashboardConfigs == null) {
			throw new FirenzeException("Error.webui.SlaDashboardManager.getSlaDashboardConfigs", new String[] { "No SlaDashboards found." });
		}

		// Returns a new array each call, but the config objects in it are the ones held in memory,
		// so changing them changes the list that will be saved.
		return slaDashboardConfigs.getSlaDashboardConfig().toArray(new SlaDashboardConfig[0]);
	}
	
	/**
	 * Finds specified sla dashboard by name among loaded configs.
	 * 
	 * @param name - name of the sla dashboard to find
	 * @return SlaDashboardConfig
	 * @throws FirenzeException
	 */
	
	public static SlaDashboardConfig getSlaDashboardConfig(String name) throws FirenzeException {
		// Linear scan with a case-sensitive equals on the name. The first match wins if names
		// repeat, and null means either no match or configs not loaded.
		if (slaDashboardConfigs != null) {
			Iterator i = slaDashboardConfigs.getSlaDashboardConfig().iterator();
			while (i.hasNext()) {
				SlaDashboardConfig config = (SlaDashboardConfig) i.next();
				if (config.getName().equals(name)) {
					return config;
				}
			}
		}
		return null;
	}
	
	/**
	 * Adds a sla dashboard to the persisted set of sla dashboards.
	 * The dashboard is added to the in memory list.
	 * The persisted list saved to appropriate file.
	 * 
	 * @param config
	 * @throws FirenzeException
	 */
	public static void addSlaDashboardConfig(SlaDashboardConfig config) throws FirenzeException {
		// Unlike getSlaDashboardConfig(name), a missing list is an error here rather than a silent
		// null.
		if (slaDashboardConfigs == null) {
			throw new FirenzeException("Error.webui.SlaDashboardManager.getSlaDashboardConfigs", new String[] { "No SlaDashboards found." });
		}
		// The duplicate check comes before any change, so a rejected add leaves both the memory
		// list and the file untouched.
		SlaDashboardConfig existingConfig = getSlaDashboardConfig(config.getName());
		
		if (existingConfig != null) {
			// we dont have a method of overwriting
			// we must remove the dashboard first.
			throw new FirenzeException(RB.getString("EVENT_EXISTS_ERROR"));
		}
		// The entry is added to memory before saving, so if the save throws, the list in memory
		// holds the new dashboard while the file does not.
		slaDashboardConfigs.addSlaDashboardConfig(config);
		saveSlaDashboardConfig();
		
	}
	
	/**
	 * Removes a sla dashboard from the persisted set of sla dashboards.
	 * The dashboard is removed from the in memory list.
	 * The persisted list is saved to the appropriate file.
	 * 
	 * @param config
	 * @throws FirenzeException
	 */
	public static void removeSlaDashboardConfig(SlaDashboardConfig config) throws FirenzeException {
		if (slaDashboardConfigs == null) {
			throw new FirenzeException("Error.webui.SlaDashboardManager.getSlaDashboardConfigs", new String[] { "No SlaDashboards found." });
		}
		// The file is rewritten after the in-memory removal, so it mirrors the list as it stands
		// afterwards.
		slaDashboardConfigs.removeSlaDashboardConfig(config);
		saveSlaDashboardConfig();
	}

	/**
	 * Passing a null name drops the service filter, so the result covers every service in the time
	 * range.
	 */
	public ArrayList slaStatusInfo(String startTime, String endTime) 
	throws FirenzeException {
		return slaStatusInfo(null, startTime, endTime);
	}
	
	/**
	 * Both strings are parsed first only so that a bad time surfaces as ParseException, which
	 * becomes a FirenzeException before any SQL is built.
	 */
	protected static ArrayList slaStatusInfo(String slaName, String startTime, String endTime)
	throws FirenzeException {

		try {
			Date tempTime = DateTime.parseDate(startTime);
			tempTime = DateTime.parseDate(endTime);
			TimeCondition tc = new TimeCondition();
			tc.setStartEndTime(startTime, endTime);
			return slaStatusInfo(slaName, tc);
		} catch (ParseException e) {
			throw new FirenzeException("Error while querying for sla services status", e);
		}
	}
	
	/**
	 * Builds the SQL text, runs it through SlaManager and converts the rows. The query is always
	 * shut down in the finally block, even when conversion fails.
	 */
	protected static ArrayList slaStatusInfo(String slaName, TimeCondition tc) 
	throws FirenzeException {
		ArrayList slaStoreInfoList = new ArrayList();
		QueryInfo info = null;
		ResultSet rs;
		String sqlStatement = null;
		Object[] params = new Object[] { };
		sqlStatement = SQL_SLA_SERVICES_STATUS; 
		// The TimeCondition text is used as a replacement string, so any $ or backslash in it
		// would be read as a group reference or escape by replaceAll.
		sqlStatement = sqlStatement.replaceAll(TIME_CONDITION_REGEX, tc.getQueryRepresentation(SS_SAMPLETIME));
		try {
			// With a name, one parameter binds to the appended "srv.name = ?" filter; without one,
			// the empty parameter array matches the placeholder-free statement.
			if (slaName != null) {
				sqlStatement += " and srv.name = ?";
				params = new Object[] { slaName };
			}
			info = SlaManager.getInstance().sendQuery(sqlStatement, params); 
			rs = info.getRs();
			slaStoreInfoList = slaStatusInfo(rs);
		} catch (FirenzeException e) {
			throw new FirenzeException("Error while querying for sla services status", e);
		} finally {
			if (info != null) {
				info.shutdown();
			}
		}
		return slaStoreInfoList;
	}

	/**
	 * Reads five columns by label; JDBC matches column labels case-insensitively, so "Name" finds
	 * srv.name. The consecutive-down-minutes column selected by the SQL is not read.
	 */
	public static ArrayList slaStatusInfo(ResultSet rs) throws FirenzeException { 
		ArrayList slaStoreInfoList = new ArrayList();
		try {
			try {
				// first() throws on forward-only result sets; the exception is swallowed so such
				// sets are read on from their current cursor position.
				rs.first();
			} catch (SQLException sqle) {
				// expect success , no big deal.
			}
			while (rs.next()) {
				String name = rs.getString("Name");
				Timestamp sampleTime = rs.getTimestamp("SampleTime");
				int status = rs.getInt("Status");
				int statusChange = rs.getInt("StatusChange");
				int interval = rs.getInt("Interval");	
				SlaStoreRecordSet slaRs = new SlaStoreRecordSet(name, sampleTime, status, statusChange, interval);
				slaStoreInfoList.add(slaRs);
			}
			
		} catch (SQLException e) {
			throw new FirenzeException("Error while processing result set", e);
		}
		return slaStoreInfoList;
	}
	
	/**
	 * Validates both time strings the same way as slaStatusInfo before delegating to the
	 * TimeCondition overload.
	 */
	protected static ArrayList clusteredServiceConditionStatusInfo(String slaName, String cscName, String startTime, String endTime)
	throws FirenzeException {

		try {
			Date tempTime = DateTime.parseDate(startTime);
			tempTime = DateTime.parseDate(endTime);
			TimeCondition tc = new TimeCondition();
			tc.setStartEndTime(startTime, endTime);
			return clusteredServiceConditionStatusInfo(slaName, cscName, tc);
		} catch (ParseException e) {
			throw new FirenzeException("Error while querying for sla services status", e);
		}
	}
	/**
	 * slaName binds to csc.service and cscName to the LIKE pattern, following the order of the ?
	 * marks in the SQL.
	 */
	protected static ArrayList clusteredServiceConditionStatusInfo(String slaName, String cscName, TimeCondition tc)
	throws FirenzeException {
		
		ArrayList slaStoreInfoList = new ArrayList();
		QueryInfo info = null;
		ResultSet rs;
		String sqlStatement = SQL_CLUSTERED_SERVICE_CONDITION_STATUS; 
		sqlStatement = sqlStatement.replaceAll(TIME_CONDITION_REGEX, tc.getQueryRepresentation(SS_SAMPLETIME));
		try {
			info = SlaManager.getInstance().sendQuery(sqlStatement, 
					new Object[] { slaName, cscName }); 
			rs = info.getRs();
			slaStoreInfoList = clusteredServiceConditionStatusInfo(rs);
		} catch (FirenzeException e) {
			throw new FirenzeException("Error while querying for sla services status", e);
		} finally {
			if (info != null) {
				info.shutdown();
			}
		}
		return slaStoreInfoList;
	}

	/**
	 * Same conversion as slaStatusInfo(ResultSet); the Status column here comes from the "as
	 * Status" alias in the SQL.
	 */
	public static ArrayList clusteredServiceConditionStatusInfo(ResultSet rs) throws FirenzeException { 
		ArrayList slaStoreInfoList = new ArrayList();
		try {
			try {
				rs.first();
			} catch (SQLException sqle) {
				// expect success , no big deal.
			}
			while (rs.next()) {
				String name = rs.getString("Name");
				Timestamp sampleTime = rs.getTimestamp("SampleTime");
				int status = rs.getInt("Status");
				int statusChange = rs.getInt("StatusChange");
				int interval = rs.getInt("Interval");	
				SlaStoreRecordSet slaRs = new SlaStoreRecordSet(name, sampleTime, status, statusChange, interval);
				slaStoreInfoList.add(slaRs);
			}
			
		} catch (SQLException e) {
			throw new FirenzeException("Error while processing result set", e);
		}
		return slaStoreInfoList;
	}


	/**
	 * String front end for serviceConditionStatusInfo; unparsable times fail here before any
	 * query.
	 */
	protected static ArrayList serviceConditionStatusInfo(String scName, String startTime, String endTime)
	throws FirenzeException {

		try {
			Date tempTime = DateTime.parseDate(startTime);
			tempTime = DateTime.parseDate(endTime);
			TimeCondition tc = new TimeCondition();
			tc.setStartEndTime(startTime, endTime);
			return serviceConditionStatusInfo(scName, tc);
		} catch (ParseException e) {
			throw new FirenzeException("Error while querying for sla services status", e);
		}
	}

	/**
	 * scName is used as a LIKE pattern, so a value such as "Web/%" returns every condition under
	 * that prefix.
	 */
	protected static ArrayList serviceConditionStatusInfo(String scName, TimeCondition tc)
	throws FirenzeException {
		
		ArrayList slaStoreInfoList = new ArrayList();
		QueryInfo info = null;
		ResultSet rs;
		String sqlStatement = SQL_SERVICE_CONDITION_STATUS; 
		sqlStatement = sqlStatement.replaceAll(TIME_CONDITION_REGEX, tc.getQueryRepresentation(SS_SAMPLETIME));

		try {
			info = SlaManager.getInstance().sendQuery(sqlStatement, 
					new Object[] { scName }); 
			rs = info.getRs();
			slaStoreInfoList = serviceConditionStatusInfo(rs);
		} catch (FirenzeException e) {
			throw new FirenzeException("Error while querying for sla services status", e);
		} finally {
			if (info != null) {
				info.shutdown();
			}
		}
		return slaStoreInfoList;
	}

	/**
	 * In addition to the common fields, reads response time and current value, using the
	 * seven-argument record constructor.
	 */
	public static ArrayList serviceConditionStatusInfo(ResultSet rs) throws FirenzeException { 
		ArrayList slaStoreInfoList = new ArrayList();
		try {
			try {
				rs.first();
			} catch (SQLException sqle) {
				// expect success , no big deal.
			}
			while (rs.next()) {
				String name = rs.getString("Name");
				Timestamp sampleTime = rs.getTimestamp("SampleTime");
				int status = rs.getInt("Status");
				int statusChange = rs.getInt("StatusChange");
				int interval = rs.getInt("Interval");
				// A NULL responsetime reads as 0.0 through getDouble, and a NULL currentvalue
				// stays null.
				double responseTime = rs.getDouble("ResponseTime");
				String currentValue = rs.getString("CurrentValue");
				SlaStoreRecordSet slaRs = new SlaStoreRecordSet(name, sampleTime, status, statusChange, interval, responseTime, currentValue);	
				slaStoreInfoList.add(slaRs);
			}
			
		} catch (SQLException e) {
			throw new FirenzeException("Error while processing result set", e);
		}
		return slaStoreInfoList;
	}

	/**
	 * String front end for the worst-status query, validated like the other front ends.
	 */
	protected static ArrayList serviceConditionStatusInfoWorst(String scName, String startTime, String endTime)
	throws FirenzeException {

		try {
			Date tempTime = DateTime.parseDate(startTime);
			tempTime = DateTime.parseDate(endTime);
			TimeCondition tc = new TimeCondition();
			tc.setStartEndTime(startTime, endTime);
			return serviceConditionStatusInfoWorst(scName, tc);
		} catch (ParseException e) {
			throw new FirenzeException("Error while querying for sla services status", e);
		}
	}
	
	/**
	 * Same flow as serviceConditionStatusInfo, but over the grouped worst-status SQL.
	 */
	protected static ArrayList serviceConditionStatusInfoWorst(String scName, TimeCondition tc)
	throws FirenzeException {
		
		ArrayList slaStoreInfoList = new ArrayList();
		QueryInfo info = null;
		ResultSet rs;
		String sqlStatement = SQL_SERVICE_CONDITION_WORST_STATUS; 
		sqlStatement = sqlStatement.replaceAll(TIME_CONDITION_REGEX, tc.getQueryRepresentation(SS_SAMPLETIME));
		
		try {
			info = SlaManager.getInstance().sendQuery(sqlStatement, 
					new Object[] { scName }); 
			rs = info.getRs();
			slaStoreInfoList = serviceConditionStatusInfoWorst(rs);
		} catch (FirenzeException e) {
			throw new FirenzeException("Error while querying for sla services status", e);
		} finally {
			if (info != null) {
				info.shutdown();
			}
		}
		return slaStoreInfoList;
	}

	/**
	 * Grouped rows carry no name, status change, response time or current value, so records are
	 * built with null, 0, 0.0 and null for them.
	 */
	public static ArrayList serviceConditionStatusInfoWorst(ResultSet rs) throws FirenzeException { 
		ArrayList slaStoreInfoList = new ArrayList();
		try {
			try {
				rs.first();
			} catch (SQLException sqle) {
				// expect success , no big deal.
			}
			while (rs.next()) {
				Timestamp sampleTime = rs.getTimestamp("SampleTime");
				int status = rs.getInt("Status");
				int interval = rs.getInt("Interval");
				SlaStoreRecordSet slaRs = new SlaStoreRecordSet(null, sampleTime, status, 0, interval, 0.0, null);	
				slaStoreInfoList.add(slaRs);
			}
			
		} catch (SQLException e) {
			throw new FirenzeException("Error while processing result set", e);
		}
		return slaStoreInfoList;
	}

	/**
	 * The list must start with an Integer holding the maximum consecutive down minutes; only that
	 * first element is read, and an empty list throws NoSuchElementException. All three checks are
	 * strict. Example: good 94 plus maintenance 2 gives 96 > 95, good-or-degraded 98 > 97, and 5
	 * down minutes < 10, so the result is "good". Any other outcome maps -1 to "down".
	 */
	public static String calculateAvailability(ArrayList slaStoreInfoList, StatusValues statusValues, UserServiceLevelAgreement userSla) {
		String status = null;
		Iterator iter = null;
		long longStatus = -1;
		int maxDownMin = 0;
		iter = slaStoreInfoList.iterator();
		maxDownMin = ((Integer) iter.next()).intValue();
		double pctGood = 0;
		double pctGoodDegraded = 0;
		
		// A NullPointerException, from missing values or null statusValues, leaves the percentages
		// at 0, which fails the checks unless a minimum is negative. A non-numeric string throws
		// NumberFormatException, which is not caught.
		try {
			pctGood = (new Double(statusValues.getGoodValue()).doubleValue()+
					new Double(statusValues.getMaintenanceSuspendedValue()).doubleValue());

			pctGoodDegraded = (new Double(statusValues.getGoodDegradedValue()).doubleValue() + 
					new Double(statusValues.getMaintenanceSuspendedValue()).doubleValue());
			
		} catch (java.lang.NullPointerException ex) 
		{
			// statusValues or its values are null
		}
		
		if ((pctGood > userSla.getMinGoodTime()) && (pctGoodDegraded > userSla.getMinGoodDegradedTime())
				&& (maxDownMin < userSla.getMaxConsecutiveDownTime())) {
			longStatus = 3;  // good
		}
		
		// The long is turned into an Integer through its string form because the table keys are
		// Integers; a Long key would find nothing.
		status = (String) slaStatusHash.get(new Integer((String.valueOf(longStatus))));
		
		return status;
	}		
	
	/**
	 * Same rule as calculateAvailability but with inclusive bounds, and the down minutes come from
	 * statusValues.getDownTimeValue. Example: good 90 plus maintenance 5 is 95 >= 95,
	 * good-or-degraded 97 >= 97, and 10 <= 10 down minutes, so the result is "good". Failing any
	 * check gives "down".
	 */
	public static String calculateAvailability_new(StatusValues statusValues, UserServiceLevelAgreement userSla) {
		String status = null;
		long longStatus = -1;
		int maxDownMin = 0;
		double pctGood = 0;
		double pctGoodDegraded = 0;
		
		try {
			pctGood = (new Double(statusValues.getGoodValue()).doubleValue()+
					new Double(statusValues.getMaintenanceSuspendedValue()).doubleValue());

			pctGoodDegraded = (new Double(statusValues.getGoodDegradedValue()).doubleValue() + 
					new Double(statusValues.getMaintenanceSuspendedValue()).doubleValue());
			
			// new Integer(String) throws NumberFormatException rather than NullPointerException
			// for a null or non-numeric value, so such a down time escapes this catch.
			maxDownMin =  (new Integer(statusValues.getDownTimeValue()).intValue());
			
		} catch (java.lang.NullPointerException ex) 
		{
			// statusValues or its values are null
		}
		
		if ((pctGood >= userSla.getMinGoodTime()) && (pctGoodDegraded >= userSla.getMinGoodDegradedTime())
				&& (maxDownMin <= userSla.getMaxConsecutiveDownTime())) {
			longStatus = 3;  // good
		}
		
		status = (String) slaStatusHash.get(new Integer((String.valueOf(longStatus))));
		
		return status;
	}		
	
	/**
	 * Returns the records where the status changes, oldest first. The first record is always kept.
	 * The final record is also added when the last entry of the change list has a
	 * different status. Entries with duplicate times are removed at the end.
	 */
	protected static ArrayList calculateStatusChanges(ArrayList origSlaStoreInfoList) {
		// The input is reversed into a copy so the scan runs oldest first for newest-first input,
		// such as the service condition query gives; the caller's list is left as is.
		ArrayList slaStoreInfoList = new ArrayList(reverse(origSlaStoreInfoList));
		SlaStoreRecordSet rs;
		ArrayList statusChangesList = new ArrayList();
		Iterator iter;
		boolean firstRecord = true;
		int status = 0, index = 1;
		iter = slaStoreInfoList.iterator();

		while (iter.hasNext()) {
			rs = (SlaStoreRecordSet) iter.next();
			
			// The first record is added and its status remembered, so the change test just below
			// sees an equal status and does not add it twice.
			if (firstRecord) {
				status = rs.getStatus();
				statusChangesList.add(rs);
				firstRecord = false;
			}
			
			 // Only transitions are kept. Example: oldest-first statuses 3,3,2,2,3 keep the first,
			 // third and fifth records.
			 if (rs.getStatus() != status) {
			 	status = rs.getStatus();
				statusChangesList.add(rs);
			}
			
			// index counts input records and marks the final one; the last entry of
			// statusChangesList is compared with it.
			if (!firstRecord && index == slaStoreInfoList.size() 
				&& ((SlaStoreRecordSet) statusChangesList.get(statusChangesList.size() - 1)).getStatus() != rs.getStatus()) {
				statusChangesList.add(rs);
			}
			
			index++;

		}
			
		return SlaUtils.removeTimeDuplicateRs(statusChangesList);
	}
	
	/**
	 * Method to calculate the good, good degraded, degraded, unacceptable, down, suspended, maintenance value 
	 * for SLA within the whole period of time.
	 * 
	 * @param slaStoreInfoList SLA records in the defined period of time.
	 * 
	 * @return StatusValues Calculated SLA status value.
	 * 
	 */

	public static StatusValues calculateStatusValue(ArrayList slaStoreInfoList) {
		// Null bounds tell the three-argument overload to count every record.
		return calculateStatusValue(slaStoreInfoList, null, null);	
	}
	
	/**
	 * Method to calculate the good, good degraded, degraded, unacceptable, down, suspended, maintenance value 
	 * for SLA within the started hour.
	 * 
	 * @param slaStoreInfoList SLA records in the defined period of time.
	 * @param startTime Start of the hour.
	 * @param endTime End of the hour.
	 * 
	 * @return StatusValues Calculated SLA status value.
	 * 
	 */

	public static StatusValues calculateStatusValue(ArrayList slaStoreInfoList, Timestamp startTime, Timestamp endTime) {

		Iterator iter = null;
		SlaStoreRecordSet rs = null;
		StatusValues statusValues = new StatusValues();

		int intStatus;
		double sumTime = 0;
		double sumTimeGood = 0;
		double sumTimeDegraded = 0;
		double sumTimeGoodDegraded = 0;
		double sumTimeUnacceptable = 0;
		double sumTimeDown = 0;
		double sumTimeMaintenanceSuspended = 0; 
		double sumTimeGoodMaintSusp = 0; 
		double sumTimeGoodDegradedMaintSusp = 0;
		boolean allRecords = false;
 
		Timestamp sampleTime;
		// Both bounds must be given or both must be null; with only one, the Timestamp comparisons
		// below throw NullPointerException.
		if (startTime == null && endTime == null) {
			allRecords = true;
		}
		
		iter = slaStoreInfoList.iterator();
		while (iter.hasNext()) {
			rs = (SlaStoreRecordSet) iter.next();
			sampleTime = rs.getSampleTime();
			
			// if startTime and endTime are null then this is all the records.
			if (!allRecords && !(sampleTime.after(startTime) && sampleTime.before(endTime))
					&& !sampleTime.equals(startTime)) {
				continue;
			}
			
			intStatus = rs.getStatus();
			// Every counted record adds to the total, including codes that no case below handles,
			// so such records lower all percentages.
			sumTime += rs.getInterval();
			
			// Good also counts as good-or-degraded, and maintenance or suspended time also counts
			// toward the two "with maintenance/suspended" totals. Example: four 60-unit records
			// with statuses 3, 2, -1 and -2 give 25% good, 50% good-or-degraded, 25% down, 25%
			// maintenance, 50% good-with-maintenance and 75% good-degraded-with-maintenance.
			switch (intStatus) {
				case 3:
					sumTimeGood += rs.getInterval();
					sumTimeGoodDegraded += rs.getInterval();
					sumTimeGoodMaintSusp += rs.getInterval();		
					sumTimeGoodDegradedMaintSusp += rs.getInterval();
					break;
				case 2:
					sumTimeDegraded += rs.getInterval();
					sumTimeGoodDegraded += rs.getInterval();
					sumTimeGoodDegradedMaintSusp += rs.getInterval();
					break;
				case 1:
					sumTimeUnacceptable += rs.getInterval();
					break;
				case -1:
					sumTimeDown += rs.getInterval();
					break;
				case -2:
				case -3:
					sumTimeMaintenanceSuspended += rs.getInterval();
					sumTimeGoodMaintSusp += rs.getInterval();
					sumTimeGoodDegradedMaintSusp += rs.getInterval();
					break;
				}
			}
		
		// With no counted time the result keeps the defaults of a new StatusValues, which avoids
		// dividing by zero.
		if (sumTime > 0) {
			statusValues.setGoodValue(String.valueOf(sumTimeGood / sumTime * 100.0));
			statusValues.setGoodDegradedValue(String.valueOf(sumTimeGoodDegraded / sumTime * 100.0));
			statusValues.setDegradedValue(String.valueOf(sumTimeDegraded / sumTime * 100.0));
			statusValues.setUnacceptableValue(String.valueOf(sumTimeUnacceptable / sumTime * 100.0));
			statusValues.setDownValue(String.valueOf(sumTimeDown / sumTime * 100.0));
			statusValues.setMaintenanceSuspendedValue(String.valueOf(sumTimeMaintenanceSuspended / sumTime * 100.0));
			statusValues.setGoodMaintSuspValue(String.valueOf(sumTimeGoodMaintSusp / sumTime * 100.0));
			statusValues.setGoodDegradedMaintSuspValue(String.valueOf(sumTimeGoodDegradedMaintSusp / sumTime * 100.0));
		}
		return statusValues;
	}

	/**
	 * Method to calculate the good, good degraded, degraded, unacceptable, down, suspended, maintenance value 
	 * for SLA over all given records.
	 * 
	 * @param slaStoreInfoList SLA records in the defined period of time.
	 * 
	 * @return StatusValues Calculated SLA status value.
	 * 
	 */

	public static StatusValues calculateStatusValue_new(ArrayList slaStoreInfoList) {

		Iterator iter = null;
		SlaStoreRecordSet rs = null;
		StatusValues statusValues = new StatusValues();

		int intStatus;
		double sumTime = 0;
		double sumTimeGood = 0;
		double sumTimeDegraded = 0;
		double sumTimeGoodDegraded = 0;
		double sumTimeUnacceptable = 0;
		double sumTimeDown = 0;
		double sumTimeMaintenanceSuspended = 0; 
		double sumTimeGoodMaintSusp = 0; 
		double sumTimeGoodDegradedMaintSusp = 0;
 
		iter = slaStoreInfoList.iterator();
		while (iter.hasNext()) {
			rs = (SlaStoreRecordSet) iter.next();
			intStatus = rs.getStatus();
			sumTime += rs.getInterval();
			
			switch (intStatus) {
				case 3:
					sumTimeGood += rs.getInterval();
					sumTimeGoodDegraded += rs.getInterval();
					sumTimeGoodMaintSusp += rs.getInterval();		
					sumTimeGoodDegradedMaintSusp += rs.getInterval();
					break;
				case 2:
					sumTimeDegraded += rs.getInterval();
					sumTimeGoodDegraded += rs.getInterval();
					sumTimeGoodDegradedMaintSusp += rs.getInterval();
					break;
				case 1:
					sumTimeUnacceptable += rs.getInterval();
					break;
				case -1:
					sumTimeDown += rs.getInterval();
					break;
				case -2:
				case -3:
					sumTimeMaintenanceSuspended += rs.getInterval();
					sumTimeGoodMaintSusp += rs.getInterval();
					sumTimeGoodDegradedMaintSusp += rs.getInterval();
					break;
				}
			}
		
		if (sumTime > 0) {
			statusValues.setGoodValue(String.valueOf(sumTimeGood / sumTime * 100.0));
			statusValues.setGoodDegradedValue(String.valueOf(sumTimeGoodDegraded / sumTime * 100.0));
			statusValues.setDegradedValue(String.valueOf(sumTimeDegraded / sumTime * 100.0));
			statusValues.setUnacceptableValue(String.valueOf(sumTimeUnacceptable / sumTime * 100.0));
			statusValues.setDownValue(String.valueOf(sumTimeDown / sumTime * 100.0));
			statusValues.setMaintenanceSuspendedValue(String.valueOf(sumTimeMaintenanceSuspended / sumTime * 100.0));
			statusValues.setGoodMaintSuspValue(String.valueOf(sumTimeGoodMaintSusp / sumTime * 100.0));
			statusValues.setGoodDegradedMaintSuspValue(String.valueOf(sumTimeGoodDegradedMaintSusp / sumTime * 100.0));
		}
		return statusValues;
	}

	/**
	 * Records must arrive grouped by name. Sums build up per name in the map, and a group's
	 * percentages are computed when the next name starts or, for the last group, at the final
	 * record. An empty list returns an empty map.
	 */
	public static Map calculateStatusValueAll(ArrayList slaStoreInfoList) {

		SlaStoreRecordSet rs;
		StatusValues val;
		HashMap stValMap = new HashMap();
		String name = "";
		int count = 1;
		Iterator iter = slaStoreInfoList.iterator();
		
		while (iter.hasNext()) {
			rs = (SlaStoreRecordSet) iter.next();
			val =  new StatusValues();
						
			// The first record seeds the current name, so the first comparison below does not see
			// a change.
			if (StringUtils.isWhiteSpace(name)) {
				name = rs.getName();
			}
			
			// The comparison ignores case, but map keys use the exact name, so names differing
			// only in case land in separate entries while counting as one group.
			if (!name.equalsIgnoreCase(rs.getName())) {
				calculateStatusValues((StatusValues)stValMap.get(name));
				name = rs.getName();
			}
			
			if (!stValMap.containsKey(name)) {
				stValMap.put(name, new StatusValues()); 
			}
			
			// Adds the record's interval to the sums of its own name's entry, which was created
			// just above when missing.
			val = setStatusValues((StatusValues)stValMap.get(rs.getName()), rs);
 
 		    if (slaStoreInfoList.size() == count) {
				calculateStatusValues(val); 
			}
			count++;
		}
		
		return stValMap;
	}
	
	/**
	 * Keyed by record name; when a name repeats, the last record in list order replaces earlier
	 * ones.
	 */
	public static Map getValueMap(ArrayList slaStoreInfoList) {

		SlaStoreRecordSet rs;
		HashMap valMap = new HashMap();
		
		Iterator iter = slaStoreInfoList.iterator();
		
		while (iter.hasNext()) {
			rs = (SlaStoreRecordSet) iter.next();
			valMap.put(rs.getName(), rs);
		}
		
		return valMap;
	}

	/**
	 * Turns the sums stored on val into percentage strings using the same formulas as
	 * calculateStatusValue; zero total time leaves the strings unset.
	 */
	private static void calculateStatusValues(StatusValues val) { 
		if (val.getSumTime() > 0) {
			val.setGoodValue(String.valueOf(val.getSumTimeGood() / val.getSumTime() * 100.0));
			val.setGoodDegradedValue(String.valueOf(val.getSumTimeGoodDegraded() / val.getSumTime() * 100.0));
			val.setDegradedValue(String.valueOf(val.getSumTimeDegraded() / val.getSumTime() * 100.0));
			val.setUnacceptableValue(String.valueOf(val.getSumTimeUnacceptable() / val.getSumTime() * 100.0));
			val.setDownValue(String.valueOf(val.getSumTimeDown() / val.getSumTime() * 100.0));
			val.setMaintenanceSuspendedValue(String.valueOf(val.getSumTimeMaintenanceSuspended() / val.getSumTime() * 100.0));
			val.setGoodMaintSuspValue(String.valueOf(val.getSumTimeGoodMaintSusp() / val.getSumTime() * 100.0));
			val.setGoodDegradedMaintSuspValue(String.valueOf(val.getSumTimeGoodDegradedMaintSusp() / val.getSumTime() * 100.0));
		}		
		return;
	}
	
	/**
	 * Applies the same per-status folding as calculateStatusValue, but keeps the running sums on
	 * the StatusValues itself so they can build up across calls. It returns the same object.
	 */
	private static StatusValues setStatusValues(StatusValues val, SlaStoreRecordSet rs) {
		
		int intStatus;
 
		intStatus = rs.getStatus(); 
		val.setSumTime(val.getSumTime() + rs.getInterval());
 
		switch (intStatus) {
			case 3:
				val.setSumTimeGood(val.getSumTimeGood() + rs.getInterval());
				val.setSumTimeGoodDegraded(val.getSumTimeGoodDegraded() + rs.getInterval());
				val.setSumTimeGoodMaintSusp(val.getSumTimeGoodMaintSusp() + rs.getInterval());		
				val.setSumTimeGoodDegradedMaintSusp(val.getSumTimeGoodDegradedMaintSusp() + rs.getInterval());
				break;
			case 2:
				val.setSumTimeDegraded(val.getSumTimeDegraded() + rs.getInterval());
				val.setSumTimeGoodDegraded(val.getSumTimeGoodDegraded() + rs.getInterval());
				val.setSumTimeGoodDegradedMaintSusp(val.getSumTimeGoodDegradedMaintSusp() + rs.getInterval());
				break;
			case 1:
				val.setSumTimeUnacceptable(val.getSumTimeUnacceptable() + rs.getInterval());
				break;
			case -1:
				val.setSumTimeDown(val.getSumTimeDown() + rs.getInterval());
				break;
			case -2:
			case -3:
				val.setSumTimeMaintenanceSuspended(val.getSumTimeMaintenanceSuspended() + rs.getInterval());
				val.setSumTimeGoodMaintSusp(val.getSumTimeGoodMaintSusp() + rs.getInterval());
				val.setSumTimeGoodDegradedMaintSusp(val.getSumTimeGoodDegradedMaintSusp() + rs.getInterval());
				break;
			}

		return val;
	}
	
	/**
	 * Maps each name to a half-open index range for subList: name$First is the first index of its
	 * run and name$Last is one past its end. Example: names A, A, B give A$First 0, A$Last 2,
	 * B$First 2 and B$Last 3. A name that appears again later gets its First overwritten by the
	 * new run.
	 */
	public static Map createScStatusChange(ArrayList slaStoreInfoList) {
		SlaStoreRecordSet rs;
		HashMap scMap = new HashMap();
		String name = "";
		int index = 0;
		boolean isAdd = false;
		Iterator iter = slaStoreInfoList.iterator();
		
		while (iter.hasNext()) {
			
			rs = (SlaStoreRecordSet) iter.next();
			
			if (StringUtils.isWhiteSpace(name)) {
				name = rs.getName();
			}
			
			if (!name.equalsIgnoreCase(rs.getName())) {
				// Closing the previous run's range at the current index makes Last exclusive.
				if (scMap.get(name+"$First") != null) {
					scMap.put(name+"$Last", new Integer(index));
				}
				isAdd = false;
				name = rs.getName();
			}
			
			if (!isAdd) {
				scMap.put(name+"$First", new Integer(index));
				isAdd = true;
			}
			
			// At the last element the open run is closed at size, so the final name's range
			// reaches the end of the list.
			if (index == slaStoreInfoList.size()-1 && scMap.get(name+"$First") != null) {
				scMap.put(name+"$Last", new Integer(index+1));
			}
			
			index++;
 		}
		
		return scMap;
	}

	/**
	 * Each record's consecutive-down-minutes field is used as the hour slot in a 24-entry list per
	 * name, so it must be 0..23 or get throws IndexOutOfBoundsException. Records must be grouped
	 * by name and hour. When the slot changes, the previous slot is turned into percentages, and
	 * the very last record finishes its own slot.
	 */
	public static Map calculateStatusValueHourAll(ArrayList slaStoreInfoList) {

		SlaStoreRecordSet rs;
		StatusValues val;
		HashMap stValHourMap = new HashMap();
		String name = "";
		int index = 0, count = 1;
		Iterator iter = slaStoreInfoList.iterator();
		
		while (iter.hasNext()) {
			rs = (SlaStoreRecordSet) iter.next();
			val =  new StatusValues();
			
			if (StringUtils.isWhiteSpace(name)) {
				name = rs.getName();
			}

			// Runs before name is updated, so the slot finished is the previous record's slot
			// under the previous record's name. Slot 0 of the first name may be finished while
			// empty, which has no effect.
			if (index != rs.getConsecutiveDownMinutes()) {
				if (stValHourMap.get(name) == null) {
					stValHourMap.put(name, getEmptyList()); 
				}
				calculateStatusValues((StatusValues)((ArrayList)stValHourMap.get(name)).get(index));
			}
		      
			if (!name.equalsIgnoreCase(rs.getName())) { 
				name = rs.getName();
			}
			
			if (!stValHourMap.containsKey(name)) {
				stValHourMap.put(name, getEmptyList()); 
			}
			
			index = rs.getConsecutiveDownMinutes();
			if (stValHourMap.get(name) == null) {
				stValHourMap.put(name, getEmptyList()); 
			}

			val = setStatusValues((StatusValues)((ArrayList)stValHourMap.get(name)).get(index), rs);
 
 		    if (slaStoreInfoList.size() == count) {
				calculateStatusValues(val); 
			}
			
			count++;
		}
		 
		return stValHourMap;
	}
	
	/**
	 * @return a list with one empty StatusValues per hour of the day
	 */
	
	private static ArrayList getEmptyList() {
		// One StatusValues per hour slot, indices 0 to 23.
		ArrayList emptyList = new ArrayList();
		for (int idx = 0; idx <= 23; idx++) {
			emptyList.add(new StatusValues());
		}
		return emptyList;
	}
	
	/**
	 * Uses the dashboard's own name as the SLA name to query.
	 */
	public static void getSlaInfoDb(SlaStatusDashboard slaDashboard, String startTime, String endTime, UserServiceLevelAgreement userSla) {
		
		String slaName = slaDashboard.getName();
		
		getSlaInfoDb(slaDashboard, slaName, startTime, endTime, userSla);
	}
	
	/**
	 * The start and end strings are handed to TimeCondition without the parse check used by the
	 * query helpers.
	 */
	public static void getSlaInfoDb(SlaStatusDashboard slaDashboard, String slaName, String startTime, String endTime, UserServiceLevelAgreement userSla) {
		TimeCondition tc = new TimeCondition();
		tc.setStartEndTime(startTime, endTime);
		
		getSlaInfoDb(slaDashboard, slaName, tc, userSla);		
	}

	/**
	 * A report depth of 0 runs every phase of getSlaInfoDbAll.
	 */
	public static void getSlaInfoDbAll(Map slaDashboardMap, String startTime, String endTime) {
		
		TimeCondition tc = new TimeCondition();
		tc.setStartEndTime(startTime, endTime);
		getSlaInfoDbAll(slaDashboardMap, tc, 0);
		
	}
	
	/**
	 * Runs up to four keyed queries over all dashboards in the map: availability percentages,
	 * maximum down time and availability status, hourly availability (skipped when reportDepth is
	 * 4) and per-condition status changes (skipped when reportDepth is 1). Later phases read what
	 * earlier ones set. Any FirenzeException or NullPointerException ends the remaining phases
	 * without a report.
	 */
	public static void getSlaInfoDbAll(Map slaDashboardMap, TimeCondition tc, int reportDepth) {
		long startTime = System.currentTimeMillis();
		ArrayList slaStoreInfoList = null;
		Map statusValuesMap;
		Map statusChangeMap;
		Map statusValuesHourMap;
		
		UserServiceLevelAgreement userSla;
		SlaStatusDashboard slaDashboard;
		String name = "";
		String arg = "";
		
		Set keySet = slaDashboardMap.keySet();
		
		// SlaDashboardQueries.passedNames and slaStatusMap are static fields written here before
		// the queries, and every fill method overwrites them.
		SlaDashboardQueries.passedNames = new ArrayList(keySet);
		// Builds one quoted list passed as a single argument; keys A and B become 'A','B'.
		arg = "'" + StringUtils.join(keySet.toArray(), "','") + "'";
		
		try {
			SlaDashboardQueries.slaStatusMap = new HashMap(SlaManager.getInstance().getSlaStatus());
		
			slaStoreInfoList = SlaDashboardQueries.getDataByTc("SLA_AVL_KEY", new Object[] {arg}, tc);
				
			if (slaStoreInfoList != null) {
				statusValuesMap = calculateStatusValueAll(slaStoreInfoList);
				Iterator iter = slaDashboardMap.values().iterator();
				while (iter.hasNext()) {
					slaDashboard = (SlaStatusDashboard) iter.next();
					// Dashboards without rows get an empty StatusValues, so the down-time phase
					// below finds an object rather than null.
					if (statusValuesMap.containsKey(slaDashboard.getName())) {
						slaDashboard.setStatusValues((StatusValues)statusValuesMap.get(slaDashboard.getName()));
					} else {
						slaDashboard.setStatusValues(new StatusValues());
					}
				}
			}
			
			slaStoreInfoList = null;
			
			slaStoreInfoList = SlaDashboardQueries.getDataByTc("SLA_DWTM_KEY", new Object[] {arg}, tc); 
				
			if (slaStoreInfoList != null) {
				Iterator iter = slaStoreInfoList.iterator();
				while (iter.hasNext()) {
					SlaStoreRecordSet rs = (SlaStoreRecordSet)iter.next();
					int maxDownMin = rs.getConsecutiveDownMinutes();
					name = rs.getName(); 
					// A row whose name is not a map key gives a null dashboard, and the
					// NullPointerException stops every later phase through the outer catch.
					slaDashboard = (SlaStatusDashboard) slaDashboardMap.get(name);
					slaDashboard.getStatusValues().setDownTimeValue(String.valueOf(maxDownMin));
					// Needs the StatusValues set by the availability phase, which is why that
					// phase must run first.
					slaDashboard.setAvailabilityStatus(calculateAvailability_new(slaDashboard.getStatusValues(), slaDashboard.getUserSla()));
				}
			}

			// Depth 4 skips the hourly phase, so those dashboards get no hourly availability.
			if (reportDepth != 4) {
				slaStoreInfoList = null;
				slaStoreInfoList = SlaDashboardQueries.getDataByTc("SLA_AVLH_KEY", new Object[] {arg}, tc);
				if (slaStoreInfoList != null) {
					statusValuesHourMap = calculateStatusValueHourAll(slaStoreInfoList);  

					Iterator iter = slaDashboardMap.values().iterator();
					while (iter.hasNext()) {
						slaDashboard = (SlaStatusDashboard) iter.next();  

						if (statusValuesHourMap.containsKey(slaDashboard.getName())) {
							slaDashboard.addHourAvailabilityAll((ArrayList) statusValuesHourMap.get(slaDashboard.getName()));
						} else {
							slaDashboard.addHourAvailabilityAll(new ArrayList());
						}
					}
				}
			}
				
			// create status blocks
			slaStoreInfoList = null;
			// The list was reset to null above, so at depth 1 the null check below skips the whole
			// status-change phase, including creating the condition statuses.
			if (reportDepth != 1) {
				slaStoreInfoList = SlaDashboardQueries.getDataByTc("SLA_STCH_KEY", new Object[] {arg}, tc); 
			}
			
			if (slaStoreInfoList != null) {
				
				statusChangeMap = createScStatusChange(slaStoreInfoList);
				Iterator iter = slaDashboardMap.values().iterator();
				while (iter.hasNext()) {
					slaDashboard = (SlaStatusDashboard) iter.next();  
	 
					userSla = slaDashboard.getUserSla();
					
					String slaName = userSla.getName();
					
					Iterator iterSc = userSla.getUserServiceCondition().iterator();
					
					while (iterSc.hasNext()) {
						UserServiceCondition userSc = (UserServiceCondition)iterSc.next();
						Integer scNumber = userSc.getScNumber();
						ServiceConditionStatus scStatus = new ServiceConditionStatus(userSc);
						String dbName = slaName;
						// The condition key is the SLA name, a slash and the condition number, for
						// example "Web/2", matching the names of the status-change rows.
						dbName = slaName + "/" + scNumber.toString();
											
						try {
							// A missing range key makes unboxing throw NullPointerException; it is
							// caught here, so the condition is still added, only without hourly
							// history.
							int firstIndex = ((Integer)statusChangeMap.get(dbName + "$First")).intValue();
							int lastIndex = ((Integer)statusChangeMap.get(dbName + "$Last")).intValue();
							// subList is a view on the shared result list, so each condition's
							// history points into that one list.
							scStatus.setHourAvailability(slaStoreInfoList.subList(firstIndex, lastIndex));
						} catch (java.lang.NullPointerException ex) {
							
						}
						slaDashboard.addStatusServiceConditions(scStatus);
					}
				}
			}
			
		} catch (FirenzeException ex) {
			
		} catch (NullPointerException nue) {
			
		}
		
		// Logged even when a phase failed, because the exceptions above are swallowed.
		logActivity.log("getSlaInfoDbAll() duration = " + (System.currentTimeMillis() - startTime) + " ms");
		
	}

	/**
	 * String front end that runs every phase (depth 0) before building detail for one SLA.
	 */
	public static void getSlaInfoDbOne(Map slaDashboardMap, String slaName, String startTime, String endTime, boolean hideHealthyMds) {
		TimeCondition tc = new TimeCondition();
		tc.setStartEndTime(startTime, endTime);
		getSlaInfoDbOne(slaDashboardMap, slaName, tc, hideHealthyMds, 0);
	}
	
	public static void getSlaInfoDbOne(Map slaDashboardMap, String slaName, TimeCondition tc, boolean hideHealthyMds, int reportDepth) {
		long startTime = System.currentTimeMillis();
		
		// Must run first: the condition statuses that the loop below finds with
		// getScStatusByNumber are created by its status-change phase. At reportDepth 1 none exist,
		// so every condition is skipped.
		getSlaInfoDbAll(slaDashboardMap, tc, reportDepth); 
		
		ArrayList slaStoreInfoList = null;
		
		SlaStatusDashboard slaDashboard  = (SlaStatusDashboard) slaDashboardMap.get(slaName);

		// LIKE pattern covering all condition keys under this SLA, for example "Web/%".
		String passName = slaName + "/%";
		
		Map statusValuesMap = new HashMap();
		Map currentValuesMap = new HashMap();
		Map downMinMap = new HashMap();
		Map statusChangeMap = new HashMap();
		
		try {
			SlaDashboardQueries.slaStatusMap = new HashMap(SlaManager.getInstance().getSlaStatus());
			// passedNames is replaced with this SLA's condition names, overwriting the SLA names
			// set by getSlaInfoDbAll.
			SlaDashboardQueries.scStatusMap = new HashMap(SlaManager.getInstance().getScStatus(slaName));
			SlaDashboardQueries.passedNames = new ArrayList(SlaDashboardQueries.scStatusMap.keySet());
			
			// Per-condition availability is queried only when there are several conditions; with
			// one, the SLA's own figures are reused below.
			if (slaDashboard.getUserSla().getUserServiceCondition().size() > 1) {
				slaStoreInfoList = SlaDashboardQueries.getDataByTc("SC_AVL_KEY", new Object[] {passName}, tc);				
				if (slaStoreInfoList != null) {
					statusValuesMap = calculateStatusValueAll(slaStoreInfoList);
				}
			}
			
			slaStoreInfoList = null;
			slaStoreInfoList = SlaDashboardQueries.getDataByTc("COS_DWTM_KEY", new Object[] {passName}, tc);
				
			if (slaStoreInfoList != null) {
				downMinMap = getValueMap(slaStoreInfoList);
 
			}
			
			slaStoreInfoList = null;
			// This query is given the pattern wrapped in single quotes, unlike the down-time query
			// just above.
			slaStoreInfoList = SlaDashboardQueries.getDataByTc("COS_VAL_KEY", new Object[] {"'" + passName + "'"}, tc);
				
			if (slaStoreInfoList != null) {
				currentValuesMap = getValueMap(slaStoreInfoList);
			}
			
			ArrayList statusChangeList = new ArrayList();
			// The pattern requires three commas after the prefix, matching keys of the form
			// condition,device,test,object. The result is used without a null check.
			statusChangeList = SlaDashboardQueries.getDataByTc("COS_STCH_KEY", new Object[] {"'" + passName + ",%,%,%'"}, tc);	  
		
			if (!statusChangeList.isEmpty()) {
				statusChangeMap = createScStatusChange(statusChangeList);
			}
			
			// Device and test detail is built only when the SLA-level status values are not empty.
			if (!slaDashboard.getStatusValues().isEmpty()) {
				Iterator iterSc = slaDashboard.getUserSla().getUserServiceCondition().iterator();
				
				while (iterSc.hasNext()) {
					UserServiceCondition userSc = (UserServiceCondition)iterSc.next();
					String application = userSc.getApplication();
					Integer scNumber = userSc.getScNumber();
					// Returns null when no status was created for this number, in which case the
					// condition is skipped.
					ServiceConditionStatus scStatus = getScStatusByNumber(slaDashboard.getStatusServiceConditions(), scNumber);
					if (scStatus == null) {
						continue;
					}
					String dbName = slaName + "/" + scNumber.toString();
					
					if (slaDashboard.getUserSla().getUserServiceCondition().size() > 1) {
						if (statusValuesMap.containsKey(dbName)) {
							scStatus.setStatusValues((StatusValues)statusValuesMap.get(dbName));
						} else {
							scStatus.setStatusValues(new StatusValues());	
						}
					} else {
						scStatus.setStatusValues(slaDashboard.getStatusValues());	
					}

					Iterator iterT = userSc.getConditionOfService().iterator();
					while (iterT.hasNext()) {
						ConditionOfService userTest = (ConditionOfService)iterT.next();
						// Attaches the statistic from SolutionsManager; its data type is read
						// again below for every test row.
						userTest.setStat(SolutionsManager.getStatistic(application, userTest.getComponent(), userTest.getStatistic()));
						scStatus.addConditionOfService(userTest);
					}
					
					boolean mdExist = false;
					
					// create md hierarchy 
					Iterator iterMd = userSc.getMdInstances().iterator();
					while (iterMd.hasNext()) {
						ManagedDeviceInstance mdInstance = (ManagedDeviceInstance)iterMd.next();
						Integer mdNumber = mdInstance.getMdNumber();						
						String md = mdInstance.getManagedDeviceDns();
						String inst = mdInstance.getInstance();
						
						ConditionOfServiceInfo cosInfo = new ConditionOfServiceInfo(md, inst);
						
						Iterator iterT1 = userSc.getConditionOfService().iterator();
						while (iterT1.hasNext()) {
							ConditionOfService userTest = (ConditionOfService)iterT1.next();
							Integer cosNumber = userTest.getCosNumber();
							// Device-level key with object number 0, for example "Web/2,1,3,0" for
							// device 1, test 3.
							String dbCosName = dbName + "," + mdNumber.toString() + "," + cosNumber.toString() + ",0";
							
							ConditionOfServiceStatus cosStatus = new ConditionOfServiceStatus(md, inst, null, dbCosName, cosNumber, new Integer(0),  mdNumber);
							String dataType = userTest.getStat().getDataType();
							cosStatus.setDataType(dataType);
							
							MeasuredObjectsList moList = mdInstance.getMoList(userTest.getComponent());
							int moCount = 0;
							// The controller is null when the device has no object list for this
							// component; it is only used when moCount is above zero, which needs a
							// non-null list.
							CscController moController = moList != null ? moList.getCscController() : null;
							
							if (moList != null && moList.isEnumerated()) {
								Iterator iterMo = moList.getMeasuredObjects().iterator();
								while (iterMo.hasNext()) {
									MeasuredObject mo = (MeasuredObject)iterMo.next();
									Integer moNumber = mo.getMoNumber();
									// The object's display name joins its primary key parts with
									// commas; parts "eth0" and "in" give "eth0,in".
									String[] moPrimaryKey = mo.getPrimaryKeyArr();
									String moName = moPrimaryKey[0];
									if (moPrimaryKey.length > 1 ) {
										for (int i = 1; i < moPrimaryKey.length; i++) {
											moName += ",";
											moName += moPrimaryKey[i];
										}
									}
									// Only selected objects with a non-blank name get a row and
									// count toward moCount.
									if (mo.isSelected() && !StringUtils.isWhiteSpace(moName)) {
										dbCosName = dbName + "," + mdNumber.toString() + "," + cosNumber.toString() + "," + moNumber.toString();
										ConditionOfServiceStatus cosMoStatus = new ConditionOfServiceStatus(md, inst, moName, dbCosName, cosNumber, moNumber, mdNumber);
										cosMoStatus.setDataType(dataType);
										setCosValues(cosMoStatus, dbCosName, currentValuesMap, downMinMap, statusChangeMap, statusChangeList);
										cosInfo.addStatusTests(cosMoStatus);
										moCount++;
									}
								}
							}
							cosStatus.setNumberMo(moCount);
							// if moCount == 0 then check result set 
							if (moCount == 0) {
								dbCosName = cosStatus.getDbName(); 
								setCosValues(cosStatus, dbCosName, currentValuesMap, downMinMap, statusChangeMap, statusChangeList);
							} else {
								// With object rows, the device-level status is derived from them
								// through the component's cluster controller instead of the maps.
								calculateStatus(moController, cosInfo, cosStatus);
							}
							cosInfo.addStatusTests(cosStatus);
						}
						// calculate status for Cs
						calculateStatus(userSc.getClusterCosOnMdController(), cosInfo);
						boolean foundBadStatus = false;
						// With hideHealthyMds set, a device is kept only if some test's history
						// holds a record below 3, so degraded counts as well as worse states.
						if (hideHealthyMds) {
							ArrayList<ConditionOfServiceStatus> tests = new ArrayList<ConditionOfServiceStatus>(cosInfo.getStatusTests());
							for (ConditionOfServiceStatus test : tests) {
								if (test.getHourAvailability() != null) {
									for (Object obj : test.getHourAvailability()) {
										SlaStoreRecordSet rs = (SlaStoreRecordSet)obj;
										if (rs.getStatus() < 3) {
											foundBadStatus = true;
											break;
										}
									}
								}
							}
							if (foundBadStatus) {
								scStatus.addStatusTests(cosInfo);
							}
						} else {
							scStatus.addStatusTests(cosInfo);
						}
						// Set for every device looked at, whether or not it was kept.
						mdExist = true;
					}
					// When devices exist but getStatusTests() returns null, the condition is shown
					// as good; otherwise its status is rolled up from the kept devices.
					if (mdExist && scStatus.getStatusTests() == null) {
						scStatus.setAvailabilityStatus((String) slaStatusHash.get(new Integer(3)));
					} else {
						calculateStatus(userSc.getClusterMdInstancesController(), scStatus);
					}
				}
			}
		} catch (FirenzeException ex) {
			
		}
		
		logActivity.log("getSlaInfoDbOne() duration = " + (System.currentTimeMillis() - startTime) + " ms");
	}

	/**
	 * Fills one test row from three maps keyed by dbName: current values, down minutes and
	 * status-change ranges. A missing key leaves that part of the row as it was.
	 */
	private static void setCosValues (ConditionOfServiceStatus cosMoStatus, String dbName, 
			Map currentValuesMap, Map downMinMap, Map statusChangeMap, ArrayList statusChangeList) {
		
		String dataType = cosMoStatus.getDataType();
		NumberFormat nf = new DecimalFormat("#0.0");
		SlaStoreRecordSet rs = (SlaStoreRecordSet)currentValuesMap.get(dbName);
		String strValue;
		
		if (rs != null) {
			strValue = rs.getCurrentValue();
			if (ValidationUtils.isValidNumber(strValue)) {
				// Rounds to one decimal, then keeps the text up to one digit after the separator.
				// Example: "12.345" rounds to 12.3, formats as "12.3" and stays "12.3"; 7 becomes
				// "7.0". The separator comes from the same format, so the search finds it under
				// any default locale.
				strValue = String.valueOf(nf.format(MathUtils.roundDbl(new Double(strValue).doubleValue(), 1)));
				strValue = strValue.substring(0, strValue.indexOf(((DecimalFormat) nf).getDecimalFormatSymbols().getDecimalSeparator())+2);
			}
			
			cosMoStatus.setCurrentValue(strValue);
			cosMoStatus.setResponseTime(String.valueOf(rs.getResponseTime()));
			cosMoStatus.setIntStatus(new Integer(rs.getStatus()));
			// An unknown status code finds no entry, leaving the status name null.
			cosMoStatus.setCurrentStatus((String) slaStatusHash.get(new Integer(rs.getStatus())));
			
			// Range and average are only set for Integer or Real statistics, compared ignoring
			// case.
			if (dataType != null && (dataType.equalsIgnoreCase("Integer") || dataType.equalsIgnoreCase("Real"))) {
				cosMoStatus.setRange(rs.getMinValue() + "-" + rs.getMaxValue());
				cosMoStatus.setAverage(rs.getAvgValue());
			}
		}
				
		rs = (SlaStoreRecordSet)downMinMap.get(dbName);
		
		if (rs != null) {
			cosMoStatus.setDownTime(String.valueOf(rs.getConsecutiveDownMinutes()));
		}

		// Same half-open range lookup as the dashboard phase; a missing key leaves the row without
		// history.
		try {
			int firstIndex = ((Integer)statusChangeMap.get(dbName + "$First")).intValue();
			int lastIndex = ((Integer)statusChangeMap.get(dbName + "$Last")).intValue();
			cosMoStatus.setHourAvailability(statusChangeList.subList(firstIndex, lastIndex));
		} catch (java.lang.NullPointerException ex) {
		}

	}
	
	/**
	 * Linear search returning the first match, or null when the number is not in the list.
	 */
	private static ServiceConditionStatus getScStatusByNumber(ArrayList scStatusList, Integer number) {
		ServiceConditionStatus sc;
		Iterator iter = scStatusList.iterator();
		
		while (iter.hasNext()) {
			sc = (ServiceConditionStatus)iter.next();
			if (sc.getScNumber() == number) {
				return sc;
			}
		}
		
		return null;
	}
		
	/**
	 * Fills one dashboard: interval-weighted percentages, maximum down time and availability
	 * status, then the suspension list, then hourly availability from one query per hour. The
	 * static query fields are set to this SLA first.
	 */
	public static void getSlaInfoDb(SlaStatusDashboard slaDashboard, String slaName, TimeCondition tc, UserServiceLevelAgreement userSla) {
		long startTime = System.currentTimeMillis();
		ArrayList slaStoreInfoList = null;
		Iterator iter = null;
		StatusValues statusValues = null;
		
		try {
			
			SlaDashboardQueries.slaStatusMap = new HashMap(SlaManager.getInstance().getSlaStatus());
			SlaDashboardQueries.passedNames = new ArrayList();
			SlaDashboardQueries.passedNames.add(slaName);
			
			// Unlike getSlaInfoDbAll, the bare SLA name is passed without quotes.
			slaStoreInfoList = SlaDashboardQueries.getDataByTc("SLA_AVL_KEY", new Object[] {slaName}, tc);
				
			if (slaStoreInfoList != null) {
				statusValues = calculateStatusValue_new(slaStoreInfoList);
				slaDashboard.setStatusValues(statusValues);
			}
			
			slaStoreInfoList = null;
 
			slaStoreInfoList = SlaDashboardQueries.getDataByTc("SLA_DWTM_KEY", new Object[] {slaName}, tc);
  
			int maxDownMin = 0;
			
			if (slaStoreInfoList != null) {
				iter = slaStoreInfoList.iterator();
				// The first record of the down-time query holds the max consecutive
				// down minutes. An empty list throws an uncaught NoSuchElementException.
				maxDownMin = ((SlaStoreRecordSet) iter.next()).getConsecutiveDownMinutes();
			}
				
			// Availability is computed only when the percentage query produced values; otherwise
			// the dashboard keeps its previous status.
			if (statusValues != null) {
				statusValues.setDownTimeValue(String.valueOf(maxDownMin));
				slaDashboard.setAvailabilityStatus(calculateAvailability_new(statusValues, userSla));
			}
			
			String cosName = slaName;
							
			slaStoreInfoList = SlaDashboardQueries.getDataByTc("SUS_MMV_KEY", new Object[] {cosName}, tc);
			
			slaDashboard.addAllSuspensionList(slaStoreInfoList);
			
		} catch (FirenzeException ex) {
			
		}
 
 		// Runs outside the try, so hourly rows are still queried when the queries above failed.
 		setHourAvailability_new(slaDashboard, tc);
		logActivity.log("getSlaInfoDb(" + slaName + ") duration = " + (System.currentTimeMillis() - startTime) + " ms");
	}
	
	
	/**
	 * Splits the time condition into start and end time.
	 * 
	 */
	
	protected static void setHourAvailability(SlaStatusDashboard slaDashboard, TimeCondition tc, ArrayList slaStoreInfoList) {
		// The TimeCondition must hold "start;end"; without a semicolon, index 1 throws
		// ArrayIndexOutOfBoundsException.
		String startEndTime = tc.getStartEndTime();
		String startTime = startEndTime.split(";")[0];
		String endTime = startEndTime.split(";")[1];
		setHourAvailability(slaDashboard, startTime, endTime, slaStoreInfoList);
	}
	
	/**
	 * Splits the time condition into start and end time.
	 * 
	 */
	
	protected static void setHourAvailability_new(SlaStatusDashboard slaDashboard, TimeCondition tc) {
		// Same "start;end" split as the overload above, feeding the per-hour query version.
		String startEndTime = tc.getStartEndTime();
		String startTime = startEndTime.split(";")[0];
		String endTime = startEndTime.split(";")[1];
		setHourAvailability_new(slaDashboard, startTime, endTime);
	}
	
	/**
	 * Windows are whole clock hours starting at the start time's hour, and the limit is end plus
	 * one hour, so the hour holding the end time is covered. Example: 10:20 to 12:10 gives a limit
	 * of 13:10 and windows 10:00–11:00, 11:00–12:00 and 12:00–13:00.
	 */
	protected static void setHourAvailability(SlaStatusDashboard slaDashboard, String startTime, String endTime, ArrayList slaStoreInfoList) {
 
		try {
			Date dt1 = DateTime.parseDate(startTime);
			Date dt2 = DateTime.parseDate(endTime);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dt2);
			cal.add(Calendar.HOUR_OF_DAY, 1);
			Date lastHour = cal.getTime(); 
			cal.setTime(dt1);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			Date firstHour = cal.getTime();
			Timestamp startHour = new Timestamp(firstHour.getTime());
			Timestamp endHour;
			int count = 1;
			// Each step adds one hour to the calendar, so windows follow the start hour and
			// roll over into later days.
			cal.add(Calendar.HOUR_OF_DAY, 1);
			Date currentHour = cal.getTime();

			while (currentHour.before(lastHour)) {
				endHour = new Timestamp(currentHour.getTime());
				slaDashboard.addHourAvailability(calculateStatusValue(slaStoreInfoList, startHour, endHour));
				count++;
 		    	cal.add(Calendar.HOUR_OF_DAY, 1);
				currentHour = cal.getTime();
				// The previous end becomes the next start, and calculateStatusValue counts a
				// sample at the boundary in the later window only.
				startHour = endHour;
			}
			
		} catch (ParseException ex) {
			
		}
	}
	
	/**
	 * Queries and adds the availability of each hour between start and end time.
	 * @param slaDashboard
	 * @param startTime
	 * @param endTime
	 */
	protected static void setHourAvailability_new(SlaStatusDashboard slaDashboard, String startTime, String endTime) {
 
		// The first window runs from the exact start to the :59:59 mark of its hour; each later
		// window runs from hh:00:00.000 to hh:59:59.059. Example: 10:20 to 12:10 queries
		// 10:20:00–10:59:59, 11:00:00–11:59:59 and 12:00:00–12:59:59, then stops because 13:59:59
		// is not before 13:10.
		try {
			Date dt1 = DateTime.parseDate(startTime);
			Date dt2 = DateTime.parseDate(endTime);
			Calendar calStart = Calendar.getInstance();
			Calendar calEnd = Calendar.getInstance();
			calStart.setTime(dt1);
			Timestamp startHour = new Timestamp(calStart.getTime().getTime());
			calEnd.setTime(dt2);
			calEnd.add(Calendar.HOUR_OF_DAY, 1);
			Date lastHour = calEnd.getTime(); 
			calEnd.setTime(dt1);
			calEnd.set(Calendar.MINUTE, 59);
			calEnd.set(Calendar.SECOND, 59);
			calEnd.set(Calendar.MILLISECOND, 59);
			Date currentHour = calEnd.getTime();
			
			Timestamp endHour = new Timestamp(currentHour.getTime());
			while (endHour.before(lastHour)) {
				ArrayList slaStoreInfoList = null;
				StatusValues statusValues = null;
				// A failed or null hourly query only skips that hour, so the dashboard can hold
				// fewer entries than there are hours.
				try{
				slaStoreInfoList = SlaDashboardQueries.getDataByStartEndTime("SLA_AVL_KEY", 
						new Object[] {slaDashboard.getName()}, startHour.toString(), endHour.toString());
				if (slaStoreInfoList != null) {
		    		statusValues = calculateStatusValue_new(slaStoreInfoList);
		    		slaDashboard.addHourAvailability(statusValues);
		    	}
				}catch(FirenzeException ex) {
					
				}
				// The next start is one second after the previous end, with milliseconds cleared,
				// so 10:59:59.059 becomes 11:00:00.000.
				calStart.setTime(calEnd.getTime());
				calStart.add(Calendar.SECOND, 1);
				calStart.set(Calendar.MILLISECOND, 0);
				startHour = new Timestamp(calStart.getTime().getTime());
				calEnd.add(Calendar.HOUR_OF_DAY, 1);
				endHour = new Timestamp(calEnd.getTime().getTime());
			}
			
		} catch (ParseException ex) {
			
		}
	}
	
	/**
	 * Returns the window percentages as a list instead of adding them to a dashboard. Each window
	 * end is set with cal.set(HOUR_OF_DAY, count), an absolute hour of the start day counting from
	 * 01:00, rather than an offset from the start hour. With a midnight start this gives
	 * 00:00–01:00, 01:00–02:00 and so on, and the lenient Calendar rolls count 24 to midnight of
	 * the next day.
	 */
	public static ArrayList setHourAvailability(String startTime, String endTime, ArrayList slaStoreInfoList) {
		ArrayList al = new ArrayList();
		
		try {
			Date dt1 = DateTime.parseDate(startTime);
			Date dt2 = DateTime.parseDate(endTime);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dt2);
			cal.add(Calendar.HOUR_OF_DAY, 1);
			Date lastHour = cal.getTime(); 
			cal.setTime(dt1);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			Date firstHour = cal.getTime();
			Timestamp startHour = new Timestamp(firstHour.getTime());
			Timestamp endHour;
			int count = 1;
			cal.set(Calendar.HOUR_OF_DAY, count);
			Date currentHour = cal.getTime();

			while (currentHour.before(lastHour)) {
				endHour = new Timestamp(currentHour.getTime());
				al.add(calculateStatusValue(slaStoreInfoList, startHour, endHour));
				count++;
 		    	cal.set(Calendar.HOUR_OF_DAY, count);
				currentHour = cal.getTime();
				startHour = endHour;
			}
			
		} catch (ParseException ex) {
			
		}

		// A parse failure returns whatever windows were built so far, which is an empty list since
		// parsing comes first.
		return al;
	}

	/**
	 * Method calculates status for top CasClass status block
	 * @param csc
	 * @param cosInfo
	 * @param cosStatus
	 */
 
	public static void calculateStatus(CscController csc, ConditionOfServiceInfo cosInfo, ConditionOfServiceStatus cosStatus) {
		ArrayList testsList = cosInfo.getStatusTests();
		Iterator iter;
		ArrayList statusList = new ArrayList();
		iter = testsList.iterator();
			
		while  (iter.hasNext()) {
			ConditionOfServiceStatus cosSt = (ConditionOfServiceStatus)iter.next();
			if (cosStatus.getCosNumber() == cosSt.getCosNumber() &&
					cosStatus.getMdNumber() == cosSt.getMdNumber()) {
				statusList.add(cosSt);
			}
		}
		
		// With no matching rows the device row keeps the status it already has.
		if (statusList == null || statusList.isEmpty()) {
			return;
		}
		
		int status = calculateStatusList(csc, statusList, "ConditionOfServiceStatus");
		
		if (status != 100) {
			cosStatus.setIntStatus(new Integer(status));
			cosStatus.setCurrentStatus((String) slaStatusHash.get(new Integer(status)));
		}
		
		return;
	}
	
	/**
	 * Method calculates status for top MD status block
	 * @param csc
	 * @param cosInfo
	 */
	
	public static void calculateStatus(CscController csc, ConditionOfServiceInfo cosInfo) {
		
		int bestStatus = -100;
		int worstStatus = 100;
		
		ArrayList statusList = cosInfo.getStatusTests();
		Iterator iter = statusList.iterator();
	
			while (iter.hasNext()) {
				ConditionOfServiceStatus cosSt = (ConditionOfServiceStatus)iter.next();
				
				if (cosSt.getMoNumber().intValue() == 0) {
					try {
						bestStatus = Math.max(bestStatus, cosSt.getIntStatus().intValue());
						worstStatus = Math.min(worstStatus, cosSt.getIntStatus().intValue());
					} catch (java.lang.NullPointerException ex) {
						// status is null
					}
				}
			}
			
		if (csc.getCluster()) {
			if (csc.getType().equalsIgnoreCase("Percent") && csc.getGood() == 100 && csc.getDegraded() == 100) {
				// A result of 100 means no status was read, and the device status is then left
				// unset.
				if (worstStatus < 100) {
					cosInfo.setStatus((String) slaStatusHash.get(new Integer(worstStatus)));
				}
			} else if (bestStatus > -100) {
				cosInfo.setStatus((String) slaStatusHash.get(new Integer(bestStatus)));
			}
		} else {
			if (worstStatus < 100) {
				cosInfo.setStatus((String) slaStatusHash.get(new Integer(worstStatus)));
			}
		}
		return;
	}
	
	/**
	 * Calculates status for CS values in SLA status block
	 * @param csc
	 * @param scStatus
	 */
	
	public static void calculateStatus(CscController csc, ServiceConditionStatus scStatus) {
		ArrayList statusList = scStatus.getStatusTests();
		int status;
			
		if (statusList == null || statusList.isEmpty()) {
			return;
		}
		
		status = calculateStatusList(csc, statusList, "ConditionOfServiceInfo");
		
		if (status != 100) {
			scStatus.setAvailabilityStatus((String) slaStatusHash.get(new Integer(status)));
		}
		
		return ;
	}
	
	/**
	 * For a cluster whose thresholds are not both 100, counts good and degraded members and
	 * compares them with the thresholds, either as counts or as percentages; the result defaults
	 * to 1. Otherwise it returns the lowest code, or 100 if none was read. className selects how
	 * each element is read and must be one of the two names passed by the callers.
	 */
	private static int calculateStatusList(CscController csc, ArrayList statusList, String className) {
		
		int nGood;
		int nDegraded;
		int nMd;
		int status;
		int currentStatus = 100;
		
		if (csc.isCluster() && 
				(csc.getGood() != 100 || csc.getDegraded() != 100)) {
			
			nGood = 0;
			nDegraded = 0;
			nMd = 0;
			status = 1; // unacceptable
			
			Iterator iter = statusList.iterator();
			
			while (iter.hasNext()) {	
				try {
					if (className.equalsIgnoreCase("ConditionOfServiceStatus")) {
						ConditionOfServiceStatus cosStatus = (ConditionOfServiceStatus)iter.next();
						currentStatus = cosStatus.getIntStatus().intValue();
					} else if (className.equalsIgnoreCase("ConditionOfServiceInfo")) {
						ConditionOfServiceInfo cosInfo = (ConditionOfServiceInfo)iter.next();
						// Device statuses are stored as names and converted back to codes through
						// the table. A null name makes Hashtable.get throw NullPointerException,
						// which is caught, so that element is not counted.
						currentStatus = ((Integer)slaStatusHash.get(cosInfo.getStatus())).intValue();
					}
					
					nMd++;
					
					if (currentStatus == 3) {
						nGood++;
					} else if (currentStatus == 2) {
						nDegraded++;
					}
					
				} catch (java.lang.NullPointerException ex) {
					// status is null
				}
			}
	
			// Example: thresholds good 3 and degraded 4 with member codes 3, 3, 2, 1 give 2 good
			// and 3 good-or-degraded, so the result stays 1.
			if (csc.getType().equals("Count")) {
				if (nGood >= csc.getGood()) {
					status = 3;
				} else if ((nGood + nDegraded) >= csc.getDegraded()) {
					status = 2;
				}
			} else {
				try {
					
					// Example: codes 3, 3, 2, 1 give 50% good and 75% good-or-degraded, so
					// thresholds 50 and 75 yield 3. With no counted members the divisions produce
					// NaN instead of throwing, every comparison fails and the result stays 1.
					double pctGood = 100d * nGood / nMd;
					double pctDegraded = 100d * (nDegraded + nGood) / nMd;
					
					if (pctGood >= csc.getGood()) {
						status = 3;
					} else if (pctDegraded >= csc.getDegraded()) {
						status = 2;
					}
				} catch (Exception ex) {
					
				}
			}
		} else {
			status = 100;
			
			Iterator iter = statusList.iterator();
			
			while (iter.hasNext()) {
				try {
					if (className.equalsIgnoreCase("ConditionOfServiceStatus")) {
						ConditionOfServiceStatus cosStatus = (ConditionOfServiceStatus)iter.next();
						currentStatus = cosStatus.getIntStatus().intValue();
					} else if (className.equalsIgnoreCase("ConditionOfServiceInfo")) {
						ConditionOfServiceInfo cosInfo = (ConditionOfServiceInfo)iter.next();
						currentStatus = ((Integer)slaStatusHash.get(cosInfo.getStatus())).intValue();
					}
					
					// Starting from 100 means any real code is lower, so 100 is returned only when
					// no status could be read.
					status = Math.min(status, currentStatus);
					
				} catch (java.lang.NullPointerException ex) {
					// status is null
				}
			}
		}
		
		return status;
	}
	
	/**
	 * Copies the elements into a new list in reverse order; the given collection is not changed.
	 */
	private static Collection reverse(Collection col) {
		
		int i;
		int size;
		
		ArrayList oldCol = new ArrayList(col);
		ArrayList newCol = new ArrayList();
		size = col.size();
		
		for (i = 0; i < size; i++) {
			newCol.add(oldCol.get(size - i - 1));
		}
		
		return newCol;
	}
	
	/** Creates a sla dashboard directory
	 * @return
	 */
	
	public static File createSlaDashboardDir(String session) {
		// creates the session directory below the adhoc directory.
		String slaDirPath = WebuiUtils.changeDirectoryForDebug(adhocslaDashboardDir.getAbsolutePath(), true);
		File slaDirDebug = new File(slaDirPath); 
		File sessionDir = new File(slaDirDebug, session);
		if (!sessionDir.exists()) {
			sessionDir.mkdirs();
		}		   
		// Calls within the same second build the same name, so they share one existing directory.
		File slaDir = new File (sessionDir, "Dashboard_" + SLADASHBOARD_DATE_FORMAT.format(new java.util.Date()));
		
		if (!slaDir.exists()) {
			slaDir.mkdirs();
		}
		
		return slaDir;
	}
	
	/** 
	 * Deletes the files in the session's sla dashboard directory. 
	 */
	
	public static void deleteSlaDashboardDir(String session) {
		// Resolves the session folder the same way as createSlaDashboardDir, so both work on the
		// same location.
		String slaDirPath = WebuiUtils.changeDirectoryForDebug(adhocslaDashboardDir.getAbsolutePath(), true);
		File slaDirDebug = new File(slaDirPath); 
		File sessionDir = new File(slaDirDebug, session);
		File[] adhocFiles;
		
		if (sessionDir != null) {
			try {
				// Only entries listed directly in the session folder are passed to
				// FirenzeFileIO.deleteFile; the folder itself stays. listFiles returns null for a
				// missing folder, and the resulting exception is swallowed below.
				adhocFiles = sessionDir.listFiles();
				for (int i = 0; i < adhocFiles.length; i++) {
					FirenzeFileIO.deleteFile(adhocFiles[i]);
				}
			} catch (Exception ex) {
				// could not delete directory.
			}
		}
		return;
	}	

	/**
	 * A failed query leaves the empty list created here as the result.
	 */
	public static ArrayList setSuspensionList(String cosName, TimeCondition tc) {
		ArrayList slaStoreInfoList = new ArrayList();
		
		try {
			
			slaStoreInfoList = SlaDashboardQueries.getDataByTc("SUS_MMV_KEY", new Object[] {cosName}, tc);
	     	
		} catch (FirenzeException ex) {
			
		}
		
		return slaStoreInfoList;
	}
	
	/**
	 * The static initializer has already run when main starts, so the configs and status table are
	 * loaded before this instance is created.
	 */
	public static void main(String[] args) {
		new SlaDashboardManager();
		
	}
	
}
