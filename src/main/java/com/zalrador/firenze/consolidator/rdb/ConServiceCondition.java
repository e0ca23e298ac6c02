/*
 * Leaf service condition that binds one collection and one column to a named service. It keeps a
 * ServiceCondition model object carrying the column, the service name and any maintenance or
 * suspend schedule. It reports status from the last measured object of its collection. Leaves have
 * tier 0 and no rollup of their own, and equality and hash code depend only on the collection id.
 */
package com.zalrador.firenze.consolidator.rdb;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.MaintenanceSchedule;
import com.zalrador.firenze.common.model.common.ServiceCondition;
import com.zalrador.firenze.common.model.common.SuspendSchedule;
import com.zalrador.firenze.common.model.consolidator.ServiceConditionStatus;
import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreement;
import com.zalrador.firenze.common.rdb.SchedulesTable;
import com.zalrador.firenze.common.rdb.SlaStatus;
import com.zalrador.firenze.common.utils.StringUtils;

import java.util.Collections;
import java.util.Vector;

public class ConServiceCondition implements IServiceCondition {

	private final String conServiceName;
	private final Column column;
	private final FirenzeCollection collection;
	private final String name;
	private final ServiceCondition serviceCondition;

	/**
	 * Only set and read through the accessors below.
	 */
	private boolean deleted;

	/**
	 * A null service name throws FirenzeException and a null column throws NullPointerException;
	 * both checks run after the fields are assigned. Schedules are copied from the agreement when
	 * their names are not blank, and the suspend reason goes only with the suspend schedule.
	 */
	public ConServiceCondition(FirenzeCollection collection, ServiceLevelAgreement sla, String name, Column column) throws FirenzeException {
		this.collection = collection;
		this.conServiceName = sla.getName();
		this.name = name;
		this.column = column;

		if (conServiceName == null)
			throw new FirenzeException("ConServiceName cannot be null.");

		if (column == null) {
			throw new NullPointerException("Column cannot be null.");
		}

		this.serviceCondition = new ServiceCondition();
		this.serviceCondition.setColumn(column.getName());
		this.serviceCondition.setServiceLevelAgreement(conServiceName);

		if (!StringUtils.isWhiteSpace(sla.getMaintenanceSchedule())) {
			this.serviceCondition.setMaintenanceSchedule(new MaintenanceSchedule(SchedulesTable.getSchedule(sla.getMaintenanceSchedule())
					.toModelObject()));
		}

		if (!StringUtils.isWhiteSpace(sla.getSuspendSchedule())) {
			this.serviceCondition.setSuspendSchedule(new SuspendSchedule(SchedulesTable.getSchedule(sla.getSuspendSchedule()).toModelObject(),
					sla.getSuspendReason()));
		}
	}

	/**
	 * Leaves are tier 0, the lowest tier that compareTo orders by.
	 */
	public int getTier() {
		return 0;
	}

	public void refreshRollup() {
	}

	public String getName() {
		return name;
	}

	/**
	 * Orders by tier difference only. A leaf against a tier-2 condition gives -2, and two leaves
	 * compare as 0 even when equals is false.
	 */
	public int compareTo(Object o) {
		return getTier() - ((IServiceCondition) o).getTier();
	}

	public FirenzeCollection getCollection() {
		return collection;
	}

	public CollectionsTable.CollectionId getCollectionId() {
		return collection.getCollectionId();
	}

	public Column getColumn() {
		return this.column;
	}

	public String toString() {
		return "ConServiceCondition[ Name=" + name + ", Collection=" + collection.name() + ", ConService =" + conServiceName + ", Column=" + column
				+ "]";
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ConServiceCondition)) {
			return false;
		}

		// Two leaves on the same collection are equal even with different names; hashCode uses the
		// same id, 37 times its int form.
		return this.collection.getCollectionId().equals(((ConServiceCondition) o).getCollectionId());
	}

	@Override
	public int hashCode() {
		return 37 * this.collection.getCollectionId().asInt();
	}

	/**
	 * Returns the same instance that the schedule setters change.
	 */
	ServiceCondition toModelObject() {
		return this.serviceCondition;
	}

	public SuspendSchedule getSuspendSchedule() {
		return serviceCondition.getSuspendSchedule();
	}

	public MaintenanceSchedule getMaintenanceSchedule() {
		return serviceCondition.getMaintenanceSchedule();
	}

	public void setSuspendSchedule(SuspendSchedule suspendSchedule) {
		serviceCondition.setSuspendSchedule(suspendSchedule);
	}

	public void setMaintenanceSchedule(MaintenanceSchedule maintenanceSchedule) {
		serviceCondition.setMaintenanceSchedule(maintenanceSchedule);
	}

	public String getServiceName() throws FirenzeException {
		return conServiceName;
	}

	/**
	 * Sorts the collection's measured objects and reads the last one's last sample. Field 4 of
	 * that sample gives the value and field 0 the status code. An unknown code throws. With no
	 * measured objects, only the service and condition names are set.
	 */
	public ServiceConditionStatus getStatus() throws FirenzeException {
		ServiceConditionStatus status = new ServiceConditionStatus();
		status.setService(conServiceName);
		status.setServiceCondition(getName());

		Vector measuredObjects = MeasuredObjectsTable.getMeasuredObjects(collection.getCollectionId());
		if ((null != measuredObjects) && (measuredObjects.size() > 0)) {
			Collections.sort(measuredObjects);
			MeasuredObject currentMo = (MeasuredObject) measuredObjects.lastElement();
			status.setMeasuredObjectId(currentMo.getId().asInt());
			MeasuredObjectRow lastSample = currentMo.getLastSample();
			if (lastSample != null) {
				status.setSampleTime(lastSample.getTimestamp());
				status.setValue(lastSample.getDataFields()[4] + "");
				SlaStatus slaStatus = SlaStatus.getInstance((Integer) lastSample.getDataFields()[0]);
				if (slaStatus == null) {
					throw new FirenzeException("Could not parse a status for input '" + lastSample.getDataFields()[0] + "'");
				}
				status.setStatus(slaStatus.getName());
			}
		}
		return status;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean b) {
		deleted = b;
	}
}
