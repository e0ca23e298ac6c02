/*
 * Runs a stored Selenium macro against a managed device and returns one row per executed step plus
 * a summary row. getFormattedData rejects non-Windows agents unless AllowUnix is set, aborts
 * archived runs that cannot finish before the task deadline, starts a SeleniumRunner session under
 * a class-wide lock, and passes each table row of the macro's HTML body to the runner's doCommand.
 * The summary row carries a pass, fail or timeout code chosen against the outcome stored in
 * stateParams from the previous run, and that stored outcome is then overwritten. The runner
 * session is torn down on every exit path.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.thread.PooledThread;
import com.zalrador.firenze.common.utils.CommandUtils;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.dc.DataEnvelope;
import com.zalrador.firenze.dc.InternetMacroDelegate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SeleniumInput extends AbstractInput {

	public static final String PROP_MAX_COMMAND_LATENCY = "DefaultMaxInternetMacroCmdLatencySeconds";
	public static final String PROP_PAUSE_SELENIUM_CLEANUP = "HaltSeleniumCleanup";
	public static final String PROP_ALLOW_UNIX = "AllowUnix";

	
	/**
	 * Key in stateParams holding the last stored outcome; only CODE_FAILURE, CODE_TIMEOUT or
	 * CODE_SUCCESS is ever stored, while the *_AGAIN codes are only reported.
	 */
	public static final String PRIOR_RESULT = "priorMacroResult";
	public static final String CODE_FAILURE = "MacroFailed";
	public static final String CODE_FAILURE_AGAIN = "MacroFailedAgain";
	public static final String CODE_TIMEOUT = "MacroTimeout";
	public static final String CODE_TIMEOUT_AGAIN = "MacroTimeoutAgain";
	public static final String CODE_SUCCESS = "MacroPassed";
	public static final String CODE_SUCCESS_AGAIN = "MacroPassedAgain";
	
	/**
	 * Shared by all instances and reread by each constructor; if the config read fails, the
	 * previous value (initially false) stays.
	 */
	private static boolean allowUnix;

	/**
	 * Runs the killBrowsers.vbs script under the firenze home through cscript.
	 */
	private static final String KILL_SELENIUM_SCRIPT = "cscript \"" + 
			new File(FirenzeUtils.getFirenzeHome(), "ss/scripts/killBrowsers.vbs").getAbsolutePath() + "\"";
	
	/**
	 * Best effort: failures are logged rather than thrown, and agents that are not on Windows do
	 * nothing.
	 */
	public static void killSelenium() {
		try {
			if (AGENT_IS_ON_WINDOWS_MACHINE)
				CommandUtils.localExec(KILL_SELENIUM_SCRIPT);
		} catch (Exception e) {
			StaticLogger.logError("Failed to terminate selenium related browsers.", e);
		}
	}	
	
	public static final String PROP_MACRO = "Macro";
	public static final String PROP_TIMEOUT = "Timeout";
	private static final String FAILURE = "Failure";
	private static final String SUCCESS = "Success";
	
	/**
	 * Written after the deadline check on each run, just before the session is set up.
	 */
	private static volatile long lastStart;

	public SeleniumInput(Input input) {
		super(input);
		
		try {
			allowUnix = FirenzeConfig.getBooleanProp(PROP_ALLOW_UNIX, false);
		} catch (Exception e) {
			StaticLogger.logError("Using default value for property " + PROP_ALLOW_UNIX);
		}
	}

	@Override
	public DataEnvelope getFormattedData(String managedDeviceDns, FirenzeProperties mdProps, Parameters params,
	      StateParameters stateParams, boolean thorough) throws FirenzeException {
		
		// Checked before any Selenium work, so rejected agents never start a browser.
		if(!allowUnix && !AGENT_IS_ON_WINDOWS_MACHINE) {
			throw new FirenzeException("The Internet application is only supported on Windows Agents");
		}

		// ignoring this limit for now.
		int commandTimeoutSeconds = FirenzeConfig.getIntPropNonNegative("OperationTimeoutSeconds", -1);

		SeleniumRunner runner = new SeleniumRunner(managedDeviceDns, mdProps);
		int timeoutSeconds = Integer.parseInt(mdProps.getPropertyByName(PROP_TIMEOUT).getValue());
		
		// Assumes the calling thread is a PooledThread whose current task has a deadline; any
		// other thread fails this cast.
		long timeRemaining = ((PooledThread)Thread.currentThread()).getCurrentTask().getDeadline() - System.currentTimeMillis() ;
		boolean archived = mdProps.getPropertyByName("CollectionId") != null;

		String priorCode = (String)stateParams.getAttribute(PRIOR_RESULT);
		// Each Selenium command gets half the macro timeout; for example, a Timeout of 60 gives 30
		// seconds per command.
		int cmdTimeoutSeconds = timeoutSeconds /2;
		// Only archived runs (those with a CollectionId) are aborted, and only when the time left
		// is under the macro timeout plus 3 seconds; for example, a Timeout of 60 needs at least
		// 63000 ms remaining.
		if(archived && timeRemaining < timeoutSeconds * 1000 + 1000 * 3) {
			String scheduleText = "this schedule";
			if (mdProps.getPropertyByName("Schedule") != null)
				scheduleText = "schedule " + mdProps.getPropertyByName("Schedule").getValue();
			throw new FirenzeException("Collection aborted.  Schedule fewer Internet macros with " + scheduleText + 
					", remove the slow-running macros, or decrease the macro timeouts");
		}
		
		lastStart = System.currentTimeMillis();

		// we know this thread is about to start, but don't know when it'll finish. If it is a really long-running thread, 
		// it needs to know how often it is started		
		int eventDurationMinutes = 0;
		// Interval divided by 60 with integer division, so 300 gives 5 and 90 gives 1; schedules
		// without an interval report 1440.
		if(stateParams.getAttribute("FirenzeCollection") != null) {
			FirenzeCollection collection = (FirenzeCollection)stateParams.getAttribute("FirenzeCollection");
			if (collection.getSchedule().hasInterval()) {
				eventDurationMinutes = collection.getSchedule().getInterval().intValue() / 60;
			} else {
				eventDurationMinutes = 1440; // one day	
			}
		}
			
		// Only session setup is serialized across threads; the commands that follow run outside
		// the lock.
		try {
			// set up one Selenium session at a time
			synchronized(SeleniumInput.class) {
				runner.setUp(cmdTimeoutSeconds);				
			}
		} catch (Exception e1) {
			// Closes any partly started session, then attaches a remedy that names the Browser
			// property.
			runner.tearDown();
			FirenzeException e = new FirenzeException("Error initializing the Selenium internet macro", e1);
			String remedy = "Ensure that browser " + mdProps.getPropertyByName(SeleniumRunner.PROP_BROWSER).getValue() + " is in the system path.";
			if (!AbstractInput.AGENT_IS_ON_WINDOWS_MACHINE)
				remedy += " For example, /opt/MozillaFirefox/lib is often the path to firefox-bin";
			e.getError().setRemedy(remedy);
				throw e;
		}
		
		try {
			String macroName = mdProps.safeGetValue(PROP_MACRO);
			String seleniumHtml = InternetMacroDelegate.getMacro(macroName);
			if(seleniumHtml == null) {
				throw new FirenzeException("Could not find macro " + mdProps.safeGetValue(PROP_MACRO));
			}
			
			// Keeps only the text between the first <tbody> and the last </tbody>, so only the
			// command rows are looped over.
			seleniumHtml = seleniumHtml.substring(seleniumHtml.indexOf("<tbody>") + "<tbody>".length());
			seleniumHtml = seleniumHtml.substring(0, seleniumHtml.lastIndexOf("</tbody>"));
			ArrayList<String[]> responseRows = new ArrayList<String[]>();
			double totalDurationSeconds = 0;
			
			try {
				int rowEnd;
				// Loops while "<tr>" occurs anywhere in the text; each pass hands doCommand everything
				// up to the next "</tr>".
				while(seleniumHtml.indexOf("<tr>") >= 0) {
					rowEnd = seleniumHtml.indexOf("</tr>");
					String row = seleniumHtml.substring(0, rowEnd);
					// The returned row holds command, target, value, response, duration in seconds
					// and a step flag; indexes 3 and 4 are used here.
					String[] data = runner.doCommand(row);
					responseRows.add(data);
					totalDurationSeconds += Double.parseDouble(data[4]);
					// Any response other than "ok" (any case) ends the macro; the exception is
					// caught below and becomes a failure row.
					if(!"ok".equalsIgnoreCase(data[3])) {
						throw new IOException("Command " + data[0] + " failed: " + data[3]);
					}
					
					seleniumHtml = seleniumHtml.substring(rowEnd + "</tr>".length());
				}
				// Compares the summed per-command durations only after every row succeeded, and a
				// Timeout of 0 or less disables it; for example, three 25-second commands with a
				// Timeout of 60 total 75 and report a timeout.
				if(timeoutSeconds > 0 && totalDurationSeconds > timeoutSeconds) {
					// Summary row: macro name, blank target and value, status text, total seconds,
					// "true" marking it as a summary, outcome code, and eventDurationMinutes.
					responseRows.add(new String[]{macroName, "", "",
							FAILURE + ": the timeout of " + timeoutSeconds + " seconds has been hit.", 
							totalDurationSeconds + "", true + "", priorCode != null && priorCode == CODE_TIMEOUT ?  
									CODE_TIMEOUT_AGAIN : CODE_TIMEOUT, eventDurationMinutes + ""});
					stateParams.setAttribute(PRIOR_RESULT, CODE_TIMEOUT);
				} else {
					responseRows.add(new String[]{macroName, "", "", SUCCESS, totalDurationSeconds + "", true + "", priorCode != null
							&& priorCode != CODE_SUCCESS ? CODE_SUCCESS : CODE_SUCCESS_AGAIN, eventDurationMinutes + ""});
					stateParams.setAttribute(PRIOR_RESULT, CODE_SUCCESS);
				}
			} catch(Exception e) {
				// In thorough mode the error propagates and is wrapped below; otherwise it becomes
				// a failure summary row carrying the seconds summed so far.
				if (thorough)
					throw e;
				responseRows.add(new String[]{macroName, "", "", FAILURE + ": " + FirenzeUtils.allMessages(e),
						totalDurationSeconds + "", true + "", priorCode != null && priorCode == CODE_FAILURE ? 
								CODE_FAILURE_AGAIN : CODE_FAILURE , eventDurationMinutes + ""});
				stateParams.setAttribute(PRIOR_RESULT, CODE_FAILURE);				
			} 
			
			// Registration runs return no rows, although the macro still ran and PRIOR_RESULT was
			// already updated.
			if (stateParams.getAttribute("IsRegistration") != null) {
				responseRows.clear();
			}
			
			// Envelope duration is the total in milliseconds, rounded; for example, 2.3456 seconds
			// gives 2346.
			return new DataEnvelope(responseRows.toArray(new String[responseRows.size()][]), 
					Math.round(((float)totalDurationSeconds) * 1000));
		} catch (Exception e) {
			throw new FirenzeException("Internet macro failed", e);
		} finally {
			runner.tearDown();
		}
	}
}
