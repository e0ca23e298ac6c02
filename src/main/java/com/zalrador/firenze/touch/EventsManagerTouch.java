/*
 * Serves event lists for a touch client as JSON, reads one event's full text, and passes
 * suppression requests on to EventsManager. getEventsTouchDWR turns an hour count into a start
 * time and has getSqlTouch fill the placeholders of two query templates. It then hands both
 * queries to getEventsFromSqlTouch, which runs them at read-uncommitted isolation, filters and
 * folds the rows, and turns each kept row into JSON through buildJSONObjectFromEvent. On a first
 * load, the second query finds the lowest id among the newest rows, and that bound is spliced into
 * the main query; a refresh uses the caller's minimum id instead.
 */
package com.zalrador.firenze.touch;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.SAPUtil;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.web2.EventsManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.model.OpenEventKey;
import com.sap.dbtech.jdbc.exceptions.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import net.sf.json.JSONObject;

public class EventsManagerTouch {

	private static final FirenzeLogger logServer = ServerLogger.getLogger();
	private static final FirenzeLogger logActivity = ActivityLogger.getLogger();
	private static final FirenzeLogger logErr = ErrorLogger.getLogger();

	/**
	 * Substituted for $MAX_EVENTS$ in both templates, so it caps the rows each query returns; the
	 * maxEvents argument only caps how many distinct folded events reach the JSON.
	 */
	private static final int MAX_ROWS = 4000;
	private static Pattern TRUNCATE_SAMPLETIME_PATTERN = Pattern.compile("(\\.\\d{3})\\d{1,3}+");

	/**
	 * An app equal to this value is handled like a null app, which selects every application
	 * except SLA and Correlated Event.
	 */
	protected static String DEFAULT = "";

	/**
	 * The id is appended to this text rather than bound as a parameter.
	 */
	private static String FULL_TEXT_SQL = "select eventxml from events where id = ";

	private static final SimpleDateFormat TOUCH_FULL_LOCAL = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

	/**
	 * Used only on a first load: ids come back newest first, so the last row holds the lowest id
	 * of the window. $MANAGEDDEVICE_SQL$ becomes either empty or a clause ending in "and", so
	 * "application" always continues a valid where clause.
	 */
	private static String LAST_X_EVENTS = "select top $MAX_EVENTS$ id from events where $MANAGEDDEVICE_SQL$ "
			+ " application $APPLICATION_STR$ "
			+ " and severity in $SEVERITY_STR$"
			+ " and datetime >= $DATETIME_STR$" + " order by id desc";

	/**
	 * $MIN_EVENT_ID$ is not filled by getSqlTouch; getEventsFromSqlTouch replaces it with either
	 * nothing or "and id >= n", taken from the LAST_X_EVENTS result.
	 */
	private static String EVENTS_SQL_TOUCH = "select top $MAX_EVENTS$ id, datetime, application, component, manageddevice, instance, measuredobject, name, severity, expiration, eventxml from events "
			+ "where $MANAGEDDEVICE_SQL$  "
			+ " application $APPLICATION_STR$ "
			+ " $MIN_EVENT_ID$ "
			+ " and severity in $SEVERITY_STR$ "
			+ "and datetime >= $DATETIME_STR$"
			+ " order by datetime desc, manageddevice, application, component, instance, measuredObject";

	/**
	 * Refresh variant: $MIN_ID$ receives the caller's minEventID, so only rows with a larger id
	 * come back, and no second query is needed.
	 */
	private static String EVENTS_SQL_TOUCH_REFRESH = "select top $MAX_EVENTS$ id, datetime, application, component, manageddevice, instance, measuredobject, name, severity, expiration, eventxml from events "
			+ "where $MANAGEDDEVICE_SQL$  "
			+ " application $APPLICATION_STR$ "
			+ " and severity in $SEVERITY_STR$ and id > $MIN_ID$ and datetime >= $DATETIME_STR$"
			+ " order by datetime desc, manageddevice, application, component, instance, measuredObject";

	/**
	 * Ends with "and" so that the application condition that follows joins it in one where clause.
	 */
	protected static String MANAGED_DEVICE_SQL = " manageddevice in $MANAGEDDEVICE_STR$ "
			+ " and ";

	// Event severities
	private static String SEVERITY_CRITICAL = "Critical";
	private static String SEVERITY_ERROR = "Error";
	private static String SEVERITY_FAILURE_AUDIT = "Failure Audit";
	private static String SEVERITY_SUCCESS_AUDIT = "Success Audit";
	private static String SEVERITY_WARNING = "Warning";
	private static String SEVERITY_MAJOR = "Major";
	private static String SEVERITY_MINOR = "Minor";
	private static String SEVERITY_INFORMATION = "Information";

	// Severity icons
	private static String ICON_SEVERITY_CRITICAL = "icon-severity-critical";
	private static String ICON_SEVERITY_MAJOR = "icon-severity-major";
	private static String ICON_SEVERITY_MINOR = "icon-severity-minor";
	private static String ICON_SEVERITY_SUCCESS = "icon-severity-success";
	private static String ICON_SEVERITY_UNKNOWN = "icon-severity-unknown";

	/**
	 * Returns the unescaped FullText element of the event's stored XML. Every failure is caught as
	 * a Throwable and returned as a message string, including the FirenzeException raised when no
	 * connection is available, so callers always get text. An id with no row yields the "Could not
	 * retrieve" message.
	 */
	public static String getFullTextDWR(long id) throws FirenzeException {

		Connection conn = null;
		PreparedStatement st = null;
		ResultSet rs = null;

		try {
			conn = RdbControl.getConnection();
			if (conn == null) {
				throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
			}
			// Lets the read see rows from transactions that have not committed yet; the finally
			// block sets read-committed again before the resources are released.
			conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			st = conn.prepareStatement(FULL_TEXT_SQL + id);
			rs = st.executeQuery();

			if (rs.next()) {
				String eventXml = rs.getString(1);
				return ParserUtils.unescape(ParserUtils.getBody("FullText", eventXml));
			}

			return "Could not retrieve full text for event with id " + id;
		} catch (Throwable t) {
			logErr.log("Error finding full text for event with id " + id, t);
			return "Error finding full text for event with id " + id + ": " + t.getMessage();
		} finally {
			// The JDBC cleanup runs whether or not resetting the isolation level throws.
			try {
				if (conn != null) {
					conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
				}
			} catch (SQLException ex) {
				RdbUtils.cleanUpJdbc(rs, st, conn);
			}
			RdbUtils.cleanUpJdbc(rs, st, conn);
		}
	}

	/**
	 * Loads events from the last hours with fixed filters: no device list, no extra where text, an
	 * empty application, every device selected, and the "Computer" view. A minEventID above zero
	 * switches both the query and the processing into refresh mode. The returned object also
	 * carries the window start under "minTime".
	 */
	public static JSONObject getEventsTouchDWR(String type,
											   int hours,
											   String severityList,
											   int maxEvents,
			                                    long minEventID)
			throws FirenzeException {

		try {

			logServer.logDetail("Retrieving events");

			String selectedMdList = "";

			String where = "";
			String app = "";
			boolean selectAll = true;
			String viewName = "Computer";

			Calendar cal = Calendar.getInstance();
			// The hours are converted to minutes and subtracted; for example, hours = 3 moves the
			// calendar back 180 minutes from now.
			cal.add(Calendar.MINUTE, -(hours * 60));
			
			Date minTime = cal.getTime();

			String[] sql = getSqlTouch(selectedMdList,
									   type,
									   where,
									   app,
									   severityList,
									   minTime,
									   selectAll,
									   viewName,
									   minEventID);

			// Open-only with closed-only false selects the open branch of the filter in
			// getEventsFromSqlTouch.
			boolean showOpenEventsOnly = true;
			// Do not use the Only folded events option because the method 
			// getEventsFromSqlTouch use "Cleared" events to know 
			// if the folded event is closed or not
			boolean showClosedEventsOnly = false;
			boolean showHistory = false;
			JSONObject result = getEventsFromSqlTouch(sql[0],
													  sql[1],
													  type,
													  showOpenEventsOnly,
													  showClosedEventsOnly,
													  showHistory,
													  StringUtils.isNullString(where),
													  maxEvents,
													  (minEventID > 0));

			// The formatted start time is returned so that the client can show or reuse the window
			// it asked for.
			result.put("minTime", DateTime.formatDate(minTime, DateTime.FULL_LOCAL));

			return result;

		} finally {
			logServer.logDetail("Finished retrieving events");
		}

	}

	/**
	 * Wraps a SQLException in a FirenzeException keyed by a message id that takes the operation as
	 * its argument, and attaches the failing SQL text to the error object for diagnosis.
	 */
	protected static FirenzeException buildSqlError(String operation,
													String sqlStatement,
													SQLException cause) {
		FirenzeException fex = new FirenzeException("Error.webui.AbstractManager.SqlStatementError",
													new String[] { operation },
													cause);
		fex.getError().setObject("Sql Statement:\n" + sqlStatement);
		return fex;
	}

	/**
	 * Returns {main query, last-X query}; on a refresh the second entry stays empty. Placeholders
	 * are replaced in this order: device clause, application, severity list, row cap, start time,
	 * and the refresh id. The initial template's $MIN_EVENT_ID$ is left for the caller.
	 */
	protected static String[] getSqlTouch(String selectedMdList,
										  String type,
										  String where,
										  String app,
										  String severityList,
										  Date minTime,
			                              boolean selectAll,
		                                  String viewName,
								          long minEventID) {

		String sql = "";
		String sql2 = "";
		
		boolean isRefresh = minEventID > 0;

		if (isRefresh) {
			sql = EVENTS_SQL_TOUCH_REFRESH;
		} else {
			sql = EVENTS_SQL_TOUCH;
			// get the top x events
			sql2 = LAST_X_EVENTS;
		}

		String mdSql = "";
		// The list is wrapped in quotes as it stands, so "srv1" becomes "('srv1')"; it turns into
		// several values only if it already contains the "','" separators.
		if (((type.equalsIgnoreCase("Application")) || (type.equalsIgnoreCase("WindowsEventLog")) ||
				(type.equalsIgnoreCase("SnmpTrapLog")) || (type.equalsIgnoreCase("SyslogLog"))) 
				&& (!selectAll) && (selectedMdList.length() > 0)) {
			// Parse the list of md names into an sql format
			String mdStr = "('" + selectedMdList + "')";
			mdSql = MANAGED_DEVICE_SQL.replaceAll("\\$MANAGEDDEVICE_STR\\$", mdStr);
		}
		
		if ((type.equalsIgnoreCase("SnmpTrapLog")) || (type.equalsIgnoreCase("SyslogLog"))) {
			// Log types end the managed device clause with "true and" so that the following
			// "application ..." still completes a valid "and" chain. Without a device filter the
			// condition reads "true and application ...".
			mdSql = mdSql + "true and ";
		}
		
		boolean isViewHasFilters = false;
		
		View view = null;
		try {
			// If the view cannot be loaded, the FirenzeException is logged below and the queries
			// are built without a view filter.
			view = ViewManager.getView(viewName);
			isViewHasFilters = view.getParameters() != null && view.getParameters().getParameter().size() > 0;
		
			// For Application with every device selected and a view that has parameters, the
			// view's device list replaces any device clause built above. For example, devices {a,
			// b} give "('a','b')". An empty list leaves the clause unchanged.
			if(!StringUtils.isWhiteSpace(viewName) && type.equalsIgnoreCase("Application") && selectAll && isViewHasFilters) {
				// Get the managed Devices for this view
				String[] mds = ViewManager.buildMdList(view, false);
							
				// Parse the list of md names into an sql format
				if (mds != null && mds.length > 0) {
					String mdStr = "('" + StringUtils.join(mds, "','") + "')";
					mdSql = MANAGED_DEVICE_SQL.replaceAll("\\$MANAGEDDEVICE_STR\\$", mdStr);
				}
			}
		} catch (FirenzeException ex) {
			logErr.log("Could not get the current view. The view filter will not be apply to the events query", ex);
		}

		sql = sql.replaceAll("\\$MANAGEDDEVICE_SQL\\$", mdSql);
		sql2 = sql2.replaceAll("\\$MANAGEDDEVICE_SQL\\$", mdSql);
		
		String appStr;
		// The SLA type overrides the app argument, so appStr becomes "in ('SLA')" rather than the
		// exclusion.
		if ("SLA".equals(type)) {
			app = "SLA";
		}
		if (StringUtils.isNullString(app) || DEFAULT.equals(app)) {
			appStr = "not in ('SLA', 'Correlated Event')";
		} else {
			appStr = "in ('" + app + "')";
		}

		sql = sql.replaceAll("\\$APPLICATION_STR\\$", appStr);
		sql2 = sql2.replaceAll("\\$APPLICATION_STR\\$", appStr);
		// Build the severity list

		String sevStr = "(";
		// Each token is trimmed and its single quotes are doubled. For example, "Critical,
		// Warning" gives "('Critical','Warning' )", and an empty list gives "( )".
		StringTokenizer st = new StringTokenizer(severityList, ",");
		
		while (st.hasMoreTokens()) {
			sevStr = sevStr + "'" + st.nextToken().trim().replace("'", "''") + "'";
			if (st.hasMoreTokens()) {
				sevStr = sevStr + ",";
			}
		}
		sevStr = sevStr + " )";

		sql = sql.replaceAll("\\$SEVERITY_STR\\$", sevStr);
		sql2 = sql2.replaceAll("\\$SEVERITY_STR\\$", sevStr);

		// Set the limit on the (top) # of rows to fetch in the query
		int rowNo = MAX_ROWS;
		sql = sql.replaceAll("\\$MAX_EVENTS\\$", rowNo + "");
		sql2 = sql2.replaceAll("\\$MAX_EVENTS\\$", rowNo + "");
		// Now add the minimum time clause
		sql = sql.replaceAll("\\$DATETIME_STR\\$", "'" + SAPUtil.getDateRepresentation(minTime) + "'");
		sql2 = sql2.replaceAll("\\$DATETIME_STR\\$", "'" + SAPUtil.getDateRepresentation(minTime) + "'");
		
		// Only the refresh template has $MIN_ID$; a first load keeps minEventID out of the SQL.
		if (isRefresh) {
			sql = sql.replaceAll("\\$MIN_ID\\$", minEventID + "");	
		}

		logActivity.log("Touch Event sql: " + sql);

		return new String[] { sql, sql2 };
	}

	/**
	 * Runs the queries and builds a JSON object whose "Events" key collects one record per kept
	 * row. When noWhereClause is true, rows are filtered by type and by the open/closed flags, and
	 * they are de-duplicated by event key. The loop stops once maxEvents distinct keys are kept.
	 * Otherwise every row is added as is.
	 */
	public static JSONObject getEventsFromSqlTouch(String sql, String sql2,
			String type,			
			boolean showOpenEventsOnly,
			boolean showClosedEventsOnly,
			boolean showHistory,
			boolean noWhereClause,
			int maxEvents,
			boolean isRefresh) throws FirenzeException {
		Connection conn = null;
		PreparedStatement st = null;
		PreparedStatement st2 = null;
		ResultSet rs = null;
		ResultSet rs2 = null;

		try {
			conn = RdbControl.getConnection();
			if (conn == null) {
				throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
			}

			conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);

			String idClause;
			// The scroll-insensitive cursor lets last() jump to the final row, which holds the
			// smallest id because ids are sorted descending. For example, ids 900 down to 500 give
			// "and id >= 500". With no rows, last() returns false, id stays "0" and no bound is
			// added.
			if(!isRefresh) {
				idClause = "";
				
				/*
				 *  Limit the selection to the last X events: the lowest id among
				 *  them becomes the lower bound of the main query.
				 */
				st2 = conn.prepareStatement(sql2, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				st2.clearParameters();
				st2.clearWarnings();
				rs2 = st2.executeQuery();
				if(rs2.last()){
					idClause = "and id >= "+rs2.getString(1);
				} else {
					String id = "0";
					while(rs2.next()) {
						id = rs2.getString(1);
					}
					
					if(!"0".equals(id)) {
						idClause = "and id >= "+id;
					}
				}
				
				// A refresh query has no $MIN_EVENT_ID$ placeholder, so this replacement happens
				// only on a first load.
				sql = sql.replaceAll("\\$MIN_EVENT_ID\\$", idClause);
			}
			
			st = conn.prepareStatement(sql);
			
			long start = System.currentTimeMillis();
			
			rs = st.executeQuery();
				
			logActivity.log("Raw duration: " + (System.currentTimeMillis() - start));
			
			// Keys built from name, application, component, device, instance and measured object;
			// only the first row seen for a key is emitted, which is the newest given the
			// datetime-descending order.
			HashMap fevents = new HashMap();

			String eventKey = "";
			// openKey is reset with setEvent whenever isEventInSameSequence reports that the
			// current row begins a new sequence, and its isOpen, isClosed and getKey values then
			// drive the open and closed branches.
			OpenEventKey openKey = new OpenEventKey();
			int rowCount = 0;
			// The entity omits the measured object, unlike eventKey. hasClearedEvent resets only
			// when the entity differs from the previous row's, so once a Cleared row appears, the
			// following adjacent rows of that entity count as cleared too.
			String lastEntity = null;
			boolean hasClearedEvent = false;
			HashSet openEvents = new HashSet();

			JSONObject jsonEvents = new JSONObject();
			int id = 1;
			
			while (rs.next()) {
				
				rowCount++;

				Event event = new Event();

				event.setId(rs.getString("Id"));
				event.setApplication(rs.getString("Application"));
				event.setComponent(rs.getString("Component"));
				event.setManagedDeviceName(rs.getString("ManagedDevice"));
				event.setInstance(rs.getString("Instance"));
				event.setMeasuredObject(rs.getString("MeasuredObject"));
				event.setName(rs.getString("Name"));
				event.setSeverity(rs.getString("Severity"));

				event.setDateTime(rs.getTimestamp("DateTime"));

				Date expDate = rs.getTimestamp("Expiration");
				event.setExpiration(expDate == null ? null : DateTime.formatDate(expDate));

				String eventXml = rs.getString("EventXml");

				String briefText = (String) ParserUtils.getBody("BriefText", eventXml);
				event.setBriefText(ParserUtils.unescape(briefText));

				// If the where clause is null, the request is for all events
				// and the open/closed filter is applied here.

				if (noWhereClause) {

					String entity = event.getApplication() +
									event.getManagedDeviceName() +
									event.getInstance() +
									event.getComponent() +
									event.getName();

					if (!entity.equals(lastEntity)) {
						hasClearedEvent = false;
						lastEntity = entity;
					}

					boolean addEvent = false;
					boolean isClearedEvent = "Cleared".equalsIgnoreCase(event.getSeverity());

					hasClearedEvent |= isClearedEvent;

					// Log types ignore the open/closed flags and simply drop Cleared rows.
					if ("SnmpTrapLog".equalsIgnoreCase(type) || "SyslogLog".equalsIgnoreCase(type)
							|| "WindowsEventLog".equalsIgnoreCase(type)) {
						addEvent = !isClearedEvent;
					} else {
						if (showOpenEventsOnly && showClosedEventsOnly) {
							addEvent = !isClearedEvent;
						} else if (showOpenEventsOnly) {
							if(!openKey.isEventInSameSequence(event))
							{
								openKey.setEvent(event);
							}

							addEvent = openKey.isOpen() && !hasClearedEvent;
						} else if (showClosedEventsOnly) {
							if(!openKey.isEventInSameSequence(event))
							{
								openKey.setEvent(event);
							}

							// Closed-only mode: a row is kept when its entity has shown a Cleared
							// row. Open sequences have their key recorded so that later closed
							// rows with the same key are skipped, and closed rows with an
							// unrecorded key are kept unless they are Cleared themselves.
							if (hasClearedEvent) {
								addEvent = true;
							} else if (openKey.isOpen()) {
								openEvents.add(openKey.getKey());
							} else if (openKey.isClosed()) {
								if (!openEvents.contains(openKey.getKey())) {
									addEvent = !isClearedEvent;
								}
							}
						}
					}

					if (addEvent) {
						eventKey = event.getName() + ";" + event.getApplication() + ";" + event.getComponent() + ";"
								+ event.getManagedDeviceName() + ";" + event.getInstance() + ";" + event.getMeasuredObject();

						if (!fevents.containsKey(eventKey)) {
							
							// Under json-lib's accumulate, the first event is stored as a single
							// object and the second turns "Events" into an array, so a result with
							// one event holds an object rather than an array.
							jsonEvents.accumulate("Events", buildJSONObjectFromEvent(event, id++, type));
							fevents.put(eventKey, "");
							
							// For example, with maxEvents = 50 the loop ends right after the 50th
							// distinct key is added, and the remaining rows are never read.
							if (fevents.size() >= maxEvents) {
								break;
							}
						}
					}
				} else { // not a where clause
					// Without folding, every row is emitted with no maxEvents cap; only the
					// MAX_ROWS cap in the SQL limits the result.
					jsonEvents.accumulate("Events", buildJSONObjectFromEvent(event, id++, type));
				}
			}

			return jsonEvents;
		} catch (DatabaseException dbe) {
			// A missing table is treated as having no events, and the result is an empty JSON
			// object rather than an error.
			if (dbe.getMessage().indexOf("Unknown table name:") != -1) {
				return new JSONObject();
			}
			logErr.log("Error getting events", dbe);
			throw new FirenzeException(dbe);
		} catch (SQLException ex) {
			logErr.log("Error getting events", ex);
			// The SQL error carries the main query text, as built, through buildSqlError.
			throw buildSqlError("List Folded Events", sql, ex);
		} catch (XmlUtilException ex) {
			logErr.log("Error getting events", ex);
			throw new FirenzeException("List Folded Events", ex);
		} finally {
			try {
				if (conn != null) {
					conn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
				}
			} catch (SQLException ex) {
				RdbUtils.cleanUpJdbc(rs, st, conn);
				RdbUtils.cleanUpJdbc(rs2, st2, conn);
			}
			RdbUtils.cleanUpJdbc(rs, st, conn);
			RdbUtils.cleanUpJdbc(rs2, st2, conn);
		}		
	}
	
	/**
	 * Matching is exact and case-sensitive. For example, "Failure Audit" maps to the critical
	 * icon, "Information" to the minor icon, and any unlisted value such as "Cleared" to the
	 * unknown icon.
	 */
	private static String getIconCls(String severity) {
		
		if (severity.equals(SEVERITY_ERROR) || severity.equals(SEVERITY_CRITICAL) || severity.equals(SEVERITY_FAILURE_AUDIT)) {
			return ICON_SEVERITY_CRITICAL;
		} else if (severity.equals(SEVERITY_WARNING) || severity.equals(SEVERITY_MAJOR)) {
			return ICON_SEVERITY_MAJOR;
		} else if (severity.equals(SEVERITY_INFORMATION) || severity.equals(SEVERITY_MINOR)) {
			return ICON_SEVERITY_MINOR;
		} else if (severity.equals(SEVERITY_SUCCESS_AUDIT)) {
			return ICON_SEVERITY_SUCCESS;
		}
		
		return ICON_SEVERITY_UNKNOWN;
	}

	/**
	 * Produces the flat record the touch client reads: the managed device appears as "Computer",
	 * the measured object as "Object", and the severity also selects iconCls. The leaf flag marks
	 * each record as an end node.
	 */
	private static JSONObject buildJSONObjectFromEvent(Event event, int id, String type) {
		JSONObject jsonEvent = new JSONObject();
		
		jsonEvent.put("id", event.getId());
		jsonEvent.put("Application", event.getApplication());
		jsonEvent.put("Component", event.getComponent());
		jsonEvent.put("Computer", event.getManagedDeviceName());
		jsonEvent.put("Instance", event.getInstance());
		jsonEvent.put("Object", event.getMeasuredObject());
		jsonEvent.put("EventName", event.getName());
		jsonEvent.put("Severity", event.getSeverity());
		Date date = event.getDateTime();
		// DateTime.formatDate locks the shared SimpleDateFormat, which is not thread-safe. The
		// value comes from getTimestamp, so the time part is kept.
		jsonEvent.put("DateTime", date == null ? "" : DateTime.formatDate(date, TOUCH_FULL_LOCAL));
		jsonEvent.put("BriefText", event.getBriefText());
		jsonEvent.put("iconCls", getIconCls(event.getSeverity()));
		jsonEvent.put("leaf", true);
		
		return jsonEvent;
		
	}
	
	/**
	 * Delegates to EventsManager.suppressEventDWR. Any Throwable is logged and turned into a JSON
	 * object with Result "Failure" and the exception message, so the caller always receives JSON.
	 */
	public static JSONObject suppressEventDWR(String id, int hours, String user){
		
		try {
			return EventsManager.suppressEventDWR(id, hours, user);		
		} catch (Throwable t) {
			JSONObject jsObjExc = new JSONObject();
	        jsObjExc.put("Result", "Failure");
	        jsObjExc.put("Message", t.getMessage());
			logErr.log("Error suppressing event with id " + id + " from mobile device.", t);
			return jsObjExc;
		}
	}
	
	public static void main(String[] args) {

	}

}
