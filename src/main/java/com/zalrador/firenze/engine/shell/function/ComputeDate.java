package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Computes a new date from the given base date.
 * All parameters are required.  A year, month or day value starting with '+' or '-' is
 * added to the base date; any other value sets that field.
 * The day can also be &quot;Last&quot; for the last day of the month.
 * Example calls:
 * <pre>
 *     $(ComputeDate &quot;7/3/2004&quot; &quot;+1&quot; &quot;-2&quot; &quot;+5&quot;) = July 3 2004 + 1 year - 2 months + 5 days = May 8 2005
 *     $(ComputeDate &quot;2/28/2005&quot; &quot;+0&quot; &quot;+0&quot; &quot;Last&quot;) = February 28 2005 to the last day in
 *                                                                 the month = February 28 2005
 *     $(ComputeDate &quot;7/3/2005&quot; &quot;2004&quot; &quot;8&quot; &quot;+0&quot;) = July 3 2005 changed to August 3 2004
 * </pre>
 */
public class ComputeDate extends AbstractFunction {

	/**
	 * Constructor used to instantiate the shell and get a reference to the runtime data.
	 * @param sh shell that is making function calls
	 */
	public ComputeDate(Shell sh) throws EngineShellException {
		super(sh);
	}

	/**
	 * Executes the function.
	 * @param args 4 elements:  <code>&lt;baseDate&gt;</code> <code>&lt;year&gt;</code>
	 * <code>&lt;month&gt;</code> <code>&lt;day&gt;</code>
	 * <p/>
	 * Example calls:
	 * <pre>
	 *     $(ComputeDate &quot;7/3/2004&quot; &quot;1&quot; &quot;-2&quot; &quot;5&quot;)
	 *     $(ComputeDate &quot;2/28/2005&quot; &quot;+0&quot; &quot;+0&quot; &quot;Last&quot;)
	 *     $(ComputeDate &quot;$(Tag|/Rule#Name)&quot; &quot;+0&quot; &quot;+0&quot; &quot;10&quot;)
	 * </pre>
	 * @return a date, e.g., &apos;2/28/2005&apos;
	 * @throws com.zalrador.firenze.engine.shell.EngineShellException
	 *          if something goes wrong or there are illegal parameters
	 */
	public String execute(String[] args) throws EngineShellException {
		if ((args == null) || (args.length != 4)) {
			throw new EngineShellException("ComputeDate function takes 4 arguments.");
		}

//----------------------------------------------- baseDate ----------------------------------------------
		// start at the base date
		// all scheme is based on a calendar to get the days of the month and adding to that
		Date d = null;
		String date = args[0];
		if (date == null) {
			throw new EngineShellException("Error in ComputeDate function.  Base date is null.");
		}
		date = date.trim();
		SimpleDateFormat[] legalFormats = {DateTime.DATE_ONLY};
		try {
			// Only a date-only string is accepted, so the calendar starts at midnight of that day.
			d = DateTime.parseDate(date, false, legalFormats);
		} catch (ParseException e) {
			throw new EngineShellException(
					"Error in ComputeDate function.  Base date is not valid:  " + date, e);
		}
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(d);

//----------------------------------------------- year ----------------------------------------------
		// second value is the year
		// +N or -N = added to the base year, any other value = the year is set
		boolean fixedYear = false, fixedMonth = false, fixedDay = false;
		int yearValue = 0, monthValue = 0, dayValue = 0;
		String year, tempYear, month, tempMonth, day, tempDay;
		year = EMPTY_STRING;
		tempYear = args[1];
		if (tempYear == null) {
			throw new EngineShellException("Error in ComputeDate function.  Year argument is null.");
		}
		tempYear = tempYear.trim();
		// An empty argument leaves the value as "", which parseInt rejects below, so blank fields
		// are errors rather than zero.
		if (tempYear.length() > 0) {
			if (tempYear.charAt(0) == '+') {
				// A leading '+' is stripped because Integer.parseInt in older Java rejects it; '-'
				// is kept so the value parses negative.
				year = tempYear.substring(1);
			} else if (tempYear.charAt(0) == '-') {
				year = tempYear;
			} else {  // a fixed value
				year = tempYear;
				fixedYear = true;
			}
		}
		int min, max;
		try {
			yearValue = Integer.parseInt(year);
		} catch (NumberFormatException e) {
			throw new EngineShellException(
					"Error in ComputeDate function.  Year argument is not a valid integer:  " + year, e);
		}
		if (fixedYear) {
			min = c.getActualMinimum(Calendar.YEAR);
			max = c.getActualMaximum(Calendar.YEAR);
			if ((yearValue < min) || (yearValue > max)) {
				throw new EngineShellException("Error in ComputeDate function.  Year argument must be between "
						+ min + " and " + max + ":  " + year);
			}
			c.set(Calendar.YEAR, yearValue);
		} else {
			// For a relative year, add() keeps the day valid. Example: Feb 29 plus 1 year gives
			// Feb 28.
			c.add(Calendar.YEAR, yearValue);
		}

//----------------------------------------------- month ----------------------------------------------
		// third value is the month
		// +N or -N = added to the month, any other value (1 to 12) = the month is set
		month = EMPTY_STRING;
		tempMonth = args[2];
		if (tempMonth == null) {
			throw new EngineShellException("Error in ComputeDate function.  Month argument is null.");
		}
		tempMonth = tempMonth.trim();
		if (tempMonth.length() > 0) {
			if (tempMonth.charAt(0) == '+') {
				month = tempMonth.substring(1);
			} else if (tempMonth.charAt(0) == '-') {
				month = tempMonth;
			} else {  // a fixed value
				month = tempMonth;
				fixedMonth = true;
			}
		}
		try {
			monthValue = Integer.parseInt(month);
		} catch (NumberFormatException e) {
			throw new EngineShellException(
					"Error in ComputeDate function.  Month argument is not a valid integer:  " + month, e);
		}
		// Calendar months are 0-based while user month numbers start at 1, so bounds and the value
		// are mapped through DateTime.Month.
		if (fixedMonth) {  // calendar months differ from month numbers, so convert
			try {
				min = DateTime.Month.getMonthFromCalendar(c.getActualMinimum(Calendar.MONTH)).getNumber();
				max = DateTime.Month.getMonthFromCalendar(c.getActualMaximum(Calendar.MONTH)).getNumber();
				if ((monthValue < min) || (monthValue > max)) {
					throw new EngineShellException("Error in ComputeDate function.  Month argument must be between "
							+ min + " and " + max + ":  " + month);
				}
				c.set(Calendar.MONTH, DateTime.Month.getCalendarFromMonthNumber(monthValue));
			} catch (FirenzeException e) {
				throw new EngineShellException(e);
			}
		} else if (fixedYear) {
			// With a fixed year, roll() changes the month without carrying into the year. Example:
			// Nov rolled by +3 gives Feb of the same year.
			c.roll(Calendar.MONTH, monthValue);  // keep the fixed year
		} else {
			c.add(Calendar.MONTH, monthValue);
		}

//----------------------------------------------- day ----------------------------------------------
		// fourth value is the day
		// +N or -N = added to the day, any other value = the day of the month is set
		// Last = last day of the month
		day = EMPTY_STRING;
		tempDay = args[3];
		if (tempDay == null) {
			throw new EngineShellException("Error in ComputeDate function.  Day argument is null.");
		}
		tempDay = tempDay.trim();
		// "Last" is resolved after the year and month changes, so it reflects the final month,
		// including leap-year February.
		if (tempDay.equals("Last")) {  // get the last day in the set calendar
			// With "Last", the day never goes through integer parsing.
			c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
		} else {
			if (tempDay.length() > 0) {
				if (tempDay.charAt(0) == '+') {
					day = tempDay.substring(1);
				} else if (tempDay.charAt(0) == '-') {
					day = tempDay;
				} else {  // a fixed value
					day = tempDay;
					fixedDay = true;
				}
			}
			try {
				dayValue = Integer.parseInt(day);
			} catch (NumberFormatException e) {
				throw new EngineShellException(
						"Error in ComputeDate function.  Day argument is not a valid integer:  " + day, e);
			}
			if (fixedDay) {
				min = c.getActualMinimum(Calendar.DAY_OF_MONTH);
				max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
				// Bounds come from the month already chosen, so a fixed day of 31 fails in a
				// 30-day month.
				if ((dayValue < min) || (dayValue > max)) {
					throw new EngineShellException("Error in ComputeDate function.  Day argument must be between "
							+ min + " and " + max + ":  " + day);
				}
				c.set(Calendar.DATE, dayValue);
			} else if (fixedMonth) {
				// With a fixed month, roll() wraps within that month. Example: Jan 30 plus 5 days
				// gives Jan 4.
				c.roll(Calendar.DATE, dayValue);
			} else if (fixedYear) {
				int dayOfYear = c.get(Calendar.DAY_OF_YEAR);
				int daysInCurrYear = c.getActualMaximum(Calendar.DAY_OF_YEAR);
				// With a fixed year, the day of year wraps modulo the year length and always stays
				// between 1 and the year length.
				c.set(Calendar.DAY_OF_YEAR, ((dayOfYear - 1 + dayValue % daysInCurrYear) % daysInCurrYear
						+ daysInCurrYear) % daysInCurrYear + 1);
			} else {
				c.add(Calendar.DATE, dayValue);
			}
		}

		return DateTime.formatDate(c.getTime(), DateTime.DATE_ONLY);
	}

}
