package com.zalrador.firenze.engine.shell.function;

import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Computes a new date/time from the given date/time.
 * If no date/time is given, the current date/time is used.
 * The first argument is required.  It specifies how many seconds to add to the
 * given date/time.  This can be a negative number.
 * Example calls:
 * <pre>
 *     $(ComputeDT &quot;60&quot;) == add 60 seconds (1 minute) to current date/time
 *     $(ComputeDT &quot;60&quot; &quot;4/23/2004 3:30:06 PM&quot;)
 *     $(ComputeDT &quot;-3600&quot; &quot;2005/05/21 14:30&quot;)
 *     $(ComputeDT &quot;3000&quot; &quot;7/4/2005&quot;) == add 50 minutes to midnight of the given date
 * </pre>
 */
public class ComputeDT extends AbstractFunction {

	/**
	 * Constructor used to instantiate the shell and get a reference to the runtime data.
	 * @param sh shell that is making function calls
	 */
	public ComputeDT(Shell sh) throws EngineShellException {
		super(sh);
	}

	/**
	 * Executes the function.
	 * @param args 1 or 2 elements:  <code>&lt;seconds&gt;</code> <code>&lt;date/time&gt;</code>
	 * <p/>
	 * Example calls:
	 * <pre>
	 *     $(ComputeDT &quot;60&quot;) -- no date/time, uses the current date/time
	 *     $(ComputeDT &quot;60&quot; &quot;4/23/2004 3:30:06 PM&quot;)
	 *     $(ComputeDT &quot;-3600&quot; &quot;2005/05/21 14:30&quot;)
	 *     $(ComputeDT &quot;3000&quot; &quot;$(Tag$Rule#Name)&quot;)
	 * </pre>
	 * @return the computed date/time in full local format
	 * @throws com.zalrador.firenze.engine.shell.EngineShellException if something goes wrong or there are illegal parameters
	 */
	public String execute(String[] args) throws EngineShellException {
		if ((args == null) || (args.length < 1) || (args.length > 2)) {
			throw new EngineShellException("ComputeDT function takes one or two arguments.");
		}

		if (args[0] == null) {
			throw new EngineShellException("Error in ComputeDT function.  Seconds argument is null.");
		}
		args[0] = args[0].trim();
		long msToAdd = 0;
		try {
			// Seconds are converted to milliseconds. Very large values overflow long without an
			// error.
			msToAdd = new Long(args[0]).longValue() * 1000L;
		} catch (NumberFormatException e) {
			throw new EngineShellException(
					"Error in ComputeDT function.  Seconds argument is not a valid number:  " + args[0], e);
		}

		// The current time is the base unless a date argument is given.
		long baseMs = System.currentTimeMillis();
		if (args.length == 2) {  // date
			if (args[1] == null) {
				throw new EngineShellException("Error in ComputeDT function.  Date argument is null.");
			} else {
				args[1] = args[1].trim();
			}
			SimpleDateFormat[] legalFormats =
					{DateTime.FULL_LOCAL, DateTime.FULL_LOCAL_NO_SEC,
							DateTime.DATE_ONLY, DateTime.TIME_ONLY,
							DateTime.TIME_ONLY_NO_SEC};
			try {
				// A date-only input resolves to midnight, and a time-only input resolves to
				// whatever date the time formats assume.
				baseMs = DateTime.parseDate(args[1], false, legalFormats).getTime();
			} catch (ParseException e) {
				throw new EngineShellException(
						"Error in ComputeDT function.  Date argument is not valid:  " + args[1], e);
			}
		}
		return DateTime.formatDate(new Date(baseMs + msToAdd), DateTime.FULL_LOCAL);
	}

}
