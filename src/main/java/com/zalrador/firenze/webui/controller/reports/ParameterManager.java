/*
 * Turns a report QueryParameter into text for a SQL WHERE clause and resolves value macros into
 * lists of names. getQueryValue takes one branch: a time condition is handed to the TimeCondition
 * with the configured time column; otherwise the parameter type decides how the values are quoted
 * and joined and, for filter-style parameters, whether they are wrapped as "column in (...)" or
 * replaced by the always-true text "true". Macro values go through getMacroValues, which either
 * loads the MacroHandler class named on the value or asks RepositoryManager or SlaManager for
 * device or SLA names. getValues and getValuesObject expand the same values into plain strings
 * without SQL quoting.
 */
package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.common.model.reports.Value;
import com.zalrador.firenze.common.model.reports.Values;
import com.zalrador.firenze.common.rdb.RepositoryManager;
import com.zalrador.firenze.common.utils.EventLogUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.utils.SyslogUtils;
import com.zalrador.firenze.webui.controller.consolidator.SlaManager;
import com.zalrador.firenze.webui.controller.reports.macrohandler.MacroHandler;
import com.zalrador.firenze.webui.model.ParameterValueConfig;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 *
 * ParameterManager is a convenience class for getting values for QueryParameter and
 * Value Macros (e.g. FIRST_COMPUTER)
 *
 */
public class ParameterManager {
    /**
     * Written to only by the time-range log lines in getQueryValue.
     */
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

    /**
     *
     * Get the query value for the parameter.  This returns a string that can be
     * appended to a WHERE clause of a SQL statement.
     *
     * @param param the parameter used to query
     * @param config containing specific configuration values
     */
    public static String getQueryValue(QueryParameter param, ParameterValueConfig config, String component) {
        // Returned as the empty string when there is no time condition and no values list or type,
        // or when the type matches none of the branches below.
        String value = "";
        StringBuffer buf = new StringBuffer("");
        // A time condition takes precedence over any values: its range is logged and the rest of
        // the method is skipped.
        if (param.getTimeCondition() != null) {
            TimeCondition tc = param.getTimeCondition();

            if (tc.getRelativeRange() != null) {
                logActivity.log("Relative startData: " + tc.getRelativeRange().getStartDate() + " endData: "
                        + tc.getRelativeRange().getEndDate());
            }
            else if (tc.getAbsoluteRange() != null) {
                logActivity.log("Absolute startData: " + tc.getAbsoluteRange().getStartDate() + " endData: "
                        + tc.getAbsoluteRange().getEndDate());
            }

            // config.timeColumn names the column the condition is built on, so config must be
            // non-null on this path.
            return param.getTimeCondition().getQueryRepresentation(config.timeColumn);

        } else if (param.getValues() != null && param.getValues().getValue() != null
                   && param.getType() != null) {

            String column = param.getColumn();
            // Only the exact string "yes" turns on filter style; null or "YES" leave it off.
            boolean parameterIsFilterType = "yes".equals(param.getFilterStyle());

            // Perform all the "params" logic, including escaping.
            // Depending on whether the parameter is a "filter" type
            // the query will be constructed differently.

            // First - get the value
            if (param.getType().equals("StringEnumerated")) {
                // Each value becomes either a quoted, quote-escaped literal or the expansion of
                // its macro, joined by ", "; for example a and o'b give 'a', 'o''b'.
                Iterator iter = param.getValues().getValue().iterator();
                while (iter.hasNext()) {
                    Value val = (Value) iter.next();
                    if (val.getMacro()) {
                        buf.append(getMacroQueryValue(val, config, component));
                    }
                    else {
                        buf.append("'").append(escapeQuotes(val.getValue())).append("'");
                    }
                    if (iter.hasNext()) {
                        buf.append(", ");
                    }
                }

                // Check if this is a filterType parameter
                // (need to adjust value)
                if (parameterIsFilterType) {
                    // An empty list, a single empty literal or the lone wildcard '%' means no
                    // restriction, so the whole clause collapses to "true".
                    if (buf.length() == 0 || "''".equals(buf.toString()) || "'%'".equals(buf.toString())) {
                        buf.setLength(0);
                        buf.append("true"); // always true condition
                    } else {
                        // Both inserts go to position 0, so the column ends up in front; for
                        // example host with 'a', 'b' gives host in ('a', 'b').
                        buf.insert(0, " in (");
                        buf.insert(0, column);
                        buf.append(")");
                    }
                } else {
                    // Otherwise if nothing specified for the parameter,
                    // default the value to an empty string
                    if (buf.length() == 0) {
                        buf.append("''");
                    }
                }
                value = buf.toString();
            } else if (param.getType().equals("NumberEnumerated")) {
                // Plain values go through numberLiteral and are not quoted; for example 1 and 2.5
                // give 1, 2.5, and a value that is not a number gives the text null.
                Iterator iter = param.getValues().getValue().iterator();
                while (iter.hasNext()) {
                    Value val = (Value) iter.next();
                    if (val.getMacro()) {
                        buf.append(getMacroQueryValue(val, config, component));
                    }
                    else {
                        buf.append(numberLiteral(val.getValue()));
                    }
                    if (iter.hasNext()) {
                        buf.append(", ");
                    }
                }

                // Check if this is a filterType parameter
                // (need to adjust value)
                if (parameterIsFilterType) {
                    // Only an empty list counts as no restriction here, and a non-filter parameter
                    // with no values stays empty.
                    if (buf.length() == 0) {
                        buf.append("true"); // always true condition
                    } else {
                        buf.insert(0, " in (");
                        buf.insert(0, column);
                        buf.append(")");
                    }
                }
                value = buf.toString();
            } else if (param.getType().equals("String")) {
                // Only the first value is read; any further values are ignored.
                Iterator iter = param.getValues().getValue().iterator();
                if (iter.hasNext()) {
                    Value val = (Value) iter.next();
                    if (val.getMacro()) {
                        buf.append(getMacroQueryValue(val, config, component));
                    }
                    else {
                        buf.append("'").append(escapeQuotes(val.getValue())).append("'");
                    }
                }

                // Check if this is a filterType parameter
                // (need to adjust value)
                if (parameterIsFilterType) {
                    // The same three no-restriction cases as StringEnumerated, with the test
                    // inverted.
                    if (buf.length() != 0 && !"''".equals(buf.toString()) && !"'%'".equals(buf.toString())) {
                        buf.insert(0, " in (");
                        buf.insert(0, column);
                        buf.append(")");
                    } else {
                        buf.setLength(0);
                        buf.append("true"); // always true condition
                    }
                }
                value = buf.toString();
            } else if (param.getType().equals("Number")) {
                // Only the first value is read, formatted the same way as in NumberEnumerated.
                Iterator iter = param.getValues().getValue().iterator();
                if (iter.hasNext()) {
                    Value val = (Value) iter.next();
                    if (val.getMacro()) {
                        buf.append(getMacroQueryValue(val, config, component));
                    }
                    else {
                        buf.append(numberLiteral(val.getValue()));
                    }
                }
                // Check if this is a filterType parameter
                // (need to adjust value)
                if (parameterIsFilterType) {
                    if (buf.length() == 0) {
                        buf.append("true"); // always true condition
                    } else {
                        buf.insert(0, " in (");
                        buf.insert(0, column);
                        buf.append(")");
                    }
                }
                value = buf.toString();
            } else if (param.getType().equals("EventLogTypeEnumerated")) {
                // Macros are not expanded here; each value is parsed as an integer or, failing
                // that, looked up in lower case in EventLogUtils.EVENTLOG_TYPE_MAP.
                Iterator iter = param.getValues().getValue().iterator();
                while (iter.hasNext()) {
                    Value val  = (Value) iter.next();

                    String valStr = val.getValue();
                    Integer valInt = null;

                    try {
                        valInt =  Integer.parseInt(valStr);
                    } catch (NumberFormatException nfe) {
                        if (valStr != null) {
                            valStr = valStr.toLowerCase();
                            valInt = EventLogUtils.EVENTLOG_TYPE_MAP.get(valStr);
                        }
                    }

                    // Values that resolve to no integer are reported and left out, so the
                    // separator is only written in front of a value that is kept.
                    if (valInt != null) {
                        if (buf.length() > 0) {
                            buf.append(", ");
                        }
                        buf.append(valInt.toString());
                    }
                    else {
                        WebuiUtils.out.println("Error parsing EventLog Type " + valStr);
                    }
                }

                // Check if this is a filterType parameter
                // (need to adjust value)
                if (parameterIsFilterType) {
                    if (buf.length() == 0) {
                        buf.append("true"); // always true condition
                    } else {
                        buf.insert(0, " in (");
                        buf.insert(0, column);
                        buf.append(")");
                    }
                } else {
                    // Otherwise if nothing specified for the parameter,
                    // default the value to 0
                    if (buf.length() == 0) {
                        buf.append("0");
                    }
                }
                value = buf.toString();
            } else if (param.getType().equals("EventLogType")) {
                // Only the first value will be used
                Iterator iter = param.getValues().getValue().iterator();
                if (iter.hasNext()) {
                    Value val  = (Value) iter.next();

                    String valStr = val.getValue();
                    Integer valInt = null;

                    try {
                        valInt =  Integer.parseInt(valStr);
                    } catch (NumberFormatException nfe) {
                        if (valStr != null) {
                            valStr = valStr.toLowerCase();
                            valInt = EventLogUtils.EVENTLOG_TYPE_MAP.get(valStr);
                        }
                    }

                    // An unresolved first value leaves buf empty, so the steps below turn it into
                    // "true" or "0".
                    if (valInt != null) {
                        buf.append(valInt.toString());
                    }
                    else {
                        WebuiUtils.out.println("Error parsing EventLog Type " + valStr);
                    }
                    if (value.length() == 0) {
                        value = "0";
                    }
                }
                // Check if this is a filterType parameter
                // (need to adjust value)
                if (parameterIsFilterType) {
                    if (buf.length() == 0) {
                        buf.append("true"); // always true condition
                    } else {
                        buf.insert(0, " in (");
                        buf.insert(0, column);
                        buf.append(")");
                    }
                } else {
                    // Otherwise if nothing specified for the parameter,
                    // default the value to 0
                    if (buf.length() == 0) {
                        buf.append("0");
                    }
                }
                value = buf.toString();

            } else if (param.getType().equals("StringEnumeratedFilter")) {
                // Always treated as a filter, whatever the filter style says; the list itself is
                // built as in StringEnumerated.
                Iterator iter = param.getValues().getValue().iterator();
                while (iter.hasNext()) {
                    Value val = (Value) iter.next();
                    if (val.getMacro()) {
                        buf.append(getMacroQueryValue(val, config, component));
                    }
                    else {
                        buf.append("'").append(escapeQuotes(val.getValue())).append("'");
                    }
                    if (iter.hasNext()) {
                        buf.append(", ");
                    }
                }

                int len = buf.length();
                // Every literal carries two quotes, so a length of 2 can only be the empty literal
                // ''.
                if (len == 0 || len == 2 || "'%'".equals(buf.toString())) {
                    value = "true"; // always true condition
                } else {
                    buf.insert(0, " in (");
                    buf.insert(0, column);
                    buf.append(")");
                    value = buf.toString();
                }
            } else if (param.getType().equals("ApplicationSpecificType")) {

                // For values that are not integers, the application-specific name picks the syslog
                // severity or facility map, ignoring case; the value itself is looked up as given,
                // not lower-cased, and specificName must be non-null whenever such a value occurs.
                String specificName = param.getApplicationSpecificName();

                Iterator iter = param.getValues().getValue().iterator();
                while (iter.hasNext()) {
                    Value val  = (Value) iter.next();

                    String valStr = val.getValue();
                    Integer valInt = null;

                    try {
                        valInt =  Integer.parseInt(valStr);
                    } catch (NumberFormatException nfe) {
                        if (valStr != null) {
                            if (specificName.equalsIgnoreCase("severity")) {
                                valInt = SyslogUtils.SYSLOG_SEVERITY_MAP.get(valStr);
                            } else if (specificName.equalsIgnoreCase("facility")) {
                                valInt = SyslogUtils.SYSLOG_FACILITY_MAP.get(valStr);
                            } else {
                                WebuiUtils.out.println("Error parsing "+valStr+" the resolved value for "+specificName+" does not exist");
                            }
                        }
                    }

                    // A value under an unknown application-specific name is reported twice, once
                    // above and once here, and is then skipped.
                    if (valInt != null) {
                        if (buf.length() > 0) {
                            buf.append(", ");
                        }
                        buf.append(valInt.toString());
                    }
                    else {
                        WebuiUtils.out.println("Error parsing ApplicationSpecificType " + valStr + " for ApplicationSpecificName " + specificName);
                    }
                }

                // Check if this is a filterType parameter
                // (need to adjust value)
                if (parameterIsFilterType) {
                    if (buf.length() == 0) {
                        buf.append("true"); // always true condition
                    } else {
                        buf.insert(0, " in (");
                        buf.insert(0, column);
                        buf.append(")");
                    }
                } else {
                    // Otherwise if nothing specified for the parameter,
                    // default the value to 0
                    if (buf.length() == 0) {
                        buf.append("0");
                    }
                }
                value = buf.toString();

            }


        }

        return value;
    }

    /**
     * Doubles single quotes so the value stays inside its SQL string literal.
     */
    private static String escapeQuotes(String str) {
        // For example o'b becomes o''b; null passes through and is then appended by the callers as
        // the text null.
        return str == null ? null : str.replace("'", "''");
    }

    /**
     * Returns the value as a numeric SQL literal, or null if it is not a number.
     */
    private static String numberLiteral(String str) {
        // A null gives the text null, while a blank string is returned unchanged, for example "
        // ".
        if (str == null || str.trim().length() == 0) {
            return String.valueOf(str);
        }
        try {
            // BigDecimal is used only to check the text; the trimmed original is returned, so "
            // 1e3 " gives 1e3.
            new BigDecimal(str.trim());
            return str.trim();
        } catch (NumberFormatException e) {
            return "null";
        }
    }

    /**
     * Resolves only the first value of the parameter as a macro, using a config that holds just
     * the application; the values list must be non-empty, or get(0) throws.
     */
    public static String[] getFirstMacroQueryValueFromParameter(QueryParameter parameter, String app) {
        ParameterValueConfig config = new ParameterValueConfig();
        config.application = app;
        return getMacroValues(parameter.getValues().getValue().get(0), config, parameter.getComponent());
    }

    /**
     * Joins macro results as quoted, comma-separated items, e.g. {a, b} gives 'a','b'; values are
     * quote-escaped and null results give an empty string.
     */
    private static String getMacroQueryValue(Value val, ParameterValueConfig config, String component) {
     String macroValue = "";
     String[] mds = getMacroValues(val, config, component);
     if( mds != null ) {
      for( int i=0; i< mds.length;i++) {
       macroValue += "'" + escapeQuotes(mds[i]) +"'";
       if( i < mds.length-1 ) {
        macroValue += ",";
       }
      }
     }
      return macroValue;
    }

    /**
     * The value name is checked against a series of separate ifs: the device-based handler names
     * and any other value with a handler class return from their own block, while the built-in
     * names below only assign mds.
     */
    private static String[] getMacroValues(Value val, ParameterValueConfig config, String component) {
     String[] mds = null;
     // The first managed device of the application is passed to the handler class named on the
     // value.
     if( "FIRST_INSTANCE_IN_APPLICATION".equals(val.getValue()) ) {
      try {
       String[] allmds = RepositoryManager.getManagedDevices(config.application);
       mds = new String[1];
       mds[0] = allmds[0];
       MacroHandler handler = (MacroHandler) Class.forName(val.getMacroHandler()).newInstance();
       return handler.getMacroValues(val.getValue(), mds[0], config.application, component);
      } catch (FirenzeException ex) {
      } catch( Exception ex ) {
         // Any other failure, such as an empty or null device list or a handler class that cannot
         // be loaded, ends resolution with null; a FirenzeException instead lets the checks below
         // continue.
         return null;
      }
     }
     // The database, disk and subnet macros below follow the same steps as the instance macro
     // above.
     if( "FIRST_DATABASE_IN_APPLICATION".equals(val.getValue()) ) {
      try {
       String[] allmds = RepositoryManager.getManagedDevices(config.application);
       mds = new String[1];
       mds[0] = allmds[0];
       MacroHandler handler = (MacroHandler) Class.forName(val.getMacroHandler()).newInstance();
       return handler.getMacroValues(val.getValue(), mds[0], config.application, component);
      } catch (FirenzeException ex) {
      } catch( Exception ex ) {
         return null;
      }
     }
     if( "FIRST_DISK_ON_COMPUTER".equals(val.getValue()) ||
            "FIRST_IODISK_ON_COMPUTER".equals(val.getValue()) ) {
      try {
       String[] allmds = RepositoryManager.getManagedDevices(config.application);
       mds = new String[1];
       mds[0] = allmds[0];
       MacroHandler handler = (MacroHandler) Class.forName(val.getMacroHandler()).newInstance();
       return handler.getMacroValues(val.getValue(), mds[0], config.application, component);
      } catch (FirenzeException ex) {
      } catch( Exception ex ) {
         return null;
      }
     }
     if( "FIRST_SUBNETADDR_ON_COMPUTER".equals(val.getValue()) ) {
      try {
       String[] allmds = RepositoryManager.getManagedDevices(config.application);
       mds = new String[1];
       mds[0] = allmds[0];
       MacroHandler handler = (MacroHandler) Class.forName(val.getMacroHandler()).newInstance();
       return handler.getMacroValues(val.getValue(), mds[0], config.application, component);
      } catch (FirenzeException ex) {
      } catch( Exception ex ) {
         return null;
      }
     }
     // Any value with a handler class that was not matched above is resolved by that class here,
     // so the built-in names below apply only to values without a handler.
     if( val.getMacroHandler() != null ) {
      try {
       MacroHandler handler = (MacroHandler) Class.forName(val.getMacroHandler()).newInstance();
       return handler.getMacroValues(val.getValue(), config.application, component);
      } catch (Exception ex) {
       return null;
      }
     }
     // A FirenzeException from the repository leaves mds unchanged, which is null unless an
     // earlier block set it.
     if( "COMPUTERS_IN_APPLICATION".equals(val.getValue()) ) {
      try {
       mds = RepositoryManager.getManagedDevices(config.application);
      } catch (FirenzeException ex) {
      }
     }
     if( "ALL_COMPUTERS".equals(val.getValue()) ) {
      try {
       mds = RepositoryManager.getManagedDevices();
      } catch (FirenzeException ex) {
      }
     }
        if( "ALL_CE_COMPUTERS".equals(val.getValue()) ) {
          try {
           mds = RepositoryManager.getCEComputers(0);
          } catch (FirenzeException ex) {
          }
         }
     if( "FIRST_COMPUTER_IN_APPLICATION".equals(val.getValue()) ) {
      try {
       String[] allmds = RepositoryManager.getManagedDevices(config.application);
       // An application without devices yields an empty array rather than null.
       if (allmds != null && allmds.length > 0) {
        mds = new String[1];
        mds[0] = allmds[0];
       } else {
        mds = new String[0];
       }
      } catch (FirenzeException ex) {
      }
     }
     if( "FIRST_COMPUTER".equals(val.getValue()) ) {
      try {
       String[] allmds = RepositoryManager.getManagedDevices();
       if (allmds.length > 0) {
        mds = new String[1];
        mds[0] = allmds[0];
       } else {
        mds = new String[0];
       }
      } catch (FirenzeException ex) {
      }
     }
        if( "FIRST_CE_COMPUTER".equals(val.getValue()) ) {
          try {
           String[] allmds = RepositoryManager.getCEComputers(0);
           if (allmds.length > 0) {
            mds = new String[1];
            mds[0] = allmds[0];
           } else {
            mds = new String[0];
           }
          } catch (FirenzeException ex) {
          }
         }
           if( "ALL_SLAS".equals(val.getValue()) ) {
                 try {
                  // Any failure from SlaManager is swallowed and leaves mds unchanged.
                  ArrayList<String> al = SlaManager.getInstance().getSlaNamesList();
                  mds = al.toArray(new String[0]);
                 } catch (Exception e) {
                 }
                }
           if( "FIRST_SLA".equals(val.getValue()) ) {
                  try {
                   ArrayList<String> al = SlaManager.getInstance().getSlaNamesList();
                   String[] allmds = al.toArray(new String[0]);
                   if (allmds.length > 0) {
                   mds = new String[1];
                   mds[0] = allmds[0];
                  } else {
                   mds = new String[0];
                  }
                  } catch (FirenzeException ex) {
                  } catch( Exception ex ) {
                   mds = new String[0];
                  }
          }
     // Null when no name matched or a lookup failed; getValues then adds nothing and
     // getMacroQueryValue gives an empty string.
     return mds;
    }

  /**
   * Flattens the values into strings without quoting: plain values are kept as they are and macros
   * are expanded in place, for example x plus a macro giving {a, b} yields {x, a, b}; a parameter
   * without a values list gives an empty array.
   */
  public static String[] getValues(QueryParameter param, ParameterValueConfig config, String component) {
    ArrayList<String> allValues = new ArrayList<String>();
    if (param.getValues() != null) {
       Iterator iter = param.getValues().getValue().iterator();
       while (iter.hasNext()) {
           Value val = (Value) iter.next();
           if (val.getMacro()) {
            // A macro that resolves to null contributes no values.
            String[] macroValues = getMacroValues(val, config, component);
            if (macroValues != null) {
             allValues.addAll(Arrays.asList(macroValues));
            }
           }
           else {
            allValues.add(val.getValue());
           }
       }
    }
    return allValues.toArray(new String[0]);
   }

  /**
   * Wraps each string from getValues in a new Value, keeping the order; only setValue is called on
   * each.
   */
  public static Values getValuesObject(QueryParameter param, ParameterValueConfig config, String component) {
   String[] valueStrs = getValues(param, config, component);
   Values values = new Values();
   for( int i=0;i< valueStrs.length;i++ ) {
    Value v = new Value();
    v.setValue(valueStrs[i]);
    values.addValue(v);
   }
   return values;
  }

  public static String[] getAggregateValues(String[] values, QueryParameter param, ParameterValueConfig config) {
    return null;
  }

  /**
   * Always uses MultiObjectHandler and joins its results with ',' between items but no outer
   * quotes, so {a, b} gives a','b; a null result or a class that cannot be loaded gives an empty
   * string.
   */
  public static String getMultiHandlerValue(String macroName, String md, String application, String component) {
   MacroHandler handler = null;
   try {
    String className = "com.zalrador.firenze.webui.controller.reports.macrohandler.MultiObjectHandler";
    handler = (MacroHandler) Class.forName(className).newInstance();
    String[] vals = handler.getMacroValues(macroName, md, application, component);
    if( vals == null ) {
     return "";
    }
    return StringUtils.join(vals, "','");
   } catch (ClassNotFoundException ex) {
   } catch (IllegalAccessException ex) {
   } catch (InstantiationException ex) {
   }
   return "";
  }

}
