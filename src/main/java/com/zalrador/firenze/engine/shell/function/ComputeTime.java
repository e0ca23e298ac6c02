package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Computes a new time from the given base time.
 * The hour and minute parameters are required, the seconds parameter is optional.
 * A value starting with '+' or '-' is added to the base time; any other value sets that field.
 * Example calls:
 * <pre>
 *     $(ComputeTime &quot;11:03:49 PM&quot; &quot;+0&quot; &quot;+1&quot; &quot;+29&quot;) = advance 29 seconds and 1 minute from 11:03:49 pm
 *     $(ComputeTime &quot;$(Tag|/Rule#ActionTime)&quot; &quot;+0&quot; &quot;+0&quot; &quot;+45&quot;) = 45 seconds after the
 *                       action time of the rule
 * </pre>
 */
public class ComputeTime extends AbstractFunction {

	/**
	 * Constructor used to instantiate the shell and get a reference to the runtime data.
	 * @param sh shell that is making function calls
	 */
	public ComputeTime(Shell sh) throws EngineShellException {
		super(sh);
	}

	/**
	 * Executes the function.
	 * @param args 3 or 4 elements:  <code>&lt;time&gt;</code> <code>&lt;hour&gt;</code>
	 * <code>&lt;minute&gt;</code> <code>[&lt;second&gt;]</code>
	 * <p/>
	 * Example calls:
	 * <pre>
	 *     $(ComputeTime &quot;11:03:49 PM&quot; &quot;0&quot; &quot;+1&quot; &quot;+29&quot;)
	 *     $(ComputeTime &quot;12pm&quot; &quot;-1&quot; &quot;+00&quot;)
	 *     $(ComputeTime &quot;$(Tag|/Rule#ActionTime)&quot; &quot;-1&quot; &quot;00&quot; &quot;+45&quot;)
	 * </pre>
	 * @return a time, e.g., &apos;4:52:44 pm&apos;
	 * @throws com.zalrador.firenze.engine.shell.EngineShellException if something goes wrong or there are illegal parameters
	 */
	public String execute(String[] args) throws EngineShellException {
		// The seconds argument is optional; its presence also decides whether the output includes
		// seconds.
		if ((args == null) || (args.length < 3) || (args.length > 4)) {
			throw new EngineShellException("ComputeTime function takes 3 or 4 arguments.");
		}

//----------------------------------------------- Hours ----------------------------------------------
		// start at the given time
		// all scheme is based on a calendar to get to the hours and minutes and adding to that
		// if fixed minutes or hours are passed, they are set again at the end
		Date d = null;
		String time = args[0];
		if (time == null) {
			throw new EngineShellException("Error in ComputeTime function.  Base time is null.");
		}
		time = time.trim();
		SimpleDateFormat[] legalFormats = {DateTime.TIME_ONLY, DateTime.TIME_ONLY_NO_SEC};
		try {
			// Only time formats are accepted, so the date part is whatever the parser fills in.
			// Crossing midnight changes only that hidden date.
			d = DateTime.parseDate(time, false, legalFormats);
		} catch (ParseException e) {
			throw new EngineShellException(
					"Error in ComputeTime function.  Base time is not valid:  " + time, e);
		}
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(d);

		// second value is the hour
		// +N or -N = added to the base hour, any other value = the hour is set
		boolean fixedHour = false, fixedMinute = false, fixedSecond = false, secondsPassed = false;
		int hourValue = 0, minuteValue = 0, secondValue = 0;
		String hour, tempHour, minute, tempMinute, second, tempSecond;
		hour = EMPTY_STRING;
		tempHour = args[1];
		if (tempHour == null) {
			throw new EngineShellException("Error in ComputeTime function.  Hour is null.");
		}
		tempHour = tempHour.trim();
		if (tempHour.length() > 0) {
			if (tempHour.charAt(0) == '+') {
				hour = tempHour.substring(1);
			} else if (tempHour.charAt(0) == '-') {
				hour = tempHour;
			} else {  // a fixed value
				hour = tempHour;
				fixedHour = true;
			}
		}
		int min, max;
		try {
			hourValue = Integer.parseInt(hour);
		} catch (NumberFormatException e) {
			throw new EngineShellException(
					"Error in ComputeTime function.  Hour argument is not a valid integer:  " + hour, e);
		}
		if (fixedHour) {
			min = c.getActualMinimum(Calendar.HOUR_OF_DAY);
			max = c.getActualMaximum(Calendar.HOUR_OF_DAY);
			if ((hourValue < min) || (hourValue > max)) {
				throw new EngineShellException("Error in ComputeTime function.  Hour argument must be between "
						+ min + " and " + max + ":  " + hour);
			}
			c.set(Calendar.HOUR_OF_DAY, hourValue);
		} else {
			// add() on HOUR_OF_DAY carries into the date, and only the time is returned, so 23:00
			// plus 2 gives 1:00.
			c.add(Calendar.HOUR_OF_DAY, hourValue);
		}

//----------------------------------------------- minutes ----------------------------------------------
		// third value is the minute
		// +N or -N = added to the minute, any other value = the minute is set
		minute = EMPTY_STRING;
		tempMinute = args[2];
		if (tempMinute == null) {
			throw new EngineShellException("Error in ComputeTime function.  Minutes argument is null.");
		}
		tempMinute = tempMinute.trim();
		if (tempMinute.length() > 0) {
			if (tempMinute.charAt(0) == '+') {
				minute = tempMinute.substring(1);
			} else if (tempMinute.charAt(0) == '-') {
				minute = tempMinute;
			} else {  // a fixed value
				minute = tempMinute;
				fixedMinute = true;
			}
		}
		try {
			minuteValue = Integer.parseInt(minute);
		} catch (NumberFormatException e) {
			throw new EngineShellException(
					"Error in ComputeTime function.  Minutes argument is not a valid integer:  " + minute, e);
		}
		if (fixedMinute) {
			min = c.getActualMinimum(Calendar.MINUTE);
			max = c.getActualMaximum(Calendar.MINUTE);
			if ((minuteValue < min) || (minuteValue > max)) {
				throw new EngineShellException("Error in ComputeTime function.  Minutes argument must be between "
						+ min + " and " + max + ":  " + minute);
			}
			c.set(Calendar.MINUTE, minuteValue);
		} else if (fixedHour) {
			// With a fixed hour, minutes roll within the hour. Example: 10:50 plus 15 gives 10:05.
			c.roll(Calendar.MINUTE, minuteValue);  // keep the fixed hour
		} else {
			c.add(Calendar.MINUTE, minuteValue);
		}

//----------------------------------------------- seconds ----------------------------------------------
		// fourth value is the second
		// +N or -N = added to the second, any other value = the second is set
		if (args.length == 4) {  // seconds argument is optional
			secondsPassed = true;
			second = EMPTY_STRING;
			tempSecond = args[3];
			if (tempSecond == null) {
				throw new EngineShellException("Error in ComputeTime function.  Seconds argument is null.");
			}
			tempSecond = tempSecond.trim();
			if (tempSecond.length() > 0) {
				if (tempSecond.charAt(0) == '+') {
					second = tempSecond.substring(1);
				} else if (tempSecond.charAt(0) == '-') {
					second = tempSecond;
				} else {  // a fixed value
					second = tempSecond;
					fixedSecond = true;
				}
			}
			try {
				secondValue = Integer.parseInt(second);
			} catch (NumberFormatException e) {
				throw new EngineShellException(
						"Error in ComputeTime function.  Seconds argument is not a valid integer:  " + second, e);
			}
			if (fixedSecond) {
				min = c.getActualMinimum(Calendar.SECOND);
				max = c.getActualMaximum(Calendar.SECOND);
				if ((secondValue < min) || (secondValue > max)) {
					throw new EngineShellException("Error in ComputeTime function.  Seconds argument must be between "
							+ min + " and " + max + ":  " + second);
				}
				c.set(Calendar.SECOND, secondValue);
			} else if (fixedMinute) {
				// With a fixed minute, seconds roll within it instead of carrying into the minute.
				c.roll(Calendar.SECOND, secondValue);
			} else {
				c.add(Calendar.SECOND, secondValue);
			}
		}

		// set the hour and minute again in case adding seconds changed these values
		if (fixedHour) {
			c.set(Calendar.HOUR_OF_DAY, hourValue);
		}
		if (fixedMinute) {
			c.set(Calendar.MINUTE, minuteValue);
		}

		if (secondsPassed) {
			return DateTime.formatDate(c.getTime(), DateTime.TIME_ONLY);
		} else {
			return DateTime.formatDate(c.getTime(), DateTime.TIME_ONLY_NO_SEC);
		}
	}

}
