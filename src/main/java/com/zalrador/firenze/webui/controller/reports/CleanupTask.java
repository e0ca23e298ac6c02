/*
 * Cleans up generated report output on a schedule. Each run empties the ad hoc folder, when one
 * was set, and the definitions subfolder of the reports directory. It then removes dated report
 * folders whose age exceeds the retention days of the first report instance that recognises them.
 * The reports directory and instance list come from the constructor or setters and are read afresh
 * on each run.
 */
package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportInstances;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.File;
import java.util.Date;
import java.util.Iterator;

public class CleanupTask implements ITask, ReportConstants {

	private static final FirenzeLogger logServer = ServerLogger.getLogger();

	private static final FirenzeLogger logErr = ErrorLogger.getLogger();

	private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

	// --- Data
	private File reportsDir = null;
	/**
	 * Optional; while null, the ad hoc folder is not touched.
	 */
	private File adhocReportsDir = null;
	private ReportInstances instances = null;

	// ------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------
	public CleanupTask(File outputDir, ReportInstances instances) {
		setReportsDirectory(outputDir);
		setReportInstances(instances);
	}

	public void setReportsDirectory(File outputDir) {
		this.reportsDir = outputDir;
	}

	public void setAdhocReportsDirectory(File adhocReportsDir) {
		this.adhocReportsDir = adhocReportsDir;
	}

	public void setReportInstances(ReportInstances instances) {
		this.instances = instances;
	}

	// ------------------------------------------------------------------------
	// Methods
	// ------------------------------------------------------------------------
	public void run() {
		
		logServer.log("Cleaning reports directory...");
		
		if (adhocReportsDir != null) {
			WebuiUtils.out.println("Cleaning adhoc folder");
			File[] adhocFiles = adhocReportsDir.listFiles();
			// listFiles returns null when the path is not a readable directory, in which case
			// there is nothing to delete.
			if (adhocFiles != null) {
				for (int i=0; i<adhocFiles.length; i++) {
					FirenzeFileIO.deleteFile(adhocFiles[i]);
				}
			}
		}
		
		
		// The definitions folder is emptied on every run regardless of retention settings. This
		// happens before the instance check below, so it is cleared even when no instances exist.
		File reportDefsDir = new File(reportsDir, "definitions");
		if(reportDefsDir.exists()){
			WebuiUtils.out.println("Cleaning definitions folder");
			File[] defsFiles = reportDefsDir.listFiles();
			for (int i=0; i<defsFiles.length; i++) {
				FirenzeFileIO.deleteFile(defsFiles[i]);
			}
		}
		
		Date now = new Date();

		// Without instances there is no retention rule, so dated folders are kept.
		if (instances == null || instances.getReportInstance() == null
				|| instances.getReportInstance().size() == 0) {
			
			return;
		}
		File[] files = reportsDir.listFiles();
		// null when the reports directory has not been created yet: no dated folders to remove
		if (files == null) {
			return;
		}

		for (int i = 0; i < files.length; i++) {

			// Only subdirectories are candidates; adhoc and definitions are skipped because they
			// were handled above.
			if (!files[i].isDirectory()) {
				continue;
			}
			String fileName = files[i].getName();
			if ("adhoc".equalsIgnoreCase(fileName)
					|| "definitions".equalsIgnoreCase(fileName)) {
				continue;
			}
			
			// getInstanceCreationDate returns null for a folder it does not tie to this instance,
			// and the next instance is then tried.
			Iterator iter = instances.getReportInstance().iterator();
			while (iter.hasNext()) {
				ReportInstance ins = (ReportInstance) iter.next();

				// For each document we need to find the right template
				// and then instance creation date for the document.
				ReportTemplate template = ReportManager.getReportTemplates()
						.getReportTemplate(ins.getReportTemplate());
				Date fileDate = ReportUtils.getInstanceCreationDate(template,
						ins, files[i]);
				if (fileDate == null) {
					continue;
				}

				// Retention days are parsed on each check, e.g. "7" gives 7 * 86,400,000 =
				// 604,800,000 ms, and a folder is deleted only when it is strictly older than
				// that. A non-numeric value throws NumberFormatException out of run.
				long retentionMillis = Long.parseLong(ins.getRetentionDays())
						* 24L * 60L * 60L * 1000L;

				if ((now.getTime() - fileDate.getTime()) > retentionMillis) {
					FirenzeFileIO.deleteFile(files[i]);
				}
				// only the first matching instance decides
				break;
			}
		}
	}

	public void interrupt() {
	}

	/**
	 * Always true, so the task asks to be scheduled again after each run.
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
