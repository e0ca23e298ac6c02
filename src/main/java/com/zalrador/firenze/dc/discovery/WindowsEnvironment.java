/*
 * Discovers properties of a Windows device and stores them in the device's property set. A shared
 * WMI query reads the OS version string, which parseOsVersion maps to a platform code and a major
 * version. When discoverProperties records the platform, a background thread runs systeminfo
 * against the device, parses its two-line CSV output into named properties and saves them. Static
 * helpers list domains and devices through net view output, and handleWinExecFailure turns failed
 * WMI or command runs into exceptions with clearer messages.
 */
package com.zalrador.firenze.dc.discovery;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.Query;
import com.zalrador.firenze.common.model.collector.WmiV2;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.ExecutionFailedException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.NetworkUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.dtd.CollectorDtdConstants;
import com.zalrador.firenze.dc.DataEnvelope;
import com.zalrador.firenze.dc.access.LocalAccess;
import com.zalrador.firenze.dc.access.WmiV2Input;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Representation of a Windows based environment
 */
public class WindowsEnvironment extends ApplicationEnvironment implements CollectorDtdConstants
{

  /* Public identification */
  public static final String PROP_PLATFORM       = "Platform";
  public static final String WINDOWS             = "Windows";
  public static final String PROP_FQ_WINDOWS_DN  = "FQ_WINDOWS_DN";

  /**
   * The reluctant prefix lets the first digit run directly followed by " Mhz" be captured, e.g.
   * "GenuineIntel ~2533 Mhz" gives "2533". The match is case sensitive, so "MHz" does not match.
   */
  private static final Pattern MHZ_PATTERN =
      Pattern.compile(".*?(\\d+) Mhz.*");

  /**
   * These three parts are joined around the device name, giving e.g. "systeminfo.exe /S host1 /FO
   * CSV", which prints a quoted header line and a quoted value line.
   */
  private static final String SYSTEM_INFO_PATH       = "systeminfo.exe";
  private static final String SYSTEM_INFO_FLAGS      = " /S ";
  private static final String SYSTEM_INFO_ARGS       = " /FO CSV";
  /**
   * Once the outer quotes are stripped from a CSV line, splitting on this quote-comma-quote
   * sequence yields the bare fields.
   */
  private static final String DELIMITER              = "\",\"";

  /**
   * handleWinExecFailure searches for these substrings in the combined exception messages and
   * error output.
   */
  private static final String INACCESSIBLE_ERROR     = "RPC server is unavailable";
  private static final String INSUFFICIENT_PRIVILEGES_ERROR = "ERROR: Access denied";

  private static final String NET_VIEW_DOMAIN        = "net view /DOMAIN";

  private static final String PROP_HOST_NAME         = "Host Name";
  private static final String PROP_OS_NAME           = "OS Name";
  private static final String PROP_OS_VERSION        = "OS Version";
  private static final String PROP_REGISTERED_OWNER  = "Registered Owner";
  private static final String PROP_PROCESSORS        = "Processor(s)";
  private static final String PROP_TIME_ZONE         = "Time Zone";
  private static final String PROP_TOTAL_PHYSICAL_MEMORY = "Total Physical Memory";
  private static final String PROP_DOMAIN            = "Domain";
  private static final String PROP_NETWORK_CARDS     = "Network Card(s)";
  public static final String PROP_WINDOWS_MAJOR_VERSION     = "Major Version";

  /**
   * systeminfo columns copied under their own names; Host Name and Domain are read back afterwards
   * to build the fully qualified name.
   */
  private static final Set   DESIRED_PROPS           =
      new HashSet(Arrays.asList(new String[]{PROP_HOST_NAME, PROP_DOMAIN, PROP_NETWORK_CARDS}));

  private static final WmiV2 WMIV2_WINDOWS_VERSION_DISCOVERY = new WmiV2();
  private static final Query QUERY_WINDOWS_VERSION_DISCOVERY = new Query();
  private static final Input INPUT_WINDOWS_VERSION_DISCOVERY = new Input();

  private static final WmiV2Input WMIV2INPUT_WINDOWS_VERSION_DISCOVERY;

  /**
   * Builds one WMI input that asks root/cimv2 for Win32_OperatingSystem.Version with failIfNoData
   * set to "no"; every discoverOsVersion call reuses this single instance.
   */
  static
  {
    WMIV2_WINDOWS_VERSION_DISCOVERY.setNamespace("root/cimv2");

    QUERY_WINDOWS_VERSION_DISCOVERY.setText("Select Version from Win32_OperatingSystem");
    QUERY_WINDOWS_VERSION_DISCOVERY.setDelimiter(";");
    QUERY_WINDOWS_VERSION_DISCOVERY.setFailIfNoData("no");
    QUERY_WINDOWS_VERSION_DISCOVERY.addPropertyName("Version");

    WMIV2_WINDOWS_VERSION_DISCOVERY.addQuery(QUERY_WINDOWS_VERSION_DISCOVERY);

    INPUT_WINDOWS_VERSION_DISCOVERY.setWmiV2(WMIV2_WINDOWS_VERSION_DISCOVERY);

    WMIV2INPUT_WINDOWS_VERSION_DISCOVERY = new WmiV2Input(INPUT_WINDOWS_VERSION_DISCOVERY);
  }


  /*
   * Constructors
   */
  public WindowsEnvironment()
  {
    // Passes Platform and Major Version as this environment's property names, with an empty second
    // list, to the base class.
    super(WINDOWS,
      new String [] { PROP_PLATFORM, PROP_WINDOWS_MAJOR_VERSION },
      EMPTY_STR_ARR);
  } // ()


  /*
   * Constructors
   */
  protected WindowsEnvironment(final String name)
  {
    // Same property lists as the public constructor, but lets a subclass supply its own
    // environment name.
    super(name,
      new String [] { PROP_PLATFORM, PROP_WINDOWS_MAJOR_VERSION },
      EMPTY_STR_ARR);
  } // ()



  /*
   * Windows specific way of discovering which version of the OS a machine is running
   */
  public static String discoverOsVersion(final FirenzeProperties  mdProps,
                                         final String             md) throws FirenzeException, FirenzeException
  {
    try
    {
      StaticLogger.logDebug("Discovering operating system version for device " + md);

      DataEnvelope de =
        WMIV2INPUT_WINDOWS_VERSION_DISCOVERY.getRawData(md, mdProps, new Parameters(),
          new StateParameters(), true);

      final StringBuffer major = new StringBuffer();
      // Only the first raw data entry is parsed; e.g. "6.1.7601" returns "w2003-d2008" and leaves
      // "6" in the buffer.
      final String version = parseOsVersion(de.getRawDataArray()[0], major);
      // A major version already present in mdProps is kept; the buffer is empty when the version
      // string did not match the expected pattern.
      mdProps.addPropertyIfAbsent(PROP_WINDOWS_MAJOR_VERSION, major.toString());
      return version;

    } catch (ExecutionFailedException e) {

      // handleWinExecFailure returns the exception to throw, but it can also throw on its own when
      // the device fails its liveness check.
      throw handleWinExecFailure(e, md);
    }
  } // discoverOsVersion()


  /**
   * Defines property we are interested in discovering for this environment.
   * Env specific discovery perform here - performs environment specific discovery
   */
  @Override
  public void discoverProperties(final FirenzeProperties mdProps, final String md) throws FirenzeException
  {
    final String version = discoverOsVersion(mdProps, md);

    // Taken only when the major version is still missing after the WMI query; it defaults the
    // major to "6", then either adds the platform and starts device discovery, or overwrites an
    // existing platform value.
    if (mdProps.getPropertyByName(PROP_WINDOWS_MAJOR_VERSION) == null)
    {
      StaticLogger.logDebug("Discover 2 " + md);
      mdProps.addProperty(new Property(PROP_WINDOWS_MAJOR_VERSION, "6", false));

      final Property p = mdProps.getPropertyByName(PROP_PLATFORM);
      if (p == null)
      {
        StaticLogger.logDebug("Discover add PROP_PLATFORM " + version + " on " + md);
        mdProps.addProperty(new Property(PROP_PLATFORM, version, false));
        discoverDeviceProperties(mdProps, md);
      } else
      {
        StaticLogger.logDebug("Discover set PROP_PLATFORM " + version + " on " + md);
        p.setValue(version);
      }
    }

    // Device discovery here runs only when this call reports that it added the platform, so a
    // device whose platform is already known does not rerun systeminfo.
    if (mdProps.addPropertyIfAbsent(PROP_PLATFORM, version))
    {
      StaticLogger.logDebug("Discover 1 " + md);
      discoverDeviceProperties(mdProps, md);
    }
  } // discoverProperties()


  /**
   * Returns as soon as the thread starts, so callers never see the parsed values or any failure;
   * mdProps is modified from that thread after this method has returned.
   */
  public void discoverDeviceProperties(final FirenzeProperties mdProps, final String md)
  {
    final Thread t = new Thread()
    {
      @Override
      public void run()
      {
        try
        {
          StaticLogger.logDebug("Discovering system information for device " + md);
  
          final String cmd = SYSTEM_INFO_PATH + SYSTEM_INFO_FLAGS + md + SYSTEM_INFO_ARGS;
          // The command is executed on the local machine, while its /S argument points systeminfo
          // at the remote device.
          String[] result = LocalAccess.getInstance().execute("localhost", cmd, "BadPassword",
            mdProps, null, null, true);

          // sometimes the first 1 or 2 lines are blank, so strip them out and check the result again
          final ArrayList nonBlankLines = new ArrayList();
          for (int i = 0; i < result.length; i++)
          {
            if (!StringUtils.isWhiteSpace(result[i]))
              nonBlankLines.add(result[i]);
          }

          // Rebuilds the array only when blanks were removed, e.g. ["", header, values] becomes
          // [header, values], so addDeviceProperties sees header and values at positions 0 and 1.
          if (nonBlankLines.size() != result.length)
            result = (String[])nonBlankLines.toArray(new String[nonBlankLines.size()]);

          // Parsing failures thrown here land in the catch below and are only logged, and the save
          // step is then skipped.
          addDeviceProperties(mdProps, result, md);
          DiscoveryUtil.saveProperties(WindowsEnvironment.this, mdProps, md, new String[0]);
        } catch (Exception e)
        {
          StaticLogger.logWarn("Failed to discovery device details for " + md, e);
        }
      }
    };
    t.start();
  } // discoverDeviceProperties()


  /**
   * Parses WMI exception in more user friendly manner.
   */
  public static FirenzeException handleWinExecFailure(final ExecutionFailedException  e,
                                                      final String                    md) throws FirenzeException
  {
    // look at exception coming back from executing systeminfo cmd or wmi query
    final String allMessages = FirenzeUtils.allMessages(e) + Arrays.asList(e.getErrorOutput());

    // An RPC-unavailable message first gets a liveness check on the device, and any exception from
    // that check propagates in place of the firewall hint. Messages that match neither case are
    // returned as the original exception.
    if (allMessages.indexOf(INACCESSIBLE_ERROR) >= 0)
    {
      NetworkUtils.assertAlive(md);

      // firewall may be on
      return new FirenzeIoException(
        "Device '" + md + "' may be running Windows Firewall with remote access disabled. " +
        "To enable Longitude to remotely monitor the device run the following command on " + md +
        " 'netsh firewall set service RemoteAdmin'");
    }
    else if (allMessages.indexOf(INSUFFICIENT_PRIVILEGES_ERROR) >= 0 ||
        (e.getMessage() != null && e.getMessage().contains("unknown user name or bad password")))
    {
      // Reached for an access-denied message in the combined text, or a bad-credentials phrase in
      // the top-level message only.
      return new FirenzeException("This system account does not have privileges to monitor " + md);
    } else
      return e;
  } // handleWinExecFailure()


  /**
   * Determine if this device can potentially be a proxy
   */
  @Override
  public FirenzeProperties[] discoverInstances(final FirenzeProperties mdProps, final String md) throws FirenzeException
  {
    // Always returns an empty array, so this environment yields no instances.
    return new FirenzeProperties[0];
  } // discoverInstances()


  /**
   * List of domains visible to the system the agent service runs on.
   */
  public static String[] listWindowsDomains() throws FirenzeException
  {
    final ArrayList result = new ArrayList();
    try
    {
      final String cmd = NET_VIEW_DOMAIN;
      final String[] output = LocalAccess.getInstance().execute("localhost", cmd, new FirenzeProperties(), null, null, true);
      // Output of five lines or fewer is treated as having no domains.
      if (output.length <= 5)
        return new String[]{};
      // Skips three leading and two trailing lines as header and trailer; e.g. eight lines give
      // entries 3, 4 and 5, three domains.
      for (int i = 3; i < output.length - 2; i++)
        result.add(output[i].trim());
      return (String[])result.toArray(new String[result.size()]);
    } catch (ExecutionFailedException e)
    {
      // e.g. (5353) Firenze System Error: The destination file could not be found.
      throw new FirenzeException(e.getMessage() + ": " + e.getError().getObject());
    }
  } // listWindowsDomains()


  /**
   * List of devices visible to the system the agent service runs on for the
   * given domain
   */
  public static String[] listWindowsDevicesInDomain(final String winDomain) throws FirenzeException
  {
    final ArrayList result = new ArrayList();
    try
    {
      // The domain name is appended to the command as given, without quoting.
      final String cmd = "net view /DOMAIN:" + winDomain;
      final String[] output = LocalAccess.getInstance().execute("localhost", cmd, new FirenzeProperties(), null, null, true);

      // device lines start with \\ followed by the device name and a space
      for (int i = 0; i < output.length; i++)
      {
        // The Java literal is two backslashes, the UNC prefix that marks a device line.
        if (! output[i].startsWith("\\\\"))
          continue;
        // The name runs from after the prefix to the first space, e.g. "\\HOST1   Print server"
        // gives "HOST1"; a line without spaces is taken whole.
        final int endIdx = output[i].indexOf(" ") >= 0 ? output[i].indexOf(" ") : output[i].length();
        result.add(output[i].substring(2, endIdx).trim());

      } // for

      return (String[])result.toArray(new String[result.size()]);

    } catch (ExecutionFailedException e)
    {
      throw new FirenzeException(e.getMessage() + ": " + e.getError().getObject());

    } // try/catch
  } // listWindowsDevicesInDomain()


  /**
   * W2000 "Windows 2000",
   * W2003 "Windows Server 2003",
   * W2008 "Windows Server 2008",
   *
   * For future reference:
   * Version 6.1 = Windows 7
   */
  public static String parseOsVersion(final String osVersionStr)
  {
    // Same mapping, with the major version written to a buffer that is then discarded.
    return parseOsVersion(osVersionStr, new StringBuffer());
  }

  /**
   * W2000 "Windows 2000",
   * W2003 "Windows Server 2003",
   * W2008 "Windows Server 2008",
   *
   * For future reference:
   * Version 6.1 = Windows 7
   */
  public static String parseOsVersion(final String osVersionStr, final StringBuffer outMajorString)
  {
    // Returned unchanged when the input does not match or the major is neither 5 nor 6.
    String osVersion = "w2000-d2003";
    // Only a single-digit major and minor match; "10.0.19045" fails at the second character, so
    // the default is returned and nothing is appended to the buffer.
    final Pattern p = Pattern.compile("^(\\d)\\.(\\d).*");
    final Matcher m = p.matcher(osVersionStr);
    if (m.matches() && m.groupCount() == 2)
    {
      try
      {
        final int major = Integer.parseInt(m.group(1));
        final int minor = Integer.parseInt(m.group(2));
        // Appended before the mapping, so any matched major, e.g. 7, reaches the caller even
        // though the platform stays at the default.
        outMajorString.append(major);

        // 5.0 maps to "w2000-d2003", any other 5.x to "w2003-d2003", and every 6.x to
        // "w2003-d2008".
        if (major == 5)
        {
          switch (minor)
          {
            case 0:
              osVersion = "w2000-d2003";
              break;

            // Windows 2003 is version 5.2
            case 1:
            case 2:
            default:
                osVersion = "w2003-d2003";
                break;
          }
        }
        else if (major == 6)
          osVersion = "w2003-d2008";

      } catch (NumberFormatException nfe)
      {
        // ignore
      }
    }

    return osVersion;

  } // parseOsVersion()


  /*
   * Add the various device properties (model, type, etc.) to the container
   */
  private static void addDeviceProperties(final FirenzeProperties  props,
                                          final String[]           sysInfoResult,
                                          final String             md) throws FirenzeException
  {
    // Fewer than two lines, or "error" anywhere in the first line, is treated as a failed run.
    if (sysInfoResult.length < 2 || sysInfoResult[0].toLowerCase().contains("error"))
      throw new FirenzeException("Cannot parse system info: " + Arrays.asList(sysInfoResult));
    else
    if (sysInfoResult.length > 2)
    {
      // More than two lines cannot be paired as header and values, so fixed defaults are written
      // and the fully qualified name is simply the given device name.
      props.addProperty(PROP_OS_VERSION, "Microsoft Windows");
      props.addProperty(PROP_DOMAIN, "");
      props.addProperty(PROP_FQ_WINDOWS_DN, md);
      StaticLogger.logError("Unparseable Systeminfo result, using defaults: " + Arrays.asList(sysInfoResult));
      return;
    }

    // Drops the first and last character of each line, the outer quotes, e.g. "\"Host Name\",\"OS
    // Name\"" becomes the text that splits into Host Name and OS Name.
    sysInfoResult[0] = sysInfoResult[0].substring(1, sysInfoResult[0].length() - 1);
    sysInfoResult[1] = sysInfoResult[1].substring(1, sysInfoResult[1].length() - 1);

    // indexes should match
    final String[] names = sysInfoResult[0].split(DELIMITER);
    // Values are matched to names by position, so the value line must have at least as many fields
    // as the header.
    final String[] values = sysInfoResult[1].split(DELIMITER);
    for (int i = 0; i < names.length; i++)
    {
      final String name = names[i];
      if (DESIRED_PROPS.contains(name))
        props.addProperty(name, values[i]);

      // give names that make the most sense
      if (PROP_OS_NAME.equals(name))
        props.addProperty("OS_name", values[i]);

      else if (PROP_OS_VERSION.equals(name))
      {
          props.addProperty("OS_version", values[i]);
          final String version = values[i].trim();
          final String val = parseOsVersion(version);
          // Overrides the platform from the systeminfo version, e.g. "6.1.7601 Service Pack 1
          // Build 7601" gives "w2003-d2008".
          props.addProperty(WindowsEnvironment.PROP_PLATFORM, val);

      } else if (PROP_REGISTERED_OWNER.equals(name))
        props.addProperty("Device_admin", values[i]);

      // Processor(s): [0]: Intel64 Family 6 Model 26 Stepping 4 GenuineIntel ~2533 Mhz
      else if (PROP_PROCESSORS.equals(name))
      {
        props.addProperty("Processor_type", values[i]);

        final String mhz = getMhz(values[i]);
        if (mhz != null)
          props.addProperty("Processor_mhz", mhz);
                                     
        // 2 Processor(s): [0]: Intel64 Family 6 Model 26 Stepping 4 GenuineIntel ~2533 Mhz
        String cpuCount = values[i].trim();
        // Keeps the text before the first space, e.g. "2 Processor(s) Installed..." gives "2". A
        // value with no space makes substring throw, which ends parsing and is logged by the
        // calling thread.
        cpuCount = cpuCount.substring(0, cpuCount.indexOf(" "));
        try
        {
          Integer.parseInt(cpuCount);
          props.addProperty("Processor_count", cpuCount);
        } catch (NumberFormatException nfe)
        {
          // not a number, skip the count
        }
      }

      // 3,352 MB
      else if (PROP_TOTAL_PHYSICAL_MEMORY.equals(name))
      {
        String mb = values[i].trim();
        // Keeps the first token as shown, comma included, e.g. "3,352 MB" is stored as "3,352".
        mb = mb.substring(0, mb.indexOf(" "));
        props.addProperty("Memory_mbs", mb);
      }

      else if (PROP_TIME_ZONE.equals(name))
        props.addProperty("Device_timezone", values[i]);

    }

    final String host = props.getPropertyByName(PROP_HOST_NAME).getValue();
    String domain = props.getPropertyByName(PROP_DOMAIN).getValue();
    // A domain with no dot after its first character gets ".net" appended, e.g. host "srv1" and
    // domain "WORKGROUP" give "srv1.WORKGROUP.net", while "corp.example" gives
    // "srv1.corp.example".
    if (domain.indexOf(".") <= 0)
      domain = domain + ".net";
    String fullyQualifiedWindowsName = host + "." + domain;

    // fall back to the given device name if the fully qualified name is not reachable
    try { NetworkUtils.assertAlive(fullyQualifiedWindowsName); } catch (FirenzeException e) { fullyQualifiedWindowsName = md; }

    // Holds either the built name or, when it failed the liveness check, the device name passed
    // in.
    props.addProperty(PROP_FQ_WINDOWS_DN, fullyQualifiedWindowsName);

  } // addDeviceProperties()


  /*
   * Extract the Mhz value from processor detail
   * "Processor(s): 1 Processor(s) Installed.
   *  [01]: x86 Family 15 Model 3 Stepping 3 AuthenticAMD ~2800 Mhz"
   */
  private static String getMhz(final String processorDetail)
  {
    // matches() needs the whole text to fit, and null is returned when no digit run followed by "
    // Mhz" exists.
    final Matcher m = MHZ_PATTERN.matcher(processorDetail);
    if (m.matches())
    {
      return m.group(1);
    }
    return null;
  }  // getMhz()

  /**
   * Runs discovery against a fixed host and prints the properties. Device details come from a
   * background thread, so the printed XML may not yet include them.
   */
  public static void main(final String[] args) throws Exception
  {
  	final FirenzeProperties props = new FirenzeProperties();

  	new WindowsEnvironment().discoverProperties(props, "testhost.example");
  	System.out.println(props.toXml());
  }

} // class WindowsEnvironment
