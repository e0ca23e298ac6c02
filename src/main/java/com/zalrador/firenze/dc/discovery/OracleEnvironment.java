/*
 * Discovers Oracle database instances on a machine and fills in the properties needed to connect
 * to them. The constructor builds two collector inputs once per environment: a Unix command that
 * lists log writer processes and a WMI query for started Windows services. discoverInstances picks
 * the Unix or the Windows path according to which platform properties PropertyStore already holds
 * for the machine. Each path turns matching output lines into one property set per instance name.
 * discoverProperties defaults the port, records the driver class and makes one connection attempt
 * whose failure is only logged.
 */
package com.zalrador.firenze.dc.discovery;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.Query;
import com.zalrador.firenze.common.model.collector.WmiV2;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.utils.NetworkUtils;
import com.zalrador.firenze.dc.access.CommandInput;
import com.zalrador.firenze.dc.access.WmiV2Input;

import java.rmi.server.UID;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.driver.OracleDriver;

public class OracleEnvironment extends ApplicationEnvironment {

   public static final String PROP_ORACLE_INSTANCE = "Oracle Instance";
   public static final String PROP_ORACLE_PORT = "Port";
   public static final String PROP_ORACLE_USER = "Oracle User";
   public static final String PROP_ORACLE_PASSWORD = "Password";
   public static final String DEF_PORT = "1521";
   public static final String NAMED_INSTANCE_TOKEN = "-namedInstance";
   public static final String UNIX_LIST_DB_COMMAND = "\'ps -ef | grep ora_lgwr_\'";
   /**
    * Captures the word characters after the log writer prefix, e.g. "ora_lgwr_ORCL" yields "ORCL";
    * find() locates the prefix anywhere in the line.
    */
   public static final Pattern INSTANCE_NAME_FROM_PROCESS = Pattern.compile("ora_lgwr_(\\w+).*");
   private static final String QUERY_LIST_SERVICES = "Select Name from Win32_Service where Started = 'True'";
   private static final String WMI_NAMESPACE = "root/cimv2";
   private static final String SERVICE_NAME = "Name";
   public static final String REGISTRY_PATH_SERVICES = " \"SYSTEM\\CurrentControlSet\\Services\"";
   /**
    * Applied with matches(), so the whole line has to start with the service prefix;
    * "OracleServiceXE" yields "XE", and a bare "OracleService" yields an empty name.
    */
   public static final Pattern INSTANCE_NAME_FROM_SERVICE = Pattern.compile("OracleService(.*)");
   public static final String ORACLE = "Oracle";
   /**
    * Fully qualified name of the Oracle JDBC driver class, got by instantiating the driver once
    * when the environment is built.
    */
   private final String driver = new OracleDriver().getClass().getName();
   private final CommandInput cmdInput;
   private final WmiV2Input wmiInput;

   /**
    * Constructs an Oracle Environment
    */
   public OracleEnvironment() {

      // Passes the environment name and two lists of property names to the base class.
      super(ORACLE, new String[]{PROP_ORACLE_INSTANCE, PROP_ORACLE_PORT}, new String[]{PROP_ORACLE_INSTANCE});

      Input cmdCollectorInput = new Input();
      cmdCollectorInput.setCommand(UNIX_LIST_DB_COMMAND);
      cmdInput = new CommandInput(cmdCollectorInput);
      Input wmiCollectorInput = new Input();
      WmiV2 wmiV2 = new WmiV2();
      wmiV2.setNamespace(WMI_NAMESPACE);
      Query query = new Query();
      query.setText(QUERY_LIST_SERVICES);
      query.setCollectionFlag("0");
      query.setFailIfNoData("yes");
      query.addPropertyName(SERVICE_NAME);
      // Only the Name property is requested, and discoverInstancesWin matches each raw line whole
      // against INSTANCE_NAME_FROM_SERVICE.
      query.setDelimiter(";");
      wmiV2.addQuery(query);
      wmiCollectorInput.setWmiV2(wmiV2);
      wmiInput = new WmiV2Input(wmiCollectorInput);

   }

   public void discoverProperties(FirenzeProperties mdProps, String md) throws FirenzeException {

      // The port defaults to 1521 only when none is set, while the driver name is added every
      // time.
      mdProps.addPropertyIfAbsent(PROP_ORACLE_PORT, DEF_PORT);
      mdProps.addProperty("DatabaseDriver", driver);
      // A fresh UID keys this connection request and the matching close below.
      String id = (new UID()).toString();
      Connection conn;
      try {
         conn = RdbControl.getConnection(id, mdProps);
         // Fetching metadata exercises the connection; neither the metadata nor the connection is
         // kept.
         conn.getMetaData();
      }
      catch (Exception e) {
         // Any failure is only logged at debug level, so the method returns normally when Oracle
         // cannot be reached.
         StaticLogger.logDebug("Could not connect to Oracle on " + md + " using properties " + mdProps);
      }
      finally {
         // Closes the attempt's own pool with its connection.
         RdbControl.close(id);
      }
   }

   public FirenzeProperties[] discoverInstances(FirenzeProperties mdProps, String md) throws FirenzeException {

      // The Unix check comes first, so a machine with both Unix and Windows properties stored is
      // treated as Unix.
      if (PropertyStore.getProperties(md, "Unix", EMPTY_STR_ARR) != null) {
         return discoverInstancesUnix(mdProps, md);
      }
      else if (PropertyStore.getProperties(md, "Windows", EMPTY_STR_ARR) != null) {
         return discoverInstancesWin(mdProps, md);
      }

      // With no stored platform properties, the machine is only passed to assertAlive and no
      // instances are reported.
      NetworkUtils.assertAlive(md);
      return new FirenzeProperties[0];
   }

   private FirenzeProperties[] discoverInstancesUnix(FirenzeProperties mdProps, String md) throws FirenzeException {

      FirenzeProperties unixProps = PropertyStore.getProperties(md, "Unix", EMPTY_STR_ARR);

      if (unixProps == null) {
         DiscoveryUtil.discoverProperties(null, mdProps, md, "Unix");
      }
      else {
         // Stored Unix properties are merged only for names mdProps lacks, so values the caller
         // passed take precedence when the command runs.
         mdProps.addPropertiesIfAbsent(unixProps);
      }

      // Runs the ps/grep command on the machine with the merged properties; each element of the
      // raw array is handled as one output line.
      String[] result = cmdInput.getRawData(md, mdProps, new Parameters(), new StateParameters(), false).getRawDataArray();

      ArrayList discoveredInstances = new ArrayList();
      // the above arraylist gets populated by separating the database instance names
      // from the above list of running database instances.
      for (int i = 0; i < result.length; i++) {
         // Lines that do not contain the log writer prefix followed by a name, including the grep
         // line itself, do not match and are skipped.
         Matcher m = INSTANCE_NAME_FROM_PROCESS.matcher(result[i]);
         if (m.find()) {
            String instanceName = m.group(1);
            FirenzeProperties props = new FirenzeProperties();
            props.addProperty(PROP_ORACLE_INSTANCE, instanceName);
            // Names are not deduplicated, so two matching process lines with the same name give
            // two property sets.
            discoveredInstances.add(props);
         }
      }
      return (FirenzeProperties[] )discoveredInstances.toArray(new FirenzeProperties[discoveredInstances.size()]);
   }

   private FirenzeProperties[] discoverInstancesWin(FirenzeProperties mdProps, String md) throws FirenzeException {

      // Unlike the Unix path, no stored Windows properties are merged; the WMI query runs with
      // mdProps as passed.
      String[] commandResult = wmiInput.getRawData(md, mdProps, new Parameters(), new StateParameters(), false).getRawDataArray();
      ArrayList fzeProps = new ArrayList();
      for (int i = 0; i < commandResult.length; i++) {
         Matcher m = INSTANCE_NAME_FROM_SERVICE.matcher(commandResult[i]);
         if (m.matches()) {
            String name = m.group(1);
            FirenzeProperties props = new FirenzeProperties();
            props.addProperty(PROP_ORACLE_INSTANCE, name);
            fzeProps.add(props);
         }
      }
      return (FirenzeProperties[] )fzeProps.toArray(new FirenzeProperties[fzeProps.size()]);
   }
}
