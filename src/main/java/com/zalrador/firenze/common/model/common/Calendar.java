/*
 * Turns the schedule strings inherited from CalendarImpl into sets of integers, checks them and
 * writes an English description. Each string is a comma list of single values or from-to ranges.
 * Each get...Obj method splits its field on commas, expands ranges through the matching private
 * parser, and returns null when the field is blank, a token is malformed or nothing results.
 * validate runs the same parsers only to fail, and adds rules on dates and on which fields may be
 * combined. The private writers read their values back through the get...Obj methods.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.impl.CalendarImpl;
import com.zalrador.firenze.common.scheduler.SchedulerException;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class Calendar extends CalendarImpl {

	public Calendar(String xml) throws XmlUtilException {
		super(xml);
	}

	
	public Calendar() {
		
	}
	
	/**
	 * Each member is whatever DateTime.Month.getCalendarFromMonth returns, and the description
	 * adds one to it before looking up a name. A range is expanded inclusively from its first
	 * month to its last, so a reversed range adds nothing, and a token with two dashes, such as
	 * a-b-c, makes the whole result null.
	 */
	public Set getMonthsOfYearObj() {
		if (!hasMonthsOfYear()) {
			return null;
		}
		String[] moyArray = monthsOfYear.split(",");
		Set retval = new HashSet();
		try {
			for (int i = 0; i < moyArray.length; i++) {
				if (moyArray[i].indexOf('-') < 0) {
					retval.add(new Integer(parseMonth(moyArray[i])));
				} else {
					String[] moys = moyArray[i].split("-");
					if (moys.length != 2) {
						return null;
					}
					int month = parseMonth(moys[0]);
					while (month <= parseMonth(moys[1])) {
						retval.add(new Integer(month++));
					}
				}
			}
		} catch (SchedulerException ex) {
			return null;
		}
		if (retval.isEmpty()) {
			return null;
		}
		return retval;
	}

	/**
	 * A range may end in Last, because Last parses to 32: 28-Last expands to 28, 29, 30, 31 and
	 * 32, and 1,15,Last gives {1, 15, 32}. A number outside 1 to 31 or a non-number makes the
	 * parser throw, and the catch turns that into null.
	 */
	public Set getDaysOfMonthObj() {
		if (!hasDaysOfMonth()) {
			return null;
		}
		String[] domArray = daysOfMonth.split(",");
		Set retval = new HashSet();
		try {			
			for (int i = 0; i < domArray.length; i++) {
				if (domArray[i].indexOf('-') < 0) {
					retval.add(new Integer(parseDayOfMonth(domArray[i])));
				} else {
					String[] doms = domArray[i].split("-");
					if (doms.length != 2) {
						return null;
					}
					int d = parseDayOfMonth(doms[0]);
					while (d <= parseDayOfMonth(doms[1])) {
						retval.add(new Integer(d++));
					}
				}
			}
		} catch (SchedulerException ex) {
			return null;
		}
		if (retval.isEmpty()) {
			return null;
		}
		return retval;
	}

	/**
	 * Uses the same expansion with Last read as week 5, so 3-Last gives {3, 4, 5}; unlike the
	 * other getters, it logs a parse failure through ErrorLogger before returning null.
	 */
	public Set getWeeksOfMonthObj() {
		if (!hasWeeksOfMonth()) {
			return null;
		}
		String[] womArray = weeksOfMonth.split(",");
		Set retval = new HashSet();
		try {			
			for (int i = 0; i < womArray.length; i++) {
				if (womArray[i].indexOf('-') < 0) {
					retval.add(new Integer(parseWeekOfMonth(womArray[i])));
				} else {
					String[] woms = womArray[i].split("-");
					if (woms.length != 2) {
						return null;
					}
					int w = parseWeekOfMonth(woms[0]);
					while (w <= parseWeekOfMonth(woms[1])) {
						retval.add(new Integer(w++));
					}
				}
			}
		} catch (SchedulerException ex) {
			ErrorLogger.logError("Invalid week(s) of month", ex);
			return null;
		}
		if (retval.isEmpty()) {
			return null;
		}
		return retval;
	}

	/**
	 * Codes come from DateTime.DayOfWeek.getCalendarFromDayOfWeek, and writeDayOfWeek reads them
	 * as 1 for Sunday through 7 for Saturday; a range whose start code is above its end code adds
	 * nothing.
	 */
	public Set getDaysOfWeekObj() {
		if (!hasDaysOfWeek()) {
			return null;
		}
		String[] dowArray = daysOfWeek.split(",");
		Set retval = new HashSet();
		try {
			for (int i = 0; i < dowArray.length; i++) {
				if (dowArray[i].indexOf('-') < 0) {
					retval.add(new Integer(parseDayOfWeek(dowArray[i])));
				} else {
					String[] dows = dowArray[i].split("-");
					if (dows.length != 2) {
						return null;
					}
					int d = parseDayOfWeek(dows[0]);
					while (d <= parseDayOfWeek(dows[1])) {
						retval.add(new Integer(d++));
					}
				}
			}
		} catch (SchedulerException ex) {
			return null;
		}
		if (retval.isEmpty()) {
			return null;
		}
		return retval;
	}

	public boolean hasStartDate() {
		return startDate != null && startDate.toString().trim().length() > 0;
	}

	public boolean hasEndDate() {
		return endDate != null && endDate.toString().trim().length() > 0;
	}

	/**
	 * A blank or whitespace-only string counts as absent, which lets the get...Obj methods and
	 * validate skip the field.
	 */
	public boolean hasMonthsOfYear() {
		return monthsOfYear != null && monthsOfYear.trim().length() > 0;
	}

	public boolean hasDaysOfMonth() {
		return daysOfMonth != null && daysOfMonth.trim().length() > 0;
	}

	public boolean hasWeeksOfMonth() {
		return weeksOfMonth != null && weeksOfMonth.trim().length() > 0;
	}

	public boolean hasDaysOfWeek() {
		return daysOfWeek != null && daysOfWeek.trim().length() > 0;
	}

    /**
     * Matches Last regardless of case and surrounding spaces; the sentinel lies past every real
     * day, so it cannot collide with one. Numbers must lie in 1 to 31, and a NumberFormatException
     * is rewrapped so that callers catch only SchedulerException.
     */
    private int parseDayOfMonth(String s) throws SchedulerException {
    	int retval = 0;
    	if (s.trim().equalsIgnoreCase("Last")) {
    		// 32 stands for the last day of the month
    		retval = 32;
    	} else {
	    	try { 
				retval = Integer.parseInt(s.trim());
				if (retval <=0 || retval > 31) {
					throw new SchedulerException("wrong number specifying day of month.");
				}
			} catch (NumberFormatException ex) {
				throw new SchedulerException(ex.getMessage(), ex);
			}
    	}
		return retval;
	}
    
    /**
     * Last becomes 5, while typed numbers are limited to 1 to 4, so the text 5 is rejected even
     * though Last yields that value.
     */
    private int parseWeekOfMonth(String s) throws SchedulerException {
    	int retval = 0;
    	if (s.trim().equalsIgnoreCase("Last")) {
    		// 5 stands for the last week of the month
    		retval = 5;
    	} else {
	    	try { 
				retval = Integer.parseInt(s.trim());
				if (retval < 1 || retval > 4) {
					throw new SchedulerException("wrong number specifying week of month.");
				}
			} catch (NumberFormatException ex) {
				throw new SchedulerException(ex.getMessage(), ex);
			}
    	}
		return retval;
	}

    /**
     * The FirenzeException from the month-name lookup is rewrapped, so the callers'
     * SchedulerException catch also covers bad month names.
     */
    private int parseMonth(String s) throws SchedulerException  {
    	try {
    		DateTime.Month mon = DateTime.Month.getMonth(s);
    		return DateTime.Month.getCalendarFromMonth(mon);
    	} catch (FirenzeException ex) {
    		throw new SchedulerException("Error in parsing month name in schedule xml", ex);
    	}
	}

    private int parseDayOfWeek(String s) throws SchedulerException {
    	try {
    		DateTime.DayOfWeek dow = DateTime.DayOfWeek.getDayOfWeek(s);
    		return DateTime.DayOfWeek.getCalendarFromDayOfWeek(dow);
    	} catch (FirenzeException ex) {
    		throw new SchedulerException("Error in parsing week name in schedule xml", ex);
    	}
	}

	/**
	 * Checks run in order: a start date after the end date, then forbidden field combinations,
	 * then each field's syntax. Weeks of month may still be combined with days of week.
	 */
	@Override
	public void validate() throws ValidateException {
		if (startDate != null && endDate != null &&
				startDate.after(endDate)) {
			throw new ValidateException(
					"Start Date can not be after End Date");
		}		
		if (hasDaysOfMonth() && hasDaysOfWeek()) {
			throw new ValidateException(
					"A canlendar can not have both DaysOfMonth and DaysOfWeek elements");
		}
		if (hasDaysOfMonth() && hasWeeksOfMonth()) {
			throw new ValidateException(
					"A canlendar can not have both DaysOfMonth and WeeksOfMonth elements");
		}
		// The catch takes every exception from this block, including the syntax ValidateExceptions
		// thrown inside it, so callers get the general message with the specific error as its
		// cause.
		try {
			if (hasDaysOfMonth()) {
				String[] domArray = daysOfMonth.split(",");
				for (int i = 0; i < domArray.length; i++) {
					if (domArray[i].indexOf('-') < 0) {
						parseDayOfMonth(domArray[i]);
					} else {
						String[] doms = domArray[i].split("-");
						if (doms.length != 2) {
							throw new ValidateException(
									"Syntax error in DaysOfMonth element");
						}
						parseDayOfMonth(doms[0]);
						parseDayOfMonth(doms[1]);
					}
				}
			}
			if (hasDaysOfWeek()) {
				String[] dowArray = daysOfWeek.split(",");
				for (int i = 0; i < dowArray.length; i++) {
					if (dowArray[i].indexOf('-') < 0) {
						parseDayOfWeek(dowArray[i]);
					} else {
						String[] dows = dowArray[i].split("-");
						if (dows.length != 2) {
							throw new ValidateException(
									"Syntax error in DaysOfWeek element");
						}
						parseDayOfWeek(dows[0]);
						parseDayOfWeek(dows[1]);
					}
				}
			}
			if (hasWeeksOfMonth()) {
				String[] womArray = weeksOfMonth.split(",");
				for (int i = 0; i < womArray.length; i++) {
					if (womArray[i].indexOf('-') < 0) {
						parseWeekOfMonth(womArray[i]);
					} else {
						String[] woms = womArray[i].split("-");
						if (woms.length != 2) {
							throw new ValidateException(
									"Syntax error in WeeksOfMonth element");
						}
						parseWeekOfMonth(woms[0]);
						parseWeekOfMonth(woms[1]);
					}
				}
			}
			if (hasMonthsOfYear()) {
				String[] moyArray = monthsOfYear.split(",");
				for (int i = 0; i < moyArray.length; i++) {
					if (moyArray[i].indexOf('-') < 0) {
						parseMonth(moyArray[i]);
					} else {
						String[] moys = moyArray[i].split("-");
						if (moys.length != 2) {
							throw new ValidateException(
									"Syntax error in MonthsOfYear element");
						}
						parseMonth(moys[0]);
						parseMonth(moys[1]);
					}
				}
			}
		} catch (Exception ex) {
			throw new ValidateException(
					"Canlendar object validation failed", ex);
		}
	}

	/**
	 * Builds the text in a fixed order: days of month, days of week, weeks of month, months, then
	 * the date span, which is added only when both dates are present.
	 */
	public String getGeneratedDescription() {
		StringBuffer sb = new StringBuffer();
		
		if (hasDaysOfMonth()) {
			writeDaysOfMonth(sb);
		}
		if (hasDaysOfWeek()) {
			writeDayOfWeek(sb);
		}
		if (hasWeeksOfMonth()) {
			writeWeeksOfMonth(sb);
		}
		if (hasMonthsOfYear()) {
			sb.append(" during ");
			ArrayList monthList = new ArrayList(12);
			// The TreeSet sorts the month codes, so names come out in calendar order; a code
			// without a name falls back to its number.
			Set monthSet = new TreeSet(getMonthsOfYearObj());
			Iterator iter = monthSet.iterator();
			while (iter.hasNext()) {
				Integer mo = (Integer)iter.next();
				try {
					monthList.add(DateTime.Month.getMonth(mo.intValue()+1).getName());
				} catch (FirenzeException e) {
					monthList.add(mo.toString());
				}
			}
			joinList(monthList, sb);
		}
		if (hasStartDate() && hasEndDate()) {
			sb.append("from ");
			sb.append(DateTime.formatDate(startDate, DateTime.FULL_LOCAL_NO_SEC));
			sb.append(" to ");
			sb.append(DateTime.formatDate(endDate, DateTime.FULL_LOCAL_NO_SEC));
		}
		
		return sb.toString();
	}
	
	/**
	 * A set of all seven days is written as every day; otherwise the sorted codes become names, so
	 * {2, 4} gives " on Monday and Wednesday ".
	 */
	private void writeDayOfWeek(StringBuffer sb)
	{
		ArrayList dowList = new ArrayList();
		Set dowSet = new TreeSet(getDaysOfWeekObj());
		if (dowSet.size() == 7 || dowSet.size() == 0) {
			sb.append(" every day ");
		} else {
			sb.append(" on ");
			Iterator iter = dowSet.iterator();
			while (iter.hasNext()) {
				Integer dow = (Integer)iter.next();
				String val = null;
				switch (dow.intValue()) {
				case 1:
					val = "Sunday";
					break;
				case 2:
					val = "Monday";
					break;
				case 3:
					val = "Tuesday";
					break;
				case 4:
					val = "Wednesday";
					break;
				case 5:
					val = "Thursday";
					break;
				case 6:
					val = "Friday";
					break;
				case 7:
					val = "Saturday";
					break;
				}
				dowList.add(val);
			}
			joinList(dowList, sb);
			sb.append(" ");
		}
	}
	
	/**
	 * Week 5 is written as last and the others as ordinals, so {1, 5} gives " on the 1st and last
	 * week of the month".
	 */
	private void writeWeeksOfMonth(StringBuffer sb)
	{
		sb.append(" on the ");
		Set dom = new TreeSet(getWeeksOfMonthObj());
		ArrayList list = new ArrayList();
		Iterator it = dom.iterator();
		while (it.hasNext()) {
			Integer i = (Integer)it.next();
			if (i.intValue() == 5) {
				list.add("last");
			} else {
				list.add(makeCount(i.intValue()));
			}
		}
		joinList(list, sb);
		if (list.size() != 0) {
			sb.append(" week of the month");
		} else {
			sb.append(" weeks of the month");
		}

	}
	
	/**
	 * Day 32 is written as last, so {1, 15, 32} gives " on the 1st, 15th, and last day of the
	 * month".
	 */
	private void writeDaysOfMonth(StringBuffer sb)
	{
		sb.append(" on the ");
		Set dom = new TreeSet(getDaysOfMonthObj());
		ArrayList list = new ArrayList();
		Iterator it = dom.iterator();
		while (it.hasNext()) {
			Integer i = (Integer)it.next();
			if (i.intValue() == 32) {
				list.add("last");
			} else {
				list.add(makeCount(i.intValue()));
			}
		}
		joinList(list, sb);
		if (list.size() != 0) {
			sb.append(" day of the month");		
		} else {
			sb.append(" days of the month");
		}
	}
	
	/**
	 * One item is appended as it is, two are joined with and, and three or more are separated by
	 * commas with a final comma before and. An empty list reaches list.get(-1) and throws.
	 */
	private void joinList(List list, StringBuffer sb)
	{
		if (list.size() == 1) {
			sb.append(list.get(0));
			return;
		}
		if (list.size() == 2) {
			sb.append(list.get(0)).append(" and ").append(list.get(1));
			return;
		}
		for (int i = 0; i < list.size() - 1; i++) {
			if (i != 0) {
				sb.append(", ");
			}
			sb.append(list.get(i));
		}
		sb.append(", and ");
		sb.append(list.get(list.size()-1));		
	}
	
	/**
	 * The suffix follows the last digit, except that 11 to 19 always take th: 1st, 2nd, 3rd, 11th,
	 * 13th, 21st, 22nd, 31st.
	 */
	private String makeCount(int num) {
		String digits = Integer.toString(num);
		String lastDigit = digits.substring(digits.length() - 1);
		String ending;

		if (num >= 11 && num <= 19) {
			ending = "th";
		} else if (lastDigit.equals("1")) {
			ending = "st";
		} else if (lastDigit.equals("2")) {
			ending = "nd";
		} else if (lastDigit.equals("3")) {
			ending = "rd";
		} else {
			ending = "th";
		}
		return digits + ending;
	}
}
