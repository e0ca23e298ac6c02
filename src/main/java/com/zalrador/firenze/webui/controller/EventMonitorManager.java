/*
 * Keeps the web UI's event monitor definitions in a static EventMonitors cache, read from
 * config/webui_eventmonitors.xml when the class loads, trimmed by license package and written back
 * whole on every change. For display it fills placeholder SQL templates for four kinds of source
 * (standard events, Windows event log, SNMP traps and syslog) and runs them on a repository
 * connection. It then either folds the rows into FoldedEvent groups or sums them into per-device
 * colored counts for DWR callers. getSql fills a template before getFoldedEventsFromSql runs it.
 * The fold and count loops compare each row's entity with the previous row's, so they rely on the
 * order the templates' ORDER BY clauses give. The config readers throw while the cache is still
 * null.
 */
package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.model.engine.EventParameters;
import com.zalrador.firenze.common.model.engine.RelatedEvents;
import com.zalrador.firenze.common.model.engine.SqlStatement;
import com.zalrador.firenze.common.model.engine.SqlStatements;
import com.zalrador.firenze.common.model.webui.EventMonitorConfig;
import com.zalrador.firenze.common.model.webui.EventMonitors;
import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.model.webui.UIManagedDevice;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.SAPUtil;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.EventLogType;
import com.zalrador.firenze.common.utils.EventLogUtils;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.utils.SyslogSeverity;
import com.zalrador.firenze.common.utils.SyslogUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.forms.eventmonitor.EventMonitorForm;
import com.zalrador.firenze.webui.model.FoldedEvent;
import com.zalrador.firenze.webui.model.OpenEventKey;
import com.zalrador.firenze.webui.model.QueryInfo;
import com.zalrador.firenze.webui.model.events.WebuiRelatedEvent;
import com.zalrador.firenze.webui.utils.WebuiUtils;
import com.sap.dbtech.jdbc.exceptions.DatabaseException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventMonitorManager extends AbstractManager {  
  public static final String REQ_WEBUI_CURRENT_EVENT_MONITOR_LIST = "webuiCurrentEventMonitorList";
  
  /**
   * Monitor names that startup compares, ignoring case, with each config's name when it trims the
   * list by license package; getSql and getFoldedEventsFromSql match type strings with their own
   * literals instead.
   */
  public static String APPLICATIONS = "Applications";
  public static String WINDOWS_EVENT_LOG = "WindowsEventLog";
  public static String SLA = "SLA";
  public static String CORRELATED_EVENTS = "CorrelatedEvents";
  public static String SNMPTRAP_LOG = "SnmpTrapLog";
  public static String SYSLOG_LOG = "SyslogLog";

  /**
   * getSql treats an application equal to this empty value like a missing one: the query then
   * leaves out the SLA and Correlated Event applications instead of selecting one application.
   */
  protected static String DEFAULT = "";
  
  /**
   * Template for standard events with no shutoff data. getSql replaces each $...$ marker;
   * $MANAGEDDEVICE_SQL$ becomes either nothing or a device clause ending in "and", which is why it
   * sits directly before "application". The rowno bound comes from getMaxEventsToQuery and the
   * datetime bound is timeRange minutes before now.
   */
  private static String EVENTS_SQL =
    "select datetime, application, component, manageddevice, instance, measuredobject, name, severity, id, expiration from events where " +
    "$MANAGEDDEVICE_SQL$ " +
    "  application $APPLICATION_STR$ " +
    " and severity in $SEVERITY_STR$ " +
    "and rowno <= $MAX_EVENTS$ " +
    "and datetime >= $DATETIME_STR$ " +
    "order by manageddevice, application, component, instance, measuredObject, datetime desc";

  /**
   * Used when both disabled and acknowledged events are shown. It is a union of every matching
   * eventshutoff row, flagged disabled = true with its web UI user, and the non-Cleared events
   * rows from the time range, flagged false with an empty user. Each marker appears twice and
   * getSql's replaceAll fills both; the rowno bound applies to the combined rows.
   */
  private static String SHUTOFF_EVENTS_SQL =
    "select disabled, datetime, application, component, manageddevice, instance, measuredobject, name, severity, id, " +
      "expiration, webuiUser from (" +
      " select true as disabled, datetime, application, component, manageddevice, instance, measuredobject, name, severity, id," +
        " expiration, webuiUser from eventshutoff where " +
        "$MANAGEDDEVICE_SQL$ " +
        "application $APPLICATION_STR$ and severity in $SEVERITY_STR$ " +
        " union ( select false as disabled, datetime, application, component, manageddevice, instance, measuredobject, name, severity, id, " +
        "expiration, '' as webuiUser from events where " +
        "$MANAGEDDEVICE_SQL$ " +
        "  application $APPLICATION_STR$ " +
        " and severity in $SEVERITY_STR$ " +
        "and severity <> 'Cleared' and datetime >= $DATETIME_STR$ )) " +
      " where rowno <= $MAX_EVENTS$ " +
      "order by manageddevice, application, component, name, instance, measuredObject, datetime desc";

  /**
   * Same union as SHUTOFF_EVENTS_SQL, but only eventshutoff rows that have an expiration are kept;
   * getSql picks it when only acknowledged events are shown.
   */
  private static String ACKNOWLEDGED_EVENTS_SQL =
    "select disabled, datetime, application, component, manageddevice, instance, measuredobject, name, severity, id, " +
      "expiration, webuiUser from (" +
      " select true as disabled, datetime, application, component, manageddevice, instance, measuredobject, name, severity, id," +
      " expiration, webuiUser from eventshutoff where expiration is not null and" +
      " $MANAGEDDEVICE_SQL$ " +
      "application $APPLICATION_STR$ and severity in $SEVERITY_STR$ " +
      " union ( select false as disabled, datetime, application, component, manageddevice, instance, measuredobject, name, severity, id, " +
      "expiration, '' as webuiUser from events where " +
      "$MANAGEDDEVICE_SQL$ " +
      "  application $APPLICATION_STR$ " +
      " and severity in $SEVERITY_STR$ " +
      "and severity <> 'Cleared' and datetime >= $DATETIME_STR$ )) " +
      " where rowno <= $MAX_EVENTS$ " +
      "order by manageddevice, application, component, name, instance, measuredObject, datetime desc";

  /**
   * Same union as SHUTOFF_EVENTS_SQL, but only eventshutoff rows without an expiration are kept;
   * getSql picks it when only disabled events are shown.
   */
  private static String DISABLED_EVENTS_SQL =
    "select disabled, datetime, application, component, manageddevice, instance, measuredobject, name, severity, id, " +
      "expiration, webuiUser from (" +
      " select true as disabled, datetime, application, component, manageddevice, instance, measuredobject, name, severity, id," +
      " expiration, webuiUser from eventshutoff where expiration is null and" +
      " $MANAGEDDEVICE_SQL$ " +
      "application $APPLICATION_STR$ and severity in $SEVERITY_STR$ " +
      " union ( select false as disabled, datetime, application, component, manageddevice, instance, measuredobject, name, severity, id, " +
      "expiration, '' as webuiUser from events where " +
      "$MANAGEDDEVICE_SQL$ " +
      "  application $APPLICATION_STR$ " +
      " and severity in $SEVERITY_STR$ " +
      "and severity <> 'Cleared' and datetime >= $DATETIME_STR$ )) " +
      " where rowno <= $MAX_EVENTS$ " +
      "order by manageddevice, application, component, name, instance, measuredObject, datetime desc";

  /**
   * Device clause put in place of $MANAGEDDEVICE_SQL$ once $MANAGEDDEVICE_STR$ holds a quoted list
   * such as ('h1','h2'). The trailing "and" means the template text after the marker must start a
   * condition, which is why getSql appends "true" for the SNMP and syslog templates.
   */
  protected static String MANAGED_DEVICE_SQL = " manageddevice in $MANAGEDDEVICE_STR$ " +
                                               " and ";
  /**
   * The single parameter is the start of the time window. Rows are grouped per application,
   * device, instance, component and severity, and within one entity the newest group comes first,
   * so getEventCountsDWR sees a recent Cleared group before older ones. getEventCountsDWR may
   * insert a device filter in front of "group by".
   */
  private static String EVENT_COUNT_SQL =
    "select application, manageddevice, instance, component, severity, count(*) as eventcount, max(expiration) as latestExpiration, max(datetime) as latestSampleTime from events " +
    "where datetime > ? and application not in ('Correlated Event', 'SLA') " +
    "group by application, manageddevice,instance,component,severity " +
    "order by application, manageddevice,instance,component,latestSampleTime desc";

  /**
   * Column order of the Windows event log query; buildEventFromEventLog reads its arguments by
   * these positions, e.g. args[4] is type, args[7] is time_written and args[11] is logfile.
   */
  private static String EVENTLOG_COLUMNS_EVENTS_SQL = "text,event,sampletime,interval,type,manageddevice,instance,time_written," +
                                                      "source,category,category_string,logfile,computer";

  /**
   * 13 for the column list above.
   */
  private static int EVENTLOG_COLUMNS_EVENTS_LENGTH = EVENTLOG_COLUMNS_EVENTS_SQL.split(",").length;

  /**
   * Zero-based position of the type column, found by cutting the list just past the start of
   * "type" and counting the pieces: "text,event,sampletime,interval,ty" splits into 5 pieces,
   * giving 4. This holds as long as no earlier column name contains "type".
   */
  private static int EVENTlOG_COLUMNS_INDEX_OF_COLUMN_TYPE = EVENTLOG_COLUMNS_EVENTS_SQL.substring(0, EVENTLOG_COLUMNS_EVENTS_SQL.indexOf("type") + 2).split(",").length - 1;

  private static String EVENTLOG_EVENTS_SQL =
      "select " + EVENTLOG_COLUMNS_EVENTS_SQL + " from windowseventlogfile where " +
      "$MANAGEDDEVICE_SQL$ " +
      "$SEVERITY_STR$ " +
      "$LOGFILE_STR$ " +
      "and rowno <= $MAX_EVENTS$ " +
    "and sampletime >= $DATETIME_STR$ " +
    "order by logfile,type,sampletime desc";

  /**
   * Captures a dot and three digits that are followed by one to three more digits; replacing the
   * match with group 1 cuts a time to milliseconds, so "10:15:30.123456" becomes "10:15:30.123". A
   * time with three or fewer fraction digits has no match and is left as it is.
   */
  private static Pattern TRUNCATE_SAMPLETIME_PATTERN = Pattern.compile("(\\.\\d{3})\\d{1,3}+");

  // A filter given to the event monitor is the Where of a related event in the event XML: conditions
  // column = 'value' (or another comparison with a quoted text or a number) joined by and/or.
  private static String EVENT_FILTER_CONDITION = "\\(*\\s*[A-Za-z_]\\w*\\s*(=|<>|!=|<=|>=|<|>|like)\\s*('(?:[^']++|'')*+'|-?\\d+(\\.\\d+)?)\\s*\\)*";

  /**
   * Applied with matches() to the whole unescaped filter, ignoring case. For example "(severity =
   * 'Critical') or id > 5" matches, and so does a value with a doubled quote such as name =
   * 'it''s'. "id in (1,2)" does not match because "in" is not one of the listed operators.
   */
  private static Pattern EVENT_FILTER_PATTERN = Pattern.compile("\\s*" + EVENT_FILTER_CONDITION +
      "(\\s*(and|or)\\s*" + EVENT_FILTER_CONDITION + ")*\\s*", Pattern.CASE_INSENSITIVE);

  /**
   * Counts Windows event log rows by joining each row's measured object through its collection to
   * the device and consolidation, which supply application, DNS device name, instance and
   * component. The severity column is the numeric log type, which getEventCountsDWR maps back to a
   * name with EVENTLOG_TYPE_REVERSE_MAP.
   */
  private static String EVENTLOG_EVENT_COUNT_SQL =
      "select consolidations.application, manageddevices.manageddevicedns as manageddevice, collections.instance, consolidations.component, " +
      "d_windowseventlogfile.type as severity, count(*) as eventcount, max(expiration) as latestExpiration, max(sampletime) as latestSampleTime " +
      "from d_windowseventlogfile,measuredobjects, collections, manageddevices, consolidations " +
      "where d_windowseventlogfile.measuredobjectid = measuredobjects.measuredobjectid " +
      "and measuredobjects.collectionid = collections.collectionid " +
      "and collections.manageddeviceid = manageddevices.manageddeviceid " +
      "and collections.consolidationid = consolidations.consolidationid " +
      "and sampletime > ? " +
      "group by consolidations.application,manageddevices.manageddevicedns," +
      "collections.instance,consolidations.component,d_windowseventlogfile.type";

  /**
   * Column order of the SNMP trap query; buildEventFromSnmpTrapLog reads its arguments by these
   * positions, e.g. args[1] is oid, args[4] is manageddevice and args[7] is date_time.
   */
  private static String SNMPTRAPLOG_COLUMNS_EVENTS_SQL = "message,oid,ipaddress,sampletime,manageddevice,generic,specific," +
                                                      "date_time,version,sysuptime";

  private static int SNMPTRAPLOG_COLUMNS_EVENTS_LENGTH = SNMPTRAPLOG_COLUMNS_EVENTS_SQL.split(",").length;

  /**
   * The device marker is followed directly by "and rowno", so getSql appends "true" to the device
   * clause for this type, giving "where true and rowno ..." when no device list is used.
   */
  private static String SNMPTRAP_EVENTS_SQL =
      "select " + SNMPTRAPLOG_COLUMNS_EVENTS_SQL + " from snmptrapsnmptrap where " +
      "$MANAGEDDEVICE_SQL$ " +
      "and rowno <= $MAX_EVENTS$ " +
    "and sampletime >= $DATETIME_STR$ " +
    "order by version,ipaddress,sampletime desc";

  /**
   * Has no severity column; getEventCountsDWR counts every SNMP group as Critical and never treats
   * one as cleared.
   */
  private static String SNMPTRAP_EVENT_COUNT_SQL =
      "select consolidations.application, manageddevices.manageddevicedns as manageddevice, collections.instance, consolidations.component, " +
      "count(*) as eventcount, max(expiration) as latestExpiration, max(sampletime) as latestSampleTime " +
      "from d_snmptrapsnmptrap,measuredobjects, collections, manageddevices, consolidations " +
      "where d_snmptrapsnmptrap.measuredobjectid = measuredobjects.measuredobjectid " +
      "and measuredobjects.collectionid = collections.collectionid " +
      "and collections.manageddeviceid = manageddevices.manageddeviceid " +
      "and collections.consolidationid = consolidations.consolidationid " +
      "and sampletime > ? " +
      "group by consolidations.application,manageddevices.manageddevicedns," +
      "collections.instance,consolidations.component";
                         
  /**
   * Column order of the syslog query; buildEventFromSyslogLog reads its arguments by these
   * positions, e.g. args[3] is manageddevice, args[4] is facility and args[5] is severity.
   */
  private static String SYSLOGLOG_COLUMNS_EVENTS_SQL = "message,ipaddress,sampletime,manageddevice,facility,severity,date_time";

  private static int SYSLOGLOG_COLUMNS_EVENTS_LENGTH = SYSLOGLOG_COLUMNS_EVENTS_SQL.split(",").length;

  /**
   * Cutting at "se" of "severity" leaves "message,ipaddress,sampletime,manageddevice,facility,se",
   * six pieces, so the index is 5.
   */
  private static int SYSLOGLOG_COLUMNS_INDEX_OF_COLUMN_SEVERITY =
      SYSLOGLOG_COLUMNS_EVENTS_SQL.substring(0, SYSLOGLOG_COLUMNS_EVENTS_SQL.indexOf("severity") + 2).
      split(",").length - 1;

  /**
   * Cutting at "fa" of "facility" leaves five pieces, so the index is 4.
   */
  private static int SYSLOGLOG_COLUMNS_INDEX_OF_COLUMN_FACILITY =
      SYSLOGLOG_COLUMNS_EVENTS_SQL.substring(0, SYSLOGLOG_COLUMNS_EVENTS_SQL.indexOf("facility") + 2).
      split(",").length - 1;

  /**
   * getSql fills $SEVERITY_STR$ with numeric syslog severity codes, which it looks up from the
   * names the user picked.
   */
  private static String SYSLOG_EVENTS_SQL =
      "select " + SYSLOGLOG_COLUMNS_EVENTS_SQL + " from syslogsyslog where " +
      "$MANAGEDDEVICE_SQL$ " +
      "and severity in $SEVERITY_STR$ " +
      "and rowno <= $MAX_EVENTS$ " +
    "and sampletime >= $DATETIME_STR$ " +
    "order by ipaddress,facility,sampletime desc";

  /**
   * Syslog counterpart of EVENTLOG_EVENT_COUNT_SQL; getEventCountsDWR maps the numeric severity
   * back to a name with SYSLOG_SEVERITY_REVERSE_MAP.
   */
  private static String SYSLOG_EVENT_COUNT_SQL =
        "select consolidations.application, manageddevices.manageddevicedns as manageddevice, collections.instance, consolidations.component, " +
        "d_syslogsyslog.severity, count(*) as eventcount, max(expiration) as latestExpiration, max(sampletime) as latestSampleTime " +
        "from d_syslogsyslog,measuredobjects, collections, manageddevices, consolidations " +
        "where d_syslogsyslog.measuredobjectid = measuredobjects.measuredobjectid " +
        "and measuredobjects.collectionid = collections.collectionid " +
        "and collections.manageddeviceid = manageddevices.manageddeviceid " +
        "and collections.consolidationid = consolidations.consolidationid " +
        "and sampletime > ? " +
        "group by consolidations.application,manageddevices.manageddevicedns," +
        "collections.instance,consolidations.component,d_syslogsyslog.severity";

  /**
   * Shared cache of every monitor definition. It is null until startup loads the file, and stays
   * null if that load fails. The lookup methods throw while it is null, and saveEventMonitorConfig
   * writes exactly what it holds.
   */
  private static EventMonitors eventMonitors = null;

  /**
   * Binding used to read and write the monitor config file.
   */
  private static XmlBindUtil xutil;
  /**
   * Binding that startup sets up for the engine protocol DTD, with the engine model package as its
   * default.
   */
  private static XmlBindUtil engineXutil;
  
  private static final FirenzeLogger logServer = ServerLogger.getLogger();
  private static final FirenzeLogger logErr = ErrorLogger.getLogger();
  private static final FirenzeLogger logActivity = ActivityLogger.getLogger();
  
  static {
    // Loading runs when the class is initialized; a failure is only printed, so the class still
    // loads and later callers meet the null cache.
    try {
      startup();
    }
    catch (FirenzeException ex) {
      ex.printStackTrace();
    }
  }
  
  public static void startup() throws FirenzeException {
    try {
      // Once the cache is filled, further calls do nothing, so a second call reloads nothing.
      if (eventMonitors == null) {
        xutil = WebuiUtils.getXutil();
        loadEventMonitorConfig();
        
        // Only the "Standard" package (exact case) and the "Professional" package (any case) trim
        // the list; with any other package every loaded monitor stays.
        String packageType = LicenseManager.getPackageType();//limits which event monitors are kept
        // "Standard" keeps only the Applications and WindowsEventLog monitors, matched by name
        // ignoring case; every other entry is removed through the iterator of the list the cache
        // returns.
        if (packageType.equals("Standard")) {
          Iterator iter = eventMonitors.getEventMonitorConfig().iterator();
          while (iter.hasNext()) {
            EventMonitorConfig config = (EventMonitorConfig)iter.next();
            if (!config.getName().equalsIgnoreCase(APPLICATIONS) && !config.getName().equalsIgnoreCase(WINDOWS_EVENT_LOG))
              iter.remove();
          }
        } else if (packageType.equalsIgnoreCase("Professional")) {
          // "Professional" keeps CorrelatedEvents as well.
          Iterator iter = eventMonitors.getEventMonitorConfig().iterator();
          while (iter.hasNext()) {
            EventMonitorConfig config = (EventMonitorConfig)iter.next();
            if (!config.getName().equalsIgnoreCase(APPLICATIONS) && !config.getName().equalsIgnoreCase(WINDOWS_EVENT_LOG) && !config.getName().equalsIgnoreCase(CORRELATED_EVENTS))
              iter.remove();
          }
        }
        // Set only after loading and trimming succeed; if the file cannot be read, this binding
        // stays unset too.
        engineXutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/engine/engine-protocol.dtd"));
        engineXutil.setDefaultPackage("com.zalrador.firenze.common.model.engine");
      }
    }
    catch (FirenzeException e) {
      e.printStackTrace();
      throw new FirenzeException("Error.webui.EventMonitorManager.startup", new String[0], e);
    }
  }
  
  private static void loadEventMonitorConfig() throws FirenzeException {
    // Replaces the whole cache with the file's contents.
    eventMonitors = (EventMonitors) xutil.unmarshal(WebuiUtils.getUrl("config/webui_eventmonitors.xml"));
  }
  
  /**
   * Serializes the full cache over the config file. The method is synchronized on the class, as is
   * addEventMonitorConfig, so two saves cannot write the file at once. XML failures and I/O
   * failures are both reported under the same message key.
   */
  public static synchronized void saveEventMonitorConfig() throws FirenzeException  {
    try {
      OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(WebuiUtils.getUrl("config/webui_eventmonitors.xml").getFile()));
      xutil.marshal(writer, eventMonitors);
      writer.close();
    } catch (XmlUtilException e) {
      throw new FirenzeException("Error.webui.PrivilegeManager.save", new String[0], e);
    } catch (IOException e) {
      throw new FirenzeException("Error.webui.PrivilegeManager.save", new String[0], e);
    }   
  }

  /**
   * Returns a new array, but its elements are the cached config objects themselves, so changing
   * one changes the cache.
   */
  public static com.zalrador.firenze.common.model.webui.EventMonitorConfig[] getEventMonitorConfig() throws FirenzeException  {
    if (eventMonitors == null)
      throw new FirenzeException("Error.webui.EventMonitorManager.getEventMonitor", new String[] {"No EventMonitors found."});
    else
      return eventMonitors.getEventMonitorConfig().toArray(new EventMonitorConfig[0]);
  }

  /**
   * Builds a separate EventMonitors, so the cache itself keeps every monitor. A monitor is dropped
   * by its type: SLA when the license has SLA disabled, and WindowsEventLog, SnmpTrapLog or
   * SyslogLog when MonitoringController lists no monitored application under "WindowsEventLog",
   * "SnmpTrap" or "Syslog" respectively.
   */
  public static com.zalrador.firenze.common.model.webui.EventMonitorConfig[] getEventMonitorConfigFiltered() throws FirenzeException  {
    if (eventMonitors == null)
      throw new FirenzeException("Error.webui.EventMonitorManager.getEventMonitor", new String[] {"No EventMonitors found."});
    else {
      EventMonitors filteredEventMonitors = new EventMonitors();
      for (com.zalrador.firenze.common.model.webui.EventMonitorConfig config : eventMonitors.getEventMonitorConfig()) {
        if ((config.getType().equalsIgnoreCase("SLA") && LicenseManager.getLicense().getSlaEnabled() == false) ||
            (config.getType().equalsIgnoreCase("WindowsEventLog") && MonitoringController.getInstance().getMonitoredApps("WindowsEventLog").isEmpty()) ||
            (config.getType().equalsIgnoreCase("SnmpTrapLog") && MonitoringController.getInstance().getMonitoredApps("SnmpTrap").isEmpty()) ||
            (config.getType().equalsIgnoreCase("SyslogLog") && MonitoringController.getInstance().getMonitoredApps("Syslog").isEmpty()) ) 
          continue;
        else {
          filteredEventMonitors.addEventMonitorConfig(config);
        }
      }
      return filteredEventMonitors.getEventMonitorConfig().toArray(new EventMonitorConfig[0]);
    }
  }

  /**
   * Linear search with case-sensitive name equality; returns the first match, or null when no
   * monitor has that name.
   */
  public static com.zalrador.firenze.common.model.webui.EventMonitorConfig getEventMonitorConfig(String name) throws FirenzeException {
    if (eventMonitors == null)
      throw new FirenzeException("Error.webui.EventMonitorManager.getEventMonitor", new String[] {"No EventMonitors found."});
    Iterator i = eventMonitors.getEventMonitorConfig().iterator();
    while (i.hasNext()) {
      EventMonitorConfig config = (EventMonitorConfig)i.next();
      if (config.getName().equals(name)) {
        return config;
      }
    }
    return null;
  }

  /**
   * True when the named role may use the ManageParameters function of Monitoring.
   */
  public static boolean permitEventDisabling(String roleStr) {
    Role role = PrivilegeManager.getRole(roleStr);
    return FunctionsManager.isFunctionAllowed(role, "Monitoring", "ManageParameters");
  }

  /**
   * Removing first lets the new config take the place of one that EventMonitorConfig's own
   * equality treats as the same; the whole cache is then saved.
   */
  public static synchronized void addEventMonitorConfig(com.zalrador.firenze.common.model.webui.EventMonitorConfig config) throws FirenzeException {
    eventMonitors.removeEventMonitorConfig(config);
    eventMonitors.addEventMonitorConfig(config);
    saveEventMonitorConfig();
  }

  /**
   * Refuses to delete a monitor that any user is restricted to. For example, with two such users
   * on monitor "Ops", the error carries the arguments "2" and "Ops" and nothing is removed.
   */
  public static void removeEventMonitorConfig(com.zalrador.firenze.common.model.webui.EventMonitorConfig config) throws FirenzeException{
    if (eventMonitors == null)
      throw new FirenzeException("Error.webui.EventMonitorManager.getEventMonitor", new String[] {"No EventMonitors found."});
    List users = PrivilegeManager.getUsers();
    int count = 0;
    Iterator iter = users.iterator();
    while (iter.hasNext()){
      User user = (User)iter.next();
      if (StringUtils.equalsNullSafe(user.getEventMonitorRestriction(), config.getName()))
        count++;
    }
    if (count>0)
      throw new FirenzeException("Error.webui.EventMonitorManager.removeEventMonitorConfig.cantDeleteBeingUsed",
                                 new String[]{count+"",config.getName()});
    eventMonitors.removeEventMonitorConfig(config);
    saveEventMonitorConfig();
  }
  
  /**
   * Returns the event counts for the last given minutes for one type. The counts are keyed by
   * device, or by application and device, depending on how the view is grouped.
   */
  public static EventCountsDWR getEventCountsDWR(String type, int minutes, String viewName) throws FirenzeException {
    Connection conn = null;
    PreparedStatement st = null;
    ResultSet rs = null;
    String sql;
    if ("SnmpTrapLog".equalsIgnoreCase(type)) {
      sql = SNMPTRAP_EVENT_COUNT_SQL;
    } else if ("WindowsEventLog".equalsIgnoreCase(type)) {
      sql = EVENTLOG_EVENT_COUNT_SQL;
    } else if ("SyslogLog".equalsIgnoreCase(type)) {
      sql = SYSLOG_EVENT_COUNT_SQL;
    } else {
      sql = EVENT_COUNT_SQL;
      // For standard events the view's device list is spliced into the count query, e.g. devices
      // h1 and h2 give " and manageddevice in ('h1','h2') group by"; a null or empty list leaves
      // the query without a device filter.
      String[] mds=ViewManager.buildMdList(ViewManager.getView(viewName), false);
      if(mds!=null&&mds.length>0){
        sql=EVENT_COUNT_SQL.replaceFirst("group by", " and manageddevice in ('"+StringUtils.join(mds,"','")+"') group by");
      }
    }
    try {
      EventCounts counts = new EventCounts();

      conn = RdbControl.getConnection();
      if (conn == null) {
        throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
      }
      st = conn.prepareStatement(sql);
      // The long literal keeps the product in long arithmetic; minutes = 15 puts the start 900000
      // ms before now.
      Timestamp datetime = new Timestamp(System.currentTimeMillis() - (60000L * minutes));
      st.setTimestamp(1, datetime);
      rs = st.executeQuery();

      String lastEntity = null;
      boolean hasClearedEvent = false;
      while(rs.next()) {
        Date expiredDate = rs.getTimestamp("latestExpiration");
        // An entity is application, device, instance and component; hasClearedEvent resets
        // whenever the entity differs from the previous row's.
        String entity = rs.getString("application") + rs.getString("manageddevice") + rs.getString("instance") + rs.getString("component");
        if (!entity.equals(lastEntity)) {
          hasClearedEvent = false;
          lastEntity = entity;
        }
        boolean isClearedEvent = false;
        // SNMP rows have no severity column, so they are never seen as cleared.
        if (!"SnmpTrapLog".equalsIgnoreCase(type)) {
          isClearedEvent = "Cleared".equalsIgnoreCase(rs.getString("severity"));
        }
        hasClearedEvent = hasClearedEvent || isClearedEvent;
        boolean showEvent = !isClearedEvent;
        // A group with an expiration is shown only while that expiration lies in the future and no
        // Cleared group of the same entity has been read yet. A group without one is shown unless
        // it is itself Cleared. So a Cleared group followed by an older Critical group with a
        // future expiration shows neither.
        if (expiredDate != null) {
          showEvent = (expiredDate.getTime() > System.currentTimeMillis() && !hasClearedEvent);
        }
        if (showEvent) {
          // Severity names differ by type: SNMP groups count as Critical, and Windows event log
          // and syslog groups have their numeric code mapped back to a display name.
          if ("SnmpTrapLog".equalsIgnoreCase(type)) {
            counts.add(rs.getString("application"), rs.getString("manageddevice"), "Critical", rs.getInt("eventcount"));
          } else if ("WindowsEventLog".equalsIgnoreCase(type)) {
            counts.add(rs.getString("application"), rs.getString("manageddevice"), EventLogUtils.EVENTLOG_TYPE_REVERSE_MAP.get(rs.getInt("severity")), rs.getInt("eventcount"));
          } else if ("SyslogLog".equalsIgnoreCase(type)) {
            counts.add(rs.getString("application"), rs.getString("manageddevice"), SyslogUtils.SYSLOG_SEVERITY_REVERSE_MAP.get(rs.getInt("severity")), rs.getInt("eventcount"));
          } else {
            counts.add(rs.getString("application"), rs.getString("manageddevice"), rs.getString("severity"), rs.getInt("eventcount"));
          }
        }
      }
      // viewIsByApp throws for a view it cannot read, so the counts are then lost with that
      // exception.
      boolean isByApp = viewIsByApp(viewName);
      return counts.toEventsCountDWR(isByApp);
    }
    catch (DatabaseException dbe) {
      // A Windows event log count against a repository without the event log table yields an
      // empty, device-keyed result rather than an error. This handler is checked before the
      // general SQLException one.
      if ("WindowsEventLog".equalsIgnoreCase(type) && dbe.getMessage().indexOf("Unknown table name:")!=-1 &&
          dbe.getMessage().indexOf("EVENTLOGFILE")!=-1) {
        return(new EventCountsDWR(false));
      }
      throw new FirenzeException(dbe);
    }
    catch (SQLException ex) {
      throw buildSqlError("List Folded Events", sql, ex);
    } finally {
      // Runs on every path and closes whichever of the result set, statement and connection were
      // opened.
      RdbUtils.cleanUpJdbc(rs, st, conn);
    }
  }
  
  /**
   * Unlike isGroupedByApp, this lets a failed view lookup throw, and it compares with
   * ViewManager.APPLICATION.
   */
  public static boolean viewIsByApp(String viewName) throws FirenzeException {
    return ViewManager.getView(viewName).getGroupBy().getColumn().contains(ViewManager.APPLICATION);
  }
  /**
   * Start of the form's time window: timeRange minutes before now, e.g. "30" gives half an hour
   * ago. A non-integer timeRange throws NumberFormatException.
   */
  protected static Timestamp getTimestamp(EventMonitorForm form) throws NumberFormatException{
    java.util.Calendar cal = java.util.Calendar.getInstance();
    cal.add(java.util.Calendar.MINUTE, -Integer.parseInt(form.getTimeRange()));
    return new Timestamp(cal.getTimeInMillis());
  }
  /**
   * Sums counts twice, once per device and once per application and device, and keeps the worst
   * color for each key. For example add("Web","h1","Major",3) then add("Db","h1","Critical",2)
   * leave byAppMd with Web.h1 = 3 orange and Db.h1 = 2 red, and byMd with h1 = 5 red.
   */
  public static class EventCounts { 
    HashMap<String, EventCount> byMd = new HashMap<String, EventCount>();
    HashMap<String, EventCount> byAppMd = new HashMap<String, EventCount>();
    public void add(String app, String md, String severity, int count) {
      add(app, md, null, severity, count);
    }
    /**
     * The component argument takes no part in either key.
     */
    public void add(String app, String md, String component, String severity, int count) {
      EventCount byAppMdCount = byAppMd.get(app+"."+md);
      if (byAppMdCount == null) {
        byAppMdCount = new EventCount();
      }
      byAppMdCount.count += count;
      byAppMdCount.addSeverity(severity, app);
      byAppMd.put(app+"."+md, byAppMdCount);
      
      EventCount byMdCount = byMd.get(md);
      if (byMdCount == null) {
        byMdCount = new EventCount();
      }
      byMdCount.count += count;
      byMdCount.addSeverity(severity, app);
      byMd.put(md, byMdCount);
    }
    
    public EventCount getEventCount(String md) {
      EventCount evt = byMd.get(md);
      return(evt);
    }
    
    public EventCount getEventCount(String app, String md) {
      EventCount evt = byAppMd.get(app+"."+md);
      return(evt);
    }
    
    /**
     * Picks the map that matches the view's grouping; the order of the result follows HashMap
     * iteration and so is not fixed.
     */
    public EventCountsDWR toEventsCountDWR(boolean isByAppMd) {
      EventCountsDWR ecounts = new EventCountsDWR(isByAppMd);
      
      Map<String, EventCount> map = isByAppMd ? byAppMd : byMd;
      for (String key : map.keySet()) {
        EventCount value = map.get(key);
        ecounts.addEventCount(new EventCountDWR(key, value.count, value.color));
      }
      
      return ecounts;
    }
  }
  
  /**
   * Result handed to DWR callers: the list of keyed counts, and whether its keys are
   * application.device pairs or plain device names.
   */
  public static class EventCountsDWR {
    private boolean viewIsByAppMd = false;
    private ArrayList<EventCountDWR> eventCounts = new ArrayList<EventCountDWR>();
    
    public EventCountsDWR(boolean viewIsByAppMd) {
      this.viewIsByAppMd = viewIsByAppMd;
    }

    public boolean getViewIsByAppMd() {
      return viewIsByAppMd;
    }

    public ArrayList<EventCountDWR> getEventCounts() {
      return eventCounts;
    }
    
    public void addEventCount(EventCountDWR e) {
      eventCounts.add(e);
    }
  } 
  
  /**
   * Running total and color for one key. The color starts green and only moves up through yellow
   * and orange to red; for example Minor, Critical, then Warning gives yellow, red, red.
   */
  public static class EventCount {
    private static final String COLOR_RED = "red";
    private static final String COLOR_YELLOW = "yellow";
    private static final String COLOR_ORANGE = "orange";
    private static final String COLOR_GREEN = "green";
    
    public int count;
    public String color = COLOR_GREEN;
    
    protected void addSeverity(String severity, String app) {
      String newColor;
      if (StringUtils.equalsNullSafe(severity, "Critical")) {
        newColor = COLOR_RED;
      }
      else if (StringUtils.equalsNullSafe(severity, "Major")) {
        newColor = COLOR_ORANGE;
      }
      else if (StringUtils.equalsNullSafe(severity, "Minor")) {
        newColor = COLOR_YELLOW;
      }
      else if (StringUtils.equalsNullSafe(severity, "Warning")) {
        newColor = COLOR_YELLOW;
      }
      else if (StringUtils.equalsNullSafe(severity, "Indeterminate")) {
        newColor = COLOR_YELLOW;
      }
      //-------------------------------------------------------------//
      // For EventLog type
      //-------------------------------------------------------------//
      else if (StringUtils.equalsNullSafe(severity, EventLogType.ERROR.displayName()) || StringUtils.equalsNullSafe(severity, SyslogSeverity.ERROR.displayName())) {
        // The error display name of either the Windows event log or the syslog type lands here; an
        // application named exactly "Syslog" gets orange, and any other application gets red.
        if (StringUtils.equalsNullSafe(app, "Syslog"))
          newColor = COLOR_ORANGE;
        else
          newColor = COLOR_RED;
      }
      else if (StringUtils.equalsNullSafe(severity, EventLogType.WARNING.displayName())) {
        newColor = COLOR_YELLOW;
      }
      else if (StringUtils.equalsNullSafe(severity, EventLogType.FAILUREAUDIT.displayName())) {
        newColor = COLOR_ORANGE;
      }
      //-------------------------------------------------------------//
      // For Syslog Type
      //-------------------------------------------------------------//
      else if (StringUtils.equalsNullSafe(severity, SyslogSeverity.EMERGENCY.displayName()) || StringUtils.equalsNullSafe(severity, SyslogSeverity.ALERT.displayName()) || StringUtils.equalsNullSafe(severity, SyslogSeverity.CRITICAL.displayName())) {
        newColor = COLOR_RED;
      }
      else if (StringUtils.equalsNullSafe(severity, SyslogSeverity.WARNING.displayName()) || StringUtils.equalsNullSafe(severity, SyslogSeverity.NOTICE.displayName()) || StringUtils.equalsNullSafe(severity, SyslogSeverity.INFORMATIONAL.displayName()) || StringUtils.equalsNullSafe(severity, SyslogSeverity.DEBUG.displayName())) {
        newColor = COLOR_YELLOW;
      }
      else {
        newColor = COLOR_GREEN;
      }
      // Each check only lets the color rise: orange gives way only to red, yellow to orange or
      // red, and green to any other color; red never changes.
      if (color.equals(COLOR_ORANGE) && newColor.equals(COLOR_RED))
        color = newColor;
      if (color.equals(COLOR_YELLOW) && (newColor.equals(COLOR_RED) || newColor.equals(COLOR_ORANGE)))
        color = newColor;
      if (color.equals(COLOR_GREEN) && (newColor.equals(COLOR_RED) || newColor.equals(COLOR_ORANGE) || newColor.equals(COLOR_YELLOW)))
        color = newColor;
    }
    public EventCountDWR toEventCountDWR(String key) {
      return new EventCountDWR(key, count, color);
    }
  }
  
  /**
   * Result of a folding query: the folded groups and, when the number of folded events equals the
   * query limit, that number; otherwise the limit is null.
   */
  public static class FoldedEventHolder {
    private final Collection foldedEvents;
    private final Integer hitThisEventLimit;
    public FoldedEventHolder(Collection foldedEvents, Integer hitThisEventLimit) {
      this.foldedEvents = foldedEvents;
      this.hitThisEventLimit = hitThisEventLimit;
    }
    public Integer getHitThisEventLimit() {
      return hitThisEventLimit;
    }
    public Collection getFoldedEvents() {
      return foldedEvents;
    }
  }
  
  /**
   * Count and color for one key, which is either a device name or an "application.device" pair.
   */
  public static class EventCountDWR {
    public String key;
    public int count;
    public String color;
    public EventCountDWR(String key, int count, String color) {
      this.key = key;
      this.count = count;
      this.color = color;
    }
    public String getKey() {
      return key;
    }
    public int getCount() {
      return count;
    }
    public String getColor() {
      return color;
    }
  }
  
  /**
   * Synchronized on the class, so only one fold runs at a time. A null device list returns an
   * empty result without querying. A blank filter makes getSql build the query from the templates,
   * and the open/closed rules then apply while folding.
   */
  public static synchronized FoldedEventHolder getFoldedEventsDWR(String type, boolean showOpenEventsOnly,
      boolean showClosedEventsOnly, boolean showHistory, boolean showDisabled, boolean showAcknowledged, String where,
      String selectedMdList, String app, String severityList, String timeRange,
      boolean selectAll, boolean isIE, String viewName) throws FirenzeException {
    if (selectedMdList == null)
      return new FoldedEventHolder(new ArrayList(), null);
    // the filter goes into the SQL as it is, so it must have the shape of a related event's Where
    if (!StringUtils.isWhiteSpace(where) && !EVENT_FILTER_PATTERN.matcher(ParserUtils.unescape(where)).matches())
      throw new FirenzeException("Not an event filter: " + where);
    String sql = getSql(selectedMdList, type, where, app, severityList, timeRange,
        selectAll, showDisabled, showAcknowledged, isIE, viewName);
    
    FoldedEventHolder retVal = getFoldedEventsFromSql(sql, type, showOpenEventsOnly, showClosedEventsOnly, showHistory,
        showDisabled, showAcknowledged, StringUtils.isWhiteSpace(where), isIE);

    return retVal;
  }
 /**
  * Runs the query and folds the resulting events.
  * 
  * @param type -- WindowsEventLog|SnmpTrapLog|SyslogLog, anything else is read as a standard event
  */
  public static FoldedEventHolder getFoldedEventsFromSql(String sql, String type, boolean showOpenEventsOnly,
      boolean showClosedEventsOnly, boolean showHistory, boolean showDisabled, boolean showAcknowledged, boolean noWhereClause,
      boolean isIE) throws FirenzeException {
    Connection conn = null;
    PreparedStatement st = null;
    ResultSet rs = null;
    try {
      conn = RdbControl.getConnection();
      if (conn == null) {
        throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
      }
      st = conn.prepareStatement(sql);
      // Times only the query's execution; the logged figure is in milliseconds.
      long start = System.currentTimeMillis();
      rs = st.executeQuery();
      logActivity.log("Raw duration: " + (System.currentTimeMillis() - start));
      // Maps each fold key to its FoldedEvent; addToFolded does the lookups and inserts.
      HashMap fevents = new HashMap();
      // SNMP and syslog rows get a new key for each row, while standard rows share standardKey.
      // addToFolded points the key at the current event before the lookup.
      FoldedEvent.FoldedEventKey key = new FoldedEvent.FoldedEventKey();
      FoldedEvent.FoldedEventKey standardKey = new FoldedEvent.FoldedEventKey();
      OpenEventKey openKey = new OpenEventKey();
      int rowCount = 0;
      String lastEntity = null;
      boolean hasClearedEvent = false;
      // Keys of the sequences already seen open while showing closed events only; a later closed
      // row of such a sequence is then left out.
      HashSet openEvents = new HashSet();
      
      while(rs.next()){
        rowCount++;
        Event event;
        if ("SnmpTrapLog".equalsIgnoreCase(type)) {
          String[] values = new String[SNMPTRAPLOG_COLUMNS_EVENTS_LENGTH];
          for (int i=0;i<SNMPTRAPLOG_COLUMNS_EVENTS_LENGTH;i++) {
            // JDBC columns are 1-based, so values[i] holds column i + 1 of the SNMP column list.
            values[i] = rs.getString(i+1);
          }
          event = buildEventFromSnmpTrapLog(values);
          
          key = new FoldedEvent.FoldedEventKey();       
        } else if ("WindowsEventLog".equalsIgnoreCase(type)) {
          String[] values = new String[EVENTLOG_COLUMNS_EVENTS_LENGTH];
          for (int i=0;i<EVENTLOG_COLUMNS_EVENTS_LENGTH;i++) {
            // The type column holds a number, which EVENTLOG_TYPE_REVERSE_MAP turns into the
            // display name the event carries as its severity.
            if (i!=EVENTlOG_COLUMNS_INDEX_OF_COLUMN_TYPE) {
              values[i] = rs.getString(i+1);
            } else {
              int intVal = rs.getInt(i+1);
              values[i] = EventLogUtils.EVENTLOG_TYPE_REVERSE_MAP.get(intVal);
            }
          }
          event = buildEventFromEventLog(values);
        } else if("SyslogLog".equalsIgnoreCase(type)) {
          String[] values = new String[SYSLOGLOG_COLUMNS_EVENTS_LENGTH];
          for (int i=0;i<SYSLOGLOG_COLUMNS_EVENTS_LENGTH;i++) {
            // Severity and facility are numeric and are mapped to names; every other column is
            // read as text.
            if (i==SYSLOGLOG_COLUMNS_INDEX_OF_COLUMN_SEVERITY) {
              int intVal = rs.getInt(i+1);
              values[i] = SyslogUtils.SYSLOG_SEVERITY_REVERSE_MAP.get(intVal);
            } else if (i==SYSLOGLOG_COLUMNS_INDEX_OF_COLUMN_FACILITY) {
              int intVal = rs.getInt(i+1);
              values[i] = SyslogUtils.SYSLOG_FACILITY_REVERSE_MAP.get(intVal);
            } else {
              values[i] = rs.getString(i+1);
            }
          }
          event = buildEventFromSyslogLog(values);
          
          key = new FoldedEvent.FoldedEventKey();         
        } else {          
          // Standard rows are read by column name, so the same code serves the plain template and
          // the union templates.
          event = new Event();
          event.setApplication(rs.getString("Application"));
          event.setComponent(rs.getString("Component"));
          event.setManagedDeviceName(rs.getString("ManagedDevice"));
          event.setInstance(rs.getString("Instance"));
          event.setMeasuredObject(rs.getString("MeasuredObject"));
          event.setName(rs.getString("Name"));
          event.setSeverity(rs.getString("Severity"));
          event.setId(rs.getString("Id"));
          event.setDateTime(rs.getTimestamp("DateTime"));
          java.util.Date expDate = rs.getTimestamp("Expiration");
          event.setExpiration(expDate == null ? null : DateTime.formatDate(expDate));
  
          // These two columns exist only in the union templates, which getSql picks when either
          // flag is set.
          if(showDisabled || showAcknowledged){
            event.setDisabled(rs.getBoolean("disabled"));
            event.setUser(rs.getString("webuiUser"));
          }
          key = standardKey;
        }
        // Only show open, history events if no additional filters.
        if (noWhereClause) {
          // The entity adds the event name to application, device, instance and component. The
          // cleared flag resets when the entity changes from the previous row, so a Cleared row
          // affects only the rows of its entity that come after it.
          String entity = event.getApplication() + event.getManagedDeviceName() + event.getInstance() + event.getComponent() + event.getName();
          if (!entity.equals(lastEntity)) {
            hasClearedEvent = false;
            lastEntity = entity;
          }
          boolean addEvent = false;
          boolean isClearedEvent = "Cleared".equalsIgnoreCase(event.getSeverity());
          
          hasClearedEvent = hasClearedEvent || isClearedEvent;
          // For the three log types the open/closed options have no effect: every row that is not
          // Cleared is added.
          if ("SnmpTrapLog".equalsIgnoreCase(type) ||
              "SyslogLog".equalsIgnoreCase(type) ||
              "WindowsEventLog".equalsIgnoreCase(type)) {
            addEvent = !isClearedEvent;
          } else {
            // A disabled or acknowledged row from eventshutoff is added unless it is Cleared,
            // whatever the open/closed options say.
            if ((showDisabled || showAcknowledged) && event.getDisabled()) {
              addEvent = !isClearedEvent;              
            } else {
              // With both options set, every row that is not Cleared is added; with neither set,
              // no other standard row is added.
              if (showOpenEventsOnly && showClosedEventsOnly) {
                addEvent = !isClearedEvent;
              } else if (showOpenEventsOnly) {
                // openKey follows one event sequence and moves to the current event when that
                // event starts a new one. A row is added while its sequence is open and no Cleared
                // row of its entity has come before it.
                if (!openKey.isEventInSameSequence(event)) {
                  openKey.setEvent(event);
                }
                addEvent = ((openKey.isOpen()) && (!hasClearedEvent));
              } else if (showClosedEventsOnly) {
                if (!openKey.isEventInSameSequence(event)) {
                  openKey.setEvent(event);
                }
                // When showing closed events only, every row from the first Cleared row of its
                // entity onward is added, the Cleared row included. An open sequence is recorded
                // and its rows skipped. Rows of a closed sequence are added only if its key was
                // not recorded as open earlier.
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
          }
          if (addEvent) {
            addToFolded(fevents, event, key);
          }
        } else {
          // With a filter, every row is folded as it comes.
          addToFolded(fevents, event, key);
        }
      } //end loop over query results
      
      // Counts the events kept after the open/closed rules, not the rows read. With the default
      // limit of 1000, exactly 1000 kept events sets the limit marker and 999 leaves it null.
      int realCount = 0;
      for (Object obj : fevents.values()) {
        FoldedEvent fev = (FoldedEvent)obj;
        realCount += fev.getEventCount();
      }
      
      Integer addjustedRowCount = null;
      if (realCount == getMaxEventsToQuery()) {
        addjustedRowCount = new Integer(realCount);
      }
      
      return new FoldedEventHolder(fevents.values(), addjustedRowCount);
    } catch (DatabaseException dbe) {
      // As in getEventCountsDWR, a repository without the event log table gives an empty result
      // rather than an error.
      if ("WindowsEventLog".equalsIgnoreCase(type) && dbe.getMessage().indexOf("Unknown table name:")!=-1 &&
          dbe.getMessage().indexOf("EVENTLOGFILE")!=-1) {
        return (new FoldedEventHolder(Collections.EMPTY_LIST, null) {
        });
      }
      throw new FirenzeException(dbe);
    }
    catch (SQLException ex) {
      throw buildSqlError("List Folded Events", sql, ex);
    } catch (XmlUtilException ex) {
      throw new FirenzeException("List Folded Events", ex);
    } finally {
      RdbUtils.cleanUpJdbc(rs, st, conn);
    }
  }

  /**
   * Any failure, such as an unknown view, counts as not grouped by application.
   */
  public static boolean isGroupedByApp(String viewName) {
    boolean isByApp = false;
    try {
      isByApp = ViewManager.getView(viewName).getGroupBy().getColumn().contains("Application");
    }
    catch (Exception e) {
      //Do nothing
    }
    return isByApp;
  }
  
  /**
   * Hands the open connection, statement and result set to QueryInfo, and the caller must close
   * them. The locals are nulled first, so on success the finally block closes nothing; when the
   * query fails, it closes what was opened.
   */
  public static QueryInfo runQuery(String sql) throws FirenzeException {
    Connection conn = null;
    PreparedStatement st = null;
    ResultSet rs = null;
    try {
      conn = RdbControl.getConnection();
      if (conn == null) {
        throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
      }
      st = conn.prepareStatement(sql);
      rs = st.executeQuery();
      QueryInfo info = new QueryInfo(conn, st, rs, true);
      rs = null;
      st = null;
      conn = null;
      return info;
    }
    catch (SQLException ex) {
      throw buildSqlError("List Folded Events", sql, ex);
    } catch (XmlUtilException ex) {
      throw new FirenzeException("List Folded Events", ex);
    } finally {
      RdbUtils.cleanUpJdbc(rs, st, conn);
    } 
  }  
  /**
   * Builds the SQL from a form, with isIE false and an empty view name.
   */
  protected static String getSqlFromForm(EventMonitorForm form, String where){
    return getSql(form.getSelectedMd(), form.getType(), where, form.getApplication(),
        form.getSeverity(), form.getTimeRange(), form.isSelectAll(),
        form.getShowDisabled(), form.getShowAcknowledged(), false, "");
  }
  /**
   * Fills the templates. A non-blank filter bypasses all of them and serves as the Where of a
   * plain events query. Otherwise the type and flags choose the template and each marker is
   * replaced.
   */
  protected static String getSql(String selectedMdList, String type, String where, String app, String severityList, String timeRange,
      boolean selectAll, boolean showDisabled, boolean showAcknowledged, boolean isIE, String viewName) {
    
    String sql = "";
    // Here only the filter decides the rows; the device list, application, severities and time
    // range are ignored, and the three log types select only eventxml.
    if (!StringUtils.isWhiteSpace(where)) {
      if ("WindowsEventLog".equalsIgnoreCase(type) ||
          "SnmpTrapLog".equalsIgnoreCase(type) ||
          "SyslogLog".equalsIgnoreCase(type)) {
        sql = "select eventxml from events where " + where;
      } else {
        sql = "select datetime, application, component, manageddevice, instance, measuredobject, name, severity, " +
            "expiration, id from events where " + where;
      }
      logActivity.log("Event Monitor sql: " + ParserUtils.unescape(sql));
      return ParserUtils.unescape(sql);
    }
    SolutionsManager.getApplicationComponents();
    // Log types are checked first. For the other types, both flags pick the full union, one flag
    // its narrower union, and no flag the plain events query.
    if ("SnmpTrapLog".equalsIgnoreCase(type)) {
      sql = SNMPTRAP_EVENTS_SQL;
    } else if ("WindowsEventLog".equalsIgnoreCase(type)) {
      sql = EVENTLOG_EVENTS_SQL;
    } else if ("SyslogLog".equalsIgnoreCase(type)) {
      sql = SYSLOG_EVENTS_SQL;
    } else if (showDisabled && showAcknowledged) {
      sql = SHUTOFF_EVENTS_SQL;
    } else if (showDisabled) {
      sql = DISABLED_EVENTS_SQL;
    } else if (showAcknowledged) {
      sql = ACKNOWLEDGED_EVENTS_SQL;
    } else {
      sql = EVENTS_SQL;
    }
    String mdSql = "";
    // A device clause from the chosen list applies only to these four types, and only when
    // selectAll is off. The list arrives already joined with quote-comma-quote, so "h1','h2"
    // becomes ('h1','h2').
    if ((type.equalsIgnoreCase("Application") ||
            type.equalsIgnoreCase("WindowsEventLog") ||
            type.equalsIgnoreCase("SnmpTrapLog") ||
            type.equalsIgnoreCase("SyslogLog")) && 
        !selectAll && selectedMdList.length() > 0) {

      String mdStr = "('" + selectedMdList + "')";
      mdSql = MANAGED_DEVICE_SQL.replaceAll("\\$MANAGEDDEVICE_STR\\$", mdStr);
    }
    // The SNMP and syslog templates put "and rowno" straight after the device marker, so "true"
    // completes the clause: "manageddevice in ('h1') and true and rowno ..." or just "true and
    // rowno ...".
    if (type.equalsIgnoreCase("SnmpTrapLog") || type.equalsIgnoreCase("SyslogLog")) {
      mdSql += "true";
    }
    
    boolean isViewHasFilters = false;
    View view = null;
    try {
      view = ViewManager.getView(viewName);
      // A view with parameters restricts Application events to its devices when every device is
      // selected. A failure to read the view is logged, and the query then runs without the view's
      // device list.
      isViewHasFilters = view.getParameters() != null && view.getParameters().getParameter().size()>0;
      if (!StringUtils.isWhiteSpace(viewName) && type.equalsIgnoreCase("Application") &&
          selectAll && isViewHasFilters) {
        String[] mds=ViewManager.buildMdList(view, false);
        if(mds!=null&&mds.length>0){
          String mdStr = "('" + StringUtils.join(mds, "','") + "')";
          mdSql = MANAGED_DEVICE_SQL.replaceAll("\\$MANAGEDDEVICE_STR\\$", mdStr);
        }
      }
    } catch (FirenzeException ex) {
      //Log on server side, do not do anything
      logErr.log("Could not get the current view. The view filter will not be apply to the events query", ex);
    }
    // replaceAll fills each occurrence, which the union templates need because they carry each
    // marker twice.
    sql = sql.replaceAll("\\$MANAGEDDEVICE_SQL\\$", mdSql);
    // The CorrelatedEvents and SLA types replace any given application with their own. A missing
    // or empty application excludes both of those, and any other application gives e.g. "in
    // ('Web')".
    if ("CorrelatedEvents".equals(type)) {
      app = "Correlated Event";
    }
    else if ("SLA".equals(type)) {
      app = "SLA";
    }
    String appStr;
    if (StringUtils.isNullString(app) || DEFAULT.equals(app)) {
      appStr = "not in ('SLA', 'Correlated Event')";
    } else {
      appStr = "in ('" + app + "')";
    }
    // Correlated events are further limited to names starting with Fze_CE_.
    if ("CorrelatedEvents".equals(type)) {
      appStr += " and name like 'Fze_CE_%'";
    }
    sql = sql.replaceAll("\\$APPLICATION_STR\\$", appStr);
    
    // The Windows event log query keeps no severity or log file condition: the severity marker
    // becomes " true", which also completes a preceding device clause, and the log file marker is
    // removed.
    if ("WindowsEventLog".equalsIgnoreCase(type)) {
      StringBuffer sevStr = new StringBuffer("");
      sevStr.append(" true");
      sql = sql.replaceAll("\\$SEVERITY_STR\\$", sevStr.toString());
      
      StringBuffer logfileStr = new StringBuffer("");
      sql = sql.replaceAll("\\$LOGFILE_STR\\$", logfileStr.toString());
    } else if ("SyslogLog".equalsIgnoreCase(type)) {
      String sevStr = "(";
      // Each name is trimmed and turned into its numeric syslog code through SYSLOG_SEVERITY_MAP,
      // so two names give two quoted codes inside the parentheses; an empty list gives "( )".
      StringTokenizer st = new StringTokenizer(severityList, ",", false);
      while (st.hasMoreTokens()) {
        sevStr += ("'" + SyslogUtils.SYSLOG_SEVERITY_MAP.get(st.nextToken().trim()) + "'");
        if (st.hasMoreTokens())
          sevStr += ",";
      }
      sevStr += " )";
      sql = sql.replaceAll("\\$SEVERITY_STR\\$", sevStr);
    } else {
      String sevStr = "(";
      // Names are used as given after trimming: "Critical, Major" becomes ('Critical','Major' ).
      StringTokenizer st = new StringTokenizer(severityList, ",", false);
      while (st.hasMoreTokens()) {
        sevStr += ("'" + st.nextToken().trim() + "'");
        if (st.hasMoreTokens())
          sevStr += ",";
      }
      sevStr += " )";
      sql = sql.replaceAll("\\$SEVERITY_STR\\$", sevStr);
    }
    // The same limit that getFoldedEventsFromSql compares its folded count with.
    int rowNo = getMaxEventsToQuery();
    sql = sql.replaceAll("\\$MAX_EVENTS\\$", rowNo + "");
    java.util.Calendar cal = java.util.Calendar.getInstance();
    // The cutoff lies timeRange minutes back, e.g. "60" means one hour. A non-integer value throws
    // NumberFormatException, which is not caught here.
    cal.add(java.util.Calendar.MINUTE, - Integer.parseInt(timeRange));
    sql = sql.replaceAll("\\$DATETIME_STR\\$", "'" + SAPUtil.getDateRepresentation(cal.getTime()) + "'");
    logActivity.log("Event Monitor sql: " + sql);
    return sql;
  }

  /**
   * Reads MaxEventsToQuery from the configuration and falls back to 1000 when the value is absent
   * or cannot be read.
   */
  public static int getMaxEventsToQuery() {
    int rowNo = 1000;
    try {
      rowNo = FirenzeConfig.getIntProp("MaxEventsToQuery", 1000);
    }
    catch(ConfigException ex) {
      //keep the default
    }
    return rowNo;
  }
    /*-----------------------------------------------*/
  /* Create event from a windows event log row     */
  /*-----------------------------------------------*/
  private static Event buildEventFromEventLog(String... args) {
  	// Arguments come in the order of EVENTLOG_COLUMNS_EVENTS_SQL. The event becomes the name, the
  	// type the severity, the logfile the measured object and the text the full text, with the
  	// fixed application WindowsEventLog and component File.
  	Event event = new Event();
  	event.setName(args[1]);

  	event.setSeverity(args[4]);
  	event.setExpiration("");
    // The sample time is cut to milliseconds and serves as the event time unless time_written
    // parses below.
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
  	EventParameters eps = new EventParameters();
  	eps.setDelimiter(",");
      eps.setParamNames("");
      eps.setParamValues("");
  	event.setEventParameters(eps);
      event.setRelatedEvents(parseRelatedEvents(""));
      event.setSqlStatements(parseSqlStatements(""));
    
    ArrayList<String> columns = new ArrayList<String>(4);
    columns.add("time_written");
    columns.add("source");
    columns.add("category");
    columns.add("category_string");
    columns.add("computer");
    
    ArrayList<String> columnValues = new ArrayList<String>(4);
    // time_written is cut to milliseconds, and the first sign with the digits after it is removed
    // before parsing. On success it replaces the event time and fills the time_written column;
    // otherwise the sample time stays and the column value is null.
    String a = args[7];
    String b = TRUNCATE_SAMPLETIME_PATTERN.matcher(a).replaceFirst("$1");
    String c = Pattern.compile("[+-]\\d*").matcher(b).replaceFirst("");
    String time_written = null;
    try {
        Date d = DateTime.parseDate(c);
        time_written = DateTime.formatDate(d, DateTime.FULL_LOCAL_WITH_MILLISEC);
        event.setDateTime(time_written);
      } catch (ParseException pe) {
        // keep the sample time
  	}
    // A category string of "0" is shown as "None".
    String category_string = "0".equals(args[10]) ? "None" : args[10];
    columnValues.add(time_written);
    columnValues.add(args[8]);
    columnValues.add(args[9]);
    columnValues.add(category_string);
    columnValues.add(args[12]);
    
    event.setColumns(columns);
    event.setColumnValues(columnValues);

    return event;
  }

  /**
   * Arguments follow SNMPTRAPLOG_COLUMNS_EVENTS_SQL. The oid becomes the application, the IP
   * address the component and measured object, the version the name, and date_time the event time;
   * every trap is Critical.
   */
  private static Event buildEventFromSnmpTrapLog(String... args) {
  	Event event = new Event();

  	event.setManagedDeviceName(args[4]);
    
    event.setApplication(args[1]);
    event.setComponent(args[2]);
    event.setName(args[8]);

    event.setSeverity("Critical");
  	event.setExpiration("");
    event.setDateTime(args[7]);
    event.setInstance("");
    event.setMeasuredObject(args[2]);
    event.setInterval("");
    event.setBriefText("");
    event.setFullText(args[0]);

    EventParameters eps = new EventParameters();
    eps.setDelimiter(",");
    eps.setParamNames("");
    eps.setParamValues("");
    event.setEventParameters(eps);
    event.setRelatedEvents(parseRelatedEvents(""));
    event.setSqlStatements(parseSqlStatements(""));
    
    ArrayList<String> columns = new ArrayList<String>(5);
    columns.add("datetime");
    columns.add("generic");
    columns.add("specific");
    columns.add("oid");
    columns.add("sysuptime");
    
    ArrayList<String> columnValues = new ArrayList<String>(5);
    columnValues.add(args[7]);
    columnValues.add(args[5]);
    columnValues.add(args[6]);
    columnValues.add(args[1]);
    columnValues.add(args[9]);
    
    event.setColumns(columns);
    event.setColumnValues(columnValues);

    return event;
  }

  /**
   * Arguments follow SYSLOGLOG_COLUMNS_EVENTS_SQL, with facility and severity already turned into
   * names. The IP address becomes application and measured object, the facility the name, the
   * severity both component and severity, and date_time the event time. No extra columns are set.
   */
  private static Event buildEventFromSyslogLog(String... args) {
    Event event = new Event();
    event.setManagedDeviceName(args[3]);
    
    event.setApplication(args[1]);
    event.setName(args[4]);
    event.setComponent(args[5]);
    event.setSeverity(args[5]);
    event.setExpiration("");
    event.setDateTime(args[6]);
    event.setInstance("");
    event.setMeasuredObject(args[1]);
    event.setInterval("");
    event.setBriefText("");
    event.setFullText(args[0]);

    EventParameters eps = new EventParameters();
    eps.setDelimiter(",");
    eps.setParamNames("");
    eps.setParamValues("");
    event.setEventParameters(eps);
    event.setRelatedEvents(parseRelatedEvents(""));
    event.setSqlStatements(parseSqlStatements(""));
  
    return event;
  }

    /**
     * @param xml  full 'event' XML element
     * @param elem name of the element to look for
     * @return the unescaped attribute text of the element, or null if there is no match
     */
    public static String getAttributeString(String xml, String elem) {
        // Finds the first tag named elem and returns everything between the name and the closing
        // ">" or "/>", unescaped; for <Event Name="a" Sev="b"/> and elem Event that is Name="a"
        // Sev="b". DOTALL lets the tag span lines.
        Matcher matcher = Pattern.compile("<" + elem + "(\\s+)(.*?)/?>", Pattern.DOTALL).matcher(xml);
        if (matcher.find()) {
            final String origXml = matcher.group(2);
            return ParserUtils.unescape(origXml);
        }
        return null;
    }
    

    /**
     * Returns the text between the first attrib=" and the next quote, unescaped; for Name="cpu"
     * Sev="x" and attrib Name that is cpu.
     */
    public static String getAttributeValue(String xml, String attrib) {
        if (xml.indexOf(attrib + "=\"") >= 0) {
            String origXml = xml.substring(xml.indexOf(attrib + "=\"") + attrib.length() + 2, xml.indexOf("\"", xml.indexOf(attrib + "=\"") + attrib.length() + 2));
            return ParserUtils.unescape(origXml);
        } else {
          return null;
        }
    }    
  /**
   * Parse the &lt;RelatedEvents&gt; section of the XML, if it exists.
   */

  protected static RelatedEvents parseRelatedEvents(CharSequence xml) {
    // Each RelatedEvent element gives one related event, with its Name and Description attributes
    // taken as they are and the body of its first Where element, if any. The code reads group 0 of
    // the element pattern as the whole element and group 3 as its body.
    RelatedEvents relEvents = new RelatedEvents();

    Pattern p = ParserUtils.getElementPattern("RelatedEvent");
    Pattern wherePat = ParserUtils.getElementPattern("Where");
    Matcher m = p.matcher(xml);
    while(m.find()) {
      CharSequence element = ParserUtils.getMatchingGroup(m, 0, xml);
      CharSequence body = ParserUtils.getMatchingGroup(m, 3, xml);

      WebuiRelatedEvent ev = new WebuiRelatedEvent();
      CharSequence name = ParserUtils.getAttribute(element, "Name");
      if (name != null) {
        ev.setName(name.toString());
      }
      CharSequence desc = ParserUtils.getAttribute(element, "Description");
      if (desc != null) {
        ev.setDescription(desc.toString());
      }

      if (body != null) {
        Matcher whereMatcher = wherePat.matcher(body);
        if (whereMatcher.find()) {
          CharSequence whereSql = ParserUtils.getMatchingGroup(whereMatcher, 3, body);
          if (whereSql != null)
            ev.addWhere(whereSql.toString());
        }
      }
      relEvents.addRelatedEvent(ev);
    }
    return relEvents;
  }

  /**
   * Parse the SqlStatements of the XML, if it exists.
   */

  protected static SqlStatements parseSqlStatements(CharSequence xml) {
    // Each SqlStatement element yields one statement. Unlike parseRelatedEvents, the name, the
    // description and the element's body are all unescaped.
    SqlStatements stmts = new SqlStatements();

    Pattern p = ParserUtils.getElementPattern("SqlStatement");
    Matcher m = p.matcher(xml);
    while(m.find()) {
      CharSequence element = ParserUtils.getMatchingGroup(m, 0, xml);

      SqlStatement stmt = new SqlStatement();
      CharSequence name = ParserUtils.getAttribute(element, "Name");
      if (name != null) {
        stmt.setName(ParserUtils.unescape(name.toString()));
      }
     
      CharSequence desc = ParserUtils.getAttribute(element, "Description");
      if (desc != null) {
        stmt.setDescription(ParserUtils.unescape(desc.toString()));
      }

      stmt.setValue(ParserUtils.unescape(ParserUtils.getBody(element)));
      stmts.addSqlStatement(stmt);
    }
    return stmts;
  }

  /**
   * The first event gets a FoldedEvent that makes its own key, so the passed key is not stored.
   * Later events point the passed key at themselves and either join the fold stored under an equal
   * key or start a new fold stored under that same key object.
   */
  protected static void addToFolded(HashMap foldedEvents, Event event, FoldedEvent.FoldedEventKey key) {
    if (foldedEvents.size() == 0) {
      FoldedEvent fev = new FoldedEvent();
      fev.addEvent(event);
      foldedEvents.put(fev.getKey(), fev);
      return;
    }

    key.setDefaultEvent(event);
    FoldedEvent fev = (FoldedEvent)foldedEvents.get(key);

    if (fev != null) {
        fev.addEvent(event);
    } else {
        fev = new FoldedEvent();
        key.setDefaultEvent(event);
        fev.setKey(key);
        fev.addEvent(event);
        foldedEvents.put(fev.getKey(), fev);
    }
  }

  /**
   * Builds a monitor from the DWR fields and replaces any existing equal one through
   * addEventMonitorConfig, which also saves the file. Folding and hiding healthy devices are
   * stored as "Yes"/"No". Each device entry is turned into text with +"", so a null entry becomes
   * "null".
   */
  public static void saveConfigDWR(ArrayList mdList, String application, String component, boolean foldedEvent,
      boolean hideHealthyMD, String refreshTime, String severity, String timeRange,
      String view, String type, String eventName, boolean showOpenEventsOnly, 
      boolean showClosedEventsOnly, boolean showDisabled, boolean showAcknowledged,
      String description, String name, boolean showMap) throws FirenzeException {
    EventMonitorConfig config = new EventMonitorConfig();
    config.setApplication(application);
    config.setComponent(component);
    config.setFoldedEvent(foldedEvent ? "Yes" : "No");
    config.setHideHealthyMD(hideHealthyMD ? "Yes" : "No");
    config.setRefreshTime(refreshTime);
    config.setSeverity(severity);
    config.setTimeRange(timeRange);
    config.setView(view);
    config.setType(type);
    config.setEventName(eventName);
    config.setShowOpenEventsOnly(showOpenEventsOnly);
    config.setDescription(description);
    config.setShowDisabled(showDisabled);
    config.setShowAcknowledged(showAcknowledged);
    config.setShowClosedEventsOnly(showClosedEventsOnly);
    config.setShowMap(showMap);
    config.setName(name);
    if (mdList != null) {
      for (Object elem : mdList) {
        config.addManagedDevice(new UIManagedDevice(elem+""));
      }
    }
    EventMonitorManager.addEventMonitorConfig(config);
  }
  
  /**
   * An unknown name is ignored; otherwise the delete still fails if any user is restricted to that
   * monitor.
   */
  public static void deleteConfigDWR(String configName) throws FirenzeException {
    EventMonitorConfig config = EventMonitorManager.getEventMonitorConfig(configName);
    if (config!=null) EventMonitorManager.removeEventMonitorConfig(config);
  }
}
