package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.client.ss.IStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.IncompatibleVersionException;
import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.MaintenanceSchedule;
import com.zalrador.firenze.common.model.common.SuspendSchedule;
import com.zalrador.firenze.common.model.ss.ArchivedRow;
import com.zalrador.firenze.common.model.ss.DeleteCollection;
import com.zalrador.firenze.common.model.ss.ListCollections;
import com.zalrador.firenze.common.model.ss.ListCollectionsResponse;
import com.zalrador.firenze.common.rdb.TraceType;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.CommandUtils;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.fp.MalformedProtocolException;
import com.zalrador.firenze.consolidator.CoreConsolidator;
import com.zalrador.firenze.consolidator.IRunParallel;

import java.io.IOException;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.UnresolvedAddressException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class Agent
		implements IDormantAble, IRunParallel, Comparable {
	private final static String PROP_PREFIX = "Agent";
	private final static String PROP_DEF_SS_PORT = PROP_PREFIX + "TcpPort";
	private final static String PROP_DEF_SSL_PORT = PROP_PREFIX + "SslPort";

	private final boolean isLocalAlias;
	private final AgentKey key;
	private final AgentsTable.AgentId id;
	private final SimpleDateFormat debugTimeFormatter = new SimpleDateFormat("kk:mm:ss");
	private final Vector managedDevices = new Vector();
	private final DormancyStatus dormancyStatus;

	// These may be modified without rebuilding the object
	private Date lastRetrievalDate;
	private String lastRetrievalRow;
	private int tcpPort;
	private int sslPort;
	private boolean usesSsl;
	private ClientPool clientPool;

	Agent(AgentKey key,
		  AgentsTable.AgentId id,
		  Date lastRetrievalDate,
		  int lastRetrievalRow,
		  int tcpPort,
		  int sslPort,
		  boolean useSsl,
		  Timestamp wentInactive)
			throws FirenzeException {
		// A port of zero or less is accepted without validation; only positive ports are checked.
		if (tcpPort > 0)
			FirenzeUtils.validatePort(tcpPort);
		// Using SSL requires a positive SSL port, otherwise construction fails.
		if (sslPort > 0)
			FirenzeUtils.validatePort(sslPort);
		else if (useSsl)
			throw new FirenzeException("Agent " + key.dns +
					" is set to use SSL but the SSL port is invalid.");
		this.key = key;
		this.id = id;
		// A missing retrieval date defaults to the time the agent is built.
		this.lastRetrievalDate = lastRetrievalDate == null ? new Date(System.currentTimeMillis()) : lastRetrievalDate;
		// ROW_ID_FORMAT is shared, so format under its lock
		synchronized (ArchivedRow.ROW_ID_FORMAT) {
			this.lastRetrievalRow = ArchivedRow.ROW_ID_FORMAT.format(lastRetrievalRow);
		}
		this.tcpPort = tcpPort;
		this.sslPort = sslPort;
		this.usesSsl = useSsl;
		dormancyStatus = new DormancyStatus(this, wentInactive == null);
		// Computed once at construction, so a later change in host name resolution is not picked
		// up.
		isLocalAlias = isLocalAlias(key.getDns());
		clientPool = new ClientPool(this);
	}

	public static boolean isLocalAlias(String dns) {
		dns = dns.trim();
		return !dns.equals("127.0.0.1") &&
				(dns.equalsIgnoreCase("localhost") || TcpUtils.getCannonicalHostName(TcpUtils.getLocalHostname()).equalsIgnoreCase(TcpUtils.getCannonicalHostName(dns)));
	}

	public String getName() {
		return key.getName();
	}

	public AgentsTable.AgentId getAgentId() {
		return id;
	}

	public IConsolidatorId getId() {
		return id;
	}

	public IConsolidatorKey getKey() {
		return key;
	}

	public Date getLastRetrievalDate() {
		return lastRetrievalDate;
	}

	public boolean isLocalAlias() {
		return isLocalAlias;
	}

	public String getLastRetrievalRow() {
		return lastRetrievalRow;
	}

	/**
	 * Package-private so that only the agent table code updates retrieval progress.
	 */
	void setLastRetrievalDate(Date date) {
		lastRetrievalDate = date;
	}

	/**
	 * Row ids must be exactly 6 characters, matching the length produced by
	 * ArchivedRow.ROW_ID_FORMAT in the constructor.
	 */
	void setLastRetrievalRow(String rowId) {
		if (rowId.length() != 6)
			throw new IllegalArgumentException("Bad row id " + rowId);
		lastRetrievalRow = rowId;
	}

	public static int getMaxInactiveDays()
			throws ConfigException {
		return ManagedDevice.getMaxInactiveDays();
	}

	/**
	 * Change the inactivity status of the agent
	 *
	 * @param active   true if the agent is active
	 * @param reason   the reason the given status was reached
	 */
	public void setIsActive(boolean active, String reason) {
		dormancyStatus.setIsActive(active, reason);
	}

	/**
	 * This should be called prior to any use of the client connection.
	 *
	 * @return null if we've determined that we cannot create a connection to the client; the
	 * IStatisticsServerClient interface otherwise.
	 */
	synchronized IStatisticsServerClient getClient() {
		try {
			return (IStatisticsServerClient) clientPool.checkOut();
		} catch (IOException e) {
			dormancyStatus.setIsActive(false, e);
			StaticLogger.logWarn("Could not contact " + this.toString());
			ConsolidatorTracesTable.insertTrace(id, TraceType.ERROR, "Agent is unreachable.", e);
		} catch (UnresolvedAddressException e) {
			StaticLogger.logWarn("Could not contact " + this.toString());
			ConsolidatorTracesTable.insertTrace(id, TraceType.ERROR, "Agent dns is unresolvable.", e);
			dormancyStatus.setIsActive(false, e);
		} catch (IncompatibleVersionException e) {
			ConsolidatorTracesTable.insertTrace(id, TraceType.ERROR, "Agent requires an upgrade", e);
			dormancyStatus.setIsActive(false, e);
		} catch (Exception e) {
			StaticLogger.logError("Error in StatisticsServerClient", e);
		}
		return null;
	}

	/**
	 * @param dns     The host name of the agent
	 * @param tcpPort Use null to use the default
	 * @param sslPort Use null to use the default
	 * @param useSsl  Use null to indicate false
	 * @return An object representing the agent.
	 */
	public static synchronized Agent getInstance(String dns,
												 Integer tcpPort,
												 Integer sslPort,
												 Boolean useSsl)
			throws FirenzeException {
		int tcpPortInt =
				tcpPort != null ? tcpPort.intValue() :
						FirenzeConfig.getIntPropNonNegative(PROP_DEF_SS_PORT, new Integer(7220)).intValue();
		int sslPortInt =
				sslPort != null ? sslPort.intValue() :
						FirenzeConfig.getIntPropNonNegative(PROP_DEF_SSL_PORT,
								new Integer(7223)).intValue();
		boolean useSslBool = useSsl == null ? false : useSsl.booleanValue();
		AgentKey key = new AgentKey(dns);
		Agent agent = AgentsTable.getAgent(key);
		if (agent == null) {
			AgentsTable.insertAgent(key, tcpPortInt, sslPortInt, useSslBool);
			agent = AgentsTable.getAgent(key);
		}
		return agent;
	}

	public String getDns() {
		return key.dns;
	}

	public String toString() {
		return "Agent[dns=" + key.getDns() + ", TcpPort=" + tcpPort +
				", SslPort=" + sslPort + "]";
	}

	/**
	 * If we are inactive, determine whether we should try again and, if so,
	 * make room for one additional try.
	 */
	public void checkRetryStatus() {
		dormancyStatus.checkRetryStatus();
	}

	/**
	 * Force us into another retry cycle.
	 */
	public void forceRetryStatus() {
		dormancyStatus.forceRetryStatus();
	}

	/**
	 * Removes from the owning agent of the device, not from any agent the caller holds.
	 */
	public static void removeManagedDevice(ManagedDevice md) {
		Agent agent = md.getAgent();
		agent.managedDevices.removeElement(md);
	}

	/**
	 * Submit a request to the StatisticsServer.
	 *
	 * @param operation The xml formatted request to be sent to the Statistics Server
	 * @return The statistics server's response
	 */
	String submitRequest(IXmlable2 operation) throws FirenzeException, InterruptedException {
		return submitRequest(operation, null, false, false);
	}

	/**
	 * Submit a request to the StatisticsServer.
	 *
	 * @param operation   The xml formatted request to be sent to the Statistics Server
	 * @param md          The managed device the request concerns
	 * @param testAll     If true, the request is submitted even if the agent is presently inactive
	 * @param contactsMd  Set to true if this is a request that is talking to the md
	 * @return The statistics server's response
	 */
	public String submitRequest(IXmlable2 operation, ManagedDevice md, boolean testAll, boolean contactsMd)
			throws FirenzeException, InterruptedException {

		// attempt() is called first and always runs, even when testAll is true, because it may
		// consume a retry slot.
		if (!attempt() && !testAll) {
			throw new FirenzeIoException("Agent " + getName() +
					" is inactive and cannot fulfill request " + operation.getClass().getName());
		}
		String requestXml = operation.toXml();           // Needed in various places so cache it now
		String s;
		try {
			String id = CoreConsolidator.nextRequestId();
			StaticLogger.logDebug("Submitting request (" + id + ") at " +
					currentTime() + ": " + requestXml +
					" to agent " + this.toString());
			IStatisticsServerClient client = getClient();
			if (client == null)
				throw new IOException("Failed to contact " + key);
			try {
				s = client.submitRequest(id, requestXml);
			} catch (FirenzeIoException e) {
				if ((Object) e instanceof MalformedProtocolException) {
					StaticLogger.logError("Retrying after receiving error: ", e);
					s = client.submitRequest(id, requestXml);
				} else
					throw e;
			} finally {
				if (client != null)
					clientPool.checkIn(client);
			}
			if (StaticLogger.getLevel().equals(LogLevel.DEBUG))
				StaticLogger.logDebug("Received response (" + id + ")' at " + currentTime() +
						": " + s + "'");
		} catch (ClosedByInterruptException e) {
			throw new InterruptedException("Interrupted after submitting: " + requestXml);
		} catch (IOException e) {
			dormancyStatus.setIsActive(false, e);
			throw new FirenzeIoException("Error connecting to StatisticsServer " +
					this.toString() + " with request " + requestXml, e);
		} catch (Exception e) {
			throw new FirenzeException("Request " + requestXml +
					" could not be completed.", e);
		}
		// If we get this far, we're active
		dormancyStatus.setIsActive(true, "");
		// Runs after the activity update so an error response raises an exception without marking
		// the agent dormant.
		CommandUtils.errorResponseToException(s);
		return s;
	}

	public void add(ManagedDevice md) {
		managedDevices.add(md);
	}

	private String currentTime() {
		return debugTimeFormatter.format(new Date());
	}

	public int compareTo(Object o) {
		return key.compareTo(((Agent) o).key);
	}

	public int getTcpPort() {
		return tcpPort;
	}

	public void setTcpPort(int tcpPort) {
		this.tcpPort = tcpPort;
	}

	public int getSslPort() {
		return sslPort;
	}

	public void setSslPort(int sslPort) {
		this.sslPort = sslPort;
	}

	public boolean getUseSsl() {
		return usesSsl;
	}

	/**
	 * The pool is rebuilt so later connections use the new SSL setting; clients from the old pool
	 * are not reused.
	 */
	synchronized void setUseSsl(boolean useSsl) {
		this.usesSsl = useSsl;
		this.clientPool = new ClientPool(this);
	}

	/**
	 * The unique identifier for the agent.
	 */
	public static class AgentKey
			implements Comparable, IConsolidatorKey {
		private final String dns;

		/**
		 * The host on which the agent appears.
		 *
		 * @param dns The agent dns of the agent.
		 */
		public AgentKey(String dns) {
			if (StringUtils.isWhiteSpace(dns))
				throw new IllegalArgumentException("Agent cannot be empty, value was '" +
						dns + "'");
			// Names longer than 100 characters are rejected; for example a 101 character name
			// throws.
			if (dns.length() > 100)
				throw new IllegalArgumentException("Agent is limited to 100 characters but" +
						" the parameter with " + dns.length() + " characters was " + dns);
			this.dns = dns;
		}

		public String toString() {
			return "AgentKey[ AgentDns= " + dns + "]";
		}

		public String getName() {
			return dns;
		}

		public String getDns() {
			return dns;
		}

		/**
		 * equals, hashCode and compareTo all ignore case, so "Host" and "host" are the same key
		 * and sort together.
		 */
		public boolean equals(Object o) {
			if (!(o instanceof AgentKey))
				return false;
			AgentKey key = (AgentKey) o;
			// Host names compare case-insensitively
			return dns.equalsIgnoreCase(key.dns);
		}

		public int hashCode() {
			return dns.toLowerCase().hashCode();
		}

		public int compareTo(Object o) {
			AgentKey key = (AgentKey) o;
			return dns.toLowerCase().compareTo(key.dns.toLowerCase());
		}
	}

	public boolean attempt() {
		return dormancyStatus.attempt();
	}

	public boolean isVerifiedActive() {
		return dormancyStatus.isVerifiedActive();
	}

	public String getPropPrefix() {
		return PROP_PREFIX;
	}

	public void runMethod(IRunParallel.Method method)
			throws FirenzeException {
		if (method.equals(IRunParallel.Method.SYNC_COLLECTIONS))
			syncRemoteCollections();
		else
			throw new IllegalArgumentException("Method " + method + " is unsupported.");
	}

	private void deleteCollection(com.zalrador.firenze.common.model.common.FirenzeCollection modelColl) {
		StaticLogger.logDebug("Deleting extraneous collection " + modelColl);
		DeleteCollection request = new DeleteCollection();
		request.setApplication(modelColl.getApplication());
		request.setClient(CoreConsolidator.getDns());
		request.setComponent(modelColl.getComponent());
		request.setInstanceName(modelColl.getInstance());
		request.setManagedDevice(modelColl.getManagedDevice());
		try {
			submitRequest(request);
		}
		catch (Exception e) {
			StaticLogger.logError("Error removing extraneous remote collection " +
				modelColl, e);
		}
	}

	/**
	 * Registers the collection at its managed device again, handling any errors there.
	 */
	private void registerCollection(FirenzeCollection fzeColl) {
		fzeColl.getManagedDevice().registerCollectionHandleException(fzeColl, false);
	}

	/**
	 * Remove any collections that are registered at the Agent but no longer known to the
	 * Consolidator and register any that are registered at the Consolidator that are no longer
	 * registered at the Agent.
	 */
	public void syncRemoteCollections()
	throws FirenzeIoException, FirenzeException {
		// Local aliases are skipped, so collections are never synchronized against this host.
		if (isLocalAlias)
			return;

		try {
			ListCollections request = new ListCollections();
			request.setClient(CoreConsolidator.getDns());
			ListCollectionsResponse response = new ListCollectionsResponse(submitRequest(request));
			/*
			Delete any collections that aren't known to the consolidator.
			*/
			Hashtable foundCollectionsByIntegerIds =
					new Hashtable();
			// Remote collections whose id the Consolidator no longer knows are deleted; each one
			// is also indexed by id for the second pass.
			for (Iterator iterator = response.getCollections().getCollection().iterator(); iterator.hasNext(); ) {
				com.zalrador.firenze.common.model.common.FirenzeCollection item =
						(com.zalrador.firenze.common.model.common.FirenzeCollection) iterator.next();
				foundCollectionsByIntegerIds.put(item.getCollectionId(), item);
				CollectionsTable.CollectionId id = CollectionsTable.CollectionId.getInstance(
						item.getCollectionId());
				// Delete failures are logged inside deleteCollection and do not stop the loop.
				if (id == null) {
					deleteCollection(item);
				}
			}
			/*
			Register missing collections and check for modified schedules
			*/
			for (Iterator itor = CollectionsTable.getCollections().iterator(); itor.hasNext(); ) {
				FirenzeCollection item = (FirenzeCollection) itor.next();
				// Only collections on devices owned by this agent are considered, and the "Studio"
				// instance is never re-registered or rescheduled.
				if (this == item.getManagedDevice().getAgent() &&
					!"Studio".equals(item.getInstanceStr())) {
					com.zalrador.firenze.common.model.common.FirenzeCollection foundColl =
							(com.zalrador.firenze.common.model.common.FirenzeCollection)
							foundCollectionsByIntegerIds.get(
							new Integer(item.getCollectionId().asInt()));
					if (foundColl == null) {
						// We have a collection at the Consolidator that is not registered at the
						// Agent.  Re-register it.
						registerCollection(item);
					}
					else {
						SuspendSchedule foundSchedule = foundColl.getServiceCondition() == null ?
							null : foundColl.getServiceCondition().getSuspendSchedule();
						SuspendSchedule expectedSchedule = !item.hasServiceCondition() ? null :
							item.getConServiceCondition().getSuspendSchedule();
						// Two null schedules match; one null and one present do not.
						boolean schedulesMatch = foundSchedule == null ?
								expectedSchedule == null :
								foundSchedule.equals(expectedSchedule);
						if (!schedulesMatch && item.hasServiceCondition()) {
							// A schedule whose end date has passed is cleared instead of pushed
							// again; a schedule with no end date never expires.
							boolean scheduleExpired =
								expectedSchedule != null &&
								expectedSchedule.getSchedule().getEndDate() != null &&
								expectedSchedule.getSchedule().getEndDate().compareTo(
										new Date()) < 0;
							// Reached only when the schedules differ and the local item has a
							// service condition.
							ConService conService = ServicesTable.getService(
								item.getConServiceCondition().getServiceName());
							// Apply the Consolidator's schedule again, or clear it if it has already ended
							conService.setSuspendSchedule(
								scheduleExpired ? null : expectedSchedule);
						}
						MaintenanceSchedule foundMaintenanceSchedule = foundColl.getServiceCondition() == null ?
							null : foundColl.getServiceCondition().getMaintenanceSchedule();
						MaintenanceSchedule expectedMaintenanceSchedule = !item.hasServiceCondition() ? null :
							item.getConServiceCondition().getMaintenanceSchedule();
						boolean maintenanceSchedulesMatch = foundMaintenanceSchedule == null ?
								expectedMaintenanceSchedule == null :
								foundMaintenanceSchedule.equals(expectedMaintenanceSchedule);
						if (!maintenanceSchedulesMatch && item.hasServiceCondition()) {
							boolean scheduleExpired =
								expectedMaintenanceSchedule != null &&
								expectedMaintenanceSchedule.getSchedule().getEndDate() != null &&
								expectedMaintenanceSchedule.getSchedule().getEndDate().compareTo(
										new Date()) < 0;
							ConService conService = ServicesTable.getService(
								item.getConServiceCondition().getServiceName());
							// Apply the Consolidator's schedule again, or clear it if it has already ended
							conService.setMaintenanceSchedule(
								scheduleExpired ? null : expectedMaintenanceSchedule);
						}
					}
				}
			}
		}
		catch (InterruptedException e) {
			StaticLogger.logError("Remote collection synchronization was interrupted.", e);
		}
	}

	/**
	 * @return true if a problem with the agent halts agent based collectors.
	 */
	public boolean inactivationHaltsCollection() {
		return true;
	}
}
