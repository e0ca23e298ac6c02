package com.zalrador.firenze.engine.logging;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ConsoleHandler;
import com.zalrador.firenze.common.logging.DateFileHandler;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeHandler;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.scheduler.DefaultScheduledTask;
import com.zalrador.firenze.common.scheduler.IScheduledTask;
import com.zalrador.firenze.common.thread.PooledThread;
import com.zalrador.firenze.engine.Engine;
import com.zalrador.firenze.engine.EngineMain;
import com.zalrador.firenze.engine.IEngineConstants;
import com.zalrador.firenze.engine.cfg.EnginePropertyMgr;
import com.zalrador.firenze.engine.task.EngineTask;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * EngineLogMgr takes in charge of creating loggers.
 */
public class EngineLogMgr
{
	private static boolean initDone = false;
	private static final String ENGINE_LOGGER_NAME = Engine.class.getPackage().getName();
	private static final String TASK_LOGGER_NAME_BASE = EngineTask.class.getName();
	private static final String ERROR_LOGGER_IDENTITY = "engine.errorlogger";
	private static final String ACTIVITY_LOGGER_IDENTITY = "engine.activitylogger";
	private static FirenzeLogger engineLogger = null;
	private static Hashtable taskLoggers = new Hashtable();
	private static ConsoleHandler console = new ConsoleHandler();
	private static IScheduledTask logCleaner = null;

	static {
		// These identities are set once when the class loads, before any logger is handed out, so
		// every later error and activity message carries them.
		ErrorLogger.setIdentity(ERROR_LOGGER_IDENTITY);
		ActivityLogger.setIdentity(ACTIVITY_LOGGER_IDENTITY);
		StaticLogger.setIdentity("com.zalrador.firenze");
		initDone = true;
	}
	
	/**
	 * Instantiate a Logger with engine package name. This provides the engine with
	 * its Logger object for modules that don't have any direct reference to the engine. 
	 * 
	 * @return a FirenzeLogger that has the same name with engine package.
	 */
	public synchronized static FirenzeLogger getEngineLogger()
	{
		if (engineLogger == null) {
			// The config file location is set before the first logger is created, because creating
			// it may read engine_properties.xml under the engine home config folder.
			System.setProperty( "ConfigFileLocation",
					new File(EngineMain.getEngineHome().getAbsolutePath(), File.separator + "config" + File.separator 
									+ "engine_properties.xml").getAbsolutePath());		
			// A parser choice already made by the caller is kept; Xerces is only the fallback.
			if (System.getProperty("javax.xml.parsers.SAXParserFactory") == null)
				System.setProperty("javax.xml.parsers.SAXParserFactory","org.apache.xerces.jaxp.SAXParserFactoryImpl");
			engineLogger = FirenzeLogManager.getLogger(ENGINE_LOGGER_NAME);
		}
		return engineLogger;
	}

	/**
	 * Create a task logger. If log is existed already, the original log will be returned.
	 * 
	 * @param taskName the name of task, because it is unique with database reference. 
	 * @return the task logger for each task.
	 */
	public synchronized static FirenzeLogger getTaskLogger(String taskName)
	{
		String loggerName = TASK_LOGGER_NAME_BASE + "." + taskName;
		// The map is keyed by the task name, not the full logger name, so a task name maps to at
		// most one logger.
		FirenzeLogger logger = (FirenzeLogger)taskLoggers.get(taskName);
		if (logger == null) {
			logger = new FirenzeLogger(loggerName);
			// Every task logger shares the single console handler and also gets its own dated file
			// handler.
			logger.addHandler(console);
			DateFileHandler	hdl = createDateFileHandler(taskName);
			logger.addHandler(hdl);
			taskLoggers.put(taskName,logger);
		}
		return logger;
	}

	/**
	 * Remove a task logger.
	 * 
	 * @param taskName the name of task, because it is unique with database reference.
	 */
	public synchronized static void removeTaskLogger(String taskName)
	{
		String loggerName = TASK_LOGGER_NAME_BASE + "." + taskName;
		FirenzeLogger logger = (FirenzeLogger)taskLoggers.get(taskName);
		if (logger != null) {
			// Removing the handlers stops writing to the task's files before the logger leaves the
			// map. The task's own file handler is closed and no longer listens: it is registered
			// as a listener by its constructor and by createDateFileHandler.
			for (Iterator i = logger.getHandlers().iterator(); i.hasNext();) {
				FirenzeHandler hdl = (FirenzeHandler) i.next();
				if (hdl instanceof DateFileHandler) {
					hdl.close();
					FirenzeLogManager.removeFirenzeLogListener((DateFileHandler) hdl);
					FirenzeLogManager.removeFirenzeLogListener((DateFileHandler) hdl);
				}
			}
			logger.getHandlers().clear();
			taskLoggers.remove(taskName);
		}
		return;
	}

	/**
	 * Return true if a logger is in the task logger hash table;
	 * otherwise, return false.
	 * 
	 * @param logger the valid task logger in Logger format.
	 * @return true if a logger is in the task logger hash table; otherwise, return false.
	 */
	public synchronized static boolean isTaskLogger(FirenzeLogger logger)
	{
		if (logger == null) {
			return false;
		}
		// This is a lookup by value in the table, so only loggers handed out by getTaskLogger and
		// not yet removed count.
		return taskLoggers.contains(logger);
	}
	
	/**
	 * Get logger from current thread.
	 * 
	 * @return return task logger if it is within task context. Otherwise, 
	 * 			engine logger will be returned.
	 */
	public synchronized static FirenzeLogger getLoggerByThread()
	{
		Thread t = Thread.currentThread();
		if (t instanceof PooledThread) {
			PooledThread pooledThread = (PooledThread)t;
			// Inside a pooled thread, a DefaultScheduledTask runnable is taken to wrap an
			// EngineTask, and the cast fails for any other task type.
			Runnable r = pooledThread.getCurrentTask().getRunnable();
			if (r instanceof DefaultScheduledTask) {
				EngineTask et = (EngineTask)(((DefaultScheduledTask)r).getTask());
				return getTaskLogger(et.getName());
			}
		}
		return getEngineLogger();
	}

	/**
	 * Starts the daily cleaning of old engine log files.
	 */
	public synchronized static void startLogCleaner() throws EngineLogException {
		logCleaner = new LogCleaner().start();
	}

	/**
	 * Shutdown engine logger manager, it will take care of cleaning service and others.
	 */
	public synchronized static void shutdown() {
		if (logCleaner != null) {
			logCleaner.cancel();
		}		
	}
	
	/**
	 * Create a DateFileHandler with task specific name. The rolling 
	 * file pattern is %d_task_&lt;taskName&gt;_%i.txt, where %d is the
	 * creation date and %i the file index.
	 * 
	 * @param taskName the name of task.
	 * @return DateFileHandler with task specific parameters.
	 */
	private static DateFileHandler createDateFileHandler(String taskName)
	{
		Properties props = new Properties();
		// For a task named "Load" the pattern is "%d_task_Load_%i.txt"; files roll over at 10 MB
		// each.
		props.setProperty("FilePattern", "%d_task_" + taskName + "_%i.txt");
		props.setProperty("MaxFileSizeMb", "10");
		Integer retentionDays = null;
		
		try {
			retentionDays = EnginePropertyMgr.getPropMgr().getIntegerProp(
					                    "LogRetentionDays", 
					                    IEngineConstants.DEFAULT_FILE_RETENTION_DAYS);
		} catch (ConfigException e) {
			StaticLogger.logError("Using default value for log retention days", e);
			// A read error falls back to 7 days here, rather than to the default constant used on
			// the normal path.
			retentionDays = 7; 
		}			
		props.setProperty("RetentionDays", retentionDays.toString());
		DateFileHandler hdl = new DateFileHandler(props);
		// The handler is registered as a listener so the log manager can reach it after it is
		// created.
		FirenzeLogManager.addFirenzeLogListener(hdl);
		return hdl;
	}

	/**
	 * Disable constructor.
	 */
	private EngineLogMgr()
	{
	}
}
