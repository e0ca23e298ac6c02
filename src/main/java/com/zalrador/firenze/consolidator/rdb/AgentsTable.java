/*
 * Keeps the Agents database table and three static in-memory indexes of it in step: agents by key,
 * agents by id, and a registry of known numeric ids. init loads every row into the indexes and
 * prepares statements on the shared connection; later reads are served from the indexes. Inserts,
 * deletes, expiry and field updates change the table first and then the cached Agent objects.
 * Inactivity updates that arrive before init are queued and replayed once it finishes. AgentId
 * values are interned per id, and getInstance accepts only ids already listed in the registry.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.ss.ArchivedRow;
import com.zalrador.firenze.common.model.ss.DeleteClient;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.TraceType;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.consolidator.CoreConsolidator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class AgentsTable implements ISchemaConstants, ISchemaConstants.IAgentsTable {
	private static final String INSERT_AGENT =
		"insert into Agents (AgentDns, TcpPort, SslPort, UseSSL ) values (?,?,?,?) ";

	private static final String DELETE_AGENT =
		"delete from Agents where AgentDns =?";

	private static final String SELECT_AGENT_FOR_ID	=
		"select * from Agents where AgentId =?";

	private static final String SELECT_ID_FOR_NAME	=
		"select AgentId from Agents where AgentDns=?";

	private static final String SELECT_EXPIRED_IDS	=
		"select AgentId from Agents where WentInactive <= ?";

	private static final String SET_INACTIVE_DATE =
		"update Agents set (WentInactive, Error) = (?,?) WHERE AgentId = ?";

	private static final String UPDATE_LAST_RETRIEVAL	=
		"update Agents set LastRetrievalDate = ?, LastRetrievalRow = ?, WentInactive = ?, Error = ? WHERE AgentId = ?";

	private static final String UPDATE_AGENT =
		"update Agents set TcpPort = ?, SslPort = ?, UseSSL = ?, WentInactive = null, Error = null WHERE AgentId = ?";

	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000, which fits in an int; multiplying it by a day count needs
	 * a long (see expireInactiveAgents).
	 */
	private static final int MILLIS_PER_DAY = 1000 * 60 * 60 * 24;

	/**
	 * Two indexes over the same Agent objects; loadAllAgents, insertAgentHelper and
	 * deleteAgentHelper update both together, so a lookup by key or by id finds the same instance.
	 */
	private static Hashtable knownAgentsByKey = new Hashtable();
	private static Hashtable knownAgentsById = new Hashtable();
	/**
	 * Registry of agent ids. A null value means the id is known but has no AgentId yet;
	 * getInstance replaces it with the interned instance on first use.
	 */
	private static Map knownAgentIds = Collections.synchronizedMap(new HashMap());
	private static boolean isInit = false;

	private static final String LOCALHOST_IP = "127.0.0.1";
	/**
	 * Stays the loopback address until init picks a local-alias agent.
	 */
	private static String canonicalLocalHostDns = LOCALHOST_IP;

	private static Connection alwaysOpenConn = null;
	/**
	 * Prepared once on the shared connection and reused. Every use clears parameters and warnings
	 * first, and the synchronized methods keep two threads from binding the same statement at
	 * once.
	 */
	private static PreparedStatement
		prepInsertStmt = null,
		prepDeleteStmt = null,
		prepSelectAgentForIdStmt = null,
		prepSelectIdForNameStmt = null,
		prepSelectIdsForExpired = null,
		prepSetInactiveDate = null,
		prepUpdateLastRetrieval = null;

	/**
	 * AgentId mapped to {Timestamp, reason String}, in that order, for inactivity updates
	 * requested before init. Because the map is keyed by AgentId, a second request for the same
	 * agent replaces the first.
	 */
	private static HashMap postInitActivity = new HashMap();

	private AgentsTable() { }			// prevent instantiation.

	/**
	 * Idempotent: the guarded block runs once until reset. The shared-connection lookup after the
	 * block runs on every call.
	 */
	public static synchronized void init() throws FirenzeException {
		if (isInit == false) {
			StaticLogger.logInfo("Initializing AgentsTable");
			initProperties();
			initSql();
			initCaches();
			// Set before the last two steps. postInit calls setAgentInActiveDate, which would
			// queue the entry again while isInit is false. pickCanonicalLocalHostDns reaches init
			// again through getAgent, and that nested call must skip the guarded block.
			isInit = true;
			canonicalLocalHostDns = pickCanonicalLocalHostDns();
			postInit();
		} alwaysOpenConn = RdbControl.getSharedConnection();
	}

	// Returns the DNS of the lowest-id agent that is a local alias, or the loopback address.
	private static String pickCanonicalLocalHostDns() {
		// Sorted ascending so the lowest id wins; for ids {7, 2, 5}, agent 2 is checked first. An
		// id without a cached agent is skipped.
		Vector ids = new Vector(knownAgentIds.keySet());
		Collections.sort(ids);
		int id;
		Agent agent;
		try {
			Iterator i = ids.iterator();
			while(i.hasNext()) {
				id = ((Integer)i.next()).intValue();
				agent = getAgent(AgentId.getInstance(id));
				if (agent != null && agent.isLocalAlias()) {
					return agent.getDns();
				}
			}
		} catch (FirenzeException e) {
			// A lookup failure is logged, not thrown, and the method falls back to the loopback
			// address.
			StaticLogger.logError("Error initializing canonical local agent alias", e);
		} return LOCALHOST_IP;
	}

	public static String getCanonicalLocalHostDns() {
		return canonicalLocalHostDns;
	}

	/**
	 * Replays the queued inactivity updates through the normal path. isInit is already true here,
	 * so each one goes straight to the database.
	 */
	private synchronized static void postInit() throws FirenzeException {
		Iterator i;
		Object[] dAndE;
		AgentId id;

		i = postInitActivity.keySet().iterator();
		while (i.hasNext()) {
			id = (AgentId) i.next();
			dAndE = (Object[]) postInitActivity.get(id);
			setAgentInActiveDate(id, (String) dAndE[1], (Timestamp) dAndE[0]);
		}
	}

	private static void initProperties() throws FirenzeException {
		StaticLogger.logDebug("Initializing AgentsTable properties");
	}

	private static void initSql() throws FirenzeException {
		try {
			StaticLogger.logDebug("Initializing AgentsTable statements");
			alwaysOpenConn = RdbControl.getSharedConnection();
			StaticLogger.logDebug("Initializing query " + INSERT_AGENT);
			prepInsertStmt = alwaysOpenConn.prepareStatement(INSERT_AGENT);
			StaticLogger.logDebug("Initializing query " + DELETE_AGENT);
			prepDeleteStmt = alwaysOpenConn.prepareStatement(DELETE_AGENT);
			StaticLogger.logDebug("Initializing query " + SELECT_AGENT_FOR_ID);
			prepSelectAgentForIdStmt = alwaysOpenConn.prepareStatement(SELECT_AGENT_FOR_ID);
			StaticLogger.logDebug("Initializing query " + SELECT_ID_FOR_NAME);
			prepSelectIdForNameStmt = alwaysOpenConn.prepareStatement(SELECT_ID_FOR_NAME);
			StaticLogger.logDebug("Initializing query " + SELECT_EXPIRED_IDS);
			prepSelectIdsForExpired = alwaysOpenConn.prepareStatement(SELECT_EXPIRED_IDS);
			StaticLogger.logDebug("Initializing query " + SET_INACTIVE_DATE);
			prepSetInactiveDate = alwaysOpenConn.prepareStatement(SET_INACTIVE_DATE);
			StaticLogger.logDebug("Initializing query " + UPDATE_LAST_RETRIEVAL);
			prepUpdateLastRetrieval = alwaysOpenConn.prepareStatement(UPDATE_LAST_RETRIEVAL);
		} catch (SQLException e) {
			throw new FirenzeException(e);
		}
	}

	private static synchronized void initCaches() throws FirenzeException {
		StaticLogger.logDebug("Initializing AgentsTable caches");
		knownAgentsByKey.clear();
		knownAgentsById.clear();
		loadAllAgents();
	}

	/**
	 * Uses its own pooled connection and closes it, not the shared one. Each row becomes one
	 * Agent, and the same object is put in both indexes.
	 */
	private synchronized static void loadAllAgents() throws FirenzeException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		String query = "select * from Agents";

		try {
			conn = RdbControl.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(query);

			String dns;
			int id, tcpPort, sslPort, lastRetrievalRow;
			boolean useSsl;
			Agent instance;
			Timestamp inactive;
			Date lastRetrievalDate;

			while (rs.next()) {
				id = rs.getInt("AgentId");
				dns = rs.getString("AgentDns");
				lastRetrievalDate = rs.getDate("LastRetrievalDate");
				lastRetrievalRow = rs.getInt("LastRetrievalRow");
				tcpPort = rs.getInt("TcpPort");
				sslPort = rs.getInt("SslPort");
				useSsl = rs.getBoolean("UseSSL");
				inactive = rs.getTimestamp("WentInactive");

				// The id must be in the registry before AgentId.getInstance, which rejects unknown
				// ids.
				knownAgentIds.put(new Integer(id), null);

				AgentId agentId = AgentId.getInstance(id);
				Agent.AgentKey key = new Agent.AgentKey(dns);
				instance = new Agent(key, agentId, lastRetrievalDate, lastRetrievalRow, tcpPort, sslPort, useSsl, inactive);
				knownAgentsByKey.put(key, instance);
				knownAgentsById.put(agentId, instance);
			}
		} catch (SQLException sqlEx) {
			throw new FirenzeException("Error loading from Agents", sqlEx);
		} finally {
			RdbUtils.cleanUpJdbc(rs, stmt, conn);
		}
	}

	/**
	 * Empties the table and both agent indexes. The id registry and isInit are left as they are,
	 * so init does not run again.
	 */
	public static synchronized void clear() throws FirenzeException {
		StaticLogger.logDebug("Entering AgentsTable.clear()");
		Connection conn = null;
		Statement stmt = null;
		String delString = "delete from Agents";

		try {
			conn = RdbControl.getConnection();
			stmt = conn.createStatement();
			int numRows = stmt.executeUpdate(delString);
			StaticLogger.logDebug("Deleted " + numRows + " rows from table Agents");
		} catch (SQLException sqlEx) {
			throw new FirenzeException("Error deleting all rows from table Agents", sqlEx);
		} finally {
			RdbUtils.cleanUpJdbc(null, stmt, conn);
		}
		// Runs only after the delete succeeds; if the delete throws, the caches are not touched.
		knownAgentsByKey.clear();
		knownAgentsById.clear();
		StaticLogger.logDebug("Exiting AgentsTable.clear()");
	}

	synchronized static Agent getAgent(Agent.AgentKey key) throws FirenzeException {
		AgentsTable.init();
		return (Agent) knownAgentsByKey.get(key);
	}

	/**
	 * Unlike the key overload, this method is not synchronized; it relies on Hashtable's own
	 * locking for the read.
	 */
	public static Agent getAgent(AgentId agentId) throws FirenzeException {
		AgentsTable.init();
		return (Agent) knownAgentsById.get(agentId);
	}

	/**
	 * Returns a copy, so callers can iterate while agents are inserted or deleted.
	 */
	public static Collection getAllAgents() throws FirenzeException {
		AgentsTable.init();
		StaticLogger.logDebug("getAllAgents is returning " + knownAgentsByKey.values());
		return new ArrayList(knownAgentsByKey.values());
	}

	/**
	 * Keeps only the agents whose attempt() returns true at the moment of the call.
	 */
	public static synchronized Vector getActiveAgents() throws FirenzeException {
		AgentsTable.init();
		Vector activeAgents = new Vector();
		for(Iterator i = knownAgentsByKey.values().iterator(); i.hasNext(); ) {
			Agent agent = (Agent) i.next();
			if (agent.attempt()) {
				activeAgents.add(agent);
			}
		} 
		StaticLogger.logDebug("getActiveAgents is returning " + activeAgents);
		return activeAgents;
	}

	public synchronized static void setAgentInActiveDate(AgentId id, Exception e, Timestamp date) throws FirenzeException {
		setAgentInActiveDate(id, FirenzeUtils.allMessages(e), date);
	}

	/**
	 * Marks an agent inactive in the database with a timestamp and a reason. Expiry later compares
	 * that timestamp with the threshold.
	 */
	public synchronized static void setAgentInActiveDate(AgentId id, String inactivationReason, Timestamp date) throws FirenzeException {
		// Before init the statements are not prepared yet, so the request is stored in
		// postInitActivity and applied by postInit.
		if (!isInit) {
			postInitActivity.put(id, new Object[] {date, inactivationReason});
			return;
		}
		AgentsTable.init();
		// The reason is passed through StringUtils.trim with a limit of 512 before it is bound to
		// the Error column.
		inactivationReason = StringUtils.trim(inactivationReason, 512);
		StaticLogger.logDebug("Setting inactive date for agent "+id+" to "+date);
		try {
			prepSetInactiveDate.clearWarnings();
			prepSetInactiveDate.clearParameters();
			prepSetInactiveDate.setTimestamp(1, date);
			prepSetInactiveDate.setString(2, inactivationReason);
			prepSetInactiveDate.setString(3, id.asInt()+"");

			final int rowsUpdated = prepSetInactiveDate.executeUpdate();
			// Exactly one row must match the id; zero rows, for an id missing from the table, ends
			// in an exception.
			if (rowsUpdated != 1) {
				throw new FirenzeException("Failed to update status for agent "+id+" to active.");
			}
			StaticLogger.logSqlWarning(prepInsertStmt);
		} catch (SQLException e) {
			throw new FirenzeException("Error updating status for agent "+id+" to active.", e);
		}
	}

	/**
	 * Records how far retrieval has got for an agent. It also clears WentInactive and Error, so a
	 * successful retrieval takes the agent out of expiry.
	 */
	public synchronized static void updateLastRetrieval(
			Agent agent, Timestamp lastRetrievalDate, String rowId)
	throws FirenzeException {
		AgentsTable.init();

		try {
			prepUpdateLastRetrieval.clearWarnings();
			prepUpdateLastRetrieval.clearParameters();
			prepUpdateLastRetrieval.setTimestamp(1, lastRetrievalDate);

			int id;
			try {
				// Java text formats are not safe for concurrent use, so parsing locks the shared
				// format. The parsed number is stored as an int.
				synchronized(ArchivedRow.ROW_ID_FORMAT) {
					id = ArchivedRow.ROW_ID_FORMAT.parse(rowId).intValue();
				}
			} catch (ParseException e) {
				throw new FirenzeException("Error parsing rowId " + rowId);
			}
			prepUpdateLastRetrieval.setInt(2, id);
			// A null inactive date and an empty error mark the agent active again.
			prepUpdateLastRetrieval.setTimestamp(3, null);
			prepUpdateLastRetrieval.setString(4, "");
			prepUpdateLastRetrieval.setInt(5, agent.getAgentId().asInt());
			final int rowsUpdated = prepUpdateLastRetrieval.executeUpdate();
			if (rowsUpdated != 1) {
				throw new FirenzeException("Failed to update status for agent "+agent+" to active.");
			}
			StaticLogger.logSqlWarning(prepUpdateLastRetrieval);
		} catch (SQLException e) {
			throw new FirenzeException("Error updating lastRetrieval for agent "
					+ agent + " to " + lastRetrievalDate + ": " + rowId, e);
		} finally {
			// Runs in finally, so the cached agent takes the new date and row even when the parse
			// or the update throws.
			agent.setLastRetrievalDate(lastRetrievalDate);
			agent.setLastRetrievalRow(rowId);
		}
	}

	/**
	 * Reads only the key index and does not call init. An unknown key gives null.
	 */
	public synchronized static AgentId getIdForAgentKey(Agent.AgentKey key) {
		Agent agent;
		agent = (Agent) knownAgentsByKey.get(key);
		AgentId retval = null;
		if (agent != null) {
			retval = (AgentId) agent.getId();
		}
		StaticLogger.logDebug("getIdForAgentKey returning " + retval + " for key " + key);
		return retval;
	}

	/**
	 * An unknown DNS leaves agent null, and deleteAgentHelper then throws.
	 */
	public synchronized static void deleteAgent(String dns) throws FirenzeException {
		AgentsTable.init();
		Agent.AgentKey key = new Agent.AgentKey(dns);
		Agent agent = (Agent) knownAgentsByKey.get(key);
		deleteAgentHelper(agent);
	}

	public synchronized static void deleteUnreferencedAgents() throws FirenzeException {
		AgentsTable.init();
		// Copied first because deleteAgentHelper removes entries from knownAgentsByKey; iterating
		// the live Hashtable values while removing would fail.
		Vector allAgents = new Vector(knownAgentsByKey.values());
		int numRemoved = 0;
		Agent agent;
		ManagedDevice[] mds;

		for (int i = 0; i < allAgents.size(); i++) {
			agent = (Agent) allAgents.elementAt(i);
			mds = ManagedDevicesTable.getManagedDevices((AgentId) agent.getId());
			if (mds.length == 0) {
				numRemoved++;
				StaticLogger.logDebug("Deleting unreferenced agent " + agent);
				deleteAgentHelper(agent);
			}
		}
		if (numRemoved > 0) {
			StaticLogger.logInfo("Deleted " + numRemoved + " agents that had no managed devices.");
		}
	}

	/**
	 * Deletes the row by DNS and requires exactly one row to go. It then drops the agent from both
	 * indexes and deletes every managed device that belongs to it.
	 */
	private synchronized static void deleteAgentHelper(Agent agent) throws FirenzeException {
		if (agent == null) {
			throw new FirenzeException("Cannot delete non-existent agent.");
		}
		StaticLogger.logInfo("Deleting agent: " + agent);

		try {
			prepDeleteStmt.clearParameters();
			prepDeleteStmt.clearWarnings();
			prepDeleteStmt.setString(1, agent.getDns());
			final int rowsDeleted = prepDeleteStmt.executeUpdate();
			if (rowsDeleted != 1) {
				throw new FirenzeException("Failed to delete agent with name '" + agent.getDns() + "'");
			}
			// Done only after the row count is checked, so a failed delete leaves the caches
			// unchanged.
			knownAgentsByKey.remove(agent.getKey());
			knownAgentsById.remove(agent.getId());

			ManagedDevice[] mds = ManagedDevicesTable.getManagedDevices((AgentId) agent.getId());
			for (int i = 0; i < mds.length; i++) {
				ManagedDevicesTable.deleteManagedDevice(mds[i].getDnsName());
			}

			StaticLogger.logSqlWarning(prepInsertStmt);
		} catch (SQLException e) {
			throw new FirenzeException("Error trying to delete agent " + agent, e);
		}
	}

	/**
	 * A null argument keeps the agent's current value. Ports above zero must pass validatePort.
	 * For example, sslPort 0 with useSsl true is rejected before any SQL runs.
	 */
	public synchronized static void updateAgent(Agent agent, Integer tcpPort, Integer sslPort, Boolean useSsl)
	throws FirenzeException {
		AgentsTable.init();

		int tcpPortInt = (tcpPort == null) ? agent.getTcpPort() : tcpPort.intValue();
		int sslPortInt = (sslPort == null) ? agent.getSslPort() : sslPort.intValue();
		boolean useSslBool = (useSsl == null) ? agent.getUseSsl() : useSsl.booleanValue();

		if (tcpPortInt > 0) {
			FirenzeUtils.validatePort(tcpPortInt);
		}
		if (sslPortInt > 0) {
			FirenzeUtils.validatePort(sslPortInt);
		} else {
			if (useSslBool) {
				throw new FirenzeException("Agent "+agent.getDns()
					+" may not be set to use SSL when the SSL port is invalid.");
			}
		}

		Connection conn = null;
		PreparedStatement stmt = null;
		String query = UPDATE_AGENT;

		try {
			// Uses a pooled connection and a statement prepared for this call, then closes both.
			// The query also nulls WentInactive and Error.
			conn = RdbControl.getConnection();
			stmt = conn.prepareStatement(query);

			stmt.setInt(1, tcpPortInt);
			stmt.setInt(2, sslPortInt);
			stmt.setBoolean(3, useSslBool);
			stmt.setInt(4, agent.getId().asInt());
			// null WENT_INACTIVE
			// null ERROR

			stmt.executeUpdate();
			// The cached agent changes only after executeUpdate returns; forceRetryStatus then
			// acts on the new settings.
			agent.setSslPort(sslPortInt);
			agent.setTcpPort(tcpPortInt);
			agent.setUseSsl(useSslBool);
			agent.forceRetryStatus();
		} catch (SQLException e) {
			throw new FirenzeException("Error updating ports for Agent " + agent.getDns(), e);
		} finally {
			RdbUtils.cleanUpJdbc(null, stmt, conn);
		}
	}

	/**
	 * After the row is stored, the new agent is sent a DeleteClient request naming this
	 * consolidator's DNS. If sending it fails, only a warning is logged and the agent stays
	 * registered.
	 */
	public synchronized static Agent insertAgent(Agent.AgentKey key, int tcpPort, int sslPort, boolean useSsl)
	throws FirenzeException {
		AgentsTable.init();
		Agent agent;
		try {
			agent = insertAgentHelper(key, tcpPort, sslPort, useSsl);
			// Ask the new agent to drop any state it holds for this consolidator.
			try {
				DeleteClient deleteClient = new DeleteClient();
				deleteClient.setClient(CoreConsolidator.getDns());
				agent.getClient().submitRequest(
						CoreConsolidator.nextRequestId(),
						deleteClient.toXml());
			} catch (Exception e) {
				// Just issue a warning if the delete Client fails.
				StaticLogger.logWarn("Could not reset Agent state", e);
			}
		} catch (SQLException e) {
			throw new FirenzeException("Failed to insert agent " + key, e);
		}
		return agent;
	}

	/**
	 * Rejects a key that is already present. It also rejects a DNS whose canonical host name
	 * matches an existing agent that is not a local alias, so two names for one host cannot both
	 * be added. Local-alias agents are left out of that comparison.
	 */
	private synchronized static Agent insertAgentHelper(Agent.AgentKey key, int tcpPort, int sslPort, boolean useSsl)
		throws FirenzeException, SQLException {

		if (knownAgentsByKey.containsKey(key)) {
			throw new FirenzeException("Agent already exists for key " + key);
		}

		Iterator i = knownAgentsById.values().iterator();
		String canonicalDns;
		while(i.hasNext()) {
			Agent existing = (Agent)i.next();
			canonicalDns = TcpUtils.getCannonicalHostName(key.getDns());
			if (!existing.isLocalAlias()) {
				if (canonicalDns.equals(TcpUtils.getCannonicalHostName(existing.getDns()))) {
					throw new FirenzeException("Agent " + key.getDns()
							+ " is already registered as " + existing.getDns());
				}
			}
		}
		
		prepInsertStmt.clearWarnings();
		prepInsertStmt.clearParameters();
		prepInsertStmt.setString(1, key.getDns());
		prepInsertStmt.setInt(2, tcpPort);
		prepInsertStmt.setInt(3, sslPort);
		prepInsertStmt.setBoolean(4, useSsl);

		final int rowsInserted = prepInsertStmt.executeUpdate();
		if (rowsInserted != 1) {
			throw new FirenzeException("Failed to insert agent " + key);
		}
		StaticLogger.logSqlWarning(prepInsertStmt);

		// The database assigns AgentId, so the id is read back by DNS. That query also adds the id
		// to the registry, which getInstance needs.
		AgentId agentId =  selectAgentIdForNameHelper(key);
		Agent agent = new Agent(key, agentId, null, 0, tcpPort, sslPort, useSsl, null);
		// A previous value here would mean the key was in the cache after all, even though the
		// check at the start found none.
		Object previous = knownAgentsByKey.put(key, agent);
		if (previous != null) {
			throw new FirenzeException("Internal AgentTable has come out-of-synch with database.");
		}
		knownAgentsById.put(agentId, agent);

		ConsolidatorTracesTable.insertTrace(agentId, TraceType.INFO, "Inserted new Agent.");
		return agent;
	}


	/**
	 * Looks up the id of the row with this DNS. If no row matches, the result is null and the
	 * registry is unchanged.
	 */
	private synchronized static AgentId selectAgentIdForNameHelper(Agent.AgentKey key) throws SQLException {
		prepSelectIdForNameStmt.clearWarnings();
		prepSelectIdForNameStmt.clearParameters();
		prepSelectIdForNameStmt.setString(1, key.getDns());
		ResultSet rs = prepSelectIdForNameStmt.executeQuery();

		AgentId agentId = null;
		if (rs.next()) {
			int agentIdInt = rs.getInt("AgentId");
			// Adds a null placeholder to the registry so the getInstance call below accepts the
			// new id.
			knownAgentIds.put(new Integer(agentIdInt), null);
			agentId = AgentId.getInstance(agentIdInt);
		} StaticLogger.logSqlWarning(rs);
		rs.close();
		return agentId;
	}

	/**
	 * Deletes, through deleteAgentHelper, every agent whose WentInactive is at or before now minus
	 * the configured number of days. A value of zero or less turns expiry off.
	 */
	public synchronized static void expireInactiveAgents() throws FirenzeException {
		AgentsTable.init();
		try {
			int days = Agent.getMaxInactiveDays();
			if (days <= 0) {
				StaticLogger.logInfo("Inactive agent expiration is currently disabled.");
				return;
			}

			StaticLogger.logInfo("Expiring inactive agents, max inactive days is " + days);
			// The long cast avoids int overflow: 30 days is 30 × 86,400,000 = 2,592,000,000, above
			// the int limit of 2,147,483,647.
			Timestamp threshold = new Timestamp(System.currentTimeMillis() - ((long) days * MILLIS_PER_DAY));
			StaticLogger.logDebug("Inactive date threshold is " + threshold);
	
			prepSelectIdsForExpired.clearWarnings();
			prepSelectIdsForExpired.clearParameters();
			prepSelectIdsForExpired.setTimestamp(1, threshold);
			// Rows whose WentInactive is null fail the <= comparison in SQL, so active agents are
			// never selected.
			ResultSet rs = prepSelectIdsForExpired.executeQuery();

			// Matches are collected first and deleted only after the result set is closed. Agents
			// found in the table but not in the cache are only logged.
			Vector expiredAgents = new Vector();
			while(rs.next()) {
				int id = rs.getInt("AgentId");
				Integer integerId = new Integer(id);
				if (!knownAgentIds.containsKey(integerId)) {
					knownAgentIds.put(integerId, null);
				}
				AgentId agentId = AgentId.getInstance(id);
				StaticLogger.logDebug("Found expired agent with id " + id);
				Agent agent = (Agent) knownAgentsById.get(agentId);
				if (agent == null) {
					StaticLogger.logWarn("Agent with id '" + id + "' found in database but not in internal cache.");
				} else {
					expiredAgents.add(agent);
				}
			}

			StaticLogger.logSqlWarning(rs);
			rs.close();

			StaticLogger.logInfo("Found " + expiredAgents.size() + " expired agents.");
			Agent agent;
			for (int i = 0; i < expiredAgents.size(); i++) {
				agent = (Agent) expiredAgents.elementAt(i);
				deleteAgentHelper(agent);
			}
		} catch (SQLException e) {
			throw new FirenzeException("Error expiring inactive agents.", e);
		}
	}

	/**
	 * Identifier for one agent row; equality and hash code depend only on the numeric id.
	 */
	public static class AgentId implements IConsolidatorId {
		public static final String TYPE = "Agent";
		public String getType() {
			return TYPE;
		}

		private final int id;

		private AgentId(int id) {
			this.id = id;
		}

		/**
		 * Returns one shared instance per id. It throws for a negative id or for an id not yet in
		 * the registry.
		 */
		public static AgentId getInstance(int id) {
			if (id < 0) throw new IllegalArgumentException ("Id "+id+" is invalid, ids must be non-negative.");
			if (knownAgentIds.containsKey(new Integer(id)) == false) {
				throw new IllegalArgumentException ("Id "+id+" is an unknown agent id.");		
			}
			AgentId result;
			// The check and insert run under the class lock, so two threads asking for the same
			// new id get the same object.
			synchronized(AgentsTable.class) {
				Integer idInteger = new Integer(id);	// Integer needed for map.
				AgentId agentId = (AgentId) knownAgentIds.get(idInteger);
				if (agentId == null) {
					agentId = new AgentId(id);
					knownAgentIds.put(idInteger, agentId);
				} 
				result = agentId;
			}
			return result;
		}

		public String toString() {
			return "AgentId[ "+id+"]";
		}

		public boolean equals(Object o) {
			if (o instanceof AgentId == false) return false;
			AgentId other = (AgentId) o;
			return id == other.id;
		}

		/**
		 * Consistent with equals, since both use only id; for example, id 3 hashes to 111.
		 */
		public int hashCode() {
			return 37 * id;
		}

		public int asInt() {
			return id;
		}
	}

	/**
	 * Empties all three caches and clears isInit so the next init reloads from the table and
	 * prepares the statements again. Queued postInitActivity entries are kept.
	 */
	static synchronized void reset() throws FirenzeException {
		knownAgentIds.clear();
		knownAgentsById.clear();
		knownAgentsByKey.clear();
		isInit = false;
	}

}// AgentsTable
