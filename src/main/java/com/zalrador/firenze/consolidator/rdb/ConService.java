/*
 * Represents one service level agreement in the consolidator. It holds the agreement's
 * maintenance, suspend and collection schedules, and it loads or creates an identity clustered
 * condition whose recursive leaf conditions make up the service. Leaf rows come in through
 * synchronizeInsertion and are buffered by condition name. Once every leaf has reported,
 * insertRows stamps them with one aligned SLA time and hands them to their owners and then to the
 * identity. initHistory reloads the last stored samples at startup. setSchedule pushes schedule
 * changes to the agent of the first leaf and onto every leaf.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.MaintenanceSchedule;
import com.zalrador.firenze.common.model.common.SuspendSchedule;
import com.zalrador.firenze.common.model.consolidator.ClusteredServiceCondition;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
import com.zalrador.firenze.common.model.consolidator.GetServiceConditionStatusResponse;
import com.zalrador.firenze.common.model.consolidator.ServiceConditionNames;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreement;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreementStatus;
import com.zalrador.firenze.common.model.ss.SetMaintenanceSchedule;
import com.zalrador.firenze.common.model.ss.SetSuspendSchedule;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.rdb.Schedule;
import com.zalrador.firenze.common.rdb.SchedulesTable;
import com.zalrador.firenze.common.rdb.SlaStatus;
import com.zalrador.firenze.common.rdb.TraceType;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.consolidator.CoreConsolidator;
import com.zalrador.firenze.consolidator.adapter.RowInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class ConService {

	/**
	 * Key of this agreement; its int form is also the identity's measured object id in d_slastore,
	 * as used by initHistory and getLastSampleTime.
	 */
	private final ServicesTable.ServiceLevelAgreementId id;
	/**
	 * Computed once from the lower-cased name so it agrees with the case-insensitive equals; it is
	 * not recomputed when createIdentity swaps in a new service model.
	 */
	private final int hashCode;

	/**
	 * Null when no maintenance schedule is configured; replaced by setSchedule.
	 */
	private Schedule maintenanceSchedule;
	/**
	 * Used only by insertRows to align SLA timestamps to its slots.
	 */
	private final FirenzeSchedule collectionSchedule;
	private Schedule suspendSchedule;
	private String suspendReason;

	private ServiceLevelAgreement service;

	/**
	 * Pending leaf rows keyed by condition name; cleared after each insert, on overflow, and by
	 * refreshRollup.
	 */
	private Hashtable rowsToInsertByIServiceCondition = new Hashtable();

	/**
	 * The identity is the top clustered condition named after the service; its recursive service
	 * conditions are the leaves that must all report before an SLA row is written.
	 */
	private ConClusteredServiceCondition identity;

	/**
	 * With startup true the identity already exists and is fetched by the service name, passed as
	 * both arguments; otherwise createIdentity builds and inserts a new one.
	 */
	public ConService(ServicesTable.ServiceLevelAgreementId id, ServiceLevelAgreement service, boolean startup) throws FirenzeException {
		this.service = service;
		this.id = id;

		this.hashCode = service.getName().toLowerCase().hashCode();
		// A blank or whitespace schedule name means no schedule, so the field stays null.
		if (!StringUtils.isWhiteSpace(service.getMaintenanceSchedule()))
			this.maintenanceSchedule = SchedulesTable.getScheduleNonNull(service.getMaintenanceSchedule());
		else
			this.maintenanceSchedule = null;

		if (!StringUtils.isWhiteSpace(service.getSuspendSchedule()))
			this.suspendSchedule = SchedulesTable.getScheduleNonNull(service.getSuspendSchedule());

		this.suspendReason = service.getSuspendReason();

		// Rebuilt from the stored schedule's XML so insertRows can ask it for an interval and next
		// dates.
		this.collectionSchedule = new FirenzeSchedule(SchedulesTable.getScheduleNonNull(service.getCollectionSchedule()).getXml());

		if (startup)
			identity = ClusteredServiceConditionsTable.getClusteredServiceCondition(service.getName(), service.getName());
		else
			createIdentity(service);
	}

	/**
	 * Seeds the last sample of each leaf measured object, each clustered condition and the
	 * identity from the rows stored at the identity's latest sample time. Any failure is only
	 * logged as a warning.
	 */
	public void initHistory() {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Maps each measured object id to the owner that should receive the row stored under
			// that id.
			Map<Integer, RowOwner> map = new Hashtable<Integer, RowOwner>();
			for (ConServiceCondition elem : identity.getServiceConditionsRecursive()) {
				// Only the first measured object of each leaf is used; if any leaf has none, the
				// method returns early without loading any history.
				Vector<MeasuredObject> mos = MeasuredObjectsTable.getMeasuredObjects(elem.getCollectionId());
				if ((mos != null) && !mos.isEmpty()) {
					MeasuredObject mo = mos.firstElement();
					map.put(mo.getId().asInt(), mo);
				} else {
					return;
				}
			}
			for (ConClusteredServiceCondition elem : ClusteredServiceConditionsTable.getClusteredServiceConditions(this)) {
				map.put(elem.getRowOwnerId().asInt(), elem);
			}

			// All rows are selected at this single time, which is the identity's own latest
			// sample.
			Timestamp lastSampleTime = getLastSampleTime();

			map.put(id.asInt(), identity);

			conn = RdbControl.getConnection();
			// The ids are integers joined into an IN list, for example 12,15,40; only the sample
			// time is bound as a parameter.
			StringBuilder sql = new StringBuilder("select * from d_slastore where measuredobjectid in (");
			sql.append(StringUtils.join(map.keySet(), ",")).append(") and sampletime = ").append("?");
			stmt = conn.prepareStatement(sql.toString());
			stmt.setTimestamp(1, lastSampleTime);
			rs = stmt.executeQuery();

			while (rs.next()) {
				int id = rs.getInt("MeasuredObjectId");
				RowInfo info = buildRowInfo(rs);
				RowOwner rowOwner = map.get(id);
				// Rows whose id is not in the map are ignored.
				if (null != rowOwner) {
					MeasuredObjectRow row = new MeasuredObjectRow(rowOwner, info, 0);
					rowOwner.setLastSample(row);
				}
			}

		} catch (Exception ex) {
			StaticLogger.logWarn("Error initialing last samples for service " + getName(), ex);
		} finally {
			RdbUtils.cleanUpJdbc(rs, stmt, conn);
		}

	}

	/**
	 * Returns the latest sample time stored for the identity. An aggregate without GROUP BY always
	 * yields one row, so next() is not checked; the value is null when no rows exist.
	 */
	private Timestamp getLastSampleTime() throws SQLException, RdbException {
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			conn = RdbControl.getConnection();
			stmt = conn.prepareStatement("select max(sampletime) from d_slastore where measuredobjectid = ?");
			stmt.setInt(1, id.asInt());
			rs = stmt.executeQuery();
			rs.next();
			return rs.getTimestamp(1);
		} finally {
			RdbUtils.cleanUpJdbc(rs, stmt, conn);
		}
	}

	/**
	 * Status is read twice to fill the first two of the six fields. The received time is set to
	 * the current time.
	 */
	private RowInfo buildRowInfo(ResultSet rs) throws SQLException {
		Timestamp sampletime = rs.getTimestamp("SampleTime");
		String[] fields = new String[] { rs.getString("Status"), rs.getString("Status"), rs.getString("ConsecutiveDownMinutes"),
				rs.getString("ResponseTime"), rs.getString("CurrentValue"), rs.getString("Detail") };
		return new RowInfo(sampletime, new Date(), fields, null);
	}

	/**
	 * Builds a clustered condition named after the service and inserts it as the identity. Its
	 * children are the service's clustered conditions plus its collection conditions, minus any
	 * name already listed under a clustered condition. For example, clustered C1 over {a, b} plus
	 * collections a, b, c gives names C1, a, b, c; a and b are removed, leaving C1 and c.
	 */
	public void createIdentity(ServiceLevelAgreement service) throws FirenzeException {
		this.service = service;
		int numChildren = 0;

		// Holds the names listed under each clustered condition; these are later removed from the
		// identity's direct children.
		HashSet lowerLeafConditions = new HashSet();
		ServiceConditionNames names = new ServiceConditionNames();
		if (service.getClusteredServiceCondition() != null) {
			numChildren += service.getClusteredServiceCondition().size();
			Iterator i = service.getClusteredServiceCondition().iterator();
			while (i.hasNext()) {
				ClusteredServiceCondition item = (ClusteredServiceCondition) i.next();
				names.addServiceConditionName(item.getName());

				Iterator j = item.getServiceConditionNames().getServiceConditionName().iterator();
				while (j.hasNext()) {
					lowerLeafConditions.add(j.next());
				}
			}
		}

		if (service.getConsolidatorCollections() != null) {
			numChildren += service.getConsolidatorCollections().getConsolidatorCollection().size();
			Iterator i = service.getConsolidatorCollections().getConsolidatorCollection().iterator();
			while (i.hasNext()) {
				ConsolidatorCollection item = (ConsolidatorCollection) i.next();
				String name = item.getCollection().getServiceCondition().getName();
				names.addServiceConditionName(name);
			}
		}

		// Conditions already owned by a clustered condition are not direct children of the identity
		Iterator i = names.getServiceConditionName().iterator();
		while (i.hasNext()) {
			String item = (String) i.next();
			if (lowerLeafConditions.contains(item)) {
				i.remove();
				numChildren--;
			}
		}

		ClusteredServiceCondition cluster = new ClusteredServiceCondition();
		cluster.setDegradedLevelPct(new Integer(100));
		cluster.setGoodLevelPct(new Integer(100));
		cluster.setServiceConditionNames(names);
		cluster.setName(service.getName());

		identity = ClusteredServiceConditionsTable.insertIdentityClusteredServiceCondition(cluster, service.getName(), id);
	}

	/**
	 * Refreshes the identity and then every clustered condition of this service. It then drops any
	 * partly buffered rows, so a half-collected sample from before the refresh is not merged
	 * afterwards.
	 */
	public synchronized void refreshRollup() throws FirenzeException {

		identity.refreshRollup();
		ConClusteredServiceCondition[] children = ClusteredServiceConditionsTable.getClusteredServiceConditions(this);
		for (int i = 0; i < children.length; i++) {
			StaticLogger.logDebug("Refreshing rollup for IServiceCondition " + children[i].getName());
			children[i].refreshRollup();
		}

		this.rowsToInsertByIServiceCondition.clear();
	}

	public final String getName() {
		return service.getName();
	}

	public ServiceLevelAgreement getService() {
		return service;
	}

	/**
	 * Matches names ignoring case, in line with the lower-cased hash code.
	 */
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof ConService) {
			ConService c = (ConService) o;
			result = c.getName().equalsIgnoreCase(getName());
		}
		return result;
	}

	/**
	 * Null clears both the suspend schedule and its reason; otherwise the schedule is looked up by
	 * the given name.
	 */
	public void setSuspendSchedule(SuspendSchedule suspendSchedule) throws FirenzeException {
		if (suspendSchedule != null) {
			setSchedule(SchedulesTable.getSchedule(suspendSchedule.getSchedule().getName()), suspendSchedule.getReason(), true);
		} else {
			setSchedule(null, null, true);
		}

	}

	/**
	 * Null clears the maintenance schedule; maintenance carries no reason.
	 */
	public void setMaintenanceSchedule(MaintenanceSchedule maintenanceSchedule) throws FirenzeException {
		if (maintenanceSchedule != null) {
			setSchedule(SchedulesTable.getSchedule(maintenanceSchedule.getSchedule().getName()), null, false);
		} else {
			setSchedule(null, null, false);
		}
	}

	/**
	 * Sets the local field first and then builds the model object o, which stays null when
	 * clearing. If the identity has leaves and the first leaf's agent is verified active, the
	 * request goes to that device and the stored service row is updated. Finally every leaf
	 * receives o.
	 */
	public void setSchedule(Schedule schedule, String reason, boolean isSuspend) throws FirenzeException {
		if (isSuspend) {
			this.suspendSchedule = schedule;
			this.suspendReason = reason;
		} else {
			this.maintenanceSchedule = schedule;

		}

		Vector conServiceConditions = this.identity.getServiceConditionsRecursive();
		Object o = null;
		if (schedule != null) {
			if (isSuspend)
				o = new SuspendSchedule(getSuspendSchedule().toModelObject(), getSuspendReason());
			else
				o = new MaintenanceSchedule(schedule.toModelObject());
		}
		// With no leaves, only the local fields change: nothing is sent or stored.
		if (conServiceConditions.size() > 0) {
			// Only the first leaf's device is contacted.
			ConServiceCondition item = (ConServiceCondition) conServiceConditions.iterator().next();

			if (item.getCollection() != null) {
				ManagedDevice device = item.getCollection().getManagedDevice();
				if (device.getAgent().isVerifiedActive()) {
					IXmlable2 request;
					if (isSuspend) {
						SetSuspendSchedule sRequest = new SetSuspendSchedule();

						sRequest.setClient(CoreConsolidator.getDns());
						sRequest.setService(service.getName());
						sRequest.setSuspendSchedule((SuspendSchedule) o);

						request = sRequest;
					} else {
						SetMaintenanceSchedule mRequest = new SetMaintenanceSchedule();

						mRequest.setClient(CoreConsolidator.getDns());
						mRequest.setService(service.getName());
						mRequest.setMaintenanceSchedule((MaintenanceSchedule) o);

						request = mRequest;
					}

					// The stored schedule is updated only after the agent accepts the request. If
					// submission throws, the database keeps its old value while the fields and
					// leaves already hold the new one.
					try {
						if (isSuspend) {
							device.submitRequest((SetSuspendSchedule) request);
							ServicesTable.updateSuspendSchedule(this, schedule, reason);
						} else {
							device.submitRequest((SetMaintenanceSchedule) request);
							ServicesTable.updateMaintenanceSchedule(this, schedule);
						}
					} catch (FirenzeException e) {
						StaticLogger.logError(
								"Unable to contact agent" + device.getAgent().getDns() + ", sla schedule update will take effect when agent is reachable.",
								e);
					}
				}
			}

			// Every leaf gets the same object, or null to clear.
			Iterator i = conServiceConditions.iterator();
			while (i.hasNext()) {
				ConServiceCondition conSc = (ConServiceCondition) i.next();
				if (isSuspend)
					conSc.setSuspendSchedule((SuspendSchedule) o);
				else
					conSc.setMaintenanceSchedule((MaintenanceSchedule) o);
			}
		}
	}

	/**
	 * Returns the schedule name from the service model, not the FirenzeSchedule built from it.
	 */
	String getCollectionSchedule() {
		return service.getCollectionSchedule();
	}

	public int hashCode() {
		return hashCode;
	}

	public String getSuspendReason() {
		return suspendReason;
	};

	public Schedule getSuspendSchedule() {
		return suspendSchedule;
	}

	public Schedule getMaintenanceSchedule() {
		return maintenanceSchedule;
	}

	/**
	 * Entry point for normal collection; backFilling is false.
	 */
	synchronized void synchronizeInsertion(ConServiceCondition conServiceCondition, MeasuredObjectRow measuredObjectRow) {
		this.synchronizeInsertion(conServiceCondition, measuredObjectRow, false);
	}

	/**
	 * Buffers a leaf's row; a later row for the same name replaces the earlier one. Only sizes are
	 * compared: with 3 leaves, rows a and b wait, and a second a logs a delinquency and replaces
	 * the first. When c arrives the size reaches 3 and the sample is inserted. More names than
	 * leaves drops the whole buffer.
	 */
	@SuppressWarnings("unchecked")
	private synchronized void synchronizeInsertion(ConServiceCondition conServiceCondition, MeasuredObjectRow measuredObjectRow,
			boolean backFilling) {
		// A repeat from one leaf before the others report suggests missed samples; this check is
		// skipped when back-filling.
		if (this.rowsToInsertByIServiceCondition.containsKey(conServiceCondition.getName()) && (!backFilling)) {
			StaticLogger.logDebug("Service condition " + conServiceCondition.getName()
					+ " collected a second row: others conditions may be delinquent in service " + this);
			reportDelinquentServiceConditions();
		}

		this.rowsToInsertByIServiceCondition.put(conServiceCondition.getName(), measuredObjectRow);

		// An extra, unregistered name can also reach equality while a leaf is missing; insertRows
		// then logs the missing row.
		if (this.rowsToInsertByIServiceCondition.size() > this.identity.getServiceConditionsRecursive().size()) {
			StaticLogger
					.logError("Unregistered ServiceCondition discovered.  Expected ServiceConditions: " + this.identity.getServiceConditionsRecursive()
							+ " actual ServiceConditions: " + this.rowsToInsertByIServiceCondition.keySet());
			rowsToInsertByIServiceCondition.clear();
		} else if (this.rowsToInsertByIServiceCondition.size() == this.identity.getServiceConditionsRecursive().size()) {
			insertRows(backFilling);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Runs only at DEBUG level and writes a warning trace for each leaf with no buffered row.
	 */
	@SuppressWarnings("unchecked")
	private void reportDelinquentServiceConditions() {
		if (LogLevel.DEBUG.equals(StaticLogger.getLevel())) {
			Iterator i = identity.getServiceConditionsRecursive().iterator();
			while (i.hasNext()) {
				ConServiceCondition item = (ConServiceCondition) i.next();
				if (!this.rowsToInsertByIServiceCondition.containsKey(item.getName()))
					ConsolidatorTracesTable.insertTrace(item.getCollectionId(), TraceType.WARNING, "May have missed a sample");
			}
		}
	}

	/**
	 * Takes the latest buffered timestamp and aligns it to the collection schedule. It stamps each
	 * leaf row with that time and hands it to the row's owner, then passes the whole buffer to the
	 * identity. The buffer is cleared in finally, even after an early return.
	 */
	@SuppressWarnings("unchecked")
	private synchronized void insertRows(boolean backFilling) {
		try {
			Timestamp latestSampleTime = null;
			Iterator i = this.rowsToInsertByIServiceCondition.values().iterator();
			while (i.hasNext()) {
				MeasuredObjectRow row = (MeasuredObjectRow) i.next();
				if (latestSampleTime == null || row.getTimestamp().after(latestSampleTime)) {
					latestSampleTime = row.getTimestamp();
				}
			}

			// Align the SLA timestamp to the slot of the collection schedule
			if (this.collectionSchedule.getInterval() != null) {
				// Steps back one interval and then takes the schedule's next date from there. For
				// example, 10:07:30 with a 300-second interval moves back to 10:02:30, then to
				// whatever next date the schedule gives from that point.
				latestSampleTime = new Timestamp(latestSampleTime.getTime() - (1000 * this.collectionSchedule.getInterval().intValue()));

				latestSampleTime.setTime(this.collectionSchedule.getNextDate(latestSampleTime).getTime());
			}

			i = identity.getServiceConditionsRecursive().iterator();
			while (i.hasNext()) {
				ConServiceCondition conServiceCondition = (ConServiceCondition) i.next();
				MeasuredObjectRow row = (MeasuredObjectRow) this.rowsToInsertByIServiceCondition.get(conServiceCondition.getName());

				// A failure on one leaf is logged and traced, but the remaining leaves are still
				// processed.
				try {
					// A missing leaf row aborts the rest of the sample, including the identity
					// row; rows already handed to their owners stay.
					if (row == null) {
						StaticLogger.logError("Missing row for sc " + conServiceCondition.getName() + ", present rows are "
								+ this.rowsToInsertByIServiceCondition.keySet());
						return;
					}
					row.setSlaTimestamp(latestSampleTime);
					row.getOwner().addRow(row, backFilling);
				} catch (Exception e) {
					StaticLogger.logError("Error loading data for ServiceCondition " + conServiceCondition, e);
					ConsolidatorTracesTable.insertTrace(conServiceCondition.getCollectionId(), TraceType.ERROR, "Error loading data ", e);
				}
			}

			try {
				// The identity receives the full map keyed by condition name.
				identity.addRow(this.rowsToInsertByIServiceCondition, latestSampleTime, backFilling);
			} catch (Exception e) {
				StaticLogger.logError("Error loading data for ServiceLevelAgreement " + getName(), e);
				ConsolidatorTracesTable.insertTrace(identity.getRowOwnerId(), TraceType.ERROR, "Error loading data ", e);
			}
		} finally {
			this.rowsToInsertByIServiceCondition.clear();
		}

	}

	/**
	 * Built from the identity's last sample; when there is none, only the name is set. Field 0 of
	 * that sample holds the numeric status code.
	 */
	public ServiceLevelAgreementStatus getStatus() {
		ServiceLevelAgreementStatus status = new ServiceLevelAgreementStatus();
		status.setName(getName());
		MeasuredObjectRow lastSample = identity.getLastSample();
		if (lastSample != null) {
			status.setSampleTime(lastSample.getTimestamp());
			SlaStatus slaStatus = SlaStatus.getInstance((Integer) lastSample.getDataFields()[0]);
			status.setStatus(slaStatus.getName());
			status.setMeasuredObjectId(new Integer(lastSample.getOwner().getRowOwnerId().asInt()));
		}
		return status;
	}

	/**
	 * Collects the status of every leaf, logging and skipping any that fail. Clustered conditions
	 * are added only when includeClustered is true.
	 */
	public GetServiceConditionStatusResponse getServiceConditionStatus(boolean includeClustered) {
		GetServiceConditionStatusResponse response = new GetServiceConditionStatusResponse();
		Iterator i = identity.getServiceConditionsRecursive().iterator();
		while (i.hasNext()) {
			ConServiceCondition item = (ConServiceCondition) i.next();
			try {
				response.addServiceConditionStatus(item.getStatus());
			} catch (FirenzeException e) {
				StaticLogger.logError("Failed to get status for serviceCondition " + item, e);
			}
		}

		if (includeClustered) {
			i = identity.getClusteredConditionsRecursive().iterator();
			while (i.hasNext()) {
				ConClusteredServiceCondition csc = (ConClusteredServiceCondition) i.next();
				response.addServiceConditionStatus(csc.getStatus());
			}
		}

		return response;
	}
}
