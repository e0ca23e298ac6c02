/*
 * Five event log entry types, each pairing a display name with a number from 1 to 5; EventLogUtils
 * builds its lookup maps from these values.
 */
package com.zalrador.firenze.common.utils;

/**
 * Event Log entry types with their display names and numbers.
 */
public enum EventLogType
{
	ERROR("Error", new Integer(1)),
	WARNING("Warning", new Integer(2)),
	INFORMATION("Information", new Integer(3)),
	SUCCESSAUDIT("Success Audit", new Integer(4)),
	FAILUREAUDIT("Failure Audit", new Integer(5)),
	;
	private final String displayName;
	private final Integer number;
	/**
	 * Display names in declaration order, so index i holds the name for number i + 1.
	 */
	public static final String[] EVENTLOGTYPES_DISPLAYNAMELIST =
			new String[]
			{
				ERROR.displayName(),
				WARNING.displayName(),
				INFORMATION.displayName(),
				SUCCESSAUDIT.displayName(),
				FAILUREAUDIT.displayName()
			};

	EventLogType(String displayName, Integer number)
	{
		this.displayName = displayName;
		this.number = number;
	}

	public String displayName()
	{
		return displayName;
	}

	public Integer number()
	{
		return number;
	}
}
