package com.zalrador.firenze.web2;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.web2.servlet.ScheduleServlet;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Scheduled task (daily at 00:10) that runs every report of web2.0/schedule/reports.json into a new
 * folder reports/scheduled/Reports_yyyy-MM-dd_HH-mm-ss. Reports run one at a time: the arguments of
 * the current report are put into ScheduleServlet.curSchedReportArgs and the schedule page
 * (web2.0/index_schedule.jsp) is opened in a headless browser; the page reads the arguments, builds
 * the report and saves it through ReportsServlet as id.xhtml or id.csv, or writes id.FAIL. The task
 * waits for one of these files before it goes on, and writes id.FAIL itself on a timeout.
 */
public class ExtjsScheduleReportsTask implements ITask {

	private final static File web2Dir = new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "web2.0");
	private final static File scheduleFile = new File(new File(web2Dir, "schedule"), "reports.json");
	private final static File scheduledReportsDir = new File(new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "reports"), "scheduled");
	private final static long REPORT_TIMEOUT = 10 * 60 * 1000L;

	private final static FirenzeLogger logErr = ErrorLogger.getLogger();
	private final static FirenzeLogger logActivity = ActivityLogger.getLogger();

	private volatile boolean interrupted;
	private Process browser;

	public void run() {
		interrupted = false;
		JSONArray reports;
		try {
			reports = JSONObject.fromObject(FirenzeFileIO.fileToString(scheduleFile)).getJSONArray("reports");
		} catch (Exception ex) {
			logErr.log("Could not read the report schedule " + scheduleFile, ex);
			return;
		}
		if (reports.isEmpty()) {
			return;
		}
		String dirName = "Reports_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
		File outDir = new File(scheduledReportsDir, dirName);
		outDir.mkdirs();
		File logFile = new File(outDir, "log.txt");
		log(logFile, "Running " + reports.size() + " scheduled report(s)");

		for (int i = 0; i < reports.size() && !interrupted; i++) {
			JSONObject config = reports.getJSONObject(i);
			String id = config.getString("id");
			boolean isGraph = "true".equals(config.optString("isGraph"));
			File output = new File(outDir, id + (isGraph ? ".xhtml" : ".csv"));
			File failed = new File(outDir, id + ".FAIL");

			JSONObject args = JSONObject.fromObject(config);
			int pastNDays = parseInt(config.optString("pastNDays"), 1);
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			cal.add(Calendar.DATE, -1);
			args.put("enddate", dateFormat.format(cal.getTime()));
			cal.add(Calendar.DATE, -(pastNDays - 1));
			args.put("startdate", dateFormat.format(cal.getTime()));
			args.put("starthour", String.valueOf(parseInt(config.optString("startHour"), 0)));
			args.put("endhour", String.valueOf(parseInt(config.optString("endHour"), 24)));
			args.put("directoryname", dirName);
			args.put("filename", id);
			args.put("scheduled", "true");
			ScheduleServlet.curSchedReportArgs = args;

			log(logFile, id + " (" + config.optString("description") + "): started");
			String result;
			try {
				result = runPage(output, failed);
			} catch (Exception ex) {
				logErr.log("Scheduled report " + id + " could not be run", ex);
				result = "Error: " + ex.getMessage();
			}
			if (!output.exists() && !failed.exists()) {
				writeFile(failed, result);
			}
			log(logFile, id + ": " + (output.exists() ? "done" : "failed (" + result + ")"));
		}
		ScheduleServlet.curSchedReportArgs = new JSONObject();
	}

	/**
	 * Opens the schedule page in a headless browser and waits until the report output or its
	 * failure file exists. Returns a description of the outcome.
	 */
	private String runPage(File output, File failed) throws Exception {
		int port = FirenzeConfig.getIntProp("WebuiPort", new Integer(7228)).intValue();
		String url = "http://127.0.0.1:" + port + "/webui/web2.0/index_schedule.jsp";
		File profile = FirenzeFileIO.createTempDir("schedule-browser", "");
		ProcessBuilder pb = new ProcessBuilder("chromium", "--headless", "--no-sandbox", "--disable-gpu",
				"--user-data-dir=" + profile.getAbsolutePath(), "--virtual-time-budget=" + REPORT_TIMEOUT,
				"--dump-dom", url);
		pb.redirectErrorStream(true);
		pb.redirectOutput(new File(profile, "browser.log"));
		browser = pb.start();
		long end = System.currentTimeMillis() + REPORT_TIMEOUT;
		try {
			while (!output.exists() && !failed.exists()) {
				if (interrupted) return "interrupted";
				if (System.currentTimeMillis() > end) return "timed out";
				if (!browser.isAlive()) {
					// the page may still be saving the report
					Thread.sleep(2000);
					return output.exists() || failed.exists() ? "done" : "the page ended without output";
				}
				Thread.sleep(500);
			}
			return "done";
		} finally {
			browser.destroy();
			FirenzeFileIO.deleteFile(profile);
		}
	}

	private static int parseInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception ex) {
			return def;
		}
	}

	private static void writeFile(File f, String text) {
		try {
			FirenzeFileIO.saveToFile(f, text);
		} catch (Exception ex) {
			logErr.log("Could not write " + f, ex);
		}
	}

	private static void log(File logFile, String line) {
		logActivity.log("Scheduler - " + line);
		try {
			Writer w = new FileWriter(logFile, true);
			w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + line + "\n");
			w.close();
		} catch (IOException ex) {
			logErr.log("Could not write the scheduler log", ex);
		}
	}

	public void interrupt() {
		interrupted = true;
		if (browser != null) browser.destroy();
	}

	/**
	 * Returning true keeps the task scheduled after each run.
	 */
	public boolean isRunAgain() {
		return true;
	}

	public void taskCanceled() {
	}

	public long getMaximumDuration() {
		return 0;
	}
}
