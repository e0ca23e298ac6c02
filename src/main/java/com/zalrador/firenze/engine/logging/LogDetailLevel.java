package com.zalrador.firenze.engine.logging;

import com.zalrador.firenze.common.logging.LogLevel;

/**
 * LogDetailLevel represents engine task log levels.
 */
public class LogDetailLevel {
	private LogLevel value;
	private String name;

	private static final LogLevel VAL_NONE = LogLevel.NONE;
	private static final LogLevel VAL_REQUIRED = LogLevel.REQUIRED;
	private static final LogLevel VAL_NORMAL = LogLevel.NORMAL;
	private static final LogLevel VAL_DETAIL = LogLevel.DETAIL;
	private static final LogLevel VAL_DEBUG =  LogLevel.DEBUG;
	
	private static final String EMPTY_STR = "";
	private static final String NONE_STR = "None";
	private static final String REQUIRED_STR = "Required";
	private static final String NORMAL_STR = "Normal";
	private static final String DETAIL_STR = "Detail";
	private static final String DEBUG_STR = "Debug";

	/**
	 * Empty or unknown log level, should be <code>null</code>.
	 */
	public static final LogDetailLevel EMPTY = new LogDetailLevel(null, EMPTY_STR);
	/**
	 * None log level, no message log for this message.
	 */
	public static final LogDetailLevel NONE = new LogDetailLevel(VAL_NONE, NONE_STR);
	/**
	 * Required log level, the lowest level indicating that message requires tobe logged.
	 */
	public static final LogDetailLevel REQUIRED = new LogDetailLevel(VAL_REQUIRED, REQUIRED_STR);
	/**
	 * Normal log level, the default log level.
	 */
	public static final LogDetailLevel NORMAL = new LogDetailLevel(VAL_NORMAL, NORMAL_STR);
	/**
	 * Detail log level log messages in detail.
	 */
	public static final LogDetailLevel DETAIL = new LogDetailLevel(VAL_DETAIL, DETAIL_STR);
	/**
	 * Debug log level for debug purpose.
	 */
	public static final LogDetailLevel DEBUG = new LogDetailLevel(VAL_DEBUG, DEBUG_STR);
	
	/**
	 * Constructs a <code>LogDetailLevel</code> of specified value.
	 * 
	 * @param value the initial log level value.
	 * @param name the log level name.
	 */
	private LogDetailLevel(LogLevel value, String name)
	{
		this.value = value;
		this.name = name;
	}
	
	/**
	 * Gets the log detail level value.
	 * 
	 * @return the log detal level value.
	 */
	public LogLevel getValue()
	{
		return this.value;
	}
	
	/**
	 * Gets the log detail level name.
	 * 
	 * @return the log detal level name.
	 */
	public String getName() 
	{
		return this.name;
	}

	/**
	 * Returns string representation of this log detail level.
	 * 
	 * @return the string presentation of this object.
	 */
	public String toString()
	{
		return this.name;
	}
	
	/**
	 * Indicates whether this object equals to another object.
	 * 
	 * @param anObject the reference object with which to compare.
	 * @return 	<code>true</code> if this object is the same as the argument object; 
	 * 			otherwise returns <code>false</code>.
	 */
	public boolean equals(Object anObject) 
	{
		// Two levels are equal when their LogLevel values compare equal; the names are ignored.
		if (this == anObject)
			return true;
		if ((anObject instanceof LogDetailLevel) && 
				(this.value.compareTo(((LogDetailLevel)anObject).getValue()) == 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Gets log detail level value.
	 * 
	 * @param v value of log level.
	 * @return log detail level that matches value specified.
	 */
	public static LogDetailLevel getByValue(LogLevel v)
	{
		// Null maps to EMPTY, while a value that is not null and matches no level gives null, so
		// callers must handle both.
		if (v == null) {
			return EMPTY;
		} else if (v.compareTo(VAL_NONE) == 0) {
			return NONE;
		} else if (v.compareTo(VAL_REQUIRED) == 0) {
			return REQUIRED;
		} else if (v.compareTo(VAL_NORMAL) == 0) {
			return NORMAL;
		} else if (v.compareTo(VAL_DETAIL) == 0) {
			return DETAIL;
		} else if (v.compareTo(VAL_DEBUG) == 0) {
			return DEBUG;
		}
		
		return null;
	}
	
	/**
	 * Gets log detail level name. 
	 * 
	 * @param s name of that log level (None, Required, Normal, Detail or Debug).
	 * @return log detail level that matches this name.
	 */
	public static LogDetailLevel getByName(String s)
	{
		// Names are trimmed and matched case-sensitively: " Normal " matches but "normal" gives
		// null.
		if(s == null || s.trim().equals("")) {
			return EMPTY;
		} else if (s.trim().equals(NONE_STR)) {
			return NONE;
		} else if (s.trim().equals(REQUIRED_STR)) {
			return REQUIRED;
		} else if (s.trim().equals(NORMAL_STR)) {
			return NORMAL;
		} else if (s.trim().equals(DETAIL_STR)) {
			return DETAIL;
		} else if (s.trim().equals(DEBUG_STR)) {
			return DEBUG;
		}
		return null;
	}
}
