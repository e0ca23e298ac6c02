/*
 * Defines pairs of constants for each date/time component: a string name that a caller writes and
 * an integer code. GetDTComponent loads the pairs into a lookup table once, turns the caller's
 * name into its code, then switches on the code to read the matching Calendar field.
 */
package com.zalrador.firenze.engine.shell.function;

/**
 * Implemented by classes that retrieve a component of a date/time string
 */
public interface IDateTimeComponents {
	/**
	 * Names are matched exactly, including case, so "year" is rejected as an invalid component.
	 */
	public static final String	YEAR_STR = "Year";
	public static final String	YEAR2_STR = "Year2";	
	public static final String 	MONTH_STR = "Month";	
	public static final String 	MONTH2_STR = "Month2";	
	public static final String	MONTH_NAME_STR = "MonthName";
	public static final String	DAY_STR = "Day";
	public static final String	DAY2_STR = "Day2";
	public static final String	DAY_OF_WEEK_STR = "DayOfWeek";
	public static final String	DAY_NUMBER_STR = "DayNumber";	
	public static final String	AM_PM_STR = "AMPM";
	public static final String	HOUR_STR = "Hour";
	public static final String	HOUR2_STR = "Hour2";	
	public static final String	HOUR12_STR = "Hour12";
	public static final String	HOUR2_12_STR = "Hour212";
	public static final String	MINUTE_STR = "Minute";
	public static final String	MINUTE2_STR = "Minute2";	
	public static final String	SECOND_STR = "Second";
	public static final String	SECOND2_STR = "Second2";
	
	
	/**
	 * Each code must differ from the others because they serve as switch case labels; a repeated
	 * value would not compile.
	 */
	public static final int	YEAR = 0;
	public static final int	YEAR2 = 1;	
	public static final int MONTH = 2;	
	public static final int MONTH2 = 3;	
	public static final int	MONTH_NAME = 4;
	public static final int	DAY = 5;
	public static final int	DAY2 = 6;
	public static final int	DAY_OF_WEEK = 7;
	public static final int	DAY_NUMBER = 8;	
	public static final int	AM_PM = 9;
	public static final int	HOUR = 10;
	public static final int	HOUR2 = 11;	
	/**
	 * Both 12-hour codes read Calendar.HOUR, so 12:30 yields 0 for Hour12 and 00 for Hour212.
	 */
	public static final int	HOUR12 = 12;
	public static final int	HOUR2_12 = 13;
	public static final int	MINUTE = 14;
	public static final int	MINUTE2 = 15;	
	public static final int	SECOND = 16;
	public static final int	SECOND2 = 17;
}
