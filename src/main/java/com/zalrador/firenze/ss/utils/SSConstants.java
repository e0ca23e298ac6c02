/*
 * Shared constants for the statistics server: resource paths, default identity parts, delegate
 * operation names, response tags, and configuration property names with defaults. ServerUtils
 * implements this interface. It uses IDENTITYSEP and DEFAULTDEVICE to build identity keys and
 * SSSERVER_ERRORS to load error definitions.
 */
package com.zalrador.firenze.ss.utils;

import com.zalrador.firenze.common.error.ErrorManager;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;

/**
 * System wide constants. 
 *
 */
public interface SSConstants {

	/**
	 * Evaluated when the interface is initialized, so it keeps the manager getErrorManager
	 * returned then, which is the default manager if the error file failed to load. A later
	 * startupErrorManager call changes the ServerUtils field but not this constant.
	 */
	static public final ErrorManager ERRORMGR = ServerUtils.getErrorManager();
	static public final String NEWLINE = System.getProperty("line.separator");
	/**
	 * Joins device, application and component in identity keys, for example LOCAL.WEB.DB.
	 */
	static public final String IDENTITYSEP = ".";
	/**
	 * Device name used by getDefaultIdentity and as the fallback device in getMapObject, where it
	 * is uppercased to LOCAL.
	 */
	static public final String DEFAULTDEVICE = "local";
	static public final String DEFAULT_MANAGEDDEVICE = "*";
 	static public final String SS_DTD = "/ss/ss-protocol.dtd";
	static public final String SSSERVER_CONFIG = "ss/config/ss_properties.xml";
	static public final String COLLECTIONS_CONFIG = "ss/config/ss_collections.xml"; 
	/**
	 * Relative path that ServerUtils passes to FirenzeUtils.getUrl to load the error definitions.
	 */
	static public final String SSSERVER_ERRORS = "ss/config/ss_errors.xml";
 	static public final String COLLECTORS_DIR = "dc/"; 
 	/**
 	 * Resolved from FirenzeUtils.getFirenzeHome once, when the interface is initialized, not on
 	 * each use.
 	 */
 	static public final File SS_HOME = new File(FirenzeUtils.getFirenzeHome(), "ss");
 	static public final String SSSERVER_LOG_DIR = "log";
	static public final String SSSERVER_DATA_DIR = "/ss/data";
	static public final String DEFAULT_MODEL_PACKAGE = "com.zalrador.firenze.common.model.ss";

	// SSDelegate functions.
	static public final String SSDELEGATE_SHUTDOWN = "shutdown"; // shutdown this StatisticsServer
	static public final String SSDELEGATE_SET_PROPERTIES = "setProperties";
	static public final String SSDELEGATE_GET_PROPERTIES = "getProperties";
	static public final String SSDELEGATE_GET_STATUS = "getStatus";
	static public final String SSDELEGATE_LIST_OPERATIONS = "listOperations";
	
	// CollectionsDelegate functions.
	static public final String COLLECTIONSDELEGATE_REGISTER_COLLECTION = "registerCollection";
	static public final String COLLECTIONSDELEGATE_LIST_COLLECTIONS = "listCollections";
	static public final String COLLECTIONSDELEGATE_LIST_CLIENTS = "listClients";
	static public final String COLLECTIONSDELEGATE_DELETE_CLIENT = "deleteClient";
	static public final String COLLECTIONSDELEGATE_DELETE_COLLECTION = "deleteCollection";

	// ArchiveDelegate functions.
	static public final String ARCHIVEDELEGATE_GET_ARCHIVED_DATA = "getArchivedData";

	// CollectorsDelegate functions.
	static public final String COLLECTORSDELEGATE_LIST_COLLECTORS = "listCollectors";
	static public final String COLLECTORSDELEGATE_ISALIVE = "isAlive";
	
	// SSCollector functions.
	static public final String COLLECTOR_GET_PROPERTIES = "getCollectorProperties";
	static public final String COLLECTOR_GET_STATISTICS = "getStatistics";

	// Response tags
	static public final String RESPONSE = "Response";
	static public final String RESULT_SUCCESS = "Success";
	static public final String RESULT_WARNING = "Warning";
	static public final String RESULT_ERROR = "Error";
 	
 	static public final String COLLECTOR_MONITOR_THREAD = "Collector Monitor Thread";
	// Config properties
	static public final String PROP_MAX_BLOCKS_PER_ELEMENT = "MaxBlocksPerElement";
	static public final String PROP_SERVER_THREADS = "ServerThreads";
	/**
	 * Default value paired with the ServerThreads property.
	 */
	static public final int DEF_SERVER_THREADS = 50;
	static public final String PROP_SUN_NET_CLIENT_DEFAULT_READ_TIMEOUT = "SunNetClientDefaultReadTimeout";
}
