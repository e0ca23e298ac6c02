/*
 * Builds four lookup tables between syslog names and numbers once, when the class is first loaded:
 * severity and facility, each in a name-to-number and a number-to-name direction. Each entry comes
 * from the displayName() and number() of a SyslogSeverity or SyslogFacility constant, so the
 * tables change only when those constants or the puts below change. The map fields are public,
 * static and not final, so callers read them directly and nothing stops a caller from changing or
 * replacing them.
 */
package com.zalrador.firenze.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no methods; callers use the map fields directly, for example SYSLOG_SEVERITY_MAP.get(name),
 * which returns null for a name that was never put, since HashMap matches String keys exactly,
 * including case.
 */
public class SyslogUtils {
	public static final String SOLUTION_NAME = "Syslog";

	// SYSLOG severity mapping
	public static Map<String, Integer> SYSLOG_SEVERITY_MAP = new HashMap<String, Integer>();
	/**
	 * Filled in the static block from the same eight severity constants as SYSLOG_SEVERITY_MAP
	 * with key and value swapped, so a number can be turned back into its display name; if two
	 * constants returned the same number, the later put would replace the earlier one.
	 */
	public static Map<Integer,String> SYSLOG_SEVERITY_REVERSE_MAP;

	// SYSLOG facility mapping
	public static Map<String, Integer> SYSLOG_FACILITY_MAP;
	/**
	 * Facility counterpart of the severity reverse map, keyed by number(), with the same overwrite
	 * rule for the 24 facility puts.
	 */
	public static Map<Integer,String> SYSLOG_FACILITY_REVERSE_MAP;
	
	static {
		// Severity
		SYSLOG_SEVERITY_MAP.put(SyslogSeverity.EMERGENCY.displayName(), SyslogSeverity.EMERGENCY.number());
		// SYSLOG_SEVERITY_MAP is created at its declaration, which runs before this static block
		// in textual order, so these puts have a map to write into; the other three maps are
		// created inside the block just before they are filled.
		SYSLOG_SEVERITY_MAP.put(SyslogSeverity.ALERT.displayName(), SyslogSeverity.ALERT.number());
		SYSLOG_SEVERITY_MAP.put(SyslogSeverity.CRITICAL.displayName(), SyslogSeverity.CRITICAL.number());
		SYSLOG_SEVERITY_MAP.put(SyslogSeverity.ERROR.displayName(), SyslogSeverity.ERROR.number());
		SYSLOG_SEVERITY_MAP.put(SyslogSeverity.WARNING.displayName(), SyslogSeverity.WARNING.number());
		SYSLOG_SEVERITY_MAP.put(SyslogSeverity.NOTICE.displayName(), SyslogSeverity.NOTICE.number());
		SYSLOG_SEVERITY_MAP.put(SyslogSeverity.INFORMATIONAL.displayName(), SyslogSeverity.INFORMATIONAL.number());
		SYSLOG_SEVERITY_MAP.put(SyslogSeverity.DEBUG.displayName(), SyslogSeverity.DEBUG.number());
		
		// Each pair here reverses a put above, so adding a severity means adding a line to both
		// lists or the two maps fall out of step.
		SYSLOG_SEVERITY_REVERSE_MAP = new HashMap<Integer, String>();
		SYSLOG_SEVERITY_REVERSE_MAP.put(SyslogSeverity.EMERGENCY.number(), SyslogSeverity.EMERGENCY.displayName());
		SYSLOG_SEVERITY_REVERSE_MAP.put(SyslogSeverity.ALERT.number(), SyslogSeverity.ALERT.displayName());
		SYSLOG_SEVERITY_REVERSE_MAP.put(SyslogSeverity.CRITICAL.number(), SyslogSeverity.CRITICAL.displayName());
		SYSLOG_SEVERITY_REVERSE_MAP.put(SyslogSeverity.ERROR.number(), SyslogSeverity.ERROR.displayName());
		SYSLOG_SEVERITY_REVERSE_MAP.put(SyslogSeverity.WARNING.number(), SyslogSeverity.WARNING.displayName());
		SYSLOG_SEVERITY_REVERSE_MAP.put(SyslogSeverity.NOTICE.number(), SyslogSeverity.NOTICE.displayName());
		SYSLOG_SEVERITY_REVERSE_MAP.put(SyslogSeverity.INFORMATIONAL.number(), SyslogSeverity.INFORMATIONAL.displayName());
		SYSLOG_SEVERITY_REVERSE_MAP.put(SyslogSeverity.DEBUG.number(), SyslogSeverity.DEBUG.displayName());
		
		// Facility
		SYSLOG_FACILITY_MAP = new HashMap<String, Integer>();
		// A constant added to SyslogFacility gets no entry unless a matching put is added both
		// here and in the reverse list below.
		SYSLOG_FACILITY_MAP.put(SyslogFacility.KERNEL.displayName(), SyslogFacility.KERNEL.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.USER.displayName(), SyslogFacility.USER.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.MAIL.displayName(), SyslogFacility.MAIL.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.SYSTEM.displayName(), SyslogFacility.SYSTEM.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.AUTHORIZATION.displayName(), SyslogFacility.AUTHORIZATION.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.SYSLOG.displayName(), SyslogFacility.SYSLOG.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.PRINTER.displayName(), SyslogFacility.PRINTER.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.NETWORK.displayName(), SyslogFacility.NETWORK.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.UUCP.displayName(), SyslogFacility.UUCP.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.CLOCK1.displayName(), SyslogFacility.CLOCK1.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.SECURITY.displayName(), SyslogFacility.SECURITY.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.FTP.displayName(), SyslogFacility.FTP.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.NTP.displayName(), SyslogFacility.NTP.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.LOGAUDIT.displayName(), SyslogFacility.LOGAUDIT.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.LOGALERT.displayName(), SyslogFacility.LOGALERT.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.CLOCK2.displayName(), SyslogFacility.CLOCK2.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.LOCAL0.displayName(), SyslogFacility.LOCAL0.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.LOCAL1.displayName(), SyslogFacility.LOCAL1.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.LOCAL2.displayName(), SyslogFacility.LOCAL2.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.LOCAL3.displayName(), SyslogFacility.LOCAL3.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.LOCAL4.displayName(), SyslogFacility.LOCAL4.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.LOCAL5.displayName(), SyslogFacility.LOCAL5.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.LOCAL6.displayName(), SyslogFacility.LOCAL6.number());
		SYSLOG_FACILITY_MAP.put(SyslogFacility.LOCAL7.displayName(), SyslogFacility.LOCAL7.number());

		SYSLOG_FACILITY_REVERSE_MAP = new HashMap<Integer, String>();
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.KERNEL.number(), SyslogFacility.KERNEL.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.USER.number(), SyslogFacility.USER.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.MAIL.number(), SyslogFacility.MAIL.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.SYSTEM.number(), SyslogFacility.SYSTEM.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.AUTHORIZATION.number(), SyslogFacility.AUTHORIZATION.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.SYSLOG.number(), SyslogFacility.SYSLOG.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.PRINTER.number(), SyslogFacility.PRINTER.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.NETWORK.number(), SyslogFacility.NETWORK.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.UUCP.number(), SyslogFacility.UUCP.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.CLOCK1.number(), SyslogFacility.CLOCK1.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.SECURITY.number(), SyslogFacility.SECURITY.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.FTP.number(), SyslogFacility.FTP.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.NTP.number(), SyslogFacility.NTP.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.LOGAUDIT.number(), SyslogFacility.LOGAUDIT.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.LOGALERT.number(), SyslogFacility.LOGALERT.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.CLOCK2.number(), SyslogFacility.CLOCK2.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.LOCAL0.number(), SyslogFacility.LOCAL0.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.LOCAL1.number(), SyslogFacility.LOCAL1.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.LOCAL2.number(), SyslogFacility.LOCAL2.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.LOCAL3.number(), SyslogFacility.LOCAL3.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.LOCAL4.number(), SyslogFacility.LOCAL4.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.LOCAL5.number(), SyslogFacility.LOCAL5.displayName());
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.LOCAL6.number(), SyslogFacility.LOCAL6.displayName());
		// Class initialization runs this block once, so other threads that first touch the class
		// see all four maps already filled.
		SYSLOG_FACILITY_REVERSE_MAP.put(SyslogFacility.LOCAL7.number(), SyslogFacility.LOCAL7.displayName());
	}
}
