/*
 * Holds shared string constants as fields of an interface, so any class that implements or
 * references it reads the same values. Nearly all are literal keys, separators, fragments or
 * codes. NEWLINE is the only one computed at run time, and the *_PATTERN entries are regular
 * expressions kept as strings.
 */
package com.zalrador.firenze.dc.utils;

/**
 * Fields in an interface are public, static and final whether or not those modifiers are written,
 * so entries below that omit some of them behave exactly like those that list all three.
 */
public interface CollectorConstants {
	final public static String PROP_COLLECTION_ID = "CollectionId";
	final public static String PROP_DEBUG_SELENIUM_DELAY = "DebugSeleniumDelay";

	/**
	 * Read from the line.separator system property when the interface is initialised, so it is
	 * "\n" on Unix-like systems and "\r\n" on Windows. Unlike the literal entries, it is not a
	 * compile-time constant and is not inlined into callers.
	 */
	final public static String NEWLINE = System.getProperty("line.separator");
	final public String DEFAULT_PACKAGE = "com.zalrador.firenze.common.model.collector";
	final public String COMMON_PACKAGE = "com.zalrador.firenze.common.model.common";
	final public String COLLECTOR_PROPERTIES = "CollectorProperties";
	final public String COLLECTION= "FirenzeCollection";
	final public String IS_REGISTRATION = "IsRegistration";

	/**
	 * IDENTITYSEP and DOT hold the same "." text but are separate constants, so changing one
	 * leaves the other as it is.
	 */
	final public String IDENTITYSEP = ".";
	final public String UNDERSCORE = "_";
	final public String DOT = ".";
	final public String DASH = "-";
	final public String COLON = ":";
	final public String COMMA = ",";
	final public String FORWARDSLASH="/";
	final public String XMLEXT = ".xml";
	final public String XSLEXT = ".xsl";
	/**
	 * EMPTY is the zero-length string while BLANK is a single space.
	 */
	final public String EMPTY = "";
	final public String BLANK = " ";
	final public String TAB = "\t";

	final public String HTTP="http";
	final public String POST="POST";

	final public String DEVICE="device";
	final public String DEFAULTDEVICE="Local";
	final public String APPWINDOWS="Windows";
	final public String DRIVER="driver";
	final public String URLSTR="Url";
	final public String USERNAME="Username";
	final public String PASSWORD="Password";
	final public String PORT="Port";
	final public String NAMESPACE="Namespace";
	final public String AUTHORITY="Authority";
	
	final public String JMX_DOMAIN="Domain";
	final public String JMX_SERVER="Server";
	final public String JMX_TYPE="Type";
	final public String JMX_LOCATION="Location";	

	final public String JMX_WILDCARD="*";
	/**
	 * The SQL fragments carry their own surrounding spaces so they can be joined directly:
	 * SQL_SELECT + "a" + SQL_FROM + "t" + SQL_WHERE + "x=1" gives "SELECT a FROM t WHERE x=1".
	 */
	final public String SQL_SELECT = "SELECT ";
	final public String SQL_FROM = " FROM ";
	final public String SQL_WHERE = " WHERE ";
	final public String SQL_AND = " AND ";

	final public String LOG_DIR="logDir";
	final public String LOG_FORMAT="logFormat";
	final public String CUSTOM_LOG = "CustomLog";
	final public String APACHE_HOME = "Apache_Home";	
	final public String START_DATE="StartDate";
	final public String END_DATE="EndDate";
	final public String REMOTE_HOST="RemoteHost";

	final public String WEBLOGIC ="WebLogic";
	final public String WEBLOGIC_SERVER_RUNTIME_BEAN_NAME = "ServerRuntime";
	final public String T3 = "t3";
	final public String MBFACTORY = "Factory";

	/**
	 * Each pattern matches a Name="value" pair whose value starts and ends with a non-whitespace
	 * character, and the lazy .*? stops at the first closing quote that can end a match. For
	 * example, in Command="ls -l" Other="x" it matches only Command="ls -l".
	 */
	final public String COMMAND_PATTERN = "Command=\"\\S.*?\\S\"";
	final public String COLDEL_PATTERN = "ColumnDelimiter=\"\\S.*?\\S\"";
	final public String ROWDEL_PATTERN = "RowDelimiter=\"\\S.*?\\S\"";
	/**
	 * These three use \d*, which also accepts an empty value such as HeaderSkip="", so a match
	 * does not guarantee that any digits are present.
	 */
	final public String HEADER_PATTERN = "HeaderSkip=\"\\d*\"";
	final public String FOOTER_PATTERN = "FooterSkip=\"\\d*\"";
	final public String COLINDEX_PATTERN = "ColumnIndex=\"\\d*\"";

	final public String COLLECTOR_DTD="/collectors/Collector.dtd";

	final public String APPLICATIONS="applications";
	final public String COLLECTORS="collectors";

	// Following items is for Exception error code
	final public String EX_BAD_REQUEST_SYNTAX="BAD_REQUEST_SYNTAX";
	/**
	 * Each error code's value is its constant name without the EX_ prefix, for example
	 * EX_FAIL_GET_CONN holds "FAIL_GET_CONN".
	 */
	final public String EX_REQUEST_NOT_SUPPORT ="REQUEST_NOT_SUPPORT";
	final public String EX_FAIL_COLLECTOR_DTD ="FAIL_COLLECTOR_DTD";
	final public String EX_FAIL_GEN_PROPERTY ="FAIL_GEN_PROPERTY";
	final public String EX_FAIL_LOAD_CONFIG ="FAIL_LOAD_CONFIG";
	final public String EX_FAIL_COND_PARSE = "FAIL_COND_PARSE";
	final public String EX_FAIL_EXEC_COMMAND="FAIL_EXEC_COMMAND";
	final public String EX_FAIL_GET_MBEANSERVER="FAIL_GET_MBEANSERVER";
	final public String EX_FAIL_JMX_QUERY="FAIL_JMX_QUERY";
	final public String EX_FAIL_GET_MBSERVER="FAIL_GET_MBSERVER";
	final public String EX_FAIL_GET_SSHCLIENT="FAIL_GET_SSHCLIENT";
	final public String EX_FAIL_REG_DRIVER="FAIL_REG_DRIVER";
	final public String EX_FAIL_GET_CONN="FAIL_GET_CONN";
	final public String EX_FAIL_JDBC_QUERY="FAIL_JDBC_QUERY";
	final public String EX_FAIL_RESULT_PARSING = "FAIL_RESULT_PARSING";
	final public String EX_FAIL_LOG_PARSING = "FAIL_LOG_PARSING";
	final public String EX_FAIL_FIND_HOST = "FAIL_FIND_HOST";
	final public String EX_OPER_NOT_SUPPORT="OPER_NOT_SUPPORT";

	/**
	 * Each log code's value likewise is its name without the LOG_ prefix.
	 */
	final public String LOG_LOAD_COLLECTOR_PROPERTIES="LOAD_COLLECTOR_PROPERTIES";
	final public String LOG_EXECUTE_OPERATION="EXECUTE_OPERATION";
	final public String LOG_COLLECTOR_SHUTDOWN = "COLLECTOR_SHUTDOWN";
	final public String LOG_EXECUTE_COMMAND="EXECUTE_COMMAND";
	final public String LOG_REGISTER_DRIVER="REGISTER_DRIVER";
	final public String LOG_UPDATE_DRIVER="UPDATE_DRIVER";
	final public String LOG_INITIAL_CONN_POOL="INITIAL_CONN_POOL";
	final public String LOG_GET_CONNECTION="GET_CONNECTION";
	final public String LOG_EXECUTE_QUERY="EXECUTE_QUERY";
	final public String LOG_GET_MBEAN_SERVER="GET_MBEAN_SERVER";
	final public String LOG_GET_SSH_CLIENT="GET_SSH_CLIENT";
	final public String LOG_GET_START_DATE =  "GET_START_DATE";
	final public String LOG_GET_END_DATE = "GET_END_DATE";
	final public String LOG_LOGGING_FORMAT = "LOGGING_FORMAT";
	final public String LOG_CONNECT_WEBSERVER = "CONNECT_WEBSERVER";
	final public String LOG_COMMAND_COMPLETE = "COMMAND_COMPLETE";
	
	// Following items are process thresholds and statistic names
	public final String PROCESS_MIN_CPU_PCT = "ProcessMinCpuPct"; 
	public final String PROCESS_MIN_MEMORY_MB = "ProcessMinMemoryMB"; 
	/**
	 * Unlike the error and log codes, these values do not mirror their names; for example,
	 * PROCESS_STAT_MEMORY_WINDOWS holds "PRIVATE_BYTES". A value must therefore be read from here
	 * rather than derived from the constant's name.
	 */
	public final String PROCESS_STAT_CPU_WINDOWS = "PROCESS_CPU_PCT"; 
	public final String PROCESS_STAT_MEMORY_WINDOWS = "PRIVATE_BYTES"; 
	public final String PROCESS_MIN_CPU_MS = "ProcessMinCpuMs"; 
	public final String PROCESS_MIN_MEMORY_PCT = "ProcessMinMemoryPct"; 
	public final String PROCESS_STAT_CPU_UNIX = "PROCESS_CPU_TIME"; 
	public final String PROCESS_STAT_MEMORY_UNIX = "PROCESS_MEM_PCT"; 
}
