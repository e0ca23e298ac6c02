/*
 * A FirenzeCollection copy bound to a collector and a CollectionTask, whose timeout is derived
 * from configuration and the collection's schedule. Construction copies the source's fields, picks
 * state parameters from the collector's defaults or the source, computes the timeout and creates
 * the task; cancelTask stops it when the manager drops the entry. recordRowRejection keeps a
 * rejection history that collectionIsFailing reads to decide failover.
 */
package com.zalrador.firenze.ss.archive;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.dc.Collector;
import com.zalrador.firenze.dc.access.CommandInput;
import com.zalrador.firenze.ss.config.StatisticsServerConfig;

import java.util.ArrayList;
import java.util.Date;

public class ArchivedCollection extends FirenzeCollection {

	/**
	 * Loaded once in the static block below, with a default of 5.0; computeTimeOut uses it to
	 * scale the server operation timeout.
	 */
	private static double archiveTimeoutMultiplier;

	private static final String PROP_ARCHIVE_TIMEOUT_MULTIPLIER = "ArchiveTimeoutMultiplier";

	private static final Double DEF_ARCHIVE_TIMEOUT_MULTIPLIER = new Double(
			5.0D);

	/**
	 * Minimum timeout in seconds for SQL2005 Index collections, default 600.
	 */
	private static int slq2005IndexTimeout;

	private static final String PROP_SQL2005_INDEX_TIMEOUT = "SQL2005IndexTimeout";

	private static final int DEF_SQL2005_INDEX_TIMEOUT = 600;

	private final Collector collector;

	// Number of consecutive row rejections that triggers failover
	// immediately.
	private static int FAILOVER_MAX_CONSECUTIVE_ROW_REJECTIONS = 3;

	// Number of row rejections over the period below that triggers failover.
	private static int FAILOVER_MAX_ROW_REJECTIONS = 4;

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms.
	 */
	private static long FAILOVER_TIME_PERIOD_MS_ROW_REJECTIONS = 24L * 60 * 60 * 1000;// 24hrs

	/**
	 * Millisecond timestamps of the rejections since the last non-positive report, oldest first;
	 * collectionIsFailing compares entries near its end.
	 */
	private ArrayList<Long> rowRejections = new ArrayList<Long>();
	private long consecutiveRowRejectionCount = 0;

	static {
		// If reading a property throws ConfigException, the default is used, so class
		// initialization still succeeds.
		try {
			archiveTimeoutMultiplier = FirenzeConfig.getDoublePropNonNegative(
					PROP_ARCHIVE_TIMEOUT_MULTIPLIER,
					DEF_ARCHIVE_TIMEOUT_MULTIPLIER);
		} catch (ConfigException e) {
			archiveTimeoutMultiplier = DEF_ARCHIVE_TIMEOUT_MULTIPLIER;
		}

		try {
			slq2005IndexTimeout = FirenzeConfig.getIntPropNonNegative(
					PROP_SQL2005_INDEX_TIMEOUT, DEF_SQL2005_INDEX_TIMEOUT);
		} catch (ConfigException e) {
			slq2005IndexTimeout = DEF_SQL2005_INDEX_TIMEOUT;
		}
	}

	/**
	 * Default platform value
	 */
	public static final String DEF_PLATFORM_ALT = "alt";

	private final CollectionTask task;

	public ArchivedCollection(FirenzeCollection collection, Collector collector)
			throws XmlUtilException {
		super();

		setApplication(collection.getApplication());
		setComponent(collection.getComponent());
		setCollectionId(collection.getCollectionId());
		setClient(collection.getClient());
		setManagedDevice(collection.getManagedDevice());
		setInstance(collection.getInstance());
		setParameters(collection.getParameters());
		setProperties(collection.getProperties());
		setSchedule(collection.getSchedule());
		setServiceCondition(collection.getServiceCondition());
		setStateParameters(collection.getStateParameters());

		// Collections with a service condition get a skew of 0 on their schedule.
		if (getServiceCondition() != null) {
			getSchedule().setSkew(new Integer(0));
		}

		setLastRetrieval(null);

		// The collection id is also exposed as a CollectionId property unless one is already set.
		getProperties().addPropertyIfAbsent("CollectionId",
				getCollectionId().toString());

		// The schedule is required because computeTimeOut reads its interval; a missing one fails
		// construction with the collection's XML in the message.
		if (getSchedule() == null) {
			throw new NullPointerException(
					"A schedule was missing for collection " + toXml());
		}

		this.collector = collector;

		try {
			if (collector.getCollectorProperties().getStateParameters() != null) {
				// If we don't have state parameters yet, they are not persisted
				// or they expired, use the soft-coded defaults.
				if ((stateParameters == null)
						|| !(collector.getCollectorProperties()
								.getStateParameters().getPersist())
						|| collection.stateParametersExpired()) {
					stateParameters = collector
							.getCollectorProperties().getStateParameters()
							.clone();
				}
				// otherwise use whatever came with the collection.
			} else {
				// Without collector defaults the copy starts with empty state parameters, whatever
				// the source carried.
				stateParameters = new StateParameters();
			}

			// Attaches the source collection (not this copy) under the FirenzeCollection
			// attribute.
			stateParameters.setAttribute("FirenzeCollection",
					collection);
		} catch (CloneNotSupportedException e) {
			// A cloning failure becomes an unchecked exception, so the constructor cannot finish
			// without state parameters.
			throw new IllegalStateException(
					"Could not clone StateParameters.");
		}

		long timeout = computeTimeOut();

		// Some application/component pairs raise the timeout to at least their own configured
		// seconds: SQL2005 Index with a computed 180000 ms and the default 600 s ends at
		// max(180000, 600000) = 600000 ms.
		if (collection.getApplication().equalsIgnoreCase(
				"SQL2005")
				&& collection.getComponent().equalsIgnoreCase(
						"Index")) {
			timeout = Math.max(timeout, slq2005IndexTimeout * 1000);
		} else if ((collection.getApplication().equalsIgnoreCase(
						"Exchange2010") || 
						collection.getApplication().equalsIgnoreCase(
				"Exchange2007"))
				&& collection.getComponent().equalsIgnoreCase(
						"Mailbox")) {
			int exc2007MailboxTimeout = CommandInput
					.getExch2007MailboxTimeout();
			timeout = Math.max(timeout, exc2007MailboxTimeout * 1000);
		} else if ((collection.getApplication().equalsIgnoreCase(
						"Exchange2010") || 
						collection.getApplication().equalsIgnoreCase(
				"Exchange2007"))
				&& collection.getComponent().equalsIgnoreCase(
						"PublicFolder")) {
			int exc2007FolderTimeout = CommandInput
					.getExch2007FolderTimeout();
			timeout = Math.max(timeout, exc2007FolderTimeout * 1000);
		}

		StaticLogger.logDebug("Calculated collection task timeout for "
				+ collection.getApplication() + " "
				+ collection.getComponent() + " is " + timeout);

		// The task receives this object and the final timeout in milliseconds.
		task = new CollectionTask(this, timeout);
	}

	public Collector getCollector() {
		return collector;
	}


	/**
	 * Computes how long we should wait for this collection operation to
	 * complete. Uses the data in the collection schedule plus soft-coded values
	 * to determine the wait time.
	 */
	private long computeTimeOut() {
		// With the default multiplier 5.0 and a 60 s operation timeout, the base is 300000 ms.
		long base = (long) (1000.0D * archiveTimeoutMultiplier
				* StatisticsServerConfig.getOperationTimeoutSeconds());

		// Without an interval the base is returned as it is, skipping both caps and the 60 s
		// floor.
		if (getSchedule().getInterval() == null) {
			return base;
		}

		// The base is capped at 80% of the interval and at the interval minus 2 minutes, then
		// floored at 60 s. A 300 s interval gives min(300000, 240000, 180000) = 180000. A 60 s
		// interval gives -60000 from the second cap, raised to 60000.
		int intervalMillis = getSchedule().getInterval().intValue() * 1000;
		base = Math.min(base, (long) (intervalMillis * 0.8D));
		base = Math.min(base, intervalMillis - 120000);
		base = Math.max(base, 60000L);

		return base;
	}

	public void cancelTask() {
		if (task != null) {
			task.cancel();
		}
	}

	/**
	 * The collection is failing when the consecutive row rejections reach
	 * their limit, or when the last row rejections all fall within the
	 * failover time period.
	 */
	public boolean collectionIsFailing() {

		// Three or more rejections without a non-positive report in between mean failing at once,
		// regardless of timing.
		if (this.consecutiveRowRejectionCount >= FAILOVER_MAX_CONSECUTIVE_ROW_REJECTIONS) {
			StaticLogger.log("ArchivedCollection.collectionIsFailing=true, consecutiveRowRejectionCount="
					+ consecutiveRowRejectionCount);
			return true;
		}

		int len = this.rowRejections.size();

		// second criterion: too many rejections within the time period
		if (len >= FAILOVER_MAX_ROW_REJECTIONS) {
			// Span between the newest rejection and the fourth newest: rejections at 0, 1, 2 and 3
			// hours give 3 h, which is under 24 h, so the collection is failing.
			long timeRange = this.rowRejections.get(len - 1)
					- this.rowRejections.get(len - FAILOVER_MAX_ROW_REJECTIONS);

			// true when all too close together.
			if (timeRange < FAILOVER_TIME_PERIOD_MS_ROW_REJECTIONS) {

				StaticLogger.log("ArchivedCollection.collectionIsFailing=true, len="
						+ len + ",timeRange=" + timeRange);
				return true;
			}
			StaticLogger.log("ArchivedCollection.collectionIsFailing=false, len="
					+ len + ",timeRange=" + timeRange);
			return false;
		}

		return false;
	}

	public void recordRowRejection(int intValue) {
		// A positive value records a rejection at the current time; zero or a negative value
		// clears the whole history.
		if(intValue > 0){
			Date now = new Date();
			this.rowRejections.add(now.getTime());
			StaticLogger.logInfo("ArchivedCollection.recordRowRejection  this.rowRejections.add("+now.getTime()+")");
		}else{
			this.rowRejections.clear();
			StaticLogger.logDebug("ArchivedCollection.recordRowRejection  this.rowRejections.clear()");
		}
		
		// The list grows only on positive values and is emptied otherwise, so the count rises with
		// each rejection and drops to 0 on the first non-rejection.
		if(rowRejections.size() > 0){
			this.consecutiveRowRejectionCount++;
		}else{
			this.consecutiveRowRejectionCount = 0;
		}

		// Beyond a million timestamps the list is emptied to bound its size, while the consecutive
		// count is left unchanged.
		if (this.rowRejections.size() > 1000*1000) {/* trim huge lists */
			this.rowRejections.clear();
		}
	}

}
