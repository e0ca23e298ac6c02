package com.zalrador.firenze.webui.controller.consolidator;

import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache of host to alive flag, built from one query and refreshed at most every
 * CACHE_TIMEOUT milliseconds.
 */
public class ManagedDeviceAliveCache {
	//singleton
	private static ManagedDeviceAliveCache instance;

	/**
	 * Return singleton instance of managed device alive cache.
	 * 
	 * @return singleton instance of managed device alive cache.
	 */
	public static ManagedDeviceAliveCache getInstance() {
		// Locking on the class keeps two threads from building two instances.
		synchronized (ManagedDeviceAliveCache.class) {
			if (instance == null) {
				instance = new ManagedDeviceAliveCache();
			}
		}
		return instance;
	}
	
	//a cache has to be re-loaded
	//if it hasn't been loaded yet
	//or it has expired
	private ManagedDeviceAliveCache() {}
	
	//host -> alive
	private Map cache = Collections.synchronizedMap(new HashMap());	
	
	//last time the cache was loaded
	private long lastReloadTime = 0;	
	
	//cache lifetime in milliseconds
	private static long CACHE_TIMEOUT = 3000;

	/**
	 * Return boolean indicating if MD/AGENT on which managed device resides is alive or not.
	 * 
	 * Uses a cached version of the database query info and reloads
	 * the data only every CACHE_TIMEOUT milliseconds (currently set to every 3 seconds).
	 * 
	 * @param host
	 *            managed device host
	 * @return Boolean indicating if the managed device resides on
	 *         agent alive or not. Returns null if managed device does not exists
	 */
	public Boolean isAliveManagedDevice(String host) {		
		// Example: loaded at t=1000, a call at t=4001 reloads; a call at t=4000 does not.
		reloadCacheIfExpired();				
		
		Boolean value = (Boolean) cache.get(host);
		//unknown host: reload once more before giving up
		if (value == null) {
			// A missing host reloads at once even if the cache is fresh, so new devices show up
			// without waiting for expiry.
			synchronized (this) {
				value = (Boolean) cache.get(host);
				if (value == null) {
					reloadCache();
				}
				// Still null after reload means the host is not in the join result; null is
				// returned.
				value = (Boolean) cache.get(host);
			}
		}
		return value;		
	}	
	
	/**
	 * Determine if cache has expired.
	 * 
	 * @return boolean indicating if cache has expired.
	 *         true - yes, 
	 *         false - no
	 */
	private boolean isCacheExpired() {
		// Starting from zero, the first call always counts as expired.
		return (lastReloadTime + CACHE_TIMEOUT) < System.currentTimeMillis();
	}
	
	/**
	 * Reload the cache by querying the MD table for help
	 * in determining whether a managed device is on an agent that is
	 * running or non-running
	 */
	private synchronized void reloadCache() {
		// Cleared before querying, so if the query fails the cache stays empty until the next
		// reload.
		cache.clear();
		
		//record the load time
		lastReloadTime = System.currentTimeMillis();
		
                //there's a two table join that excludes MDs wo/agents which we don't care about
		final String QUERY_SQL=
			"select manageddevices.manageddevicedns as manageddevicedns, " +
			"value(manageddevices.wentinactive, agents.wentinactive) as wentinactive " +
			" from managedDevices,agents " +
			" where manageddevices.agentid = agents.agentid ";
		// The time is recorded before the query, so a failing query is not retried until the
		// timeout passes, except through unknown-host lookups.
		Connection conn = null;
		PreparedStatement st = null;
		ResultSet rs = null;

		try {
			conn = RdbControl.getSharedConnection();
			// No shared connection leaves the cache empty and returns quietly.
			if (conn == null) 
				return;
			st = conn.prepareStatement(QUERY_SQL);
			rs = st.executeQuery();
			while (rs.next()) {
				String dns = rs.getString("manageddevicedns");
				Date inactiveDate = rs.getDate("wentinactive");
                                Boolean alive;
                                // A null inactive date on both device and agent means alive; any
                                // date means not alive.
                                if (inactiveDate == null) 
                                  alive = Boolean.TRUE;
                                else
                                  alive = Boolean.FALSE;
				addCacheEntry(dns, alive);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The connection argument is null because the connection is shared and not closed
			// here.
			RdbUtils.cleanUpJdbc(rs, st, null);
		}
	}

	/**
	 * Reload cache if it is expired.
	 */
	private void reloadCacheIfExpired() {
		synchronized (this) {
			if (isCacheExpired()){
				reloadCache();
			}
		}
	}

	/**
	 * Add a cache entry for given Md and Md alive status.
	 * 
	 * @param dns
	 *            Managed device dns.
	 * @param alive
	 *            boolean indicating if managed device resides
	 *            on agent alive (true) or not (false).
	 */
	private void addCacheEntry(String dns, Boolean alive) {
		cache.put(dns, alive);
	}
}
