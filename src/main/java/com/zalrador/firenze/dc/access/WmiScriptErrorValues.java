/*
 * Maps error code strings to readable descriptions through a lazily built HashMap keyed by code.
 * The pairs table is the only source of entries. initMapIfNecessary inverts it into descriptions,
 * and it runs during class initialization because the static WMI_SCRIPT_ERROR_VALUES field calls
 * the private constructor. Every valueOf overload funnels into the String version, so lookups are
 * exact string matches and an unknown code yields null.
 */
package com.zalrador.firenze.dc.access;

import java.util.HashMap;

public class WmiScriptErrorValues
{

  /**
   * Each row is {description, code}, and the map is keyed by the second element. Codes appear
   * either as "0x"-prefixed uppercase hex or as plain decimal. Because matching is exact,
   * "0x8004100A" finds "Critical Error" while "0x8004100a" finds nothing.
   */
  private static final String[][] pairs = {
      {"Access Denied", "0x80041003"},
      {"Access Denied (Win32) ", "0x80070005"},
      {"Aggregating By Object", "0x8004105D"},
      {"Already Exists", "0x80041019"},
      {"Amended Object", "0x80041066"},
      {"Backup Restore Winmgmt Running", "0x80041060"},
      {"Buffer Too Small", "0x8004103C"},
      {"Call Canceled", "0x80041032"},
      {"Cannot Be Abstract", "0x80041065"},
      {"Cannot Be Key", "0x8004101F"},
      {"Cannot Be Singleton", "0x8004102C"},
      {"Cannot Change Index Inheritance", "0x80041050"},
      {"Cannot Change Key Inheritance", "0x80041049"},
      {"Circular Reference", "0x80041047"},
      {"Class Has Children", "0x80041025"},
      {"Class Has Instances", "0x80041026"},
      {"Client Too Slow", "0x80041067"},
      {"Critical Error", "0x8004100A"},
      {"Different", "262147"},
      {"Duplicate Objects", "262152"},
      {"Failed", "0x80041001"},
      {"Illegal Null", "0x80041028"},
      {"Illegal Operation", "0x8004101E"},
      {"Incomplete Class", "0x80041020"},
      {"Initialization Failure", "0x80041014"},
      {"Invalid Cim Type", "0x8004102D"},
      {"Invalid Class", "0x80041010"},
      {"Invalid Context", "0x80041007"},
      {"Invalid Duplicate Parameter", "0x80041043"},
      {"Invalid Flavor", "0x80041046"},
      {"Invalid Method", "0x8004102E"},
      {"Invalid Method Parameters", "0x8004102F"},
      {"Invalid Namespace", "0x8004100E"},
      {"Invalid Object", "0x8004100F"},
      {"Invalid Object Path", "0x8004103A"},
      {"Invalid Operation", "0x80041016"},
      {"Invalid Operator", "0x80041063"},
      {"Invalid Parameter", "0x80041008"},
      {"Invalid Parameter ID", "0x80041037"},
      {"Invalid Property", "0x80041031"},
      {"Invalid Property Type", "0x8004102A"},
      {"Invalid Provider Registration", "0x80041012"},
      {"Invalid Qualifier", "0x80041042"},
      {"Invalid Qualifier Type", "0x80041029"},
      {"Invalid Query", "0x80041017"},
      {"Invalid Query Type", "0x80041018"},
      {"Invalid Stream", "0x8004100B"},
      {"Invalid Superclass", "0x8004100D"},
      {"Invalid Syntax", "0x80041021"},
      {"Local Credentials", "0x80041064"},
      {"Marshal Invalid Signature", "0x80041041"},
      {"Marshal Version Mismatch", "0x80041040"},
      {"Method Disabled", "0x80041056"},
      {"Method Not Implemented", "0x80041055"},
      {"Missing Aggregation List", "0x8004105B"},
      {"Missing Group Within", "0x8004105A"},
      {"Missing Parameter ID", "0x80041036"},
      {"No More Data", "262149"},
      {"Nonconsecutive Parameter IDs", "0x80041038"},
      {"Nondecorated Object", "0x80041022"},
      {"Not Available", "0x80041009"},
      {"Not Event Class", "0x80041059"},
      {"Not Found", "0x80041002"},
      {"Not Supported", "0x8004100C"},
      {"Operation Canceled", "262150"},
      {"Out Of Disk Space", "0x8004103B"},
      {"Out Of Memory", "0x80041006"},
      {"Override Not Allowed", "0x8004101A"},
      {"Parameter ID On Retval", "0x80041039"},
      {"Partial Results", "262160"},
      {"Pending", "262151"},
      {"Privilege Not Held", "0x80041062"},
      {"Propagated Method", "0x80041034"},
      {"Propagated Property", "0x8004101C"},
      {"Propagated Qualifier", "0x8004101B"},
      {"Property Not An Object", "0x8004105C"},
      {"Provider Failure", "0x80041004"},
      {"Provider Load Failure", "0x80041013"},
      {"Provider Not Capable", "0x80041024"},
      {"Provider Not Found", "0x80041011"},
      {"Query Not Implemented", "0x80041027"},
      {"Queue Overflow", "0x80041061"},
      {"Read Only", "0x80041023"},
      {"Refresher Busy", "0x80041057"},
      {"Registration Too Broad", "0x80042001"},
      {"Registration Too Precise", "0x80042002"},
      {"Reset To Default", "262146"},
      {"Server Too Busy", "0x80041045"},
      {"Shutting Down", "0x80041033"},
      {"System Property", "0x80041030"},
      {"Timedout", "262148"},
      {"Too Many Properties", "0x80041051"},
      {"Too Much Data", "0x80041044"},
      {"Transport Failure", "0x80041015"},
      {"Type Mismatch", "0x80041005"},
      {"Unexpected", "0x8004101D"},
      {"Uninterpretable Provider Query", "0x8004105F"},
      {"Unknown Object Type", "0x8004103E"},
      {"Unknown Packet Type", "0x8004103F"},
      {"Unparsable Query", "0x80041058"},
      {"Unsupported Class Update", "0x80041048"},
      {"Unsupported Parameter", "0x80041035"},
      {"Unsupported Put Extension", "0x8004103D"},
      {"Update Override Not Allowed", "0x80041053"},
      {"Update Propagated Method", "0x80041054"},
      {"Update Type Mismatch", "0x80041052"},
      {"WMI Provider Failure", "424"}
  };


  /**
   * Stays null until initMapIfNecessary fills it. It must be declared before
   * WMI_SCRIPT_ERROR_VALUES, because static initializers run in textual order and a later "= null"
   * would wipe the map the constructor built. It is a raw type, so values come back as Object and
   * valueOf casts them.
   */
  private static HashMap descriptions = null;

  /**
   * Synchronized on the class so two threads cannot both see null and build the map twice. The
   * null check makes repeat calls do nothing.
   */
  private synchronized static void initMapIfNecessary()
  {
    if (descriptions == null) {
      descriptions = new HashMap(pairs.length);
      for (int i = 0; i < pairs.length; i++) {
        // Inverts each row to code -> description. If a code appeared in two rows, the later row's
        // description would replace the earlier one.
        descriptions.put(pairs[i][1], pairs[i][0]);
      }
    }
  }

  /**
   * Private, so the only instance is WMI_SCRIPT_ERROR_VALUES; its one job is to trigger the map
   * build.
   */
  private WmiScriptErrorValues()
  {
    initMapIfNecessary();
  }

  /**
   * Creating this instance during class initialization is what fills descriptions, so any static
   * valueOf call already finds the map built.
   */
  public static final WmiScriptErrorValues WMI_SCRIPT_ERROR_VALUES = new
      WmiScriptErrorValues();

  /**
   * Returns null for a code not in the table, such as "-5" in main. A null argument also returns
   * null, since no entry has a null key.
   */
  public static String valueOf(String retVal)
  {
    return (String) descriptions.get(retVal);
  }

  /**
   * toString gives decimal digits, so Integer.valueOf(424) looks up "424" and returns "WMI
   * Provider Failure". A null Integer throws NullPointerException.
   */
  public static String valueOf(Integer retVal)
  {
    return valueOf(retVal.toString());
  }

  /**
   * Boxes, then delegates: 262147 becomes "262147" and maps to "Different". Entries keyed with
   * "0x" are reachable only through the String overload.
   */
  public static String valueOf(int retVal)
  {
    return valueOf(new Integer(retVal));
  }

  // test harness
  public static void main(String[] argv)
  {
    System.out.println("Hello");
    // Prints "Access Denied"; the next lookup uses a code absent from the table and prints null.
    String asdf = WmiScriptErrorValues.valueOf("0x80041003");
    System.out.println(asdf);
    asdf = WmiScriptErrorValues.valueOf("-5");
    System.out.println(asdf);
  }
}
