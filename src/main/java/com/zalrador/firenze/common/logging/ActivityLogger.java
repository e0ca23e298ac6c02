package com.zalrador.firenze.common.logging;

import com.zalrador.firenze.common.utils.StringUtils;

/**
 * A convenience class for activity logging.
 *
 *
 */

public final class ActivityLogger implements LogConstants {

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
	 * Gets an activity logger.  If no Identity has been set, it will return
	 * a FirenzeLogger that prints to the console.
	 *
	 * @return an activity logger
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
	 * Adds a handler to the activity logger.
	 * @param handler the Firenze handler to add
	 */
	public static void addHandler(FirenzeHandler handler) {
		// getLogger caches a logger only once an identity is set; without one, logger stays null
		// and the handler goes to the console logger that getLogger returns.
		getLogger().addHandler(handler);
	}

	/**
	 * Convenience method to log an activty message.
	 * @param message the message to be logged
	 */
	public static void logActivity(String message) {
		getLogger().log(message);
	}
}
