/*
 * Scheduled task that deletes folders under FIRENZE_WEBAPP_HOME/reports/scheduled whose "Reports_"
 * names carry a date more than 14 days old. run keeps only directories with that prefix, parses
 * year, month and day from fixed offsets, and compares them field by field with a cutoff date.
 * Matching folders are deleted through FirenzeFileIO. isRunAgain returns true so the scheduler
 * keeps the task, and the other ITask hooks do nothing.
 */
package com.zalrador.firenze.web2;

import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.scheduler.ITask;

import java.io.File;
import java.io.FileFilter;
import java.util.Calendar;

public class ExtjsScheduleReportsCleanupTask implements ITask {

	private final static int DAYS_TO_KEEP_REPORTS = 14;
	/**
	 * If FIRENZE_WEBAPP_HOME is unset, the null parent makes this a relative "reports" path under
	 * the working directory.
	 */
	private final static File reportsDir = new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "reports");
	private final static File scheduledReportsDir = new File(reportsDir, "scheduled");
	
	private final static FirenzeLogger logErr = ErrorLogger.getLogger();
	private final static FirenzeLogger logActivity = ActivityLogger.getLogger();
	
	public void run() {
		logActivity.log("Cleaning old scheduled reports directories...");
		
		final String reportFolderPrefix = "Reports_";
		final int reportFolderPrefixLength = reportFolderPrefix.length();
		FileFilter fileFilter = new FileFilter() {
            public boolean accept(File file) {
                try {
                	// A name shorter than the prefix makes substring throw, and the catch turns
                	// that into a rejection.
                	return (file.isDirectory() && file.getName().substring(0, reportFolderPrefixLength).equals(reportFolderPrefix));
                } catch (Exception ex) {
                	return false;
                }
            }
        };
        
        // Creates the folder first so listFiles has a directory to list.
        if (!scheduledReportsDir.exists()) {
        	scheduledReportsDir.mkdirs();
        }
        
        File reportDirs[] = scheduledReportsDir.listFiles(fileFilter);
        
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1 below. Run on the 20th of a month, the cutoff
        // is the 6th of that month.
        calendar.add(Calendar.DATE, -(DAYS_TO_KEEP_REPORTS)); // calendar is now DAYS_TO_KEEP_REPORTS days back
        int oldestYear = calendar.get(Calendar.YEAR);
        int oldestMonth = calendar.get(Calendar.MONTH) + 1;
        int oldestDay = calendar.get(Calendar.DAY_OF_MONTH);
        
        
        int deletedCount = 0;
        for (int k = 0; k < reportDirs.length; k++) {
        	String curReportDir = reportDirs[k].getName();
			int year, month, day;
			try {
				// Expects a four-digit year at offsets 0 to 3, month at 5 to 6 and day at 8 to 9
				// after the prefix, each separated by one character. An unparsable folder is
				// logged and skipped.
				String dateStr = curReportDir.substring(reportFolderPrefixLength, curReportDir.length());
				year = Integer.parseInt(dateStr.substring(0, 4));
	        	month = Integer.parseInt(dateStr.substring(5, 7));
	        	day = Integer.parseInt(dateStr.substring(8, 10));
			} catch (Exception ex) {
				logErr.log("Folder name was not in expected format when retrieving scheduled reports during cleanup: skipping folder", ex);
				continue;
			}
        	
			// Deletes only when the folder date is strictly earlier than the cutoff, comparing
			// year, then month, then day; a folder dated exactly on the cutoff is kept.
			boolean deleteDir = false;
        	if (oldestYear > year) {
        		deleteDir = true;
        	} else if (oldestYear == year) {
        		if (oldestMonth > month) {
        			deleteDir = true;
        		} else if (oldestMonth == month) {
            		if (oldestDay > day) {
            			deleteDir = true;
            		}
            	}
        	}
        	if (deleteDir) {
        		try {
        			FirenzeFileIO.deleteFile(reportDirs[k]);
        			deletedCount++;
        		} catch (Exception ex) {
        			// A failed delete is logged and not counted, and the loop goes on.
        			logErr.log("Could not delete scheduled report folder during cleanup: skipping folder", ex);
        		}
        	}
        }
		
		logActivity.log("Finished cleaning old scheduled reports directories. " + deletedCount + " folder(s) deleted.");
	}
	
	public void interrupt() {
	}

	public boolean isRunAgain() {
		return true;
	}
	
	public void taskCanceled() {
	}

	public long getMaximumDuration() {
		return 0;
	}

}
