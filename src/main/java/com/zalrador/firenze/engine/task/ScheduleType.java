package com.zalrador.firenze.engine.task;

/**
 * This class defines a collection of schedule type.
 * 
 */
public class ScheduleType {

	private String value;

	private static final String VAL_START_UP = "StartUp";
	private static final String VAL_ON_REQUEST = "OnRequest";
	private static final String VAL_SCHEDULED = "Scheduled";
	
	public static final ScheduleType START_UP = new ScheduleType(VAL_START_UP);
	public static final ScheduleType ON_REQUEST = new ScheduleType(VAL_ON_REQUEST);
	public static final ScheduleType SCHEDULED = new ScheduleType(VAL_SCHEDULED);
	
	/**
	 * Prevent using the default constructor.
	 */
	private ScheduleType(String v) {
		value = v;
	}
	
	/**
	 * Returns the value of this object.
	 */
	public String getValue()
	{
		return value;
	}
	
	/**
	 * Override <code>toString()</code> method.
	 */
	public String toString()
	{
		return value;
	}

	/**
	 * Compares by value string, so a copy made outside the constants still equals the matching
	 * constant.
	 */
	public boolean equals(Object anObject) {
		if (this == anObject) { return true; }
		if ((anObject instanceof ScheduleType) &&
		    (value.equals(((ScheduleType) anObject).getValue())))
		{ return true; }
        return false;
    }

	/**
	 * Returns the corresponding singleton object of with the given value.
	 */
	public static ScheduleType getByValue(String v)
	{
		// Null or blank input gives null; other input is trimmed, so " Scheduled " maps to
		// SCHEDULED.
		if ((v==null) || (v.trim().length()==0)) { return null; }
		// Matching is exact and case-sensitive: "scheduled" gives null.
		if (v.trim().equals(VAL_START_UP)) { return START_UP; }
		else if (v.trim().equals(VAL_ON_REQUEST)) { return ON_REQUEST; }
		else if (v.trim().equals(VAL_SCHEDULED)) { return SCHEDULED; }
		else { return null; }
	}
	
}
