package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.webui.utils.WebuiConstants;

import java.util.Hashtable;

/**
 * This class holds the loggers used for the
 * messages of the bambino webui module
 */
public final class LogManager extends AbstractManager implements WebuiConstants {
	/** server logger */
	private static final FirenzeLogger logServer = ServerLogger.getLogger();
	private static final FirenzeLogger logErr = ErrorLogger.getLogger();
	private static final FirenzeLogger logActivity = ActivityLogger.getLogger();
	
	/** the maximum number of each type of logs loaded into memory */
	public static int MAX_MEMORY_ENTRIES = 50;
	
	// this table holds the index for all incrementing log file indexes
	private static Hashtable logIndexes = new Hashtable();
	
	
	/**
	 * Resolved when the class loads; if the property is unset the path begins with "null".
	 */
	private static String LOGDIR = System.getProperty("FIRENZE_WEBAPP_HOME") + 
		LogManager.FILE_SEP + "logs";
	
	public static void startup() throws FirenzeException{
		
	}
}
