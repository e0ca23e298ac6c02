package com.zalrador.firenze.engine;

import com.zalrador.firenze.common.logging.LogConstants;
import com.zalrador.firenze.engine.error.ErrorAction;
import com.zalrador.firenze.engine.error.ErrorTolerance;
import com.zalrador.firenze.engine.logging.LogDetailLevel;

import java.io.File;

/**
 * Interface containing engine-related constants
 * 
 */

public interface IEngineConstants {

    /*
     * API version.
     */

    public String VERSION = "1.0.0";

    /**
     * These are system property names, not paths; EngineMain publishes the home directories under
     * them.
     */
    public String FIRENZE_HOME = "FIRENZE_HOME";
    public String FIRENZE_ENGINE_HOME = "FIRENZE_ENGINE_HOME";

    public String NEWLINE = System.getProperty("line.separator");
    public String EMPTY_STRING = "";

    public String DEFAULT_SAX_PARSER_FACTORY_IMPL = "org.apache.xerces.jaxp.SAXParserFactoryImpl";
    public String TASK_DTD = "/engine/Task.dtd";
    public String RULE_DTD = "/engine/Rule.dtd";
    public String ENGINE_PROTOCOL_DTD = "/engine/engine-protocol.dtd";

    public String DEFAULT_MODEL_PACKAGE = "com.zalrador.firenze.common.model.engine";

    public boolean VALIDATE_XML = true;

    public String ENGINE_SCRIPTS_DIR = "scripts";
    public String ENGINE_CONFIG_DIR = "config";
    public String ENGINE_CONFIG_FILE_NAME = "engine_properties.xml";
    /**
     * Paths are relative, built with the platform separator, for example "config/Rules" on Unix.
     */
    public String ENGINE_RULES_DIR = ENGINE_CONFIG_DIR + File.separator + "Rules";
    public String ENGINE_TASKS_DIR = ENGINE_CONFIG_DIR + File.separator + "Tasks";
    public String ENGINE_PENDING_TASKS_DIR = ENGINE_CONFIG_DIR + File.separator + "PendingTasks";
    public String ENGINE_REMOVAL_PENDING_TASKS_DIR = ENGINE_CONFIG_DIR + File.separator + "RemovalPendingTasks";

    /* Logging related constants: */
    public String DEFAULT_LOG_DIR = "log";
    /**
     * Integer defaults are boxed, so they can be passed straight to property lookups that expect
     * objects.
     */
    public Integer DEFAULT_FILE_RETENTION_DAYS = new Integer(7);
    public LogDetailLevel DEFAULT_LOG_DETAIL_LEVEL = LogDetailLevel.getByValue(LogConstants.DEFAULT_LOG_DETAIL_LEVEL);

    /* Request operations related constants: */
    public Integer DEFAULT_TCP_PORT = new Integer(7222);
    /**
     * Request server timeout in seconds; 300 is five minutes.
     */
    public Integer DEFAULT_RS_OPERATION_TIMEOUT_SECONDS = new Integer(300);
    public Integer DEFAULT_RS_HANDLER_THREADS = new Integer(10);

    /**
     * Database Related
     */
    public String DEFAULT_DATABASE_DRIVER = "com.sap.dbtech.jdbc.DriverSapDB";
    public String DEFAULT_DATABASE_NAME = "fzedb1";
    public String DEFAULT_DATABASE_URL = "jdbc:sapdb://127.0.0.1/";
    public String DEFAULT_DATABASE_USER = "firenze";
    public String DEFAULT_DATABASE_PASSWORD = "CHANGE_ME";
    /**
     * Numeric database defaults are kept as strings, matching string-valued configuration
     * properties.
     */
    public String DEFAULT_DATABASE_MAX_CONNECTIONS = "20";
    public String DEFAULT_DATABASE_MAX_NEW_CONN_WAIT_SECONDS = "300";

    /**
     * Engine props
     */
    public ErrorTolerance DEFAULT_TASK_ERROR_TOLERANCE = ErrorTolerance.getByValue("PartialFailure");
    public ErrorAction DEFAULT_TASK_ERROR_ACTION = ErrorAction.getByValue("AbortRule");

    public String DEFAULT_MAIL_FROM = "alerts@sender.example";

    /**
     * Consolidator 
     */
    public Integer DEFAULT_CONSOLIDATOR_TCP_PORT = new Integer(7221);

    /**
     * Indicates what percentage skew shift in both direction should be done if skewOption is chosen.
     */
    public String DEFAULT_INTERVAL_PCT_SKEW_SHIFT = "10";

    /**
     * Default JVM clock skew in minutes.
     */
    public int DEFAULT_JVM_SKEW_MINUTES = 0;

    /**
     * Default number of seconds before a task with the same condition can be
     * executed again.
     */
    public final int DEFAULT_ACTION_COOL_OFF_SECONDS = 3600; //1 hour

    /**
     * Minimum number of seconds before a task with the same condition can be
     * executed again.
     */
    public final int MIN_ACTION_COOL_OFF_SECONDS = 0;

    /**
     * Maximum number of seconds before a task with the same condition can be
     * executed again.
     */
    public final int MAX_ACTION_COOL_OFF_SECONDS = 86400; //24 hours

    public final int DEFAULT_EVENT_RETENTION_DAYS = 14;

    public final int MIN_EVENT_RETENTION_DAYS = 2;

    public final int MAX_EVENT_RETENTION_DAYS = 30;

    /**
     * Given in milliseconds: 180000 is three minutes.
     */
    public final long SHUTDOWN_WAIT_MILLIS = 180000L;
}
