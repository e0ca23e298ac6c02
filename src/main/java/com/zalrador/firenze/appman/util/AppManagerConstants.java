package com.zalrador.firenze.appman.util;

import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;

/**
 * Shared settings for the application manager. The *_FILE and APPMAN_DTD paths begin with '/' and
 * are relative locations, not absolute ones; only APPMAN_HOME is resolved against the Firenze
 * home. PROPERTY_* values are the key names looked up in the properties file, and the DEFAULT_*
 * values pair with them by name. DEFAULT_UPDATE_INTERVAL is 4*60 = 240, and
 * PROPERTY_UPDATE_INTERVAL is the minutes key. DEFAULT_DB_RESIZE_TIME holds two comma-separated
 * HH:mm:ss times, while DEFAULT_AUTO_UPGRADE_TIME holds one. FILE_SEP and LINE_SEP are read once
 * from system properties when the interface is initialised.
 */
public interface AppManagerConstants {
    /** appman dir */
    public static final File APPMAN_HOME = new File(FirenzeUtils.getFirenzeHome(), "appman");

    /** location of properties file */
    public static final String PROPERTIES_FILE = "/appman/config/app_manager_properties.xml";

    /** location of file which stores applications */
    public static final String APPLICATION_DATA_FILE = "/appman/config/applications.xml";

    /** location of file which stores upgrades */
    public static final String UPGRADE_DATA_FILE = "/appman/config/upgrades.xml";

    /** location of patch file */
    public static final String PATCH_DATA_FILE = "/appman/config/new_patch.xml";

    /** default subdir of log */
    public static final String DEFAULT_LOG_DIR = "log";

    /** default port for client/server protocol */
    public static final int DEFAULT_PORT = 7229;

    /** default operation timeout, in seconds */
    public static final long DEFAULT_OP_TIMEOUT = 30;

    /** default number of handler threads */
    public static final int DEFAULT_HANDLER_THREADS = 1;

    /** default value for auto upgrade */
    public static final boolean DEFAULT_AUTOUPGRADE = false;

    /** default upgrade server check interval */
    public final static Integer DEFAULT_UPDATE_INTERVAL = new Integer(4*60);

    /** default time for database resize */
    public static final String DEFAULT_DB_RESIZE_TIME = "07:00:00,19:00:00";

    /** default time for auto upgrade */
    public static final String DEFAULT_AUTO_UPGRADE_TIME = "03:00:00";

    /** property name for client/server protocol port */
    public static final String PROPERTY_TCP_PORT    = "TcpPort";

    /** property name for SSL client/server protocol port */
    public static final String PROPERTY_SSL_PORT    = "SslTcpPort";

    /** property to require client auth for SSL */
    public static final String PROPERTY_REQUIRE_SSL = "SslRequireClientAuth";

    /** property name for timeout for operation */
    public static final String PROPERTY_OP_TIMEOUT              = "OperationTimeoutSeconds";

    /** property name for auto upgrade */
    public static final String PROPERTY_AUTOUPGRADE             = "AutoUpgrade";

    /** property name for upgrade server url */
    public static final String PROPERTY_SERVER_URL              = "UpgradeServerUrl";

    /** property name for server upgrade check interval */
    public static final String PROPERTY_UPDATE_INTERVAL         = "CheckForUpdatesMinutes";

    /** property name for server upgrade check interval in seconds */
    public static final String PROPERTY_UPDATE_INTERVAL_SECONDS = "CheckForUpdatesSeconds";

    /** property name for auto upgrade time */
    public static final String PROPERTY_AUTO_UPGRADE_TIME       = "AutoUpgradeTime";

    /** property name for database resize time */
    public static final String PROPERTY_DB_RESIZE_TIME          = "ResizeDatabaseTime";

    /** property name for 'mail from' */
    public static final String PROPERTY_MAIL_FROM                   = "MailFrom";

    /** property name for 'mail to' for auto upgrades */
    public static final String PROPERTY_MAIL_TO_FOR_AUTO_UPGRADES   = "MailToForAutoUpgrades";

    /** property name for upgrade debug */
    public static final String PROPERTY_UPGRADE_DEBUG               = "UpgradeDebug";

    /** property name for wmi collection time out */
    public static final String PROPERTY_WMI_COLLECTION_TIMEOUT_SECONDS = "WmiCollectionTimeoutSeconds";

    /** location of dtd */
    public static final String APPMAN_DTD = "/appman/appman-protocol.dtd";

    /** system-dependant file separator, derived via system properties */
    public static final String FILE_SEP = System.getProperty("file.separator");

    /** system-dependant line separator, derived via system properties */
    public static final String LINE_SEP = System.getProperty("line.separator");
}
