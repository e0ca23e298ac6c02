/*
 * Holds shared names, paths, ports, exit codes and limits as interface fields, which Java makes
 * implicitly public, static and final. Other classes read them directly or by implementing the
 * interface. Most values are compile-time literals. DEFAULT_AGENT, NEWLINE, FILESEP and the arrays
 * are built once, when the interface is initialized.
 */
package com.zalrador.firenze.common.utils;

public interface FirenzeConstants
{
	String VMWARE_APP = "VMware";
	String VMWARE_ALARMS_COMPONENT = "Alarms";

	String SNMPTRAP_APP = "SnmpTrap";

	String SYSLOG_APP = "Syslog";

	long MILLIS_PER_SECOND = 1000;
	/**
	 * Each unit is built from the one before, so a minute is 60 * 1000 = 60000 ms and a day is 24
	 * * 3600000 = 86400000 ms; the long type keeps larger products from overflowing int.
	 */
	long MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
	long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
	long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

	String MANAGED_DEVICE = "ManagedDevice";
	String SCHEDULE = "Schedule";

	String SITE_CERTIFICATE_PATH = "/common/config/certificates/localCertificate.pkcs7";

	double MAX_INTERVAL_FACTOR = 1.85;

	int MAX_ERROR_MESSAGE_LINES = 25;

	String CORRELATED_EVENT = "Correlated Event";

	String CURRENT_VERSION = "3.0.0";

	String PROP_USER = "Username";
	String PROP_PASSWORD = "Password";
	String PROP_SSH_PORT = "SshPort";
	String PROP_SSH_PRIVATE_KEY = "SshPrivateKey";

	String PROP_MAIL_TO_FOR_LONGITUDE_PROBLEMS = "MailToForLongitudeProblems";
	String PROP_MAIL_FROM = "MailFrom";

	String PROP_OS_NAME = "OS_name";
	String PROP_OS_VERSION = "OS_version";
	String PROP_PROCESSOR_TYPE = "Processor_type";
	String PROP_PROCESSOR_COUNT = "Processor_count";
	String PROP_PROCESSOR_MHZ = "Processor_mhz";
	String PROP_MEMORY_MB = "Memory_mbs";
	String PROP_ADMIN = "Device_admin";
	String PROP_TIMEZONE = "Device_timezone";

	String SUBSTITUTION_TOKEN_MANAGED_DEVICE = "{MANAGEDDEVICE}";
	String SUBSTITUTION_TOKEN_INSTANCE = "{INSTANCE}";
	String SUBSTITUTION_TOKEN_MEASURED_OBJECT = "{MEASUREDOBJECT}";
	String SUBSTITUTION_TOKEN_COMPONENT = "{COMPONENT}";

	String MEASURED_OBJECT_PROPERTY = "MeasuredObject";
	/**
	 * These are kept as plain strings, and the multi-word entries "NOT IN" and "LIKE" include
	 * their spaces exactly as written.
	 */
	String[] PARAMETER_OPERATORS = { "=", "<>", ">", ">=", "<", "<=", "LIKE", "IN", "NOT IN" };

	/**
	 * The two port numbers repeat the literals in DEF_SS_TCP_PORT and DEF_SS_SSL_TCP_PORT below
	 * instead of referencing them, so a change to those defaults must be made here too.
	 */
	AgentInfo DEFAULT_AGENT = new AgentInfo("127.0.0.1", 7220, 7223, false);

	String FILE_GROUP_STATIC = "Static";
	String FILE_GROUP_USER = "User";
	String FILE_GROUP_UPGRADE_MANAGER_STATIC = "UpgradeManagerStatic";
	String FILE_GROUP_UPGRADE_MANAGER_USER = "UpgradeManagerUser";

	// Firenze components
	String STATISTICSSERVER = "Statistics Server";
	String SS = "ss";
	String CONSOLIDATOR = "Consolidator";
	String RULESENGINE = "Rule Engine";
	String REPOSITORY = "Repository";
	String WEBUI = "Web UI";
	String WEBUI_NO_SPACE = "webui";
	String APPLICATIONMANAGER = "Upgrade Manager";
	/**
	 * Only the six display names are listed; the short forms SS and WEBUI_NO_SPACE are left out of
	 * this array.
	 */
	String[] FIRENZE_COMPONENTS = { STATISTICSSERVER, CONSOLIDATOR, RULESENGINE, REPOSITORY, WEBUI,
			APPLICATIONMANAGER };
	String STARTUP = "startup";

	String UPGRADE_STATUS_PROP = "Status";
	String UPGRADE_STATUS_UPGRADING = "Upgrading";

	String COMPONENT_STARTED_AT = "component started at";

	/**
	 * The array is one shared instance, so writing into it changes it for every user; it holds the
	 * 32 printable ASCII punctuation marks plus space, 33 entries in all.
	 */
	String[] SPECIAL_CHARACTER_STRINGS = { " ", "!", "\"", "#", "$", "%", "&", "\'", "(", ")", "*", "+", ",", "-", ".",
			"/", ":", ";", "<", "=", ">", "?", "@", "[", "\\", "]", "^", "_", "`", "{", "|", "}", "~" };

	/**
	 * Holds the same 33 characters in the same order as SPECIAL_CHARACTER_STRINGS, so index i
	 * names the same character in both; edit the two together.
	 */
	char[] SPECIAL_CHARACTERS = { ' ', '!', '\"', '#', '$', '%', '&', '\'', '(', ')', '*', '+', ',', '-', '.', '/', ':',
			';', '<', '=', '>', '?', '@', '[', '\\', ']', '^', '_', '`', '{', '|', '}', '~' };

	/**
	 * Read from the JVM system property once, at interface initialization, so later changes to the
	 * property are not seen here.
	 */
	String NEWLINE = System.getProperty("line.separator");

	String FILESEP = System.getProperty("file.separator");

	String DEFAULT_INSTANCE = "defaultInstance";

	String SS_CMD_POST_ARGS = "CmdPostArgs";

	String COMMON_PROTOCOL_DTD = "/common/common-protocol.dtd";

	String SS_PROTOCOL_DTD = "/ss/ss-protocol.dtd";

	String COLLECTOR_DTD = "/collectors/Collector.dtd";

	String SS_PROTOCOL_FILE_NAME = "ss-protocol.dtd";

	String CONSOLIDATOR_PROTOCOL_DTD = "/consolidator/consolidator-protocol.dtd";

	String CONSOLIDATOR_COMMON_DTD = "/consolidator/consolidator-common.dtd";

	String ENGINE_PROTOCOL_DTD = "/engine/engine-protocol.dtd";

	String APPLICATION_DTD = "/common/application.dtd";

	String APPMAN_PROTOCOL_DTD = "/appman/appman-protocol.dtd";

	String LOG_DTD = "/common/logger.dtd";

	/**
	 * Unlike most paths in this file, this one has no leading slash.
	 */
	String LOG_CONFIG = "common/config/logger.xml";

	String KEYSTORE_URL = "/common/config/server.jks";

	String COMMON_MODEL_PACKAGE = "com.zalrador.firenze.common.model.common";

	String SS_MODEL_PACKAGE = "com.zalrador.firenze.common.model.ss";

	String CONSOLIDATOR_MODEL_PACKAGE = "com.zalrador.firenze.common.model.consolidator";

	String ENGINE_MODEL_PACKAGE = "com.zalrador.firenze.common.model.engine";

	String APPMAN_MODEL_PACKAGE = "com.zalrador.firenze.common.model.appman";

	String WEBUI_MODEL_PACKAGE = "com.zalrador.firenze.common.model.webui";

	String COLLECTOR_MODEL_PACKAGE = "com.zalrador.firenze.common.model.collector";

	String SCHEDULE_DTD = "/common/Schedule.dtd";

	/**
	 * The trailing slash lets a file name be appended directly.
	 */
	String SCHEDULE_DIR = "common/config/schedules/";

	String BUILD_PROPERTIES = "/common/config/build.properties";

	String CONSOLIDATOR_PROPERTY_FILE = "/consolidator/config/consolidator_properties.xml";

	String SS_PROPERTY_FILE = "/ss/config/ss_properties.xml";

	String STUDIO_PROPERTY_FILE = "/studio/config/studio_properties.xml";

	int DEF_SS_TCP_PORT = 7220;
	int DEF_SS_SSL_TCP_PORT = 7223;

	int DEF_CONSOLIDATOR_TCP_PORT = 7221;

	int DEF_ENGINE_TCP_PORT = 7222;

	int DEF_APPMAN_PORT = 7229;

	int DEF_SAP_WWW_PORT = 7230;

	int EXIT_OK = 0;

	int EXIT_FORCED = 1;

	/**
	 * The exit codes are declared out of numeric order; the values run from 0 to 6 with no gaps.
	 */
	int EXIT_CONFIG_PROBLEM = 4;

	int EXIT_RESOURCE_CONFLICT_PROBLEM = 2;

	int EXIT_INSUFFICIENT_PRIVELAGES_PROBLEM = 3;

	int EXIT_DATABASE_PROBLEM = 5;

	int EXIT_LICENSE_PROBLEM = 6;

	/**
	 * Together with MAX_PORT_NUM this bounds an inclusive range, 1024 to 65535, where 65535 is the
	 * largest TCP port.
	 */
	int MIN_PORT_NUM = 1024;

	int MAX_PORT_NUM = 65535;

	String PROP_OPERATION_TIMEOUT = "OperationTimeoutSeconds";

	int DISKPERF_DISABLED = 0;
	int DISKPERF_PHYSICAL_ENABLED = 1;
	int DISKPERF_LOGICAL_ENABLED = 2;
	/**
	 * BOTH equals PHYSICAL plus LOGICAL, 1 + 2 = 3, so the value is also the two flags combined
	 * bitwise.
	 */
	int DISKPERF_BOTH_ENABLED = 3;

	String STUDIO_INSTANCE = "Studio";

	String PROP_REQUEST_INTERVAL_SECONDS = "RequestIntervalSeconds";

	String ACTIONRULE_PREFIX = "Fze_AR_";
	String CORRELATEDEVENT_PREFIX = "Fze_CE_";

	String[] SLA_EVENTS = { "SlaWorsenedToDegraded", "SlaWorsenedToUnacceptable", "SlaWorsenedToDown",
			"SlaImprovedToUnacceptable", "SlaImprovedToDegraded", "SlaImprovedToGood" };

	String APPLICATION_INTERNET = "Internet";

	String COMPONENT_MACRO = "Macro";
	String DIRECTORY_MACROS = "macros";
	String INTERNET_MACRO_SUFFIX = ".html";
}
