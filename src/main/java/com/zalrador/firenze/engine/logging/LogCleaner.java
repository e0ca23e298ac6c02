/*
 * Deletes old engine log files once a day. start builds a daily schedule, validates it and hands
 * this task to the task scheduler, returning the scheduled handle that EngineLogMgr keeps and
 * cancels in shutdown. Each run lists the files ending in _engine.log in the log directory and
 * reads a date from the part of each name before that suffix. It deletes a file once its age
 * exceeds the LogRetentionDays property. A failed deletion is logged and the loop goes on with the
 * next file.
 */
package com.zalrador.firenze.engine.logging;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.scheduler.ITask;
import com.zalrador.firenze.common.scheduler.TaskScheduler;
import com.zalrador.firenze.engine.IEngineConstants;
import com.zalrador.firenze.engine.cfg.EnginePropertyMgr;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * LogCleaner is a task to clean log files periodically 
 */
public class LogCleaner implements ITask
{
	private FirenzeLogger logger;

	private static final String CLEANUP_TIME = "0:21:00";
	private static final String DATE_FORMAT = "yyyyMMdd";
	/**
	 * Each cleaner has its own formatter, and parsing is wrapped in a synchronized block because
	 * SimpleDateFormat keeps mutable state and is not safe to share between threads.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
	private String filePattern = "_engine.log";

	/**
	 * Create a LogCleaner task 
	 */
	public LogCleaner() {
		logger = EngineLogMgr.getEngineLogger();
	}
	
	/* (non-Javadoc)
	 * @see com.zalrador.firenze.common.scheduler.ITask#run()
	 */
	public void run()
	{
		logger.logNormal("Log cleaner is started.");
		File logDir = FirenzeLogManager.getLogDir();
		File[] files = logDir.listFiles(new FilenameFilter(){
			public boolean accept(File dir, String name)
			{
				// Only files ending in "_engine.log" in the engine log directory are looked
				// at; task logs are left alone.
				return name.endsWith(filePattern);
			}
		});
		// If the property cannot be read, a ConfigException falls back to the engine default. A
		// retention of zero or less turns deletion off entirely.
		int retentionDays = 0;
		
		try {
			retentionDays = EnginePropertyMgr.getPropMgr().getIntegerProp(
					                  "LogRetentionDays", 
					                  IEngineConstants.DEFAULT_FILE_RETENTION_DAYS);					                    
		} catch (ConfigException e1) {
			retentionDays = IEngineConstants.DEFAULT_FILE_RETENTION_DAYS;
		}
				
		// files is null when the log directory cannot be listed
		if(retentionDays > 0 && files != null)  {
		  for(int i = 0; i < files.length; i++){
			 // log names are in format yyyyMMdd_engine.log.
			 String filename = files[i].getName();
			 // The date part is everything before the last occurrence of the suffix, so a name of
			 // the form yyyyMMdd_engine.log yields its eight-digit prefix. A prefix that does not
			 // parse leaves fileDate null, and the file is skipped rather than deleted.
			 String fileDateStr = filename.substring(0, filename.lastIndexOf(filePattern));
			 Date fileDate;
			 try {
				synchronized(dateFormat) {
				  fileDate = dateFormat.parse(fileDateStr);
				}
			 } catch (ParseException e) {
				fileDate = null;
			 }
			 if(fileDate != null) {
			   Date now = new Date();
			   // The parsed date is the start of that day in local time, so the age counts from
			   // that midnight. With 7 retention days the limit is 7 * 24 * 3600 * 1000 =
			   // 604800000 ms, and the long literals keep the product from overflowing int.
			   long life = now.getTime() - fileDate.getTime();
			   //If a log file lives more than retentionDays, delete it.
			   if(life > retentionDays * 24L *3600L*1000L){
				 logger.logNormal("Deleting log file: " + files[i]);
				 try{
				   // delete reports most failures by returning false rather than throwing, so both
				   // branches log the file name, and the catch handles exceptions such as
				   // SecurityException.
				   if(files[i].delete()) {	
					  logger.logNormal("Log file " + files[i] + " is deleted.");
				   }  else {
					  EngineErrorLogger.logError(logger, "Failed to delete log file " + files[i]);
				   }
				 } catch (Exception ex){
				   EngineErrorLogger.logError(logger, "Failed to delete log file " + files[i], ex);
				 }
			   }
			 }
		  }
		}
		logger.logNormal("Log cleaner is finished.");
	}
	
	public IScheduledTask start() throws EngineLogException
	{
		Schedule s = new Schedule();
		s.setName("LogCleanupSchedule");
		s.setTimeOfDay(CLEANUP_TIME);
		try {
			// Validation runs before scheduling, so a bad schedule surfaces as an
			// EngineLogException and nothing is scheduled.
			s.validate();
		} catch (ValidateException e) {
			throw new EngineLogException("Schedule " + s.toXml() + " is not validate", e);
		}
		IScheduledTask st = TaskScheduler.getInstance().schedule(this, new FirenzeSchedule(s));
		// The scheduled task has to be started explicitly, and the handle returned is the one
		// EngineLogMgr.shutdown cancels.
		st.start();
		logger.logNormal("Log cleaner is scheduled to run with schedule " + s.toXml());
		return st;
	}
	
	/* (non-Javadoc)
	 * @see com.zalrador.firenze.common.scheduler.ITask#interrupt()
	 */
	public void interrupt()
	{
		// do nothing
	}

	/* (non-Javadoc)
	 * @see com.zalrador.firenze.common.scheduler.ITask#isRunAgain()
	 */
	public boolean isRunAgain()
	{
		// Tells the scheduler after each run that the task should run again.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.zalrador.firenze.common.scheduler.ITask#taskCanceled()
	 */
	public void taskCanceled()
	{
		//do nothing
	}

	/* (non-Javadoc)
	 * @see com.zalrador.firenze.common.scheduler.ITask#getMaximumDuration()
	 */
	public long getMaximumDuration()
	{
		return 0;
	}

}
