/*
 * Keeps an in-memory mirror of the ManagedDevices database table, indexed both by device key and
 * by ManagedDeviceId, and routes every insert, delete, agent change and inactivity update through
 * the database before touching that mirror. init() must run before any prepared statement is used:
 * it prepares the statements on the shared connection and loads every row into the caches once,
 * until reset() clears them. A third map registers which integer ids exist and holds the single
 * ManagedDeviceId object for each one, and ManagedDeviceId.getInstance() refuses ids that were
 * never registered. Inserts write the row, read back the id the database assigned, add an
 * Attributes row and then cache the device. Deletes, including the unreferenced and expired
 * sweeps, all go through one helper that removes the row, the cache entries, the agent link and
 * internal collections.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Capability;
import com.zalrador.firenze.common.model.common.LicensedDevice;
import com.zalrador.firenze.common.model.common.LicensedDevices;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.SchedulesTable;
import com.zalrador.firenze.common.rdb.TraceType;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.consolidator.CoreConsolidator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Provides access to the ManagedDevices table within the database. <p>
 * The table contains all of the ManagedDevices that the
 * consolidator server collects data for.
 */
public class ManagedDevicesTable implements ISchemaConstants, ISchemaConstants.IManagedDevicesTable {
	/**
	 * CanonicalDns is stored next to the given name so later inserts can reject a second name for
	 * the same host; the ManagedDeviceId is not bound here but read back afterwards by name.
	 */
	private static final String INSERT_MD = "insert into ManagedDevices (AgentId, ManagedDeviceDns, CanonicalDns)"
			+ " values (?,?,?) ";
	/**
	 * Every inserted device gets a matching Attributes row keyed only by its id; the suspended
	 * flag counted by SUSPENDED_DEVICE lives in that table.
	 */
	private static final String INSERT_ATTRIBUTES = "insert into Attributes ( ManagedDeviceId)"
			+ " values (?)";

	/**
	 * Rows are deleted by ManagedDeviceDns, so this relies on the name being unique in the table,
	 * which the insert helper enforces against the cache.
	 */
	private static final String DELETE_MD = "delete from ManagedDevices" + " where ManagedDeviceDns =?";
	private static final String SELECT_ID_FOR_NAME = 
		"select ManagedDeviceId from ManagedDevices where ManagedDeviceDns=?";
	/**
	 * Rows whose WentInactive is null do not satisfy the SQL comparison, so only devices with a
	 * recorded inactive date can be selected.
	 */
	private static final String SELECT_EXPIRED_IDS = 
		"select ManagedDeviceId from ManagedDevices where WentInactive <= ?";
	private static final String UPDATE_AGENT = 
		"update ManagedDevices set (AgentId) = (?) WHERE ManagedDeviceId = ?"; 	
	private static final String SET_INACTIVE_DATE = 
		"update ManagedDevices set (WentInactive, Error) = (?,?) WHERE ManagedDeviceId = ?";
	/**
	 * Counts Attributes rows for the device whose suspended column is true; any count above zero
	 * means suspended.
	 */
	private static final String SUSPENDED_DEVICE = 
		"select count(*) from Attributes where ManagedDeviceId =? and suspended";
	
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, which fits in an int, but multiples of it may
	 * not.
	 */
	private static final int MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
	
	/**
	 * Configuration key naming the applications, comma or space separated, whose collections
	 * doubleDevices copies; when blank every collection without a service condition is copied.
	 */
	public static final String PROP_APPS_TO_DOUBLE = "AppsToDouble";
	
	/**
	 * Maps ManagedDevice.ManagedDeviceKey to ManagedDevice; this is the map the lookups, scans and
	 * snapshots read.
	 */
	private static Hashtable knownManagedDevicesByKey = new Hashtable();
	/**
	 * Same devices as the key map, indexed by ManagedDeviceId; both maps are updated together on
	 * load, insert and delete.
	 */
	private static Hashtable knownManagedDevicesById = new Hashtable();
	/**
	 * Maps each known integer id to its single ManagedDeviceId, or to null when the id is known
	 * but no object has been made yet; getInstance throws for any integer missing from this map.
	 */
	private static Map knownManagedDeviceIds = Collections.synchronizedMap(new HashMap());
	/**
	 * Set if init() has been run, and reset if reset() is called.
	 */
	private static boolean isInit = false;
	/**
	 * Shared connection all prepared statements below were created on; init() reassigns it on
	 * every call, but the statements keep the connection they were prepared on.
	 */
	private static Connection alwaysOpenConn = null;

	/**
	 * Each prepared statement is only used inside synchronized static methods, so the class lock
	 * stops two callers from interleaving their parameters.
	 */
	private static PreparedStatement prepInsertStmt = null;
	private static PreparedStatement prepInsertAttributesStmt = null;
	private static PreparedStatement prepDeleteStmt = null;
	private static PreparedStatement prepSelectIdForNameStmt = null;
	private static PreparedStatement prepSelectIdsForExpired = null;
	private static PreparedStatement prepSetInactiveDate = null;
	private static PreparedStatement prepUpdateAgent = null;

	/**
	 * Set while doubling devices for testing; disables the duplicate canonical DNS check.
	 */
	private static boolean testDoubledDevices = false; 
	
	/**
	 * Static methods only
	 */
	private ManagedDevicesTable() {
	}

	/**
	 * Initialize the Table
	 */
	public static synchronized void init() throws FirenzeException {
		// Runs on every call, even after this table is initialized, so devices loaded below can
		// resolve their agents through AgentsTable.
		AgentsTable.init();  //needed to deal with references
		if (!isInit) {
			StaticLogger.logInfo("Initializing ManagedDevicesTable");
			initProperties();
			initSql();
			initCaches();
			isInit = true;
		}

		// Runs outside the isInit check, so each init() call fetches the shared connection again.
		alwaysOpenConn = RdbControl.getSharedConnection();

	}

	/**
	 * Creates a copy of every known device under a new name and copies its eligible collections
	 * onto the copy, for load testing.
	 */
	public static void doubleDevices() throws FirenzeException {
		
		testDoubledDevices= true;
		// An empty or whitespace value leaves appsToDouble null, which means no application
		// filter.
		String appsToDoubleStr = FirenzeConfig.getStringProp(PROP_APPS_TO_DOUBLE, "");
		Set appsToDouble = null;
		
		if (! StringUtils.isWhiteSpace(appsToDoubleStr)) {
			appsToDouble = new HashSet(Arrays.asList(StringUtils.splitCommaOrSpaceDelimiter(appsToDoubleStr)));
		}
		StaticLogger.logWarn("Doubling devices and collections");
		// The device count before doubling is used as the suffix; with 40 devices, "host" becomes
		// "host.40". The loop walks a copy of the values because the inserts add to the map.
		int unique = knownManagedDevicesByKey.size();
		Iterator iter = (new ArrayList(knownManagedDevicesByKey.values())).iterator();

		//we need to double devices.
		while (iter.hasNext()) {
			ManagedDevice md = (ManagedDevice)iter.next();
			
			//first change name to include instance
			ManagedDevice.ManagedDeviceKey doubled = new ManagedDevice.ManagedDeviceKey(md.getName() + "." + unique);
			
			try {
				// Calls the overload taking a canonical name, which checks only for a duplicate
				// key, so the copy shares the original's canonical DNS. The copy's name is the
				// original name, a dot and the suffix.
				ManagedDevice newMd = insertManagedDeviceHelper(doubled, md.getAgent(), md.getCanonicalDns());
				//walk the collections and change
				FirenzeCollection[] colls = CollectionsTable.getCollections(md.getManagedDeviceId());
				// Each collection of the original device is copied unless skipped by the two
				// checks below.
				for (int i = 0; i< colls.length; i++) {
					FirenzeCollection coll = colls[i];
					// Collections with a service condition are never copied.
					if (coll.hasServiceCondition()) {
						continue;
					}
					// With a filter configured, only collections whose application string is
					// listed are copied.
					if (appsToDouble != null && ! appsToDouble.contains(coll.getApplicationStr())) {
						continue;
					}
					// The instance name combines the original device id with the suffix, e.g.
					// device id 7 with 40 devices gives "7.40".
					String newInst = md.getId().asInt() + "." + unique + "";
					// The copy keeps the original's consolidation, data life, parameters,
					// properties and schedule, but always gets a .11 second timeout, is enabled,
					// and has no logging properties, no forward days and no notes.
					CollectionsTable.insertCollection(newMd, CoreConsolidator.getDns(),
							coll.getCollectConsolidation(),//consolidation
							newInst,//instance
							coll.getDataLifeDays(), //dataRetentionDays
							coll.getParameters(), //parameters
							coll.getProperties(), //properties
							SchedulesTable.getSchedule(coll.getCollectionSchedule().getName()), //collectionSched
							.11,//timeoutSeconds
							true,//enabled
							null,//loggingPropertyString
							new Integer(0),//forwardDays
							null);//notes
					
				}
			} catch (SQLException e) {
				throw new FirenzeException("Error doubling md " + md, e);
			} finally {
				// The flag is cleared in finally, which runs at the end of each loop pass, whether
				// or not an exception was thrown.
				testDoubledDevices= false;
			}
			
		}

	}
	/**
	 * Set up properties for this class.
	 */
	private static void initProperties() throws FirenzeException {
		StaticLogger.logDebug("Initializing ManagedDevicesTable properties");
	}

	/**
	 * Set up SQL queries for this class
	 */
	private static void initSql() throws FirenzeException {
		try {
			StaticLogger.logDebug("Initializing ManagedDevicesTable statements");
			// The statements below are prepared on this connection, so they stay valid only as
			// long as it is open.
			alwaysOpenConn = RdbControl.getSharedConnection();

			String query = INSERT_MD;
			StaticLogger.logDebug("Initializing query " + query);
			prepInsertStmt = alwaysOpenConn.prepareStatement(query);

			query = INSERT_ATTRIBUTES;
			StaticLogger.logDebug("Initializing query " + query);
			prepInsertAttributesStmt = alwaysOpenConn.prepareStatement(query);

			query = DELETE_MD;
			StaticLogger.logDebug("Initializing query " + query);
			prepDeleteStmt = alwaysOpenConn.prepareStatement(query);

			query = SELECT_ID_FOR_NAME; 
			StaticLogger.logDebug("Initializing query " + query);
			prepSelectIdForNameStmt = alwaysOpenConn.prepareStatement(query);

			query = SELECT_EXPIRED_IDS;
			StaticLogger.logDebug("Initializing query " + query);
			prepSelectIdsForExpired = alwaysOpenConn.prepareStatement(query);

			query = ManagedDevicesTable.SET_INACTIVE_DATE;
			StaticLogger.logDebug("Initializing query " + query);
			prepSetInactiveDate = alwaysOpenConn.prepareStatement(query);
			
			query = UPDATE_AGENT;
			StaticLogger.logDebug("Initializing query " + query);
			prepUpdateAgent = alwaysOpenConn.prepareStatement(query);

		} catch (SQLException e) {
			throw new FirenzeException(e);
		}
	}

	/**
	 * Initialize caches.  Always called in synchronized method.
	 */
	private static synchronized void initCaches() throws FirenzeException {
		StaticLogger.logDebug("Initializing ManagedDevicesTable caches");
		// Only the two device maps are cleared here; the id registry keeps its entries and cached
		// objects.
		knownManagedDevicesByKey.clear();
		knownManagedDevicesById.clear();
		// Must run after the clears so the maps hold only the rows currently in the database.
		loadAllManagedDevices();
	}

	/**
	 * Call to help initialize.
	 * Always called in synchronized method.
	 */
	private static synchronized void loadAllManagedDevices() throws FirenzeException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {

			conn = RdbControl.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery("select * from ManagedDevices");
			ManagedDevice managedDevice;
			while (rs.next()) {
				int agentId = rs.getInt("AgentId");
				int id = rs.getInt("ManagedDeviceId");
				String managedDeviceDns = rs.getString("ManagedDeviceDns");
				String canonicalDns = rs.getString("CanonicalDns");
				Timestamp inactive = rs.getTimestamp("WentInactive");

				// The id is registered with a null placeholder first, because getInstance rejects
				// unregistered ids; putting null also discards any earlier cached instance for
				// that id.
				knownManagedDeviceIds.put(new Integer(id), null);
				ManagedDeviceId managedDeviceId = ManagedDeviceId.getInstance(id);
				// Agents are resolved through AgentsTable, which init() has already initialized,
				// so each row's AgentId must match a known agent.
				Agent agent = AgentsTable.getAgent(AgentsTable.AgentId.getInstance(agentId));
				ManagedDevice.ManagedDeviceKey key = new ManagedDevice.ManagedDeviceKey(managedDeviceDns);
				managedDevice = new ManagedDevice(key, managedDeviceId, canonicalDns, agent, inactive);
				knownManagedDevicesByKey.put(key, managedDevice);
				knownManagedDevicesById.put(managedDeviceId, managedDevice);
			}
		} catch (SQLException sqlEx) {
			throw new FirenzeException("Error loading from ManagedDevices", sqlEx);
		} finally {
			RdbUtils.cleanUpJdbc(rs, stmt, conn);
		}
	}
	/**
	 * Return true if and only if the given ManagedDeviceDns exists.
	 */
	static public boolean managedDeviceExists(String managedDeviceDns) throws Exception {
		// Reads only the in-memory key map and does not call init(), so it reports false before
		// the cache is loaded.
		ManagedDevice.ManagedDeviceKey key = new ManagedDevice.ManagedDeviceKey(managedDeviceDns);
		return knownManagedDevicesByKey.containsKey(key);
	}
	/**
	 * Get the indicated ManagedDevice.
	 * @param managedDeviceDns dns or IP address
	 */
	static public synchronized ManagedDevice getManagedDevice(String managedDeviceDns) 
	throws FirenzeException {
		// Calling init() on every lookup is cheap after the first call because the isInit check
		// skips the reload.
		init();   //INEFFICIENT
		ManagedDevice.ManagedDeviceKey key = new ManagedDevice.ManagedDeviceKey(managedDeviceDns);
		return (ManagedDevice) knownManagedDevicesByKey.get(key);
	}

	/**
	 * Get the indicated ManagedDevice using dnsName.
	 * @param canonicalDns dns or IP address
	 */
	static public synchronized ManagedDevice getManagedDeviceCanonical(String canonicalDns) {
		
		// First tries the string as a device key, which succeeds when the caller passed the
		// registered name.
		ManagedDevice.ManagedDeviceKey key = new ManagedDevice.ManagedDeviceKey(canonicalDns);
		ManagedDevice device = (ManagedDevice) knownManagedDevicesByKey.get(key);
		if (device == null) {
			// Falls back to a linear scan comparing each device's canonical DNS exactly, returning
			// the first match.
			Iterator i = knownManagedDevicesByKey.values().iterator();
			
			while (i.hasNext()) {
				device =(ManagedDevice) i.next();
				if (device.getCanonicalDns().equals(canonicalDns)) {
					return device;
				}
			}
			
		} else {
			return device;
		}
		// Reached only when neither the key lookup nor the scan found a device.
		return null;

	}
	/**
	 * Get the indicated ManagedDevice.
	 * @param managedDeviceId the id
	 */
	static public ManagedDevice getManagedDevice(ManagedDeviceId managedDeviceId)
	throws FirenzeException {
		init();   //INEFFICIENT
		return (ManagedDevice) knownManagedDevicesById.get(managedDeviceId);
	}
	/**
	 * Get the ManagedDevices handled by the given agent.
	 */
	static public ManagedDevice[] getManagedDevices(AgentsTable.AgentId agentId) {
		// Scans the cached devices without calling init(), so the result is empty before the cache
		// is loaded.
		Vector retVal = new Vector();
		Iterator i = knownManagedDevicesByKey.values().iterator();
		while (i.hasNext()) {
			ManagedDevice md = (ManagedDevice)i.next();
			// Matches on the agent's id, not the Agent object, so devices whose cached Agent is a
			// different object with the same id are still returned.
			if (md.getAgent().getId().equals(agentId)) {
				retVal.add(md);
			}	
		}
		return (ManagedDevice[])retVal.toArray(new ManagedDevice[retVal.size()]);
	}
	
	/**
	 * Get all the known ManagedDevices.
	 */
	static public Collection getAllManagedDevices() throws FirenzeException {
		init();   //INEFFICIENT
		StaticLogger.logDebug("getAllManagedDevices is returning " + knownManagedDevicesByKey.values());
		// A copy is returned, so later inserts or deletes do not change what the caller iterates.
		return new ArrayList(knownManagedDevicesByKey.values()); //return copy so it doesn't change
	}

	/**
	 * Returns the active ManagedDevices.  
	 */
	public synchronized static Vector getActiveManagedDevices() throws FirenzeException {
		init(); //INEFFICIENT
		Vector activeMds = new Vector();
		Iterator i = knownManagedDevicesByKey.values().iterator();
		while (i.hasNext()) {
			ManagedDevice md = (ManagedDevice)i.next();
			// A device counts as active only when both it and its agent return true from
			// attempt().
			if ((md.attempt()) && (md.getAgent().attempt())) {
				activeMds.add(md);
			}
		}
		StaticLogger.logDebug("getActiveManagedDevices is returning " + activeMds);
		return activeMds;
	}

	/**
	 * Update the agent for the specified managed device 
	 */
	public static synchronized void updateAgent(ManagedDeviceId mdId, AgentsTable.AgentId agentId) throws FirenzeException {
		init();   //INEFFICIENT
		try {
			
			// The trace is written before the update and names the old agent, so it records the
			// previous assignment even if the update later fails.
			ConsolidatorTracesTable.insertTrace(mdId, TraceType.INFO,
					"Updating agent for collectionless device.  Was " + getManagedDevice(mdId).getAgent().getName());		
			
			prepUpdateAgent.clearWarnings();
			prepUpdateAgent.clearParameters();
			
			prepUpdateAgent.setInt(1, agentId.asInt());
			prepUpdateAgent.setInt(2, mdId.asInt());
			// Exactly one row must change; zero means the id is not in the table, and the cached
			// device is then left unchanged.
			int	rowsUpdated = prepUpdateAgent.executeUpdate();
			if (rowsUpdated != 1) {
				throw new FirenzeException("Failed to update agent for managed device " + mdId.asInt() + " to agent " + agentId.asInt());
			}
			// The cache is updated only after the database update succeeded, keeping the two in
			// step.
			getManagedDevice(mdId).setAgent(AgentsTable.getAgent(agentId));
			StaticLogger.logSqlWarning(prepUpdateAgent);
		} catch (SQLException ex) {
			throw new FirenzeException("Failed to update agent for managed device " + mdId.asInt() + " to agent " + agentId.asInt(), ex);
		}

	}

	/**
	 * Set the managed devices inactive date in the database.
	 */
	public synchronized static void setManagedDeviceInActiveDate(ManagedDeviceId id, Timestamp date, String inactivationReason) throws FirenzeException {
		init();
		// The reason is passed through StringUtils.trim with a limit of 100 before binding; only
		// the database row is updated, not the cached ManagedDevice.
		inactivationReason = StringUtils.trim(inactivationReason, 100);
		try {
			prepSetInactiveDate.clearWarnings();
			prepSetInactiveDate.clearParameters();
			prepSetInactiveDate.setTimestamp(1, date);
			prepSetInactiveDate.setString(2, inactivationReason); 
			prepSetInactiveDate.setInt(3, id.asInt());
			// Any row count other than one is an error, though the message mentions "active"
			// whatever date is being set.
			int rowsUpdated = prepSetInactiveDate.executeUpdate();
			if (rowsUpdated != 1) {
				throw new FirenzeException("Failed to update status for managed device " + id.asInt() + " to active.");
			}
			StaticLogger.logSqlWarning(prepSetInactiveDate);
		} catch (SQLException ex) {
			throw new FirenzeException("Error updating status for managedDevice " + id.asInt() + " to active.",ex);
		}
	}

	/**
	 * Returns the id for the ManagedDevice with this key, or null if
	 * none.
	 */
	public static synchronized ManagedDeviceId getIdForManagedDeviceKey(ManagedDevice.ManagedDeviceKey key) {
		// Cache-only lookup; returns null for unknown keys without querying the database.
		ManagedDevice managedDevice = (ManagedDevice) knownManagedDevicesByKey.get(key);
		ManagedDeviceId retval = null;
		if (managedDevice!=null) {
			retval = managedDevice.getManagedDeviceId();
		}
		StaticLogger.logDebug("getIdForManagedDeviceKey returning " + retval + " for key " +
			key);
		return retval;
	}

	/**
	 * Delete the specified managed device from the database
	 * and from the in-memory lists.
	 * @param managedDeviceDns
	 * @throws FirenzeException
	 */
	static public synchronized void deleteManagedDevice(String managedDeviceDns)
	throws FirenzeException {
		init(); //INEFFICIENT
		ManagedDevice.ManagedDeviceKey key = new ManagedDevice.ManagedDeviceKey(managedDeviceDns);

		// An unknown name yields null here, which the helper rejects with an exception.
		ManagedDevice managedDevice = (ManagedDevice) knownManagedDevicesByKey.get(key);
		deleteManagedDeviceHelper(managedDevice);
	}
	/**
	 * Deletes every managed device that has no collections and is not suspended.
	 */
	static public synchronized void deleteUnreferencedManagedDevices()
	throws FirenzeException {
		init(); //INEFFICIENT

		// Iterates over a copy because each delete removes the device from the map being walked.
		Vector allMds = new Vector(knownManagedDevicesByKey.values());
		int numRemoved =0;
		for ( int i = 0; i< allMds.size();i++) {
			ManagedDevice md = (ManagedDevice) allMds.elementAt(i);
			FirenzeCollection[] collections = CollectionsTable.getCollections(md.getManagedDeviceId());
			// A device is deleted only when it has no collections and the database query reports
			// it not suspended; this costs one query per collectionless device.
			if ( (collections.length == 0) && ( ! isSuspended(md.getManagedDeviceId()))){
				numRemoved++;
				StaticLogger.logInfo("Deleting unreferenced managed device " + md);
				deleteManagedDeviceHelper(md);
			}
		}
		if (numRemoved > 0) {
			StaticLogger.logInfo("Deleted " + numRemoved + " managed devices that had no collections.");
		}
	}
	
	public static boolean isSuspended(ManagedDeviceId mdId) throws FirenzeException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Uses its own connection from RdbControl, not the shared one, and releases it in
			// finally, including on the early return.
			conn = RdbControl.getConnection();
			stmt = conn.prepareStatement(SUSPENDED_DEVICE);
			stmt.setInt(1,mdId.asInt());
			rs = stmt.executeQuery();
			if (rs.next()) {
				// A count of zero or no result row both mean not suspended.
				if (rs.getInt(1) >0) {
					return true;
				} 
			}
			return false;
		} catch (SQLException sqlEx) {
			throw new FirenzeException("Error querying suspended devices", sqlEx);
		} finally {
			RdbUtils.cleanUpJdbc(rs, stmt, conn);
		}
	}

	/**
	 * Helper function for delete
	 */
	static private synchronized void deleteManagedDeviceHelper(ManagedDevice managedDevice)
	throws FirenzeException {

		// Callers pass the result of a cache lookup, so a null here means the device was not
		// cached.
		if (managedDevice == null) {
			throw new FirenzeException("Cannot delete non-existent managedDevice.");
		}
		StaticLogger.logInfo("Deleting managedDevice: " + managedDevice);
		try {
			prepDeleteStmt.clearParameters();
			prepDeleteStmt.clearWarnings();
			// Deletes by DNS name; the affected row count is not checked.
			prepDeleteStmt.setString(1, managedDevice.getDnsName());
			prepDeleteStmt.executeUpdate();

			// Cache entries, the agent link and internal collections are removed only after the
			// delete statement ran without an SQLException.
			knownManagedDevicesByKey.remove(managedDevice.getKey());
			knownManagedDevicesById.remove(managedDevice.getManagedDeviceId());
			Agent.removeManagedDevice(managedDevice);
			CollectionsTable.deleteInternalCollections(managedDevice.getManagedDeviceId());
			
			StaticLogger.logSqlWarning(prepDeleteStmt);
		} catch (SQLException e) {
			throw new FirenzeException("Error trying to delete managedDevice "
					+ managedDevice, e);
		}
		// The trace is written outside the try, so it is skipped when the delete failed.
		ConsolidatorTracesTable.insertTrace(managedDevice.getManagedDeviceId(), TraceType.INFO,
				"Deleted managed device " + managedDevice.getDnsName() + " for agent " + managedDevice.getAgent());		

	}


	/**
	 * Insert a new ManagedDevice. if resolveFQDN is false
	 * does NOT look up the Canonical Dns name 
	 */
	public static ManagedDevice insertManagedDevice(String managedDeviceDns,
			Agent agent, boolean resolveFqdn) throws FirenzeException {
		// The key is built before init(), so a failure in key construction happens before any
		// initialization.
		ManagedDevice.ManagedDeviceKey key = new ManagedDevice.ManagedDeviceKey(managedDeviceDns);
		init();
		ManagedDevice managedDevice = null;
		try {
			managedDevice = insertManagedDeviceHelper(key, agent, resolveFqdn);
		} catch (SQLException e) {
			throw new FirenzeException("Error inserting agent for key " + key,
					e);
		}
		StaticLogger.logInfo("Inserted ManagedDevice " + managedDevice);
		return managedDevice;
	}

	/**
	 * Trys to find the canonical DNS name for the Managed Device.
	 * If the resolveFQDN is false, does NOT look up DNS name and uses
	 * the ManagedDevice name.
	 * If this fails, use the ManagedDevice name (which could be DNS name or IP)
	 * as the canonical name.
	 */	
	private static synchronized ManagedDevice insertManagedDeviceHelper(ManagedDevice.ManagedDeviceKey key,
			Agent agent, boolean resolveFQDN) throws FirenzeException, SQLException {
		
		String canonicalDns = null;
		if (resolveFQDN){
			// With resolution on, the canonical name comes from TcpUtils, which may return null.
			canonicalDns = TcpUtils.getCannonicalHostName(key.getManagedDeviceDns());
		} else {
			canonicalDns = key.getManagedDeviceDns();
		} 
		// A null result falls back to the given name, so the canonical DNS is never null when
		// stored.
		if (canonicalDns == null) {
			StaticLogger.logWarn("Could not resolve dns name for host " + key.getManagedDeviceDns());
			canonicalDns = key.getManagedDeviceDns();
		}

		//check if host is already registered
		Iterator i = knownManagedDevicesById.values().iterator();

		// Scans every cached device, so each insert costs time proportional to the number of
		// devices.
		while (i.hasNext()) {
			ManagedDevice item = (ManagedDevice)i.next();
			if (! testDoubledDevices && item.getCanonicalDns().equals(canonicalDns)) {
				throw new FirenzeException("Device '" + key.getManagedDeviceDns() + "' is already registered as '" + item.getDnsName() + "'");
			}
		}
		
		return insertManagedDeviceHelper(key, agent, canonicalDns);
	}

	/**
	 * Helper function for insert.
	 */
	private static synchronized ManagedDevice insertManagedDeviceHelper(ManagedDevice.ManagedDeviceKey key,
			Agent agent, String canonicalDns) throws FirenzeException, SQLException {

		
		// Rejects a key already in the cache before writing, so the database insert is never
		// attempted for a known name.
		if (knownManagedDevicesByKey.containsKey(key)) {
			throw new FirenzeException("ManagedDevice already exists for key "
					+ key);
		}
		prepInsertStmt.clearWarnings();
		prepInsertStmt.clearParameters();
		prepInsertStmt.setInt(1, agent.getId().asInt());
		prepInsertStmt.setString(2, key.getManagedDeviceDns());
		prepInsertStmt.setString(3, canonicalDns);
		// Exactly one inserted row is expected; the message says agent, though it is the device
		// row.
		int rowsInserted = prepInsertStmt.executeUpdate();
		if (rowsInserted != 1) {
			throw new FirenzeException("Failed to insert agent " + key);
		}
		StaticLogger.logSqlWarning(prepInsertStmt);
		// The id assigned by the database is read back by name, which also registers it so
		// ManagedDeviceId.getInstance accepts it.
		ManagedDeviceId managedDeviceId = selectManagedDeviceIdForNameHelper(key);
		prepInsertAttributesStmt.clearWarnings();
		prepInsertAttributesStmt.clearParameters();
		prepInsertAttributesStmt.setInt(1, managedDeviceId.asInt());
		// The Attributes row is inserted after the device row, since it needs the id read back
		// above.
		prepInsertAttributesStmt.executeUpdate();	
		
		ManagedDevice managedDevice = new ManagedDevice(key, managedDeviceId, canonicalDns, agent, null);
		// The duplicate key was rejected at the start, so a previous entry here means another path
		// changed the cache during this insert.
		Object previous = knownManagedDevicesByKey.put(key, managedDevice);
		if (previous != null) {
			throw new FirenzeException(
					"Internal ManagedDeviceTable has come out-of-synch with database.");
		}
		knownManagedDevicesById.put(managedDeviceId, managedDevice);
		ConsolidatorTracesTable.insertTrace(managedDevice.getManagedDeviceId(), 
				TraceType.INFO,
				"Inserted new Managed Device.");		
		
		return managedDevice;
	}


	/**
	 * Queries the database and returns the id for the ManagedDevice
	 * with this key, or null if none.
	 */
	private static synchronized ManagedDeviceId 
			selectManagedDeviceIdForNameHelper(ManagedDevice.ManagedDeviceKey key) throws SQLException{
		prepSelectIdForNameStmt.clearWarnings();
		prepSelectIdForNameStmt.clearParameters();
		// Looks up by the given DNS name; returns null if no row matches.
		prepSelectIdForNameStmt.setString(1, key.getManagedDeviceDns());
		ResultSet rs = prepSelectIdForNameStmt.executeQuery();
		ManagedDeviceId managedDeviceId = null;
		if (rs.next()) {
			int managedDeviceIdInt = rs.getInt("ManagedDeviceId");
			// Registers the id with a null placeholder before getInstance, replacing any cached
			// instance; equality is by the integer, so existing map entries still match.
			knownManagedDeviceIds.put(new Integer(managedDeviceIdInt), null);
			managedDeviceId = ManagedDeviceId.getInstance(managedDeviceIdInt);
		}
		StaticLogger.logSqlWarning(rs);
		rs.close();
		return managedDeviceId;
	}

	
	/**
	 * Look up all inactive ManagedDevices in the database that have been
	 * inactive longer than the max inactive days, and remove them as appropriate.
	 */
	public static synchronized void expireInactiveManagedDevices() throws FirenzeException {
		try {
			int days = ManagedDevice.getMaxInactiveDays();
			// A maximum of zero or less turns expiry off.
			if (days <= 0) {
				StaticLogger.logInfo("Inactive agent expiration is currently disabled.");
				return;
			}
			StaticLogger.logInfo("Expiring inactive agents, max inactive days is " + days);
			// The cast to long prevents int overflow: 30 days is 2,592,000,000 ms, which exceeds
			// Integer.MAX_VALUE of 2,147,483,647.
			Timestamp threshold = new Timestamp(System.currentTimeMillis() - ((long) days * MILLIS_PER_DAY));
			StaticLogger.logDebug("Inactive date threshold is " + threshold);

			prepSelectIdsForExpired.clearWarnings();
			prepSelectIdsForExpired.clearParameters();
			prepSelectIdsForExpired.setTimestamp(1, threshold);
			ResultSet rs = prepSelectIdsForExpired.executeQuery();
			Vector expiredManagedDevices = new Vector();
			while (rs.next()) {
				int id = rs.getInt("ManagedDeviceId");
				Integer integerId = new Integer(id);
				// Only absent ids are registered, so an existing ManagedDeviceId object is kept
				// rather than reset to null.
				if (!knownManagedDeviceIds.containsKey(integerId)) {
					knownManagedDeviceIds.put(integerId, null);
				}				
				ManagedDeviceId managedDeviceId = ManagedDeviceId.getInstance(id);
				StaticLogger.logDebug("Found expired device with id " + id);
				ManagedDevice managedDevice = ((ManagedDevice) knownManagedDevicesById.get(managedDeviceId));
				// Rows not in the cache are logged and skipped, and devices whose
				// isVerifiedActive() is true are kept despite an old inactive date.
				if (managedDevice == null) {
					StaticLogger.logWarn("ManagedDevice with id '" + id + "' found in database but not in internal cache.");
				} else if (managedDevice.isVerifiedActive()) {
					StaticLogger.logWarn("ManagedDevice with id '" + id + "' is listed as active internally and will not be expired.");
				} else {
					//we have an expired device that is not active.
					expiredManagedDevices.add(managedDevice);
				}
			}
			StaticLogger.logSqlWarning(rs);
			rs.close();
			StaticLogger.logInfo("Found " + expiredManagedDevices.size() + " expired agents.");
			// Deletion happens after the result set is closed, because the delete uses another
			// prepared statement on the same shared connection.
			for (int i = 0; i < expiredManagedDevices.size(); i++) {
				ManagedDevice expiredDevice = (ManagedDevice) expiredManagedDevices.elementAt(i);
				deleteManagedDeviceHelper(expiredDevice);
			}
		} catch (SQLException e) {
			throw new FirenzeException("Error expiring inactive agents.", e);
		}
	}
	


	/**
	 * Represents a globally unique id for the table
	 */
	public static class ManagedDeviceId implements IConsolidatorId {

		/**
		 * Returns the constant "ManagedDevice" for every instance.
		 */
		public String getType() {
			return TYPE;
		}
		/**
		 * A type string for this id class, returned by
		 * getType()
		 */
		public static final String TYPE = "ManagedDevice";
		/**
		 * The underlying integer, which will always correspond to a database
		 * record.
		 */
		private final int id;
		/**
		 * Private c'tor so you go through the getInstance() method.
		 * @param id
		 */
		private ManagedDeviceId(int id) {
			this.id = id;
		}
		/**
		 * Returns the unique id for this underlying integer.
		 */
		public static ManagedDeviceId getInstance(int id) {
			// Negative ids are rejected before the registry check.
			if (id < 0) {
				throw new IllegalArgumentException("Id " + id + " is invalid, ids must be non-negative.");
			}
			// Check to see if it exists, and throw exception if it was deleted
			if (!knownManagedDeviceIds.containsKey(new Integer(id))) {
				// Thrown for ids never loaded, inserted, or read by the expiry query, and for
				// every id after reset() until init() reloads.
				throw new IllegalArgumentException("Id " + id + " is an unknown managedDevice id.");
			}

			// The check-then-create below runs under the class lock, so concurrent callers for one
			// id get the same object; e.g. id 5 registered with null is created on the first call
			// and returned as-is afterwards.
			synchronized (ManagedDevicesTable.class) {
				Integer idInteger = new Integer(id);
				ManagedDeviceId managedDeviceId = (ManagedDeviceId) ManagedDevicesTable.knownManagedDeviceIds.get(idInteger);
				if (managedDeviceId == null) {
					managedDeviceId = new ManagedDeviceId(id);
					ManagedDevicesTable.knownManagedDeviceIds.put(idInteger, managedDeviceId);
				}
				return managedDeviceId;
			}
		}
		public String toString() {
			return "ManagedDeviceId[ " + id + "]";
		}
		public boolean equals(Object o) {
			if (!(o instanceof ManagedDeviceId)) {
				return false;
			}
			ManagedDeviceId other = (ManagedDeviceId) o;
			// Equality compares only the integer, so two objects for the same id are equal even
			// after the registry replaced one.
			return this.id == other.id;
		}
		public int hashCode() {
			// Consistent with equals, since equal ids give equal products.
			return 37 * id;
		}

		/**
		 * Return the integer value for this id.
		 */
		public int asInt() {
			return id;
		}
	};

	/**
	 * Clears the caches so that the next init() reloads the table.
	 */
	static synchronized void reset() throws FirenzeException {
		// Clears the id registry too, so getInstance rejects every id until init() reloads;
		// prepared statements and the connection are kept and are prepared again on the next
		// init().
		knownManagedDeviceIds.clear();
		knownManagedDevicesById.clear();
		knownManagedDevicesByKey.clear();
		isInit = false;
	}


	/**
	 * Returns the total license usage of all managed devices.
	 */
	public static Capability getLicenseUsage()  throws FirenzeException {
		// Delegates to getLicensedDevices and returns only the total capability.
		return getLicensedDevices().getCapability();

		
	}
	/**
	 * Returns the usage-based licensing necessary for this consolidator
	 * server
	 */
	public static LicensedDevices getLicensedDevices() throws FirenzeException {
		// Builds a per-device list and a total named "TotalUsage" from the snapshot returned by
		// getAllManagedDevices.
		LicensedDevices result = new LicensedDevices();
		Capability totalCapability = new Capability();
		totalCapability.setName("TotalUsage");
		
		//add each item to the total and build the "licensed device" list
		Iterator i= getAllManagedDevices().iterator();
		// Each device's usage is set on its LicensedDevice entry and also merged into the total.
		while (i.hasNext()) {
			ManagedDevice item = (ManagedDevice)i.next();
			LicensedDevice device = new LicensedDevice();
			
			device.setName(item.getDnsName());
			Capability individualUsage = item.computeLicenseUsage();
			device.setCapability(individualUsage);
			result.addLicensedDevice(device);
			totalCapability.mergeDirectDescendentUsage(individualUsage);
		}
		result.setCapability(totalCapability);
			
		try {
			// A clone is returned so the caller gets its own copy of the result.
			return (LicensedDevices)result.clone();
		} catch (CloneNotSupportedException e) {
			StaticLogger.logError("Clone not supported for LicensedDevices model object.");
			// If cloning is unsupported, a copy is rebuilt from the result's XML instead.
			return new LicensedDevices(result.toXml());
		}
	}

}
