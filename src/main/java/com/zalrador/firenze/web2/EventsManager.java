/*
 * Serves the event monitor's JSON calls. It builds SQL text from string templates, runs it against
 * the repository, turns each row into an Event and then into a JSON object collected under the
 * "Events" key. getEventsDWR fixes the filter settings for a log type, and getSql fills the $...$
 * placeholders. getSql returns a main query plus, for ordinary events, a query that finds a start
 * id; getEventsFromSql runs both and filters rows by open or cleared state per entity. The
 * remaining calls read or change the eventshutoff table, through plain queries or through
 * EngineManager. Each query method switches its connection to read-uncommitted and sets it back to
 * read-committed before cleanUpJdbc runs.
 */
package com.zalrador.firenze.web2;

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
import com.zalrador.firenze.common.utils.EventLogUtils;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.utils.SyslogUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.webui.controller.EngineManager;
import com.zalrador.firenze.webui.controller.ViewManager;
import com.zalrador.firenze.webui.model.OpenEventKey;
import com.sap.dbtech.jdbc.exceptions.DatabaseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import net.sf.json.JSONObject;

public class EventsManager 
{
  private static final FirenzeLogger logServer = ServerLogger.getLogger();
  private static final FirenzeLogger logActivity = ActivityLogger.getLogger();
  private static final FirenzeLogger logErr = ErrorLogger.getLogger();
  
  /**
   * Keeps the dot and the first three fractional digits of a seconds value and drops up to three
   * more, so replaceFirst("$1") turns "12:30:45.123456" into "12:30:45.123"; applied to sampletime
   * and time_written of Windows event log rows.
   */
  private static Pattern TRUNCATE_SAMPLETIME_PATTERN = Pattern.compile("(\\.\\d{3})\\d{1,3}+");
  
  /**
   * Reads the stored event XML by database id; getFullTextDWR then extracts its FullText element.
   */
  private static String FULL_TEXT_SQL = "select eventxml from events where id = ?";
  
  /**
   * An application equal to this value is treated by getSql like no application at all, which
   * selects everything except SLA and correlated events.
   */
  protected static String DEFAULT = "";
  
  /**
   * Returns the ids of the newest $MAX_EVENTS$ matching events in descending order;
   * getEventsFromSql takes the last (smallest) of them as a lower id bound for EVENTS_SQL.
   * $MANAGEDDEVICE_SQL$ is either empty or ends in "and", so the text after "where" stays valid
   * either way.
   */
  private static String LAST_X_EVENTS = "select top $MAX_EVENTS$ id from events where $MANAGEDDEVICE_SQL$ " +
                                        " application $APPLICATION_STR$ and datetime >= $DATETIME_STR$ order by id desc";
  
  /**
   * Main query for ordinary events. $MIN_EVENT_ID$ becomes "and id >= n" or nothing. The sort puts
   * rows of the same device, application, component, instance and object next to each other,
   * newest first, which the per-entity open/cleared filter in getEventsFromSql relies on.
   */
  private static String EVENTS_SQL = "select top $MAX_EVENTS$ id, datetime, application, component, manageddevice, instance, measuredobject, name, severity, expiration, eventxml " +
                                     "from events where $MANAGEDDEVICE_SQL$  " +
                                     " application $APPLICATION_STR$ " +
                                     " $MIN_EVENT_ID$" +
                                     " and datetime >= $DATETIME_STR$ order by manageddevice, application, component, instance, measuredObject, datetime desc";
  
  // SNMPTRAPLOG
  private static String SNMPTRAPLOG_COLUMNS_EVENTS_SQL = "message,oid,ipaddress,sampletime,manageddevice,generic,specific,date_time,version,sysuptime";  
  /**
   * Ten columns, used to size the array of values read positionally from each trap row.
   */
  private static int SNMPTRAPLOG_COLUMNS_EVENTS_LENGTH = SNMPTRAPLOG_COLUMNS_EVENTS_SQL.split(",").length;

  /**
   * The trap table has no application column, so getSql always sets $MANAGEDDEVICE_SQL$ to at
   * least "true" to give the following "and sampletime" a left operand.
   */
  private static String SNMPTRAP_EVENTS_SQL = "select " + SNMPTRAPLOG_COLUMNS_EVENTS_SQL + 
      " from snmptrapsnmptrap where $MANAGEDDEVICE_SQL$ " +       
      "and sampletime >= $DATETIME_STR$ order by sampletime desc";
  
  // WindowsEventLog
  private static String EVENTLOG_COLUMNS_EVENTS_SQL = "text,event,sampletime,interval,type,manageddevice,instance,time_written,source,category,category_string,logfile,computer";
  /**
   * Zero-based position of the type column. Cutting the list two characters into "type" leaves
   * "text,event,sampletime,interval,ty", which splits into 5 parts, so the index is 4. The value
   * at this index is read as an int and mapped to a label. The index follows reordering as long as
   * the first "type" in the list is that column.
   */
  private static int EVENTlOG_COLUMNS_INDEX_OF_COLUMN_TYPE =   EVENTLOG_COLUMNS_EVENTS_SQL.substring(0,EVENTLOG_COLUMNS_EVENTS_SQL.indexOf("type")+2).split(",").length-1;
  /**
   * Thirteen columns; buildEventFromEventLog reads them by these positions.
   */
  private static int EVENTLOG_COLUMNS_EVENTS_LENGTH = EVENTLOG_COLUMNS_EVENTS_SQL.split(",").length;

  /**
   * getSql fills $SEVERITY_STR$ with " true" and $LOGFILE_STR$ with nothing, so with no device
   * filter the clause reads "where  true  and sampletime >= ...".
   */
  private static String EVENTLOG_EVENTS_SQL = "select " + EVENTLOG_COLUMNS_EVENTS_SQL +
      " from windowseventlogfile where $MANAGEDDEVICE_SQL$ " +
      "$SEVERITY_STR$ " + 
      "$LOGFILE_STR$ " + 
      "and sampletime >= $DATETIME_STR$ order by sampletime desc";

  // SYSLOG
  private static String SYSLOGLOG_COLUMNS_EVENTS_SQL = "message,ipaddress,sampletime,manageddevice,facility,severity,date_time";  
  /**
   * Seven columns; buildEventFromSyslogLog reads them by these positions.
   */
  private static int SYSLOGLOG_COLUMNS_EVENTS_LENGTH = SYSLOGLOG_COLUMNS_EVENTS_SQL.split(",").length;
  /**
   * Same cut-and-split trick: "message,ipaddress,sampletime,manageddevice,facility,se" has 6
   * parts, so severity sits at index 5.
   */
  private static int SYSLOGLOG_COLUMNS_INDEX_OF_COLUMN_SEVERITY = SYSLOGLOG_COLUMNS_EVENTS_SQL.substring(0,SYSLOGLOG_COLUMNS_EVENTS_SQL.indexOf("severity")+2).split(",").length-1;
  /**
   * "message,ipaddress,sampletime,manageddevice,fa" has 5 parts, so facility sits at index 4; both
   * columns are read as ints and mapped to labels in getEventsFromSql.
   */
  private static int SYSLOGLOG_COLUMNS_INDEX_OF_COLUMN_FACILITY = SYSLOGLOG_COLUMNS_EVENTS_SQL.substring(0,SYSLOGLOG_COLUMNS_EVENTS_SQL.indexOf("facility")+2).split(",").length-1;

  private static String SYSLOG_EVENTS_SQL = "select " + SYSLOGLOG_COLUMNS_EVENTS_SQL + 
      " from syslogsyslog where $MANAGEDDEVICE_SQL$ " +  
      "and sampletime >= $DATETIME_STR$ order by sampletime desc";
  
  /**
   * Unions shut-off entries (disabled true, with their webuiUser) with non-cleared events
   * (disabled false, empty user). It caps the rows through rowno at $MAX_EVENTS$ and sorts by
   * entity, newest first. getSql picks it when both disabled and acknowledged rows are requested.
   */
  private static String SHUTOFF_EVENTS_SQL = "select disabled, datetime, application, component, manageddevice, instance, measuredobject, name, severity, id, expiration, webuiUser from " +
                                             "( select true as disabled, datetime, application, component, manageddevice, instance, measuredobject, name, severity, id, expiration, webuiUser from eventshutoff where $MANAGEDDEVICE_SQL$ " +
                                             "application $APPLICATION_STR$ " +                                             
                                             " union ( " +
                                             "select false as disabled, datetime, application, component, manageddevice, instance, measuredobject, name, severity, id, expiration, '' as webuiUser from events where $MANAGEDDEVICE_SQL$ " +
                                             "  application $APPLICATION_STR$ " +                                             
                                             " and severity <> 'Cleared' and datetime >= $DATETIME_STR$ " +                                              
                                             ")) " +
                                             " where rowno <= $MAX_EVENTS$ order by manageddevice, application, component, name, instance, measuredObject, datetime desc";
  
  /**
   * Same union, restricted to shut-off entries without an expiration; chosen when only disabled
   * rows are requested.
   */
  private static String DISABLED_EVENTS_SQL = "select disabled, datetime, application, component, manageddevice, instance, measuredobject, name, severity, id, expiration, webuiUser from " +
                                              "( select true as disabled, datetime, application, component, manageddevice, instance, measuredobject, name, severity, id, expiration, webuiUser from eventshutoff where expiration is null and $MANAGEDDEVICE_SQL$ " +
                                              "application $APPLICATION_STR$ " +                                             
                                              " union ( " +
                                              "select false as disabled, datetime, application, component, manageddevice, instance, measuredobject, name, severity, id, expiration, '' as webuiUser from events where $MANAGEDDEVICE_SQL$ " +
                                              "  application $APPLICATION_STR$ " +                                                                                           
                                              " and severity <> 'Cleared' and datetime >= $DATETIME_STR$ " +                                              
                                              ")) " +
                                              " where rowno <= $MAX_EVENTS$ order by manageddevice, application, component, name, instance, measuredObject, datetime desc";
  
  /**
   * Same union, restricted to shut-off entries that carry an expiration; chosen when only
   * acknowledged rows are requested.
   */
  private static String ACKNOWLEDGED_EVENTS_SQL = "select disabled, datetime, application, component, manageddevice, instance, measuredobject, name, severity, id, expiration, webuiUser from " +
                                                  "( select true as disabled, datetime, application, component, manageddevice, instance, measuredobject, name, severity, id, expiration, webuiUser from eventshutoff where expiration is not null and $MANAGEDDEVICE_SQL$ " +
                                                  "application $APPLICATION_STR$ " +                                             
                                                  " union ( " +
                                                  "select false as disabled, datetime, application, component, manageddevice, instance, measuredobject, name, severity, id, expiration, '' as webuiUser from events where $MANAGEDDEVICE_SQL$ " +
                                                  "  application $APPLICATION_STR$ " +                                                                                           
                                                  " and severity <> 'Cleared' and datetime >= $DATETIME_STR$ " +                                              
                                                  ")) " +
                                                  " where rowno <= $MAX_EVENTS$ order by manageddevice, application, component, name, instance, measuredObject, datetime desc";
  
  /**
   * Shut-off entries with an expiration; getSuppressedEventsDWR reads the columns by position in
   * this order.
   */
  private static String SUPPRESSED_EVENTS_SQL = "select name, manageddevice, instance, measuredobject, expiration from eventshutoff where expiration is not null";
  /**
   * Shut-off entries without an expiration; getDisabledEventsDWR checks column 6, comments, for
   * the all-computers marker.
   */
  private static String VIEW_DISABLED_EVENTS_SQL = "select id, name, manageddevice, instance, measuredobject, comments from eventshutoff where expiration is null";
  
  /**
   * Device filter fragment. $MANAGEDDEVICE_STR$ is replaced by a quoted list such as ('a','b'),
   * and the trailing "and" joins it to the condition that follows in each template.
   */
  protected static String MANAGED_DEVICE_SQL = " manageddevice in $MANAGEDDEVICE_STR$ " + " and ";
  
  /**
   * Minute-precision format for expiration times in the suppressed list.
   */
  public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );

  /**
   * Returns the unescaped FullText body of one event's stored XML. When no row matches, it returns
   * a message string instead. Any failure inside the try, including a missing connection, is
   * logged and also returned as a message string, so callers always get text back.
   */
  public static String getFullTextDWR(String id) throws FirenzeException 
  {
    Connection conn = null;
    PreparedStatement st = null;
    ResultSet rs = null;

    try {
    	conn = RdbControl.getConnection();
    	if (conn == null) {
    		throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
    	}
    	// Dirty reads let the lookup run without waiting on writers; the finally block restores
    	// read-committed.
    	conn.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
      
      st = conn.prepareStatement(FULL_TEXT_SQL);
      st.setString(1, id);
      rs = st.executeQuery();
      if (rs.next()) {
        String eventXml = rs.getString(1);
        return ParserUtils.unescape( ParserUtils.getBody( "FullText", eventXml ) );
      } else {
        return "Could not retrieve full text for event with id " + id;
      }
    } catch (Throwable t) {
      logErr.log("Error finding full text for event with id " + id , t);
      return "Error finding full text for event with id " + id + ": " + t.getMessage();
    } finally {
    	try {
    		// Isolation goes back to read-committed before cleanup; cleanUpJdbc still runs if
    		// resetting the isolation throws.
    		if (conn != null) conn.setTransactionIsolation( Connection.TRANSACTION_READ_COMMITTED );
        } catch (SQLException ex1){
            RdbUtils.cleanUpJdbc(rs, st, conn);
        }        
    	RdbUtils.cleanUpJdbc(rs, st, conn);
    }
  }
  
  // for SNMP Traps, severity is not used, set to empty string
  public static JSONObject getEventsDWR(String type, int hours, int maxEvents) throws FirenzeException
  { 
    // Fixes every filter for the web call: all devices, an empty where clause, open events only,
    // no disabled or acknowledged rows, and the "Computer" view. The three log types set app to
    // Syslog, SnmpTrap or WindowsEventLog. Any other type leaves app empty, which getSql turns
    // into "not in ('SLA', 'Correlated Event')".
    try {      
      logServer.logDetail( "Retrieving 2.0 events.  Query is in activity log." );
      String selectedMdList = "";                 // Nothing selected by default
      String where = "";                          // Use this to reduce events
      String app = "";
      String severityList = "";                   // Used by getSql
      // Minutes back from now; for example 2 hours gives "120", which getSql subtracts from the
      // current time.
      String timeRange = hours * 60 + "";         // Convert hours to minutes,to String
      boolean selectAll = true;                   // Run for all managed devices
      boolean showDisabled = false;               // Show disabled events only (eventshutoff)
      boolean showAcknowledged = false;           // Show acknowledged events only (eventshutoff)
      boolean isIE = false;
      // getSql applies this view's device filters only for type "Application" with all devices
      // selected.
      String viewName = "Computer";               // View whose filters may restrict the managed devices queried
      
      if ("SyslogLog".equals(type))
      {
          severityList = "";
          app = "Syslog";
      }
      
      if ("SnmpTrapLog".equals(type))
      {
        severityList = "";
        app = "SnmpTrap";
      }

      if ("WindowsEventLog".equals(type))
      {
        severityList = "";
        app = "WindowsEventLog";
      }

      // sql[0] is the main query; sql[1] is the start-id query, which is an empty string except
      // for the plain events template.
      String[] sql = getSql( selectedMdList, type, where, app, severityList, timeRange, selectAll, showDisabled, showAcknowledged, isIE, viewName, maxEvents ); 
      boolean showOpenEventsOnly = true;
      boolean showClosedEventsOnly = false;
      boolean showHistory = false;
      // The last-but-one flag decides whether getEventsFromSql applies its open/closed filter or
      // adds every row.
      return getEventsFromSql( sql[0], sql[1], maxEvents, type, showOpenEventsOnly, showClosedEventsOnly, showHistory, showDisabled, showAcknowledged, StringUtils.isNullString( where ), isIE);
    }
    finally 
    {
      logServer.logDetail( "Finished retrieving 2.0 events" );
    }
  }
   
  /**
   * Lists every suppressed entry (a shut-off entry with an expiration) as JSON. The first element
   * under "Events" is a row of empty strings that acts as a header. On any error it logs and
   * returns whatever was collected so far.
   */
  public static JSONObject getSuppressedEventsDWR(int hours, int maxEvents) throws FirenzeException {
    JSONObject root = new JSONObject();
    JSONObject jsobj = new JSONObject();
    
    Connection conn = null;
    Statement st = null;
    ResultSet rs = null;
    
    try {
    	conn = RdbControl.getConnection();
    	if (conn == null) {
    		throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
    	}
    	conn.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
      st = conn.createStatement();
      String sql = SUPPRESSED_EVENTS_SQL;
      rs = st.executeQuery(sql);
      
      // Add headers
      jsobj = new JSONObject();
      jsobj.put("Name", "");
      jsobj.put("Computer","");
      jsobj.put("Instance","");
      jsobj.put("Object", "");
      jsobj.put("Expiration", "");
      // json-lib's accumulate turns "Events" into an array once a second object is added, so with
      // no suppressed rows the client receives the header as a single object.
      root.accumulate("Events", jsobj);
      
      // Add events
      while (rs.next()) {
        jsobj = new JSONObject();
        jsobj.put("Name", rs.getString(1));
        jsobj.put("Computer", rs.getString(2));
        jsobj.put("Instance", rs.getString(3));
        jsobj.put("Object", rs.getString(4));
        // rs.getTimestamp keeps the time part, so hours and minutes are shown.
        jsobj.put("Expiration", DateTime.formatDate(rs.getTimestamp(5), DATE_TIME_FORMAT));
        root.accumulate("Events", jsobj);
      }
      
    } catch (Throwable t) {
       // log error
      logErr.log("Could not retrieve suppressed events", t);
      // The finally block still resets isolation and cleans up before this partial result is
      // returned.
      return root;
    } finally {
    	try {
    		if (conn != null) conn.setTransactionIsolation( Connection.TRANSACTION_READ_COMMITTED );
        } catch (SQLException ex1){
            RdbUtils.cleanUpJdbc(rs, st, conn);
        }        
    	RdbUtils.cleanUpJdbc(rs, st, conn);
    }
    
    return root;
  }
  
  /**
   * Suppresses one event for the given number of hours through EngineManager with an empty
   * comment. "Success" is reported once that call returns without throwing.
   */
  public static JSONObject suppressEventDWR(String id, int hours, String user) throws FirenzeException {
    JSONObject root = new JSONObject();
    JSONObject jsobj = new JSONObject();
    
    // Suppress the event
    EngineManager.disableEvent(id, hours, user, "");
    
    jsobj.put("Result", "Success");
    root.accumulate("SuppressedEvent", jsobj);
    
    return root;
  }
  
  /**
   * Works like getSuppressedEventsDWR for shut-off entries without an expiration. It adds each
   * entry's id so the client can pass it to enableEventDWR, and it starts with a header row of
   * empty strings.
   */
  public static JSONObject getDisabledEventsDWR(int hours, int maxEvents) throws FirenzeException {
    JSONObject root = new JSONObject();
    JSONObject jsobj = new JSONObject();
    
    Connection conn = null;
    Statement st = null;
    ResultSet rs = null;
    
    try {
    	conn = RdbControl.getConnection();
    	if (conn == null) {
    		throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
    	}
    	conn.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
      st = conn.createStatement();
      String sql = VIEW_DISABLED_EVENTS_SQL;
      rs = st.executeQuery(sql);
      
      // Add headers
      jsobj = new JSONObject();
      jsobj.put("Id", "");
      jsobj.put("Name", "");
      jsobj.put("Computer","");
      jsobj.put("Instance","");
      jsobj.put("Object", "");
      root.accumulate("Events", jsobj);
      
      // Add events
      while (rs.next()) {
        boolean allComputers = false;
        String comments = rs.getString(6);
        // This marker is the comment that disableEventDWR writes for all-computer requests.
        // Matching entries show "All" as computer and instance instead of the stored values, so
        // the text must stay identical in both methods.
        if (comments != null && comments.compareTo("*Disable event for all computers*") == 0) {
          allComputers = true;
        }
        
        jsobj = new JSONObject();
        jsobj.put("Id", rs.getString(1));
        jsobj.put("Name", rs.getString(2));
        
        if (allComputers) {
          jsobj.put("Computer", "All");
          jsobj.put("Instance", "All");
        } else {
          jsobj.put("Computer", rs.getString(3));
          jsobj.put("Instance", rs.getString(4));
        }
        
        // Column 5 is measuredobject in VIEW_DISABLED_EVENTS_SQL, shown as "Object".
        jsobj.put("Object", rs.getString(5));
        root.accumulate("Events", jsobj);
      }
      
    } catch (Throwable t) {
       // log error
      logErr.log("Could not retrieve disabled events", t);
      return root;
    } finally {
    	try {
    		if (conn != null) conn.setTransactionIsolation( Connection.TRANSACTION_READ_COMMITTED );
        } catch (SQLException ex1){
            RdbUtils.cleanUpJdbc(rs, st, conn);
        }        
    	RdbUtils.cleanUpJdbc(rs, st, conn);
    }
    
    return root;
  }
  
  /**
   * Passes zero hours to EngineManager.disableEvent, unlike suppressEventDWR. For all computers it
   * also passes the fixed marker comment that getDisabledEventsDWR recognises.
   */
  public static JSONObject disableEventDWR(String id, boolean allComputers, String user) throws FirenzeException {
    JSONObject root = new JSONObject();
    JSONObject jsobj = new JSONObject();
    
    // Disable the event, optionally for all computers
    if (allComputers) {
      EngineManager.disableEvent(id, 0, user, "*Disable event for all computers*");
    } else {
      EngineManager.disableEvent(id, 0, user, "");
    }
    
    jsobj.put("Result", "Success");
    root.accumulate("DisabledEvent", jsobj);
    
    return root;
  }
  
  /**
   * Re-enables the event with the given id; "Success" is reported whenever
   * EngineManager.enableEvent returns without throwing.
   */
  public static JSONObject enableEventDWR(String id) throws FirenzeException {
    JSONObject root = new JSONObject();
    JSONObject jsobj = new JSONObject();
    
    // Enable the event
    EngineManager.enableEvent(id);
    
    jsobj.put("Result", "Success");
    root.accumulate("EnabledEvent", jsobj);
    
    return root;
  }
  
  /**
   * Wraps a SQL failure in a FirenzeException keyed by a message id, with the operation name as
   * argument. It attaches the failing statement text to the error object.
   */
  protected static FirenzeException buildSqlError(String operation, String sqlStatement, SQLException cause) {
    FirenzeException fex = new FirenzeException("Error.webui.AbstractManager.SqlStatementError", new String[] {operation}, cause);
    fex.getError().setObject("Sql Statement:\n" + sqlStatement);
    return fex;
  }
  
  /**
   * Chooses a template from the type and the disabled/acknowledged flags. It then replaces each
   * placeholder in turn: device filter, application, severity and logfile, row cap, and start
   * time. It returns {main query, start-id query}, and the second is an empty string unless the
   * plain events template was chosen.
   */
  protected static String[] getSql( String selectedMdList, String type, String where, String app, 
      String severityList, String timeRange, boolean selectAll, boolean showDisabled, boolean showAcknowledged, boolean isIE, String viewName, int maxEvents) 
  {
    String sql = "";
    String sql2 = "";
    

   if ("SnmpTrapLog".equalsIgnoreCase(type))
   {
     sql = SNMPTRAP_EVENTS_SQL;
   } else if ("WindowsEventLog".equalsIgnoreCase(type))
   {
     sql = EVENTLOG_EVENTS_SQL;
   } else if ("SyslogLog".equalsIgnoreCase(type))
   {
     sql = SYSLOG_EVENTS_SQL;     
   } else if (showDisabled && showAcknowledged) {
      
      sql = SHUTOFF_EVENTS_SQL;
      
    } else if (showDisabled) {
      
      sql = DISABLED_EVENTS_SQL;
      
    } else if (showAcknowledged) {
      
      sql = ACKNOWLEDGED_EVENTS_SQL;
      
    } else {
      
      sql = EVENTS_SQL;    
      sql2 = LAST_X_EVENTS;
    }

    String mdSql = "";
    // An explicit device list applies only when selectAll is false and the list is non-empty. The
    // list is wrapped as one quoted string, so several devices must arrive already joined by
    // "','"; for example "a','b" becomes ('a','b').
    if ((type.equalsIgnoreCase("Application") || type.equalsIgnoreCase("WindowsEventLog") || type.equalsIgnoreCase("SnmpTrapLog") || type.equalsIgnoreCase("SyslogLog")) && !selectAll && selectedMdList.length()>0)
    {
      String mdStr = "('" + selectedMdList + "')";
      mdSql = MANAGED_DEVICE_SQL.replaceAll("\\$MANAGEDDEVICE_STR\\$", mdStr );
    }
    // always return true to append to event query
    if (type.equalsIgnoreCase("SnmpTrapLog") || type.equalsIgnoreCase("SyslogLog") )
    {
      // The trap and syslog templates read "where $MANAGEDDEVICE_SQL$ and sampletime", so
      // appending "true" gives "where true and ..." with no device filter, or "where manageddevice
      // in (...) and true and ..." with one.
      mdSql = mdSql + "true";
    }

    boolean isViewHasFilters = false;

    View view = null;
    try {
      view = ViewManager.getView(viewName);
      // A view counts as filtered when its parameter list has at least one entry.
      isViewHasFilters=  view.getParameters() != null && view.getParameters().getParameter().size() > 0;
      // For "Application" with all devices selected, a filtered view narrows the query to the
      // devices returned by ViewManager.buildMdList. When that list is empty or null, the earlier
      // mdSql is kept.
      if (!StringUtils.isWhiteSpace(viewName) && type.equalsIgnoreCase("Application") && selectAll && isViewHasFilters) {  
          String[] mds = ViewManager.buildMdList(view, false);
          if (mds != null && mds.length > 0) {
            String mdStr = "('" + StringUtils.join(mds, "','") + "')";
            mdSql = MANAGED_DEVICE_SQL.replaceAll("\\$MANAGEDDEVICE_STR\\$", mdStr );
          }
      }
    } catch (FirenzeException ex) {
      // A view that cannot be loaded is logged, and the query runs without the view filter.
      logErr.log("Could not get the current view. The view filter will not be apply to the " +
        		"events query", ex);
    }

    sql = sql.replaceAll("\\$MANAGEDDEVICE_SQL\\$", mdSql);
    sql2 = sql2.replaceAll("\\$MANAGEDDEVICE_SQL\\$", mdSql);
    
    // Correlated and SLA types override any app given by the caller, so they select only their own
    // application.
    if ("CorrelatedEvents".equals(type)) {
      app = "Correlated Event";
    } else if ("SLA".equals(type)) {
      app = "SLA";
    }
    
    String appStr;
    // For example, app "Syslog" gives "in ('Syslog')"; an empty app or DEFAULT instead excludes
    // SLA and correlated events.
    if (!StringUtils.isNullString(app) && !DEFAULT.equals(app)) {
      appStr = "in ('" + app + "')";
    } else {
      appStr = "not in ('SLA', 'Correlated Event')";
    }

    // Additional filter for Correlated events. Select only Fze_CE_ named events
    if ("CorrelatedEvents".equals(type)) {
      // Narrows correlated events to names starting with Fze_CE_; the underscores are also LIKE
      // single-character wildcards.
      appStr = appStr + " and name like 'Fze_CE_%'";
    }

    sql = sql.replaceAll("\\$APPLICATION_STR\\$", appStr);
    sql2 = sql2.replaceAll("\\$APPLICATION_STR\\$", appStr);
    
    // severity filter is always true for WindowsEventLog
    if ("WindowsEventLog".equalsIgnoreCase(type)) {
      StringBuffer sevStr = new StringBuffer("");
      sevStr.append(" true");
      sql = sql.replaceAll("\\$SEVERITY_STR\\$", sevStr.toString());
      
      StringBuffer logfileStr = new StringBuffer("");
      sql = sql.replaceAll("\\$LOGFILE_STR\\$", logfileStr.toString());
      
    } else {     
      
      // Builds a parenthesised list, so "Critical, Warning" becomes "('Critical','Warning' )". For
      // syslog, each label is replaced by its value from SYSLOG_SEVERITY_MAP. The list only
      // changes templates that contain $SEVERITY_STR$.
      String sevStr = "(";
      StringTokenizer st = new StringTokenizer(severityList, ",");
      while (st.hasMoreTokens()) {
        if ("SyslogLog".equalsIgnoreCase(type)) {
          sevStr += "'" + SyslogUtils.SYSLOG_SEVERITY_MAP.get(st.nextToken().trim()) + "'";
        } else {
          sevStr += "'" + st.nextToken().trim() + "'";          
        }
        if (st.hasMoreTokens()) {
          sevStr += ",";
        }
      }
      sevStr += " )";
      sql = sql.replaceAll("\\$SEVERITY_STR\\$", sevStr);
    }
    
    // The same cap fills "top" in the events templates and "rowno <=" in the shut-off unions.
    sql = sql.replaceAll("\\$MAX_EVENTS\\$", maxEvents + "");
    sql2 = sql2.replaceAll("\\$MAX_EVENTS\\$", maxEvents + "");
    
    // The start time is now minus timeRange minutes, so "60" means one hour ago; it is formatted
    // by SAPUtil and quoted. A non-numeric timeRange makes parseInt throw NumberFormatException.
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.MINUTE, -Integer.parseInt(timeRange));    
    sql = sql.replaceAll("\\$DATETIME_STR\\$", "'" + SAPUtil.getDateRepresentation( cal.getTime() ) + "'" );
    sql2 = sql2.replaceAll("\\$DATETIME_STR\\$", "'" + SAPUtil.getDateRepresentation( cal.getTime() ) + "'" );
    
    // Only the main query is logged, not the start-id query.
    logActivity.log( "Event Monitor 2.0 sql: " + sql );
    
    return new String[] { sql, sql2 };
  }
  
  /**
   * Runs the start-id query for ordinary events, then the main query. It converts each row
   * according to type, applies the open/closed filter, and accumulates at most maxEvents JSON
   * objects under "Events". An "Unknown table name:" database error returns an empty object, so a
   * repository without that table shows no rows. Other SQL and XML errors are logged and rethrown
   * as FirenzeException.
   */
  public static JSONObject getEventsFromSql(String sql, String sql2, int maxEvents, String type, 
      boolean showOpenEventsOnly, boolean showClosedEventsOnly, boolean showHistory, boolean showDisabled,
      boolean showAcknowledged, boolean noWhereClause, boolean isIE) throws FirenzeException {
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
    	conn.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );

      if (!"SnmpTrapLog".equalsIgnoreCase(type) && !"WindowsEventLog".equalsIgnoreCase(type) && !"SyslogLog".equalsIgnoreCase(type))
      {
        // get start id 
        String idClause = "";
        // The statement is scrollable so that rs2.last() can jump to the final row, which is the
        // smallest of the newest N ids. For example, with N = 50 and newest ids 950 down to 901,
        // the main query gets "and id >= 901".
        st2 = conn.prepareStatement( sql2, ResultSet.TYPE_SCROLL_INSENSITIVE,
            ResultSet.CONCUR_READ_ONLY);
        st2.clearParameters();
        st2.clearWarnings();
        rs2 = st2.executeQuery();
        if (rs2.last()) {   
          idClause = "and id >= " + rs2.getString(1);
        } else {
          String id = "0";
          while (rs2.next()) {
            id = rs2.getString(1);
          }
          if (!"0".equals(id)) {
            idClause = "and id >= " + id;
          }
        }
        // Only EVENTS_SQL contains $MIN_EVENT_ID$; the shut-off templates are left unchanged by
        // this replacement.
        sql = sql.replaceAll("\\$MIN_EVENT_ID\\$", idClause);    
      }
      
      st = conn.prepareStatement( sql ); 
      st.clearParameters();
      st.clearWarnings();
      long start = System.currentTimeMillis();
      rs = st.executeQuery();
      // Logs the elapsed milliseconds of the main query alone.
      logServer.log("Raw duration: " + (System.currentTimeMillis() - start));
      
      OpenEventKey openKey = new OpenEventKey();
      int rowCount = 0; 
      String lastEntity = null;
      boolean hasClearedEvent = false;
      HashSet openEvents = new HashSet();
      // load json return
      JSONObject jsonEvents = new JSONObject();
      // This counter grows only when a row is added. The loop therefore ends after maxEvents added
      // rows, and rows the filter skips do not count toward the cap.
      int id = 1; // UI row id, not the database id
      while (rs.next() && id <= maxEvents) {
    	rowCount ++;
        Event event;

    	  // Log rows are read by position in the order of the matching *_COLUMNS_EVENTS_SQL list,
    	  // so changing a column list also means changing the indices in its buildEventFrom*
    	  // method.
    	  if ("SnmpTrapLog".equalsIgnoreCase(type))
        {
          String[] values = new String[SNMPTRAPLOG_COLUMNS_EVENTS_LENGTH];
          for (int i = 0; i < SNMPTRAPLOG_COLUMNS_EVENTS_LENGTH; i++)
          {
            values[i] = rs.getString(i+1);
          }
          event = buildEventFromSnmpTrapLog(values);
          
        } else if ("WindowsEventLog".equalsIgnoreCase(type))
        {
          String[] values = new String[EVENTLOG_COLUMNS_EVENTS_LENGTH];
          for (int i = 0; i < EVENTLOG_COLUMNS_EVENTS_LENGTH; i++)
          {
            if (i != EVENTlOG_COLUMNS_INDEX_OF_COLUMN_TYPE)
            {
              values[i] = rs.getString(i+1);
            } else 
            {
              // The event log type is stored as an int and shown as the label from
              // EventLogUtils.EVENTLOG_TYPE_REVERSE_MAP.
              int intVal = rs.getInt(i+1);
              values[i] = EventLogUtils.EVENTLOG_TYPE_REVERSE_MAP.get(intVal);
            }
          }
          event = buildEventFromEventLog(values);          
        }else if ("SyslogLog".equalsIgnoreCase(type))
        {
          String[] values = new String[SYSLOGLOG_COLUMNS_EVENTS_LENGTH];
          for (int i = 0; i < SYSLOGLOG_COLUMNS_EVENTS_LENGTH; i++)
          {
            if (i == SYSLOGLOG_COLUMNS_INDEX_OF_COLUMN_SEVERITY)
            {
              int intVal = rs.getInt(i+1);
              values[i] = SyslogUtils.SYSLOG_SEVERITY_REVERSE_MAP.get(intVal);
            } else if (i == SYSLOGLOG_COLUMNS_INDEX_OF_COLUMN_FACILITY)
            {
              int intVal = rs.getInt(i+1);
              values[i] = SyslogUtils.SYSLOG_FACILITY_REVERSE_MAP.get(intVal);
            }
            else
            {
              values[i] = rs.getString(i+1);
            }
          }
          event = buildEventFromSyslogLog(values);
        }
        else
        {
          // Ordinary rows are read by column name. A null expiration stays null, and the brief
          // text comes from the BriefText element of the stored XML.
          event = new Event();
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
          event.setExpiration(expDate == null ? null : DateTime.formatDate( expDate ) );       
          String eventXml = rs.getString("EventXml");   
          event.setBriefText( ParserUtils.unescape( ParserUtils.getBody( "BriefText", eventXml ) ) );
        }
        
        // Filter events by their open/closed state per entity
        if (noWhereClause) {
          // Reset when the entity changes in the sorted order
        	String entity = event.getApplication() + event.getManagedDeviceName() + event.getInstance() +
        	  event.getComponent() + event.getName();

          if (!entity.equals(lastEntity)) {
        	hasClearedEvent = false;
        	lastEntity = entity;        	
          }
          
          boolean addEvent = false;
          boolean isClearedEvent = "Cleared".equalsIgnoreCase(event.getSeverity());
          // Once a Cleared row is seen for an entity, each later (older) row of that entity counts
          // as cleared as well.
          hasClearedEvent = hasClearedEvent || isClearedEvent;
          
          if ("SnmpTrapLog".equalsIgnoreCase(type) || "SyslogLog".equalsIgnoreCase(type) || "WindowsEventLog".equalsIgnoreCase(type))
          {
            // Log rows skip the sequence logic and are dropped only when their own severity is
            // "Cleared"; trap events are always "Critical", so every trap row is kept.
            addEvent = !isClearedEvent;
          }
          else if ((showDisabled || showAcknowledged) && event.getDisabled()) {
            addEvent = !isClearedEvent;
          } else if (showOpenEventsOnly && showClosedEventsOnly) { // all events that are not cleared
        	  addEvent = !isClearedEvent;
          } else if (showOpenEventsOnly) {     
              if (!openKey.isEventInSameSequence(event)) {
                openKey.setEvent(event);
              }
              addEvent = openKey.isOpen() && !hasClearedEvent;
          } else if (showClosedEventsOnly) {
              if (!openKey.isEventInSameSequence(event)) {
                openKey.setEvent(event);
              }
              
              if (hasClearedEvent) {
                addEvent = true;
              } else if (openKey.isOpen()) {
                openEvents.add(openKey.getKey());
              } else if (openKey.isClosed()) {
                // Add if this event is not parallel to an open event
                if (!openEvents.contains(openKey.getKey())) {
                  addEvent = !isClearedEvent;
                }
              }
          }
          
          if (addEvent) {
            jsonEvents.accumulate("Events" , buildJSONObjectFromEvent(event, id++, type));
          }
        } else {
          // Without the filter, every row is added until the cap is reached.
          jsonEvents.accumulate("Events" , buildJSONObjectFromEvent(event, id++, type));
        }
      }

      return jsonEvents;
    } catch (DatabaseException dbe) {
    	// A missing table is recognised only by this text in the driver's message.
    	if (dbe.getMessage().indexOf("Unknown table name:") != -1 ) {
    		// Repository does not have the table
    		return new JSONObject();
    	}
        logErr.log("Error getting events", dbe);
        throw new FirenzeException(dbe);
    } catch (SQLException ex) {
      logErr.log("Error getting events", ex);
      throw buildSqlError("List Folded Events", sql, ex);
    } catch (XmlUtilException ex) {
      logErr.log("Error getting events", ex);
      throw new FirenzeException("List Folded Events", ex);        
    } finally {
    	try {
          // Both statement/result pairs are cleaned up whether or not resetting the isolation
          // succeeds.
          if (conn != null) conn.setTransactionIsolation( Connection.TRANSACTION_READ_COMMITTED );
        } catch (SQLException ex1){
            RdbUtils.cleanUpJdbc(rs, st, conn);        
            RdbUtils.cleanUpJdbc(rs2, st2, conn);
        }        
    	RdbUtils.cleanUpJdbc(rs, st, conn);
        RdbUtils.cleanUpJdbc(rs2, st2, conn);
    }
  }
  
  // rows arrive sorted by sampletime desc
  private static Event buildEventFromSnmpTrapLog(String... args)
  {
    // Maps trap columns by index: oid becomes the application, ipaddress the component and object,
    // version the name, date_time the time and message the full text. Severity is fixed at
    // "Critical", so the cleared checks never drop a trap.
    Event event = new Event();
    event.setManagedDeviceName(args[4]);
    event.setApplication(args[1]);
    event.setComponent(args[2]);
    event.setName(args[8]);
    event.setSeverity("Critical");
    
    event.setDateTime(args[7]);
    
    event.setInstance("");
    event.setMeasuredObject(args[2]);
    event.setInterval("");
    event.setBriefText("");
    event.setFullText(args[0]);
    
    return event;
  }  
  // rows arrive sorted by sampletime desc
  private static Event buildEventFromEventLog(String... args)
  {
    Event event = new Event();
    // Maps event log columns by index: event becomes the name, the type label the severity,
    // instance the instance, logfile the object and text the full text. The application and
    // component are fixed as "WindowsEventLog" and "File".
    event.setName(args[1]);
    event.setSeverity(args[4]);
    // The truncated sampletime is the event time unless time_written parses below.
    String sampletime = TRUNCATE_SAMPLETIME_PATTERN.matcher(args[2]).replaceFirst("$1"); 
    event.setDateTime(sampletime);

    event.setApplication("WindowsEventLog");
    event.setComponent("File");
    event.setManagedDeviceName(args[5]);
    
    event.setInstance(args[6]);
    event.setMeasuredObject(args[11]);
    event.setInterval(args[3]);
    event.setBriefText("");
    event.setFullText(args[0]);
    
    // Five column names, paired by position with columnValues; buildJSONObjectFromEvent reads
    // values 0, 1 and 3 of that list.
    ArrayList<String> columns = new ArrayList<String>(4);
    columns.add("time_written");
    columns.add("source");
    columns.add("category");
    columns.add("category_string");
    columns.add("computer");
    
    ArrayList columnValues = new ArrayList<String>(4);
    String writtenRaw = args[7];
    String writtenTruncated = TRUNCATE_SAMPLETIME_PATTERN.matcher(writtenRaw).replaceFirst("$1"); 
    // Removes the first run of a plus or minus sign followed by digits before the value is parsed.
    String writtenWithoutOffset = Pattern.compile("[+-]\\d*").matcher(writtenTruncated).replaceFirst("");
    
    String time_written = null;
    try {
    	// When parsing succeeds, the formatted time_written replaces the event time. When it
    	// fails, time_written stays null in column value 0 and the event keeps the sampletime.
    	Date d = DateTime.parseDate(writtenWithoutOffset);
    	time_written = DateTime.formatDate(d,DateTime.FULL_LOCAL);
    	event.setDateTime(time_written);
    } catch (ParseException pe) {
    	// It happens that we are unable to parse correctly the time_written column
    	// In this case we just leave the default sample_time
    }
    
    String category_string = "0".equals(args[10]) ? "None" : args[10]; //WebUI display need none
    
    columnValues.add(time_written);
    columnValues.add(args[8]); // source
    columnValues.add(args[9]); // category    
    columnValues.add(category_string);
    columnValues.add(args[12]); // computer
    
    event.setColumns(columns);
    event.setColumnValues(columnValues);
    return event;
  }
  
  // rows arrive sorted by sampletime desc
  private static Event buildEventFromSyslogLog(String... args)
  {
    // Maps syslog columns by index: ipaddress becomes the application and object, the facility
    // label the name, the severity label both component and severity, date_time the time and
    // message the full text.
    Event event = new Event();
    event.setManagedDeviceName(args[3]);
    event.setApplication(args[1]);
    event.setName(args[4]);
    event.setComponent(args[5]);
    event.setSeverity(args[5]);
    event.setDateTime(args[6]);
    event.setInstance("");
    event.setMeasuredObject(args[1]);
    event.setInterval("");
    event.setBriefText("");
    event.setFullText(args[0]);
    
    return event;
  }
  
  /**
   * Shapes one event for the client according to type. Log types use the UI row counter as "id",
   * while ordinary events keep their database id. The field sets differ: Facility for syslog,
   * Version and Object for traps, and Source, Category and EventId for the event log.
   */
  private static JSONObject buildJSONObjectFromEvent(Event event, int id, String type) {
    JSONObject jsonEvent = new JSONObject();
    if ("SyslogLog".equals(type))
    {
      jsonEvent.put("id", id);                           // Add internal id, this is ui id, not db id
      Date date = event.getDateTime();
      jsonEvent.put("DateTime", date == null ? "" : DateTime.formatDate(date,DateTime.FULL_LOCAL));
      // For syslog, the measured object holds the sender's ipaddress.
      jsonEvent.put("Computer", event.getMeasuredObject());
      jsonEvent.put("Facility", event.getName());    
      jsonEvent.put("Severity", event.getSeverity());
      jsonEvent.put("BriefText", event.getBriefText());
      jsonEvent.put("FullText", event.getFullText());
    } else if ("SnmpTrapLog".equals(type))
    {
      jsonEvent.put("id", id);                           // Add internal id, this is ui id, not db id
      Date date = event.getDateTime();
      jsonEvent.put("DateTime", date == null ? "" : DateTime.formatDate(date,DateTime.FULL_LOCAL));
      // For traps, the name holds the version column and the application holds the oid.
      jsonEvent.put("Version", event.getName());    
      jsonEvent.put("Computer", event.getMeasuredObject());
      jsonEvent.put("Object", event.getApplication());
      jsonEvent.put("BriefText", event.getBriefText());
      jsonEvent.put("FullText", event.getFullText());
    } else if ("WindowsEventLog".equals(type))
    {
      jsonEvent.put("id", id);                           
      // Column values are positional: 0 is time_written (null when unparsed), 1 is source and 3 is
      // category_string.
      String time_written = (String)((ArrayList)event.getColumnValues()).get(0);
      String source = (String)((ArrayList)event.getColumnValues()).get(1);
      String category_string = (String)((ArrayList)event.getColumnValues()).get(3);
      jsonEvent.put("DateTime", time_written);    
      jsonEvent.put("Computer", event.getManagedDeviceName());
      jsonEvent.put("Instance", event.getMeasuredObject());
      jsonEvent.put("Severity", event.getSeverity());
      jsonEvent.put("Source", source);
      jsonEvent.put("Category", category_string);
      jsonEvent.put("EventId", event.getName()); // this is the real id, not internal
      jsonEvent.put("BriefText", event.getBriefText());
      jsonEvent.put("FullText", event.getFullText());
    }
    else
    {
      jsonEvent.put("id", event.getId());        
      jsonEvent.put("Application", event.getApplication());
      jsonEvent.put("Component", event.getComponent()); 
      jsonEvent.put("Computer", event.getManagedDeviceName());
      jsonEvent.put("Instance", event.getInstance());
      jsonEvent.put("Object", event.getMeasuredObject());
      jsonEvent.put("EventName", event.getName());  
      jsonEvent.put("Severity", event.getSeverity());

      Date date = event.getDateTime();
      jsonEvent.put("DateTime", date == null ? "" : DateTime.formatDate(date,DateTime.FULL_LOCAL));
      jsonEvent.put("BriefText", event.getBriefText());
    }    
    return jsonEvent;
  }

/**
 * Runs the syslog and trap queries for the last hour with a cap of 4000 rows and discards the
 * results; it needs a repository connection from RdbControl.
 */
public static void main(String[] args) {
	try {
		getEventsDWR("SyslogLog", 1,4000);
		getEventsDWR("SnmpTrapLog", 1, 4000);
	} catch (FirenzeException e) {
		e.printStackTrace();
	}
}

}
