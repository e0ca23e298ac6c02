/*
 * Defines the ordered logging levels on top of java.util.logging.Level and parses them from text.
 * A higher int value means more verbose output. compareTo returns the difference of those values,
 * which FirenzeLogger uses to decide whether a message passes.
 */
package com.zalrador.firenze.common.logging;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.StringUtils;

import java.util.Arrays;
import java.util.logging.Level;

public class LogLevel extends Level implements Comparable {
	/**
	 * Values run from NONE (100001) to DEBUG_STACKTRACE (100006); DETAIL sits below DEBUG, so a
	 * DETAIL logger drops DEBUG messages.
	 */
	public static final LogLevel NONE = new LogLevel("None", 100001);
	public static final LogLevel REQUIRED = new LogLevel("Required", 100002);
	public static final LogLevel NORMAL = new LogLevel("Normal", 100003);
	public static final LogLevel DETAIL = new LogLevel("Detail", 100004);
	public static final LogLevel DEBUG = new LogLevel("Debug", 100005);
	public static final LogLevel DEBUG_STACKTRACE = new LogLevel("DebugStackTrace", 100006);
	
	private static final LogLevel [] ALL_LEVELS = new LogLevel [] { NONE,REQUIRED, NORMAL, DEBUG, DETAIL, DEBUG_STACKTRACE};
	
	public static final String [] ALL_NAMES = new String [] {NONE.getName(), NORMAL.getName(), REQUIRED.getName(), DETAIL.getName(), DEBUG.getName(), "Debug_StackTrace"};

	public LogLevel(String name, int value) {
		super(name, value);
	}

	public int compareTo(Object o) {
		// Any argument that is not a LogLevel compares as smaller.
		if (!(o instanceof LogLevel)) return -1;
		LogLevel logLevel = (LogLevel) o;
		return this.intValue() - logLevel.intValue();
	}
	
	/**
	 * Matches the trimmed text against each level's name ignoring case, so " debug " yields DEBUG
	 * and "debugstacktrace" yields DEBUG_STACKTRACE; blank or unknown text throws
	 * FirenzeException.
	 */
	public static LogLevel parseLevel(String levelStr) throws FirenzeException {
		if(StringUtils.isWhiteSpace(levelStr)) {
			throw new FirenzeException("Level cannot be empty.");
		}
		levelStr = levelStr.trim();
		for(int i = 0 ; i < ALL_LEVELS.length ; i++) {
			if(ALL_LEVELS[i].getName().equalsIgnoreCase(levelStr)) {
				return ALL_LEVELS[i];
			}
		}
		throw new FirenzeException("Level '" + levelStr + "' was not found. "  + " The allowed levels are " + Arrays.asList(ALL_LEVELS));
	}
	
}
