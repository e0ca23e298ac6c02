package com.zalrador.firenze.common.logging;

import com.zalrador.firenze.common.utils.StringUtils;

/**
 * A convenience class for error logging.
 *
 *
 */

public final class ErrorLogger implements LogConstants {

	private static FirenzeLogger logger = null;

	private static String IDENTITY = null;

	/**
	 * Sets the Logger Identity.  Once this has been set to something besides
	 * null, it can never be changed.  This makes sure that there are not 
	 * multiple concurrent writes to the same log file from different loggers.
	 * @param identity the logger identity
	 */
	public static void setIdentity(String identity) {

		// Only an empty identity is replaced, so the first non-empty value set here stays fixed
		// for the process.
		if (StringUtils.isNullString(IDENTITY)) {
			IDENTITY = identity;
		}
	}

	/**
	 * Gets an error logger.  If no Identity has been set, it will return
	 * a FirenzeLogger that prints to the console.
	 *
	 * @return an error logger
	 */
	public static FirenzeLogger getLogger() {

		// Without an identity the console logger is returned but not cached, so a later
		// setIdentity still takes effect.
		if (StringUtils.isNullString(IDENTITY)) {
			if (logger == null) {
				return FirenzeLogManager.getConsoleLogger();
			}

		} else if (logger == null) {
			logger = FirenzeLogManager.getLogger(IDENTITY);
		}

		return logger;
	}
	/**
	 * Adds a handler to the error logger.
	 * @param handler the Firenze handler to add
	 */
	public static void addHandler(FirenzeHandler handler) {
		// getLogger caches a logger only once an identity is set; without one, logger stays null
		// and the handler goes to the console logger that getLogger returns.
		getLogger().addHandler(handler);
	}

	/**
	 * Convenience method to log an error.
	 * @param message the error description
	 */
	public static void logError(String message) {
		logError(message, null);
	}

	/**
	 * Convenience method to log an error.
	 * @param exception the exception that was thrown
	 */
	public static void logError(Throwable exception) {
		// The exception's own message becomes the log text and may be null.
		logError(exception.getMessage(), exception);
	}

	/**
	 * Convenience method to log an error.
	 * @param message the error description
	 * @param exception the exception that was thrown
	 */
	public static void logError(String message, Throwable exception) {
		// Without an exception the one-argument log is used, so no throwable is attached to the
		// record.
		if (exception == null) {
			getLogger().log(message);
		} else {
			getLogger().log(message, exception);
		}
	}
}
