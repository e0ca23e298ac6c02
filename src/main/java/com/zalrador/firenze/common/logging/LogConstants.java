/*
 * Shared constants for the logging code: property names and defaults for retention and detail
 * level, the log directory and startup-log suffix, the five log type names, configuration keys,
 * level names and yes/no values. Classes implementing this interface, FirenzeLogger among them,
 * use these names and those of FirenzeConstants unqualified.
 */
package com.zalrador.firenze.common.logging;

import com.zalrador.firenze.common.utils.FirenzeConstants;

public interface LogConstants extends FirenzeConstants {
    /** The name of the owner property. */
    public static final String OWNER = "logOwner";
    
    public static final String PROP_LOG_RETENTION_DAYS = "LogRetentionDays";
    
    public static final String PROP_LOG_DETAIL_LEVEL = "LogDetailLevel";

    public static final String DEFAULT_LOG_DIRECTORY = "log";
    
    public static final int DEFAULT_LOG_RETENTION_DAYS = 7;
    
    /**
     * NORMAL is also the level a new FirenzeLogger starts with.
     */
    public static final LogLevel DEFAULT_LOG_DETAIL_LEVEL = LogLevel.NORMAL;
    
    public static final String STARTUP_LOG_SUFFIX = "_startup.txt";
    
	public static final String SERVER = 		"Server";

	public static final String ACTIVITY = 		"Activity";

	public static final String ERROR = 			"Error";
	
	public static final String TASK = 			"Task";
	
	public static final String COLLECTIONTRACE = 	"Collection Trace";

	public static final String [] LOGTYPES = 
			{SERVER, ACTIVITY, ERROR, TASK, COLLECTIONTRACE };
	
	public static final String LEVEL = 			"Level"; 
	public static final String FILEPATTERN = 	"FilePattern";
	public static final String DATEFORMAT = 	"DateFormat";
	public static final String MAXFILESIZE_MB = "MaxFileSizeMb";
	public static final String RETENTIONDAYS = 	"RetentionDays";
	public static final String FORMATTER = 		"Formatter"; 
	
    /**
     * These strings equal the names of the matching LogLevel constants, so LogLevel.parseLevel
     * accepts each of them.
     */
    public static final String NONE = 				"None";
    public static final String REQUIRED = 			"Required";
    public static final String NORMAL = 			"Normal";
    public static final String DEBUG = 				"Debug";
    public static final String DETAIL = 			"Detail";    
    
    public static final String YES = "Yes";
    public static final String NO = "No";
}
