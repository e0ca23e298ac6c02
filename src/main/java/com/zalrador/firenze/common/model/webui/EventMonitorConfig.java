/*
 * Holds an event monitor configuration, names default configs and types by constants, maps known
 * severity lists to a display colour, and identifies configurations by name alone for equality and
 * hashing.
 */
package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.EventMonitorConfigImpl;

/**
 * A class that represents an event monitor configuration in the Firenze system.
 */
public class EventMonitorConfig extends EventMonitorConfigImpl {

    public static final String DEFAULTCONFIG = "Applications";
    public static final String DEFAULTCONFIG_SLA = "SLA";
    public static final String DEFAULTCONFIG_COR_EVENTS = "CorrelatedEvents";
    public static final String DEFAULTCONFIG_WINDOWS_LOG = "WindowsEventLog";
    public static final String DEFAULTCONFIG_SNMPTRAP_LOG = "SnmpTrapLog";
    public static final String DEFAULTCONFIG_SYSLOG_LOG = "SyslogLog";

    public static final String DEFAULT_TYPE = "Application";
    public static final String SLA_TYPE = "SLA";
    public static final String COR_EVENTS_TYPE = "CorrelatedEvents";
    public static final String EVENTLOG_TYPE = "WindowsEventLog";
    public static final String SNMPTRAP_LOG = "SnmpTrapLog";
    public static final String SYSLOG_LOG = "SyslogLog";
    public static final String ALL_SEVERITIES = "(all)";

    public String getSeverityAsColor() {
        // Matching is exact on the whole comma-separated string, so order and spacing matter:
        // Critical,Major gives Red & Orange, while Major,Critical matches nothing and returns
        // null.
        if ("Critical".equals(severity) || "Emergency,Alert,Critical".equals(severity)) {
            return "Red";
        } else if ("Major".equals(severity) || "Error".equals(severity)) {
            return "Orange";
        } else if ("Minor,Warning".equals(severity) || "Warning,Notice,Informational,Debug".equals(severity)) {
            return "Yellow";
        } else if ("Critical,Major".equals(severity) || "Emergency,Alert,Critical,Error".equals(severity)) {
            return "Red & Orange";
        } else if ("Critical,Major,Minor,Warning,Indeterminate,Cleared".equals(severity) || "Emergency,Alert,Critical,Error,Warning,Notice,Informational,Debug".equals(severity)) {
            return ALL_SEVERITIES;
        } else {
            return null;
        }
    }

    public int hashCode() {
        // Hash and equality both use only the name, so two configurations with the same name but
        // different settings are equal; a null name throws NullPointerException.
        return getName().hashCode();

    }

    public boolean equals(Object o) {
        if (!(o instanceof EventMonitorConfig)) {
            return false;
        }
        return ((EventMonitorConfig) o).getName().equals(getName());
    }

}
