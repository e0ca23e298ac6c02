package com.zalrador.firenze.common.logging;

import com.zalrador.firenze.common.utils.StringUtils;

/**
 * Singleton ServerLogger class
 * 
 */
public final class ServerLogger implements LogConstants {
	/**
	 * Lazily created; the identity can be set only once.
	 */
	private static FirenzeLogger logger = null;
	private static String IDENTITY = null;

	/**
	 * set name of system
	 * 
	 * @param str
	 */
	public static void setIdentity(String str) {
		if (StringUtils.isNullString(IDENTITY)) {
			IDENTITY = str;
		}
	}

	/**
	 * get Log instance
	 * 
	 * @return Log instance
	 */
	public static FirenzeLogger getLogger() {
		// Until an identity is set the console logger is returned but not stored.
		if (StringUtils.isNullString(IDENTITY)) {
			if (logger == null)
				return FirenzeLogManager.getConsoleLogger();
		} else if (logger == null)
			logger = FirenzeLogManager.getLogger(IDENTITY);
		return logger;
	}

	/**
	 * add handler for log
	 * 
	 * @param h
	 *            FirenzeHandler
	 */
	public static void addHandler(FirenzeHandler h) {
		getLogger().addHandler(h);
	}

	/**
	 * log for server
	 * 
	 * @param message
	 *            String
	 */
	public static void logServer(String message) {
		getLogger().log(message);
	}
}
