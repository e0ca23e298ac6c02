/*
 * Models SQL Server instances on Windows. discoverInstances finds instances by reading performance
 * counter names. discoverProperties derives a non-blank instance name, and a Platform value from
 * the version that getExpectedVersion returns, which subclasses override. addSubstitutionParams
 * reads the NonBlankInstance property that discoverProperties adds, so it relies on that call
 * having run first, and turns the value into a -namedInstance substitution parameter.
 */
package com.zalrador.firenze.dc.discovery;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameter;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.dtd.CollectorDtdConstants;
import com.zalrador.firenze.dc.access.WinPerfCounterInput;

import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlServerEnvironment extends ApplicationEnvironment implements CollectorDtdConstants {

   public static final String PROP_NAMED_INSTANCE = "NamedInstance";
   public static final String NAMED_INSTANCE_TOKEN = "-namedInstance";
   public static final String PROP_NON_BLANK_INSTANCE = "NonBlankInstance";
   public static final String DEFAULT_INSTANCE = "__default__";
   public static final String SQL_SERVER = "SQLServer";
   static final String PLATFORM = "Platform";

   /**
    * The base returns "2000", the same as Sql2000Environment; each version subclass overrides it.
    */
   protected String getExpectedVersion() {
      return "2000";
   }

   public SqlServerEnvironment() {
      this(SQL_SERVER);
   }

   public SqlServerEnvironment(String name) {
      super(name, new String[]{PLATFORM, PROP_NON_BLANK_INSTANCE}, new String[]{PROP_NAMED_INSTANCE});
   }

   public void addSubstitutionParams(Parameters params, FirenzeProperties props) {

      Property prop = props.getPropertyByName(PROP_NON_BLANK_INSTANCE);

      // only add the named instance substitution if it is not already present
      if (!params.containsParameter(NAMED_INSTANCE_TOKEN)) {

         String value = prop.getValue();
         if (StringUtils.isWhiteSpace(value)) {
            // A blank instance becomes "__default__" and is written back into the property, so
            // later reads of NonBlankInstance see the replacement.
            value = DEFAULT_INSTANCE;
            prop.setValue(value);
         }
         else {
            // remove special characters from the instance name
            value = value.replaceAll("\\$", "");
            // For example "SALES$1#" becomes "SALES1Number"; this cleaned value goes only into the
            // parameter, not back into the property.
            value = value.replaceAll("#", "Number");
         }
         Parameter param = new Parameter(NAMED_INSTANCE_TOKEN, "SUBSTITUTION", value);
         params.addParameter(param);
      }
   }

   /**
    * Set platform to the expected SQL Server version followed by "-" and the discovered
    * Windows version (w2003 is used if the Windows version cannot be discovered).
    * @param mdProps
    * @param md
    */
   public void discoverProperties(FirenzeProperties mdProps, String md) throws FirenzeException {

      String sqlserverVersion = getExpectedVersion();
      String windowsVersion = "";
      Property prop = mdProps.getPropertyByName(PROP_NAMED_INSTANCE);
      // A blank or whitespace NamedInstance gives NonBlankInstance "__default__", while "SALES" is
      // copied as is.
      if (StringUtils.isWhiteSpace(prop.getValue())) {
         mdProps.addProperty(PROP_NON_BLANK_INSTANCE, DEFAULT_INSTANCE);
      }
      else {
         mdProps.addProperty(PROP_NON_BLANK_INSTANCE, prop.getValue());
      }

      try {
         // An empty property set is passed, so the OS query gets none of this machine's
         // properties.
         windowsVersion = WindowsEnvironment.discoverOsVersion(new FirenzeProperties(), md);
      }
      catch (FirenzeException e) {
         // Any FirenzeException falls back to "w2003"; for Sql2008Environment this gives Platform
         // "2008-w2003".
         windowsVersion = "w2003";
      }

      mdProps.addProperty(PLATFORM, sqlserverVersion + "-" + windowsVersion);
   }

   public FirenzeProperties[] discoverInstances(FirenzeProperties mdProps, String md) throws FirenzeException {

      // After Java unescaping, the pattern starts with a regex matching two literal backslashes,
      // so for md db1 a counter path \\db1\SQLServer:Locks marks the default instance.
      Pattern defaultInstancePattern = Pattern.compile("\\\\\\\\" + md + "\\\\SQLServer\\:.*");
      // Named instances appear as \\db1\MSSQL$SALES:Locks, where the text between "$" and ":" is
      // captured as SALES.
      Pattern secondaryInstancePattern = Pattern.compile("\\\\\\\\" + md + "\\\\MSSQL\\$([^:]+)?\\:.*");
      String[] counters = WinPerfCounterInput.listPerfCounters(md, "", mdProps, true);

      // use of set avoids doubles (counter access sometimes has two counters per instance)
      HashSet instancesFound = new HashSet();
      for (int i = 0; i < counters.length; i++) {
         Matcher m1 = defaultInstancePattern.matcher(counters[i]);
         if (m1.matches()) {
            instancesFound.add(DEFAULT_INSTANCE);
         }
         else {
            Matcher m2 = secondaryInstancePattern.matcher(counters[i]);
            if (m2.matches()) {
               String name = m2.group(1);
               instancesFound.add(name);
            }
         }
      }
      // Result order follows HashSet iteration, not the order in which counters were listed.
      FirenzeProperties[] result = new FirenzeProperties[instancesFound.size()];
      String[] names = (String[] )instancesFound.toArray(new String[instancesFound.size()]);
      for (int i = 0; i < names.length; i++) {
         FirenzeProperties props = new FirenzeProperties();
         // The default instance is stored as "__default__", which discoverProperties then copies
         // unchanged because it is not blank.
         props.addProperty(PROP_NAMED_INSTANCE, names[i]);
         result[i] = props;
      }
      return result;
   }

   public static void main(String[] args) throws Exception {

      // Prints the instances found on a fixed host with an empty property set.
      System.out.println("Result is " + Arrays.asList(new SqlServerEnvironment().discoverInstances(new FirenzeProperties(), "sql-test.example")));

   }
}
