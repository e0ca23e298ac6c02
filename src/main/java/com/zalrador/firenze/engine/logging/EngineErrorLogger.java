package com.zalrador.firenze.engine.logging;

import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;

/**
 * EngineErrorLogger intends to take care of error logging in engine. It will
 * log not only error message but also include stacktrace if exist.
 */
public class EngineErrorLogger
{
	public static void logError(FirenzeLogger logger, String msg)
	{
		logError(logger, msg, null);
	}

	public static void logError(FirenzeLogger logger, Throwable exception)
	{
		// A null exception message becomes an empty string, so the log line never shows the
		// literal "null".
		logError(logger, (exception.getMessage() == null ? "" : exception.getMessage()), exception);
	}

	public static void logError(FirenzeLogger logger, String msg, Throwable exception)
	{
		// Task loggers write to the task's own log; any other logger sends the message to the
		// shared ErrorLogger.
		if(EngineLogMgr.isTaskLogger(logger)){
			if (exception == null) {
				logger.log(msg);
			} else {
				logger.log(msg, exception);
				// An OutOfMemoryError is also copied to the shared ErrorLogger, so it is seen
				// outside the task's log.
				if (exception instanceof OutOfMemoryError) ErrorLogger.logError(msg, exception);
			}
		} else {
			ErrorLogger.logError(msg, exception);
		}
	}
	
	/**
	 * Disable constructor.
	 */
	private EngineErrorLogger()
	{
	}
}
