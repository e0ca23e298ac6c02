package com.zalrador.firenze.common.rdb;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeProperties;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The connection pools of the process: the repository's, from the Database* settings (or from
 * setProperties), and one per id for other databases, from the properties given with the id.
 * Each pool also holds one long-lived shared connection that callers never close.
 */
public final class RdbControl {
	private static final String DEF_URL = "jdbc:sapdb://127.0.0.1/";
	private static final String DEF_DRIVER = "com.sap.dbtech.jdbc.DriverSapDB";
	private static final String DEF_NAME = "fzedb1";
	private static final String DEF_USER = "firenze";

	/** url, driver, database name, user, password, max connections, max wait seconds */
	private static String[] settings;
	private static String params;
	private static RdbConnectionPool pool;
	private static Connection sharedConnection;
	private static final Map pools = new HashMap();
	private static final Map sharedConnections = new HashMap();

	private RdbControl() {
	}

	/**
	 * Sets the repository settings, in this order: URL, driver, database name, user, password,
	 * maximum connections, maximum seconds to wait for a connection. Drops the current pool.
	 */
	public static synchronized void setProperties(String[] props) throws RdbException {
		if (props == null || props.length < 7) {
			throw new RdbException("Seven database settings are needed.");
		}
		closeRepository();
		settings = props.clone();
		params = null;
		loadDriver(settings[1]);
	}

	/**
	 * Drops the repository pool; the settings are read again from the configuration when a
	 * connection is next asked for.
	 */
	public static synchronized void resetProperties() {
		closeRepository();
		settings = null;
		params = null;
	}

	private static void readSettings() throws RdbException {
		if (settings != null) {
			return;
		}
		try {
			settings = new String[] {
				FirenzeConfig.getStringProp("DatabaseURL", DEF_URL),
				FirenzeConfig.getStringProp("DatabaseDriver", DEF_DRIVER),
				FirenzeConfig.getStringProp("DatabaseName", DEF_NAME),
				FirenzeConfig.getStringProp("DatabaseUser", DEF_USER),
				FirenzeConfig.getStringProp("DatabasePassword", null),
				FirenzeConfig.getIntProp(RdbConnectionPool.PROP_MAX_CONNECTIONS, RdbConnectionPool.DEF_MAX_CONNECTIONS).toString(),
				FirenzeConfig.getIntProp(RdbConnectionPool.PROP_MAX_WAIT_SECONDS, RdbConnectionPool.DEF_MAX_WAIT_SECONDS).toString()
			};
			params = FirenzeConfig.getStringProp("DatabaseParams", null);
		} catch (Exception ex) {
			settings = null;
			throw new RdbException("Unable to read the database settings: " + ex, ex);
		}
	}

	private static synchronized RdbConnectionPool getPool() throws RdbException {
		if (pool == null) {
			readSettings();
			pool = createPool(settings[0], settings[1], settings[2], settings[3], settings[4], settings[5], settings[6], params);
		}
		return pool;
	}

	private static synchronized RdbConnectionPool getPool(String id, FirenzeProperties p) throws RdbException {
		RdbConnectionPool idPool = (RdbConnectionPool) pools.get(id);
		if (idPool == null) {
			String maxConns = p.safeGetValue(RdbConnectionPool.PROP_MAX_CONNECTIONS);
			String maxWait = p.safeGetValue(RdbConnectionPool.PROP_MAX_WAIT_SECONDS);
			idPool = createPool(p.safeGetValue("DatabaseURL"), p.safeGetValue("DatabaseDriver"),
					p.safeGetValue("DatabaseName"), p.safeGetValue("DatabaseUser"), p.safeGetValue("DatabasePassword"),
					maxConns != null ? maxConns : RdbConnectionPool.DEF_MAX_CONNECTIONS.toString(),
					maxWait != null ? maxWait : RdbConnectionPool.DEF_MAX_WAIT_SECONDS.toString(),
					p.safeGetValue("DatabaseParams"));
			pools.put(id, idPool);
		}
		return idPool;
	}

	private static RdbConnectionPool createPool(String url, String driver, String name, String user,
			String password, String maxConns, String maxWait, String urlParams) throws RdbException {
		loadDriver(driver);
		String fullUrl = url + (name == null ? "" : name);
		if (urlParams != null && urlParams.trim().length() > 0) {
			fullUrl += "?" + urlParams.trim();
		}
		try {
			return new RdbConnectionPool(fullUrl, user, password, Integer.parseInt(maxConns.trim()),
					Integer.parseInt(maxWait.trim()));
		} catch (Exception ex) {
			throw new RdbException("Unable to create the connection pool for " + fullUrl + ": " + ex, ex);
		}
	}

	private static void loadDriver(String driver) throws RdbException {
		try {
			Class.forName(driver);
		} catch (Throwable ex) {
			throw new RdbException("Unable to load the database driver " + driver + ": " + ex, ex);
		}
	}

	public static Connection getConnection() throws RdbException {
		return getConnection((IRdbObserver) null);
	}

	public static Connection getConnection(IRdbObserver observer) throws RdbException {
		try {
			return getPool().getConnection(observer);
		} catch (RdbException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new RdbException("Unable to get a database connection: " + ex, ex);
		}
	}

	public static Connection getConnection(String id, FirenzeProperties p) throws RdbException {
		try {
			return getPool(id, p).getConnection();
		} catch (RdbException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new RdbException("Unable to get a database connection: " + ex, ex);
		}
	}

	/**
	 * @return the long-lived connection of the repository; a new one if the last was closed
	 */
	public static synchronized Connection getSharedConnection() throws RdbException {
		try {
			if (sharedConnection == null || sharedConnection.isClosed()) {
				sharedConnection = getPool().getSharedConnection();
			}
			return sharedConnection;
		} catch (RdbException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new RdbException("Unable to get a database connection: " + ex, ex);
		}
	}

	public static synchronized Connection getSharedConnection(String id, FirenzeProperties p) throws RdbException {
		try {
			Connection conn = (Connection) sharedConnections.get(id);
			if (conn == null || conn.isClosed()) {
				conn = getPool(id, p).getSharedConnection();
				sharedConnections.put(id, conn);
			}
			return conn;
		} catch (RdbException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new RdbException("Unable to get a database connection: " + ex, ex);
		}
	}

	/**
	 * Closes every pool.
	 */
	public static synchronized void close() {
		closeRepository();
		Iterator it = new HashMap(pools).keySet().iterator();
		while (it.hasNext()) {
			close((String) it.next());
		}
	}

	/**
	 * Closes the pool of the id.
	 */
	public static synchronized void close(String id) {
		closeQuietly((Connection) sharedConnections.remove(id));
		RdbConnectionPool idPool = (RdbConnectionPool) pools.remove(id);
		if (idPool != null) {
			idPool.close();
		}
	}

	private static void closeRepository() {
		closeQuietly(sharedConnection);
		sharedConnection = null;
		if (pool != null) {
			pool.close();
			pool = null;
		}
	}

	private static void closeQuietly(Connection conn) {
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException ex) {
			StaticLogger.logDebug("Error closing a database connection", ex);
		}
	}

	public static synchronized String getDatabase() throws RdbException {
		readSettings();
		return settings[2];
	}

	public static synchronized String getUser() throws RdbException {
		readSettings();
		return settings[3];
	}

	public static synchronized String getPassword() throws RdbException {
		readSettings();
		return settings[4];
	}

	public static boolean supportsMixedCaseIdentifiers() throws RdbException {
		Connection conn = getConnection();
		try {
			return conn.getMetaData().supportsMixedCaseIdentifiers();
		} catch (SQLException ex) {
			throw new RdbException("Unable to read the database metadata: " + ex, ex);
		} finally {
			RdbUtils.cleanUpJdbc(conn);
		}
	}
}
