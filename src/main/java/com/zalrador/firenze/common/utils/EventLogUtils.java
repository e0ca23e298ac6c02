/*
 * Holds static lookup tables for Windows event logs: type text to number, number to display name,
 * a pair of mutually inverse column-name maps, and the three log file names. All the maps are
 * public and mutable and are filled by static blocks in textual order when the class loads.
 */
package com.zalrador.firenze.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Event Log constants.
 */
public class EventLogUtils
{
	public static final String SOLUTION_NAME = "WindowsEventLog";
	public static final String WINDOWSEVENTLOG = SOLUTION_NAME;
	public static final String ADD_APP_INSTANCE_PREFIX = "EventLog ";
	public static final String EVENT_ID_PREFIX = "Event_"; // Event_1234
	/**
	 * Keys must match exactly: "Error" and "error" both give 1, but "ERROR" has no entry and get
	 * returns null. It holds 14 keys, the five display names plus nine lower-case aliases.
	 */
	public static Map<String, Integer> EVENTLOG_TYPE_MAP = new HashMap(14);

	static
	{
		EVENTLOG_TYPE_MAP.put(EventLogType.ERROR.displayName(),
							  EventLogType.ERROR.number());
		EVENTLOG_TYPE_MAP.put(EventLogType.WARNING.displayName(),
							  EventLogType.WARNING.number());
		EVENTLOG_TYPE_MAP.put(EventLogType.INFORMATION.displayName(),
							  EventLogType.INFORMATION.number());
		EVENTLOG_TYPE_MAP.put(EventLogType.SUCCESSAUDIT.displayName(),
							  EventLogType.SUCCESSAUDIT.number());
		EVENTLOG_TYPE_MAP.put(EventLogType.FAILUREAUDIT.displayName(),
							  EventLogType.FAILUREAUDIT.number());
		// add in a bunch of other values for good measure
		EVENTLOG_TYPE_MAP.put("error",
							  EventLogType.ERROR.number());
		EVENTLOG_TYPE_MAP.put("warning",
							  EventLogType.WARNING.number());
		EVENTLOG_TYPE_MAP.put("information",
							  EventLogType.INFORMATION.number());
		// Several spellings of each audit type map to the same number, 4 for success and 5 for
		// failure.
		EVENTLOG_TYPE_MAP.put("audit success",
							  EventLogType.SUCCESSAUDIT.number());
		EVENTLOG_TYPE_MAP.put("success",
							  EventLogType.SUCCESSAUDIT.number());
		EVENTLOG_TYPE_MAP.put("success audit",
							  EventLogType.SUCCESSAUDIT.number());
		EVENTLOG_TYPE_MAP.put("audit failure",
							  EventLogType.FAILUREAUDIT.number());
		EVENTLOG_TYPE_MAP.put("failure",
							  EventLogType.FAILUREAUDIT.number());
		EVENTLOG_TYPE_MAP.put("failure audit",
							  EventLogType.FAILUREAUDIT.number());
	}

	// used to translate display text back from integer number
	public static Map<Integer, String> EVENTLOG_TYPE_REVERSE_MAP = new HashMap(5);

	static
	{
		EVENTLOG_TYPE_REVERSE_MAP.put(EventLogType.ERROR.number(),
									  EventLogType.ERROR.displayName());
		EVENTLOG_TYPE_REVERSE_MAP.put(EventLogType.WARNING.number(),
									  EventLogType.WARNING.displayName());
		EVENTLOG_TYPE_REVERSE_MAP.put(EventLogType.INFORMATION.number(),
									  EventLogType.INFORMATION.displayName());
		EVENTLOG_TYPE_REVERSE_MAP.put(EventLogType.SUCCESSAUDIT.number(),
									  EventLogType.SUCCESSAUDIT.displayName());
		EVENTLOG_TYPE_REVERSE_MAP.put(EventLogType.FAILUREAUDIT.number(),
									  EventLogType.FAILUREAUDIT.displayName());
	}

	// Mapping from EventViewer column names to WMI attribute names.
	public static Map<String, String> EVENTVIEWER_WMIPROPERTY_MAP = new HashMap(8);

	static
	{
		EVENTVIEWER_WMIPROPERTY_MAP.put("LogFile", "LogFile");
		EVENTVIEWER_WMIPROPERTY_MAP.put("Type", "EventType");
		EVENTVIEWER_WMIPROPERTY_MAP.put("Event", "EventCode");
		EVENTVIEWER_WMIPROPERTY_MAP.put("Computer", "ComputerName");
		EVENTVIEWER_WMIPROPERTY_MAP.put("Category", "CategoryString");
		EVENTVIEWER_WMIPROPERTY_MAP.put("Source", "SourceName");
		EVENTVIEWER_WMIPROPERTY_MAP.put("User", "User");
		EVENTVIEWER_WMIPROPERTY_MAP.put("Description", "Message");
	}

	// Mapping from WMI attribute names to EventViewer column names.
	public static Map<String, String> WMIPROPERTY_EVENTVIEWER_MAP = new HashMap
		(8);

	static
	{
		WMIPROPERTY_EVENTVIEWER_MAP.put("LogFile", "LogFile");
		WMIPROPERTY_EVENTVIEWER_MAP.put("EventType", "Type");
		WMIPROPERTY_EVENTVIEWER_MAP.put("EventCode", "Event");
		WMIPROPERTY_EVENTVIEWER_MAP.put("ComputerName", "Computer");
		WMIPROPERTY_EVENTVIEWER_MAP.put("CategoryString", "Category");
		WMIPROPERTY_EVENTVIEWER_MAP.put("SourceName", "Source");
		WMIPROPERTY_EVENTVIEWER_MAP.put("User", "User");
		WMIPROPERTY_EVENTVIEWER_MAP.put("Message", "Description");
	}

	/**
	 * The three standard log files, in this order.
	 */
	public static final String[] EVENTLOG_FILES = new String[]
		{
			"Application", "System", "Security"};
}
