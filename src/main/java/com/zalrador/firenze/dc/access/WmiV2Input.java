/*
 * Collects data from a remote Windows computer over WMI by passing a configured query to a native
 * library and turning its string-array reply into a DataEnvelope. The constructor reads the first
 * query of a WmiV2 definition into fields and folds failIfNoData, the agent platform and the
 * numeric collection flag into a control bit mask. getRawData then picks extra parameters by that
 * flag, calls the native library (retrying archived collections), and maps the reply's leading
 * status entry either to an exception or to rows. Some flags replace the generic result: a
 * connection test, a service-running check, a row count, Event log timestamp rewriting, and two
 * Citrix joins. The Citrix joins run child instances of this class against other WMI classes and
 * add up per-process CPU and memory by user or by application. State kept between runs lives in
 * the StateParameters passed in.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.Query;
import com.zalrador.firenze.common.model.collector.WmiV2;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.rdb.StatisticsLogic;
import com.zalrador.firenze.common.rdb.StatisticsType;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.NetworkUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.dc.DataEnvelope;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Within this class, an instance is bound to one WmiV2 definition and can serve repeated
 * getRawData calls. The only field changed after construction is isCitrixJoinQuery, which
 * getRawData resets in its finally block.
 */
public class WmiV2Input extends AbstractInput
{
  /**
   * Has the same numeric value as the literal 2147944122L tested in getRawData. For a thorough
   * collection, that status gets a ping check and a remote-administration hint instead of the
   * plain WMI error.
   */
  protected static final long MD_UNAVAILABLE_CODE = 0x800706BAL;
  /**
   * Default for the WmiCollectionTimeoutSeconds property. getRawData multiplies it by 1000, so the
   * default reaches the native call as 30000 milliseconds.
   */
  protected static final int DEF_ENUMERATOR_TIMEOUT_SECONDS = 30;
  protected static final String PROP_WMI_NUM_TRIES = "WmiTries";
  protected static final int DEF_WMI_NUM_TRIES = 3;
  /**
   * Number of native attempts for archived collections, read once in the static block; it stays 3
   * when the property can't be read. A configured 0 means archived collections make no native
   * call, which ends in the "JNI error, nothing returned" exception.
   */
  protected static int wmiNumTries = 3;
  /**
   * These three objects describe a query listing Event log file names on a device. The static
   * block fills them in, and WMIV2INPUT_NTEVENTLOG_FILE_DISCOVERY wraps them for the thorough
   * Event log check.
   */
  private static final WmiV2 WMIV2_NTEVENTLOG_FILE_DISCOVERY = new WmiV2();
  private static final Query QUERY_NTEVENTLOG_FILE_DISCOVERY = new Query();
  private static final Input INPUT_NTEVENTLOG_FILE_DISCOVERY = new Input();
  /**
   * True only while getRawData handles flag 71 or 72. It keeps the native retry loop from running
   * and overwriting the joined Citrix result, and it is cleared in finally.
   */
  private boolean isCitrixJoinQuery = false;

  /**
   * These patterns pull quoted values out of Citrix WMI reference strings: SessionID digits from
   * an Antecedent, Name from a Dependent, UserName from a SessionUser value. Because matches() is
   * used with a greedy leading ".*", each takes the last matching occurrence in the text.
   */
  private static final Pattern sessionPatt = Pattern.compile(".*SessionID=\"(\\d+?)\".*");
  private static final Pattern appPatt = Pattern.compile(".*Name=\"(.*?)\".*");
  private static final Pattern userPatt = Pattern.compile(".*UserName=\"(.*?)\".*");

  /**
   * SimpleDateFormat is not thread-safe, so convertToLocalTimeIfNecessary uses this shared
   * instance only inside a synchronized block on it. Its Z field parses and formats offsets as a
   * sign plus four digits, and formatting uses the JVM default time zone.
   */
  private static final SimpleDateFormat EVENTLOG_TIMESTAMP =
          new SimpleDateFormat("yyyyMMddHHmmss.SSSSSSZ");

  /**
   * Matches a WMI timestamp that ends in a sign and an offset in minutes, such as a suffix "-300".
   * Group 1 is everything before the sign, group 2 the sign, group 3 the minutes.
   */
  private static Pattern WINDOWS_PATTERN = Pattern.compile("(\\S+?)([\\-\\+])(\\d+?)");

  /**
   * Matches what EVENTLOG_TIMESTAMP formats: 14 digits, a dot, 6 digits, then a sign with
   * two-digit hours and two-digit minutes such as "+0530".
   */
  private static Pattern JAVA_PATTERN = Pattern.compile("(\\d{14}\\.\\d{6})([\\-\\+])(\\d{2})(\\d{2})");

  /**
   * This block must stay above the WMIV2INPUT_NTEVENTLOG_FILE_DISCOVERY initializer, because
   * static initializers run in text order. The constructor reads the first query from the
   * definition, so an empty query list would make toArray()[0] throw while the class loads.
   */
  static
  {
    try {
      wmiNumTries = FirenzeConfig.getIntPropNonNegative(PROP_WMI_NUM_TRIES, new Integer(DEF_WMI_NUM_TRIES));
    } catch (ConfigException ce) {
      // The ConfigException is only logged, so wmiNumTries keeps its initial 3 and class loading
      // carries on.
      StaticLogger.logError("Using default value for property " + PROP_WMI_NUM_TRIES, ce);
    }

    WMIV2_NTEVENTLOG_FILE_DISCOVERY.setNamespace("root/cimv2");
    QUERY_NTEVENTLOG_FILE_DISCOVERY.setText("Select LogfileName from Win32_NTEventLogFile");
    QUERY_NTEVENTLOG_FILE_DISCOVERY.setDelimiter(";");
    // The discovery query sets no collection flag, so its instance parses null, falls back to flag
    // 0 and takes the generic path. "no" here sets control bit 8 in that instance.
    QUERY_NTEVENTLOG_FILE_DISCOVERY.setFailIfNoData("no");
    QUERY_NTEVENTLOG_FILE_DISCOVERY.addPropertyName("LogfileName");
    WMIV2_NTEVENTLOG_FILE_DISCOVERY.addQuery(QUERY_NTEVENTLOG_FILE_DISCOVERY);
    INPUT_NTEVENTLOG_FILE_DISCOVERY.setWmiV2(WMIV2_NTEVENTLOG_FILE_DISCOVERY);
  }

  /**
   * This single instance is shared by every thorough Event log check, whichever thread runs it.
   * With flag 0, its getRawData never sets isCitrixJoinQuery, so it carries no per-call state.
   */
  private static final WmiV2Input WMIV2INPUT_NTEVENTLOG_FILE_DISCOVERY = new WmiV2Input(INPUT_NTEVENTLOG_FILE_DISCOVERY);

  /**
   * The native library folder is the lib subfolder of the FirenzeUtils home, joined with a
   * backslash. That fits because getRawData refuses to run anywhere but Windows.
   */
  static final String FIRENZE_HOME = FirenzeUtils.getFirenzeHome().getAbsolutePath();
  static String DLL_FOLDER = FIRENZE_HOME + "\\lib";
  static String DLL_FILENAME = "FzeWmi0.dll";

  private final WmiV2 myWmiV2;
  protected String namespace;
  protected String queryText;
  protected String[] propertyNames;
  protected String delimiter;
  protected String failIfNoData;
  protected String collectionFlag;
  protected String sqlserverCounter;
  /**
   * Bit mask passed to every native call. The constructor sets 8 when failIfNoData isn't "yes",
   * 128 when AGENT_IS_2003_OR_LATER is true, and 32 or 512 depending on the collection flag.
   */
  protected long controlFlag;
  /**
   * Numeric form of collectionFlag; it is 0 when the flag is missing or not a number. Every
   * special case in getRawData keys off this value.
   */
  protected int specialCasesFlag;
  protected WmiCommon wmiCommon = new WmiCommon();

  /**
   * Delegates with the Input's own WmiV2, so input.getWmiV2() must not be null or the next
   * constructor fails when it reads the namespace.
   */
  public WmiV2Input(Input input)
  {
    this(input, input.getWmiV2());
  }
  
  /**
   * Only the first query of childWmiV2 is used, and the definition must have at least one, or
   * toArray()[0] throws ArrayIndexOutOfBoundsException. Property names keep the query's order and
   * are passed to the native call in that order along with their count.
   */
  public WmiV2Input(Input input, WmiV2 childWmiV2)
  {
    super(input);
    myWmiV2 = childWmiV2;
    namespace = myWmiV2.getNamespace();
    Query myQuery = (Query)myWmiV2.getQuery().toArray()[0];
    queryText = myQuery.getText();
    delimiter = myQuery.getDelimiter();
    failIfNoData = myQuery.getFailIfNoData();
    collectionFlag = myQuery.getCollectionFlag();
    sqlserverCounter = myQuery.getSQLServerCounter();
    controlFlag = 0L;
    // The check ignores case: only "yes" leaves bit 8 clear, while null, "no" or any other text
    // sets it.
    if (!"yes".equalsIgnoreCase(failIfNoData)) {
      controlFlag |= 8L;
    }
    if (AGENT_IS_2003_OR_LATER) {
      controlFlag |= 128L;
    }
    this.specialCasesFlag = 0;
    // Integer.parseInt throws NumberFormatException for null as well as for text like "abc", so
    // both leave the flag at 0 and the generic path. "14" gives 14.
    try {
      this.specialCasesFlag = Integer.parseInt(this.collectionFlag);
    } catch (NumberFormatException nfe) {
    }
    // Flags 11 to 17, 19 and 20 add bit 32, and flags 21, 23 and 26 to 29 add bit 512. For
    // example, flag 14 with failIfNoData "no" on a 2003-or-later agent gives 8 | 128 | 32 = 168.
    switch (this.specialCasesFlag) {
    case 11:
    case 12:
    case 13:
    case 14:
    case 15:
    case 16:
    case 17:
    case 19:
    case 20:
      controlFlag |= 32L;
      break;
    case 21:
    case 23:
    case 26:
    case 27:
    case 28:
    case 29:
      controlFlag |= 512L;
      break;
    default:
      break;
    }

    Vector propertyList = new Vector();
    for (Iterator iter = myQuery.getPropertyName().iterator(); iter.hasNext(); )
    {
      String item = (String)iter.next();
      propertyList.add(item);
    }
    if (propertyList.size() == 0)
    {
    }
    propertyNames = ((String[])propertyList.toArray(new String[0]));
  }

  /**
   * Runs the query against one device and returns its rows. The steps are: build flag-specific
   * parameters, confirm the Event log file on thorough flag-3 runs, call the native library, then
   * read the reply. The reply's first three entries are status, message and detail. Flags 42, 43
   * and 44 return their own summary envelopes, and other non-zero statuses throw. Successful rows
   * pass through readStateParametersFromInput and StateParameterUtils.updateStateParam before
   * being returned with the measured duration.
   */
  @Override
  public DataEnvelope getRawData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough)
    throws FirenzeException
  {
    String[] result = null;
    String retMessage = null;
    String retMessage2 = null;
    boolean forceFullCollection = false;

    // Checked before anything else, so an agent not on Windows fails before any native library is
    // loaded.
    if (!AGENT_IS_ON_WINDOWS_MACHINE) {
      throw new FirenzeException("The agent is not on a Windows machine, and the collection will fail if attempted.");
    }

    LOGGER.logDebug("WmiV2Input, getRawData(), managedDeviceDns=" + managedDeviceDns + ", firenzeHome=" + FIRENZE_HOME + ", thorough=" + thorough);

    String namedInstance = null;
    Property namedInstanceProp = mdProps.getPropertyByName("NamedInstance");
    if (namedInstanceProp != null)
      namedInstance = namedInstanceProp.getValue();
    String[] specialParams;
    // The timeout is read on each call. A property value of 45 gives timeout_ms 45000, and the
    // default 30 gives 30000.
    Integer propVal = FirenzeConfig.getIntPropNonNegative("WmiCollectionTimeoutSeconds", new Integer(DEF_ENUMERATOR_TIMEOUT_SECONDS));
    LOGGER.logDebug("Property WmiCollectionTimeoutSeconds=" + propVal);
    long timeout_ms = 1000 * propVal.intValue();
    // Substitution runs once per call, and every retry sends the same substituted text.
    String substitutedQueryText = applySubstitutionParams(managedDeviceDns, params, this.queryText, mdProps);
    String baseName = StringUtils.extractComputerBaseName(managedDeviceDns);
    // The entity string is built only when the logger level compares at or above DETAIL. When
    // stateParams holds no FirenzeCollection, it reads "null".
    if (LOGGER.getLevel().compareTo(LogLevel.DETAIL) >= 0) {
      FirenzeCollection collection = stateParams == null ? null : (FirenzeCollection)stateParams.getAttribute("FirenzeCollection");
      String entity = collection == null ? "null" : new StringBuilder().append(collection.getApplication()).append(";").append(collection.getComponent()).append(";").append(collection.getInstance()).toString();

      LOGGER.logDetail("WmiV2Input, entity=" + entity + ", managedDeviceDns=" + managedDeviceDns + ", executing WMI query=" + substitutedQueryText);
    }
    // Chooses the extra string parameters passed to the native call, whose count is passed too.
    // Flags 14, 32 and 33 have their array edited again inside the retry loop, and flag 3 gets its
    // array only there.
    switch (this.specialCasesFlag) {
    case 11:
    case 12:
    case 13:
    case 15:
    case 16:
    case 17:
    case 21:
    case 23:
    case 26:
    case 27:
      // For these flags a blank NamedInstance becomes "__default__". Otherwise "$" is dropped and
      // "#" becomes "Number", so "SQL$PROD#2" turns into "SQLPRODNumber2".
      if (StringUtils.isWhiteSpace(namedInstance))
        namedInstance = "__default__";

      else
        namedInstance = namedInstance.replace("$", "").replace("#", "Number");
      // The SQLServerCounter attribute is checked only here at collection time, not in the
      // constructor, so a bad definition fails on its first run.
      if (this.sqlserverCounter == null) {
        throw new FirenzeException("Missing attribute 'SQLServerCounter' from xml element 'Query' in CollectorProperties definition file.");
      }

      specialParams = new String[] { namedInstance, this.sqlserverCounter };
      break;
    case 14:
      if (StringUtils.isWhiteSpace(namedInstance))
        namedInstance = "__default__";

      // Four slots: the instance; a timestamp that the loop fills in at index 1 on each try; the
      // computer base name; and "1" at index 3, which a micro collection changes to "0".
      specialParams = new String[] { namedInstance, "", baseName, "1" };
      break;
    case 19:
    case 20:
      if (StringUtils.isWhiteSpace(namedInstance))
        namedInstance = "__default__";

      specialParams = new String[] { namedInstance, baseName };
      break;
    case 18:
    case 28:
      // A blank name becomes "__default__". A given name is uppercased, so "prod" is sent as
      // "PROD".
      if (StringUtils.isWhiteSpace(namedInstance)) {
        namedInstance = "__default__";
        specialParams = new String[] { namedInstance };
      }
      else
      {
        specialParams = new String[] { namedInstance.toUpperCase() };
      }
      break;
    case 32:
    case 33:
      // The "1" is switched to "0" inside the loop when the run is a micro collection.
      specialParams = new String[] { "1" };
      break;
    default:
      // Flags with no case here, including 3, 43, 44, 71 and 72, start with an empty array. Flag 3
      // replaces it inside the retry loop.
      specialParams = new String[0];
      break;
    // A trailing ".exe" in any case is cut off before quoting, so a Name of "notepad.EXE" yields
    // the predicate " where Name = 'notepad' ".
    case 41:
      String name = mdProps.safeGetValue("Name");

      if ((!StringUtils.isWhiteSpace(name)) && (name.toLowerCase().endsWith(".exe"))) {
        name = name.substring(0, name.length() - 4);
      }
      String predicate = " where Name = '" + escapeWqlString(name) + "' ";

      specialParams = new String[] { predicate };

      break;
    case 42:
      // The column comes from the ColumnName property, and the value is escaped. Adding Started =
      // 'true' makes a stopped service return no rows, which the flag-42 handling below reports as
      // not running.
      name = mdProps.safeGetValue("Name");
      String columnName = mdProps.safeGetValue("ColumnName");
      predicate = " where " + columnName + " = '" + escapeWqlString(name) + "' and Started = 'true' ";

      specialParams = new String[] { predicate };

      break;
    case 61:
    case 62:
      // The Roles text becomes a bit mask sent as a decimal string: "Mailbox, Hub Transport" gives
      // "6", and blank or "*" gives "31". This is the last case, so no break is needed.
      String roles = mdProps.safeGetValue("Roles");
      int roleCode = 0;
      roleCode = CalculateRoleCode(roles, roleCode);
      specialParams = new String[] { new Integer(roleCode).toString() };
    }

    // A ForceFullCollection value of "yes", in any case, turns off the micro-collection path used
    // by flags 14, 32 and 33.
    Property prop = mdProps.getPropertyByName("ForceFullCollection");
    if ((prop != null) && ("yes".equalsIgnoreCase(prop.getValue())))
      forceFullCollection = true;
    // For a thorough Event log run, the shared discovery instance first lists the device's log
    // file names. The configured LogFile must then be among them, matched exactly through
    // List.contains. The empty property set makes the discovery non-archived, so it gets a single
    // try.
    if ((this.specialCasesFlag == 3) && (thorough)) {
      LOGGER.logDebug("WmiV2Input, discover existing Event log Logfiles on computer " + managedDeviceDns);
      String logfile = mdProps.safeGetValue("LogFile");
      boolean found = false;
      String s = "";
      FirenzeProperties mdProps2 = new FirenzeProperties();
      Parameters params2 = new Parameters();
      StateParameters stateParams2 = new StateParameters();
      try {
        // Passing thorough=false means a device-unavailable status from the discovery skips the
        // ping check and surfaces as its own WMI error.
        DataEnvelope discovery = WMIV2INPUT_NTEVENTLOG_FILE_DISCOVERY.getRawData(managedDeviceDns, mdProps2, params2, stateParams2, false);
        String[] discovered = discovery.getRawDataArray();
        List discoveredList = Arrays.asList(discovered);
        if (discoveredList.contains(logfile))
          found = true;
        else
          s = StringUtils.join(discovered, ",");
      }
      catch (FirenzeException fe)
      {
        // Any discovery failure is wrapped again with the device name, while the original
        // exception is kept as the cause.
        throw new FirenzeException("Failed to discover Event log Logfiles on computer " + managedDeviceDns, fe);
      }

      if (!found) {
        throw new FirenzeException("Event Logfile " + logfile + " was not among the existing logfiles (" + s + ") found on computer " + managedDeviceDns);
      }

    }

    AbstractWmiV2File wmiFile = null;
    long duration = 0L; long start = 0L;
    Date endTime = null;
    try
    {
      // Flag 3 loads FzeWmi1.dll through WmiV2File1, and every other flag loads FzeWmi0.dll
      // through WmiV2File0, both from DLL_FOLDER.
      if (this.specialCasesFlag != 3) {
        wmiFile = WmiV2File0.getInstance(DLL_FOLDER, DLL_FILENAME);
      } else {
        String dllPath = "FzeWmi1.dll";
        wmiFile = WmiV2File1.getInstance(DLL_FOLDER, dllPath);
      }
      if (LOGGER.getLevel().equals("Debug")) {
        LOGGER.logDebug("WmiV2Input, getRawData(), getLibraryFullPath()=" + wmiFile.getLibraryFullPath());
      }

      // start is taken before the Citrix joins and before the first try, so the recorded duration
      // covers all retries.
      start = System.currentTimeMillis();

      // The Citrix joins build a complete reply whose status entry is "0" and set
      // isCitrixJoinQuery so the loop below is skipped. On this path duration stays 0 and endTime
      // stays null.
      if (this.specialCasesFlag == 71) {
        result = getCitrixUserResources(managedDeviceDns, mdProps, params, stateParams, thorough);
        this.isCitrixJoinQuery = true;
      } else if (this.specialCasesFlag == 72) {
        result = getCitrixAppResources(managedDeviceDns, mdProps, params, stateParams, thorough);
        this.isCitrixJoinQuery = true;
      }

      // A CollectionId property marks the collection as archived. That decides both the retry
      // count and which lock is used.
      boolean archived = mdProps.getPropertyByName("CollectionId") != null;

      // Archived collections get wmiNumTries attempts unless stateParams reports the last
      // collection as Boolean.FALSE; a null result does not count as failure. Everything else gets
      // one attempt, so with wmiNumTries at 3 an archived run makes up to 3 calls.
      int numTries = (archived) && (!Boolean.FALSE.equals(stateParams.lastCollectionSucceeded())) ? wmiNumTries : 1;

      // Archived collections against the same device are serialized
      Object lock = archived ? (WmiV2Input.class.getName() + managedDeviceDns).intern() : Thread.currentThread().getName();

      // intern() makes equal device strings the same object, so every thread running an archived
      // collection against one device waits on one monitor. retStatus -1 means no status has been
      // parsed yet. The loop ends on status 0, when tries run out, on interrupt, or for a Citrix
      // join.
      long retStatus = -1L;
      while ((numTries > 0) && (!Thread.currentThread().isInterrupted()) && (retStatus != 0L) && (!this.isCitrixJoinQuery)) {
        endTime = new Date();
        numTries--;
        synchronized (lock) {
          // Checked again after taking the lock, because waiting for another thread's collection
          // on the same device can last through an interrupt.
          if (Thread.currentThread().isInterrupted()) {
            throw new TimedOutException();
          }

          // A micro collection is one that is neither archived nor forced to full.
          boolean isMicroCollection = (!archived) && (!forceFullCollection);
          switch (this.specialCasesFlag) {
          case 3:
            // The Event log where clause is rebuilt on each try from mdProps, params and
            // stateParams through WmiCommon.
            String predicate = this.wmiCommon.getEventLogWhereClause(mdProps, params, stateParams);
            specialParams = new String[] { predicate };
            break;
          case 14:
            if (isMicroCollection)
            {
              LOGGER.logDebug("isMicroCollection==true,FZE_COLLECTION_SQLSERVER_ERRORLOG");
              // The array lives across tries, so once index 3 is "0" it stays "0" for later
              // attempts in this call.
              specialParams[3] = "0";
            }
            else {
              LOGGER.logDebug("isMicroCollection==false,FZE_COLLECTION_SQLSERVER_ERRORLOG");
            }
            // Index 1 receives the current timestamp state parameter on each try, replacing the
            // empty string set earlier.
            String timestamp = this.wmiCommon.getTimestampStateParameter(params, stateParams, 14);
            specialParams[1] = timestamp;
            break;
          default:
            break;
          case 32:
          case 33:
            if (isMicroCollection) {
              // Slot 0 goes from "1" to "0" for micro collections, and stays that way for the rest
              // of the call.
              specialParams[0] = "0";
              LOGGER.logDebug("isMicroCollection==true," + this.specialCasesFlag);
            } else {
              LOGGER.logDebug("isMicroCollection==false," + this.specialCasesFlag);
            }
          }

          // The target path is "//" + device + "/" + namespace, for example "//srv01/root/cimv2".
          // The logger level's intValue, the timeout in milliseconds and both array lengths are
          // passed alongside the arrays.
          result = wmiFile.getWmiV2Data("//" + managedDeviceDns + "/" + this.namespace, substitutedQueryText, this.delimiter, this.controlFlag, this.specialCasesFlag, this.propertyNames.length, this.propertyNames, LOGGER.getLevel().intValue(), timeout_ms, specialParams.length, specialParams);

          // Measured from start, so after a retry it includes the earlier failed attempts too.
          duration = System.currentTimeMillis() - start;
          if (this.specialCasesFlag != 3)
            LOGGER.logDebug("WmiV2Input:  collection duration=" + duration);
          else {
            LOGGER.logDebug("EventLog:  collection duration=" + duration + ", " + managedDeviceDns + ", " + Arrays.deepToString(specialParams));
          }

          // Only a reply with at least three entries updates retStatus. A null or shorter reply
          // keeps the previous value, and if that is still -1 the loop tries again.
          if ((result != null) && (result.length >= 3))
            retStatus = Long.parseLong(result[0]);
        }
      }
      // Throws TimedOutException only when interrupted and retStatus is still -1. An interrupt
      // after a parsed non-zero status falls through to the normal error handling.
      if ((Thread.currentThread().isInterrupted()) && (retStatus == -1L)) {
        throw new TimedOutException();
      }

      // Status is worked out again from the final reply: null gives -1, fewer than three entries
      // gives 1, and otherwise the three header fields are read.
      if (result == null) {
        retStatus = -1L;
        retMessage = "JNI error, nothing returned";
      } else if (result.length < 3) {
        retStatus = 1L;
        retMessage = "JNI error, missing data";
      } else
      {
        retStatus = Long.parseLong(result[0]);
        retMessage = result[1];
        retMessage2 = result[2];
      }

      // Connection test: status 1 on success and 0 for any non-zero WMI status, so a WMI failure
      // never throws here. The duration is measured again at this point.
      if (this.specialCasesFlag == 43)
      {
        int status;
        String message;
        if (retStatus != 0L) {
          message = "Wmi connect failed to " + managedDeviceDns + ": " + retMessage;
          status = 0;
        } else {
          status = 1;
          message = "Wmi connect succeeded to " + managedDeviceDns;
        }
        long duration2 = System.currentTimeMillis() - start;
        return DataEnvelope.transactionResponse(status, message, duration2).toRaw(";");
      }

      // "No data was collected" in the message counts as not running, with status 0. Running needs
      // a zero status and a first row containing the service name, such as a row "Spooler" for
      // Name "Spooler". Anything else throws.
      if (this.specialCasesFlag == 42)
      {
        String sName = mdProps.safeGetValue("Name");
        int status;
        String message;
        if ((retMessage != null) && (retMessage.contains("No data was collected"))) {
          message = "Service '" + sName + "' is not running on " + managedDeviceDns;
          status = 0;
        } else {
          if ((retStatus != 0L) || (result.length <= 3) || (!result[3].contains(sName))) {
            throw new FirenzeException("Could not determine the state of service " + sName + ": " + retMessage);
          }
          status = 1;
          message = "Service '" + sName + "' is running";
        }
        long duration2 = System.currentTimeMillis() - start;
        return DataEnvelope.transactionResponse(status, message, duration2).toRaw(";");
      }

      if (retStatus != 0L)
      {
        // For flag 44, this detail text is treated as an empty result and returns a count of "0"
        // instead of throwing.
        if ((this.specialCasesFlag == 44) && (retMessage2 != null) && (retMessage2.contains("enumerator completed unexpectedly")))
          return new DataEnvelope(new String[] { "0" }, duration);

        // This literal equals MD_UNAVAILABLE_CODE. On thorough runs NetworkUtils.assertAlive is
        // called first, and if it returns, a FirenzeIoException with a remote-administration hint
        // is thrown instead of the WMI error.
        if ((thorough) && (2147944122L == retStatus)) {
          NetworkUtils.assertAlive(managedDeviceDns);
          throw new FirenzeIoException(new StringBuilder().append("Longitude received a device unavailable error contacting '").append(managedDeviceDns).append("' with WMI but the computer responds to ping requests.  It may be running Windows Firewall with remote access disabled. ").append("To enable Longitude to remotely monitor this computer run the following command on ").append(managedDeviceDns).append(" 'netsh firewall set service RemoteAdmin'").toString());
        }

        String hexStatus = "0x" + Long.toHexString(retStatus).toUpperCase();

        // A blank message is replaced so the thrown exception always has text.
        if (StringUtils.isWhiteSpace(retMessage)) {
          retMessage = "Unreported WMI failure.";
        }

        FirenzeException toThrow;
        // The detail message, when present, becomes the cause of the thrown exception rather than
        // being appended to its text.
        if (StringUtils.isWhiteSpace(retMessage2)) {
          toThrow = new FirenzeException(retMessage);
        } else
        {
          FirenzeException cause = new FirenzeException(retMessage2);
          toThrow = new FirenzeException(retMessage, cause);
        }

        throw toThrow;
      }

      // The first three entries hold status, message and detail message
      int len = result.length - 3;
      // Flag 44 returns only the row count, so a reply of 5 entries gives "2".
      if (this.specialCasesFlag == 44)
      {
        return new DataEnvelope(new String[] { len + "" }, duration);
      }
      String[] result2 = new String[len];
      // Copies the rows after the three header entries; an empty result gives a zero-length array.
      System.arraycopy(result, 3, result2, 0, len);

      // Field 1 of each ";"-separated row is the timestamp, rewritten to the local offset.
      // Pattern.quote and Matcher.quoteReplacement keep characters like "." and "+" literal, and
      // only the first occurrence in the row is replaced.
      if (this.specialCasesFlag == 3)
      {
        for (int i = 0; i < result2.length; i++) {
          String row = result2[i];

          if (row != null) {
            String[] data = row.split(";");
            if (data.length > 0) {
              String originalTime = data[1];
              String newTime = convertToLocalTimeIfNecessary(originalTime);
              result2[i] = row.replaceFirst(Pattern.quote(originalTime), Matcher.quoteReplacement(newTime));
            }
          }
        }

      }

      // Stored state is read before updateStateParam records the rows and endTime, which is the
      // start time of the last attempt.
      readStateParametersFromInput(managedDeviceDns, mdProps, params, stateParams, thorough);
      StateParameterUtils.updateStateParam(stateParams, endTime, result2, this.specialCasesFlag, false);

      return new DataEnvelope(result2, duration);
    }
    catch (FirenzeException fe)
    {
      // FirenzeException and its subclasses pass through unchanged. Other exceptions, such as a
      // NumberFormatException from a non-numeric status entry, are wrapped.
      throw fe;
    } catch (Exception jle) {
      throw new FirenzeException(jle);
    } catch (UnsatisfiedLinkError ule) {
      // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch; only its
      // message is kept.
      throw new FirenzeException(ule.getMessage());
    } finally {
      // Runs even after an exception, so the next call on this instance goes through the native
      // loop again.
      this.isCitrixJoinQuery = false;
    }
  }

  // Escapes a value for use inside a quoted WQL string literal
  static String escapeWqlString(String value) {
    if (value == null) {
      return null;
    }
    // Backslashes are doubled before quotes are escaped, so the added escapes are not doubled
    // again: a'b\c becomes a\'b\\c. Null in gives null out.
    return value.replace("\\", "\\\\").replace("'", "\\'");
  }

  /**
   * Rewrites a WMI timestamp's minute offset into the JVM default zone's offset. It returns the
   * input unchanged when a pattern doesn't match or anything fails, and it never throws.
   */
  static String convertToLocalTimeIfNecessary(String original) {
    String beginning;
    String sign;
    try {
      Matcher windowsMatcher = WINDOWS_PATTERN.matcher(original);

      if (!windowsMatcher.matches()) {
        return original;
      }

      beginning = windowsMatcher.group(1);
      sign = windowsMatcher.group(2);
      String zoneValue = windowsMatcher.group(3);

      // The minute offset is split into hours and minutes and zero-padded for the Z field: "-300"
      // gives hours 5 and minutes 0, and so "-0500".
      int minutes = Integer.parseInt(zoneValue);
      int hours = minutes / 60;
      minutes %= 60;

      String expandedTimestamp = beginning + sign + (hours < 10 ? "0" : "") + hours + (minutes < 10 ? "0" : "") + minutes;

      Date date;
      String localString;
      synchronized (EVENTLOG_TIMESTAMP) {
        // Parsing and formatting happen under one lock, because EVENTLOG_TIMESTAMP is shared
        // across threads.
        date = EVENTLOG_TIMESTAMP.parse(expandedTimestamp);
        localString = EVENTLOG_TIMESTAMP.format(date);
      }

      Matcher localMatcher = JAVA_PATTERN.matcher(localString);

      if (!localMatcher.matches()) {
        return original;
      }

      beginning = localMatcher.group(1);
      sign = localMatcher.group(2);
      hours = Integer.parseInt(localMatcher.group(3));
      minutes = Integer.parseInt(localMatcher.group(4));
      // The offset is folded back into minutes: a formatted "+0130" gives 1 * 60 + 30, so the
      // suffix becomes "+90".
      minutes = hours * 60 + minutes;

      String finalResult = beginning + sign + minutes;

      // The rebuilt value must again fit WINDOWS_PATTERN. If it doesn't, the mismatch is logged
      // and the input is returned.
      if (!WINDOWS_PATTERN.matcher(finalResult).matches()) {
        StaticLogger.log("Attempted to convert " + original + " for Windows Event but result was " + finalResult);

        return original;
      }

      return finalResult;
    }
    catch (ArrayIndexOutOfBoundsException ae)
    {
      StaticLogger.log("Attempted to convert " + original + " for Windows Event", ae);
    }
    catch (Throwable t)
    {
      // Any other failure, including a ParseException from parse, is logged, and the original text
      // is returned below.
      StaticLogger.log("Attempted to convert " + original + " for Windows Event", t);
    }
    return original;
  }

  /**
   * Builds a role bit mask from free text: 1 client access, 2 mailbox, 4 hub transport, 8 edge
   * transport, 16 unified messaging. Each regex ignores case and matches anywhere, so a short form
   * like "ca" also matches inside longer words. Blank or "*" returns 31 whatever roleCode was
   * passed; otherwise bits are ORed into the passed value, so "Mailbox, Hub Transport" from 0
   * gives 6.
   */
  static int CalculateRoleCode(String roles, int roleCode)
  {
    if ((StringUtils.isWhiteSpace(roles)) || (roles.equals("*"))) {
      roleCode = 31;
    } else {
      if (roles.matches("(?i).*(?:client\\s*access|ca).*")) {
        roleCode |= 1;
      }
      if (roles.matches("(?i).*(?:edge\\s*transport|et).*")) {
        roleCode |= 8;
      }
      if (roles.matches("(?i).*(?:hub\\s*transport|ht).*")) {
        roleCode |= 4;
      }
      if (roles.matches("(?i).*(?:mailbox|mb).*")) {
        roleCode |= 2;
      }
      if (roles.matches("(?i).*(?:unified\\s*messaging|um).*")) {
        roleCode |= 16;
      }
    }
    return roleCode;
  }

  /**
   * Joins three child queries (sessions by user, processes by session, per-process counters) into
   * one reply. The reply starts with "0", "", "" like a successful native result and then has one
   * "user;cpu;memory" row per reported user. With no sessions it returns only that header and
   * skips the other two queries.
   */
  private String[] getCitrixUserResources(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough)
    throws FirenzeException
  {
    HashMap sessionsByUser = getSessionsByUser(managedDeviceDns, mdProps, params, stateParams, thorough);

    if (sessionsByUser.size() == 0) {
      return new String[] { "0", "", "" };
    }

    HashMap processesBySession = getProcessesBySession(managedDeviceDns, mdProps, params, stateParams, thorough);

    HashMap processes = getProcesses(managedDeviceDns, mdProps, params, stateParams, thorough);

    FirenzeCollection collection = stateParams == null ? null : (FirenzeCollection)stateParams.getAttribute("FirenzeCollection");

    // A FirenzeCollection in stateParams marks a scheduled run. A test run is neither scheduled
    // nor registration, so a registration-only run adds no rows.
    int collectionId = collection == null ? -1 : collection.getCollectionId().intValue();

    Boolean isRegistrationBool = stateParams == null ? null : (Boolean)stateParams.getAttribute("IsRegistration");

    boolean isRegistration = isRegistrationBool == null ? false : isRegistrationBool.booleanValue();

    boolean isScheduledCollection = false;
    if (collectionId != -1) {
      isScheduledCollection = true;
    }

    boolean isTest = (!isScheduledCollection) && (!isRegistration);

    ArrayList returnValues = new ArrayList();
    returnValues.add("0");
    returnValues.add("");
    returnValues.add("");
    Set primaryKeysSeen = new HashSet();

    for (Iterator iter = sessionsByUser.entrySet().iterator(); iter.hasNext(); )
    {
      Map.Entry entry = (Map.Entry)iter.next();
      if (entry == null)
      {
        continue;
      }
      String user = (String)entry.getKey();
      HashSet hash = (HashSet)entry.getValue();

      // Totals are gathered across all of the user's sessions and their processes.
      double cpuTotal = 0.0D; double memoryTotal = 0.0D;

      boolean atLeastOneRow = false;
      for (Iterator iter2 = hash.iterator(); iter2.hasNext(); )
      {
        String sessionId = (String)iter2.next();

        if (!StringUtils.isWhiteSpace(sessionId))
        {
          HashSet processSet = (HashSet)processesBySession.get(sessionId);

          if (processSet != null)
          {
            for (Iterator iter3 = processSet.iterator(); iter3.hasNext(); )
            {
              String processId = (String)iter3.next();

              if (!StringUtils.isWhiteSpace(processId)) {
                String[] data = (String[])processes.get(processId);

                // The process data comes from getProcesses: [0] raw processor time, [1] working
                // set, [2] 100 ns timestamp. All three must be non-blank.
                if ((!StringUtils.isWhiteSpace(user)) && (data != null) && (!StringUtils.isWhiteSpace(data[0])) && (!StringUtils.isWhiteSpace(data[1])) && (!StringUtils.isWhiteSpace(data[2])))
                {
                  try
                  {
                    // Memory is summed on every kind of run, but CPU only on scheduled runs that
                    // have earlier values.
                    Double memory = new Double(data[1]);
                    memoryTotal += memory.doubleValue();

                    if (isScheduledCollection)
                    {
                      // Previous values are keyed per user and process, for example "u1:1234". The
                      // first sighting of a key has no earlier values, so it adds memory but no
                      // CPU and doesn't set atLeastOneRow.
                      String primaryKey = user + ":" + processId;
                      Double processorTime = new Double(data[0]);
                      Double timeStamp = new Double(data[2]);
                      Double[] currentData = { processorTime, timeStamp };

                      Map previousMap = stateParams.getPreviousValues(0, primaryKey);

                      if (previousMap != null) {
                        Double prevProcessorTime = (Double)previousMap.get(new Integer(0));
                        Double prevTimeStamp = (Double)previousMap.get(new Integer(1));
                        Double[] previousData = { prevProcessorTime, prevTimeStamp };

                        Map dependencies = new HashMap();
                        dependencies.put(StatisticsType.WMI100NSTIME, new Integer(1));
                        // PerfCount100NsTimerLogic works from the current and previous (processor
                        // time, timestamp) pairs. The WMI100NSTIME dependency points it at index
                        // 1, the timestamp.
                        double cpu = ((Double)new StatisticsLogic.PerfCount100NsTimerLogic().apply(0, dependencies, currentData, previousData)).doubleValue();

                        cpuTotal += cpu;
                        atLeastOneRow = true;
                      }

                      Map currentMap = new HashMap();
                      currentMap.put(new Integer(0), currentData[0]);
                      currentMap.put(new Integer(1), currentData[1]);
                      // Current values are saved on every scheduled run so the next run has a
                      // baseline.
                      stateParams.addPreviousValues(0, primaryKey, currentMap);

                      primaryKeysSeen.add(primaryKey);
                    }
                  }
                  catch (Throwable t)
                  {
                    LOGGER.log("Error processing row for Citrix UserResources collection on " + managedDeviceDns + ".  Row is: " + user + "," + processId + "," + data[0] + "," + data[1] + "," + data[2], t);

                    // The break leaves only this session's process loop; the user's other sessions
                    // are still counted.
                    break;
                  }
                }
              }
            }
          }
        }
      }
      // Test runs list every user with cpu 0.0. Scheduled runs list only users with at least one
      // CPU delta.
      if ((isTest) || ((isScheduledCollection) && (atLeastOneRow)))
        returnValues.add(user + ";" + cpuTotal + ";" + memoryTotal);
    }
    if (isScheduledCollection) {
      // The keys seen in this run are passed to cleansePreviousValues.
      stateParams.cleansePreviousValues(primaryKeysSeen);
    }

    return (String[])returnValues.toArray(new String[returnValues.size()]);
  }

  private String[] getCitrixAppResources(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough)
    throws FirenzeException
  {
    // Uses the same algorithm as getCitrixUserResources, but groups by application name and takes
    // sessions from MetaFrame_AppsInSession.
    HashMap sessionsByApp = getSessionsByApp(managedDeviceDns, mdProps, params, stateParams, thorough);

    if (sessionsByApp.size() == 0) {
      return new String[] { "0", "", "" };
    }

    HashMap processesBySession = getProcessesBySession(managedDeviceDns, mdProps, params, stateParams, thorough);

    HashMap processes = getProcesses(managedDeviceDns, mdProps, params, stateParams, thorough);

    FirenzeCollection collection = stateParams == null ? null : (FirenzeCollection)stateParams.getAttribute("FirenzeCollection");

    int collectionId = collection == null ? -1 : collection.getCollectionId().intValue();

    Boolean isRegistrationBool = stateParams == null ? null : (Boolean)stateParams.getAttribute("IsRegistration");

    boolean isRegistration = isRegistrationBool == null ? false : isRegistrationBool.booleanValue();

    boolean isScheduledCollection = false;
    if (collectionId != -1) {
      isScheduledCollection = true;
    }

    boolean isTest = (!isScheduledCollection) && (!isRegistration);

    ArrayList returnValues = new ArrayList();
    returnValues.add("0");
    returnValues.add("");
    returnValues.add("");
    Set primaryKeysSeen = new HashSet();

    for (Iterator iter = sessionsByApp.entrySet().iterator(); iter.hasNext(); )
    {
      Map.Entry entry = (Map.Entry)iter.next();
      if (entry == null)
      {
        continue;
      }
      String application = (String)entry.getKey();
      HashSet hash = (HashSet)entry.getValue();

      double cpuTotal = 0.0D; double memoryTotal = 0.0D;

      boolean atLeastOneRow = false;
      for (Iterator iter2 = hash.iterator(); iter2.hasNext(); )
      {
        String sessionId = (String)iter2.next();

        if (!StringUtils.isWhiteSpace(sessionId))
        {
          HashSet processSet = (HashSet)processesBySession.get(sessionId);

          if (processSet != null)
          {
            for (Iterator iter3 = processSet.iterator(); iter3.hasNext(); )
            {
              String processId = (String)iter3.next();

              if (!StringUtils.isWhiteSpace(processId)) {
                String[] data = (String[])processes.get(processId);

                if ((!StringUtils.isWhiteSpace(application)) && (data != null) && (!StringUtils.isWhiteSpace(data[0])) && (!StringUtils.isWhiteSpace(data[1])) && (!StringUtils.isWhiteSpace(data[2])))
                {
                  try
                  {
                    Double memory = new Double(data[1]);
                    memoryTotal += memory.doubleValue();

                    if (isScheduledCollection)
                    {
                      // Keys are "application:pid", so one process in a session running two
                      // applications is tracked once under each.
                      String primaryKey = application + ":" + processId;
                      Double processorTime = new Double(data[0]);
                      Double timeStamp = new Double(data[2]);
                      Double[] currentData = { processorTime, timeStamp };

                      Map previousMap = stateParams.getPreviousValues(0, primaryKey);

                      if (previousMap != null) {
                        Double prevProcessorTime = (Double)previousMap.get(new Integer(0));
                        Double prevTimeStamp = (Double)previousMap.get(new Integer(1));
                        Double[] previousData = { prevProcessorTime, prevTimeStamp };

                        Map dependencies = new HashMap();
                        dependencies.put(StatisticsType.WMI100NSTIME, new Integer(1));
                        double cpu = ((Double)new StatisticsLogic.PerfCount100NsTimerLogic().apply(0, dependencies, currentData, previousData)).doubleValue();

                        cpuTotal += cpu;
                        atLeastOneRow = true;
                      }

                      Map currentMap = new HashMap();
                      currentMap.put(new Integer(0), currentData[0]);
                      currentMap.put(new Integer(1), currentData[1]);
                      stateParams.addPreviousValues(0, primaryKey, currentMap);

                      primaryKeysSeen.add(primaryKey);
                    }
                  }
                  catch (Throwable t)
                  {
                    LOGGER.log("Error processing row for Citrix ApplicationResources collection on " + managedDeviceDns + ".  Row is: " + application + "," + processId + "," + data[0] + "," + data[1] + "," + data[2], t);

                    break;
                  }
                }
              }
            }
          }
        }
      }
      // Test runs list every application, and scheduled runs only those with at least one CPU
      // delta.
      if ((isTest) || ((isScheduledCollection) && (atLeastOneRow)))
        returnValues.add(application + ";" + cpuTotal + ";" + memoryTotal);
    }
    if (isScheduledCollection) {
      stateParams.cleansePreviousValues(primaryKeysSeen);
    }

    return (String[])returnValues.toArray(new String[returnValues.size()]);
  }

  /**
   * Runs a child instance with flag "0" through getRawData using the caller's mdProps and
   * stateParams, so it is archived and retried like the caller and updates the same state. It
   * returns a map from user name to session IDs.
   */
  private HashMap getSessionsByUser(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough)
    throws FirenzeException
  {
    HashMap userSessions = new HashMap();

    Input input = new Input();

    WmiV2 wmiV2 = new WmiV2();
    wmiV2.setNamespace("root/Citrix");

    Query query = new Query();

    query.setCollectionFlag("0");
    query.setDelimiter(";");
    query.setFailIfNoData("no");
    query.setText("select * from MetaFrame_Session");
    query.addPropertyName("SessionID");
    query.addPropertyName("SessionUser");

    wmiV2.addQuery(query);
    input.setWmiV2(wmiV2);

    WmiV2Input childWmiV2Input = new WmiV2Input(input);
    DataEnvelope envelope = childWmiV2Input.getRawData(managedDeviceDns, mdProps, params, stateParams, thorough);

    if (envelope != null) {
      String[] data = envelope.getRawDataArray();

      if (data != null) {
        for (int i = 0; i < data.length; i++) {
          if (data[i] != null) {
            String[] pair = data[i].split(";");

            if (pair != null) {
              String sessionId = pair[0];
              String userStr = pair.length > 1 ? pair[1] : null;

              if (userStr != null) {
                // The user name is taken from the UserName="..." part of the second field. Rows
                // with a blank name or session ID are skipped.
                Matcher m = userPatt.matcher(userStr);
                String userName = "";
                if (m.matches()) {
                  userName = m.group(1);
                }
                if ((!StringUtils.isWhiteSpace(userName)) && (!StringUtils.isWhiteSpace(sessionId))) {
                  HashSet sessions = (HashSet)userSessions.get(userName);

                  if (sessions == null) {
                    HashSet sessionIds = new HashSet();
                    sessionIds.add(sessionId);
                    userSessions.put(userName, sessionIds);
                  } else {
                    sessions.add(sessionId);
                  }
                }
              }
            }
          }
        }
      }
    }

    return userSessions;
  }

  /**
   * Maps each application name to the session IDs running it. Both come from the reference strings
   * in MetaFrame_AppsInSession rows.
   */
  private HashMap getSessionsByApp(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough)
    throws FirenzeException
  {
    HashMap appSessions = new HashMap();

    Input input = new Input();

    WmiV2 wmiV2 = new WmiV2();
    wmiV2.setNamespace("root/Citrix");

    Query query = new Query();

    query.setCollectionFlag("0");
    query.setDelimiter(";");
    query.setFailIfNoData("no");
    query.setText("select * from MetaFrame_AppsInSession");
    query.addPropertyName("Antecedent");
    query.addPropertyName("Dependent");

    wmiV2.addQuery(query);
    input.setWmiV2(wmiV2);

    WmiV2Input childWmiV2Input = new WmiV2Input(input);
    DataEnvelope envelope = childWmiV2Input.getRawData(managedDeviceDns, mdProps, params, stateParams, thorough);

    if (envelope != null) {
      String[] data = envelope.getRawDataArray();

      if (data != null) {
        for (int i = 0; i < data.length; i++) {
          if (data[i] != null) {
            String[] pair = data[i].split(";");

            if (pair != null) {
              String antecedent = pair[0];
              String dependent = pair.length > 1 ? pair[1] : null;

              if ((antecedent != null) && (dependent != null)) {
                // An Antecedent containing SessionID="5" gives "5", and a Dependent containing
                // Name="Calc" gives "Calc". If either is missing, the row is skipped.
                Matcher m = sessionPatt.matcher(antecedent);
                String sessionId = "";
                if (m.matches()) {
                  sessionId = m.group(1);
                }
                m = appPatt.matcher(dependent);
                String appName = "";
                if (m.matches()) {
                  appName = m.group(1);
                }
                if ((!StringUtils.isWhiteSpace(appName)) && (!StringUtils.isWhiteSpace(sessionId))) {
                  HashSet sessions = (HashSet)appSessions.get(appName);

                  if (sessions == null) {
                    HashSet sessionIds = new HashSet();
                    sessionIds.add(sessionId);
                    appSessions.put(appName, sessionIds);
                  } else {
                    sessions.add(sessionId);
                  }
                }
              }
            }
          }
        }
      }
    }

    return appSessions;
  }

  /**
   * Maps each session ID to its process IDs from MetaFrame_Process; a row missing either ID is
   * skipped.
   */
  private HashMap getProcessesBySession(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough)
    throws FirenzeException
  {
    HashMap sessionProcesses = new HashMap();

    Input input = new Input();

    WmiV2 wmiV2 = new WmiV2();
    wmiV2.setNamespace("root/Citrix");

    Query query = new Query();

    query.setCollectionFlag("0");
    query.setDelimiter(";");
    query.setFailIfNoData("no");
    query.setText("select * from MetaFrame_Process");
    query.addPropertyName("ProcessID");
    query.addPropertyName("SessionID");

    wmiV2.addQuery(query);
    input.setWmiV2(wmiV2);

    WmiV2Input childWmiV2Input = new WmiV2Input(input);
    DataEnvelope envelope = childWmiV2Input.getRawData(managedDeviceDns, mdProps, params, stateParams, thorough);

    if (envelope != null) {
      String[] data = envelope.getRawDataArray();

      if (data != null) {
        for (int i = 0; i < data.length; i++) {
          if (data[i] != null) {
            String[] pair = data[i].split(";");

            if (pair != null) {
              String processID = pair[0];
              String sessionID = pair.length > 1 ? pair[1] : null;

              if ((!StringUtils.isWhiteSpace(processID)) && (!StringUtils.isWhiteSpace(sessionID))) {
                HashSet processes = (HashSet)sessionProcesses.get(sessionID);

                if (processes == null) {
                  HashSet processIds = new HashSet();
                  processIds.add(processID);
                  sessionProcesses.put(sessionID, processIds);
                } else {
                  processes.add(processID);
                }
              }
            }
          }
        }
      }
    }

    return sessionProcesses;
  }

  /**
   * Reads raw performance counters for every process except Idle and _Total. It maps a process ID
   * to {PercentProcessorTime, WorkingSet, Timestamp_Sys100NS}, the order the Citrix joins index
   * into.
   */
  private HashMap getProcesses(String managedDeviceDns, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough)
    throws FirenzeException
  {
    HashMap processesByID = new HashMap();

    Input input = new Input();

    WmiV2 wmiV2 = new WmiV2();
    wmiV2.setNamespace("root/cimv2");

    Query query = new Query();

    query.setCollectionFlag("0");
    query.setDelimiter(";");
    query.setFailIfNoData("no");
    query.setText("Select * from Win32_PerfRawData_PerfProc_Process where Name != 'Idle' and Name != '_Total'");

    query.addPropertyName("IDProcess");
    query.addPropertyName("PercentProcessorTime");
    query.addPropertyName("WorkingSet");
    query.addPropertyName("Timestamp_Sys100NS");

    wmiV2.addQuery(query);
    input.setWmiV2(wmiV2);

    WmiV2Input childWmiV2Input = new WmiV2Input(input);
    DataEnvelope envelope = childWmiV2Input.getRawData(managedDeviceDns, mdProps, params, stateParams, thorough);

    if (envelope != null) {
      String[] data = envelope.getRawDataArray();

      if (data != null) {
        for (int i = 0; i < data.length; i++) {
          if (data[i] != null) {
            String[] propValues = data[i].split(";");

            // Rows with fewer than four fields are skipped, as are rows with any blank field
            // (checked in the condition below).
            if ((propValues != null) && (propValues.length > 3))
            {
              String processID = propValues[0];
              String percentProcessorTime = propValues[1];
              String workingSet = propValues[2];
              String timestamp = propValues[3];

              HashSet props = (HashSet)processesByID.get(processID);

              if ((props == null) && (!StringUtils.isWhiteSpace(processID)) && (!StringUtils.isWhiteSpace(percentProcessorTime)) && (!StringUtils.isWhiteSpace(workingSet)) && (!StringUtils.isWhiteSpace(timestamp)))
              {
                processesByID.put(processID, new String[] { percentProcessorTime, workingSet, timestamp });
              }
            }
          }
        }
      }
    }
    return processesByID;
  }
}
