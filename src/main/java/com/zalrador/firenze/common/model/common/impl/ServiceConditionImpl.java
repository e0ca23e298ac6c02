/*
 * Holds a service condition and converts it to and from XML in the common protocol. The condition
 * is made of a name, a column, a service level agreement string and nested suspend and maintenance
 * schedule objects. Each conversion gets a binder from XmlBindUtilFactory for the common-protocol
 * DTD path and the common model package. Output methods turn XmlUtilException into XmlUtilError,
 * while the parsing constructor passes it on. clone builds a copy from Object.clone followed by
 * CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.MaintenanceSchedule;
import com.zalrador.firenze.common.model.common.SuspendSchedule;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ServiceConditionImpl implements IXmlable2, Cloneable {
	/**
	 * The two schedule fields keep the exact objects passed to their setters, and the getters
	 * return those same objects; nothing here copies them, so changing a schedule after setting it
	 * also changes this condition.
	 */
	protected SuspendSchedule suspendSchedule;
	protected String column;
	protected String name;
	protected MaintenanceSchedule maintenanceSchedule;
	protected String serviceLevelAgreement;

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
			return xmlUtil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setName(String name) {
		this.name = name;
	}


	/**
	 * Marshals to an element, then renders it with XmlPrint.printXml; an XmlUtilException from the
	 * binder surfaces as XmlUtilError.
	 */
	public String toXml() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
			return XmlPrint.printXml(xmlUtil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public MaintenanceSchedule getMaintenanceSchedule() {
		return maintenanceSchedule;
	}

	public void setSuspendSchedule(SuspendSchedule suspendSchedule) {
		this.suspendSchedule = suspendSchedule;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
			xmlUtil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * All fields start null before unmarshal fills them from xml; a binding failure propagates as
	 * XmlUtilException instead of being wrapped.
	 */
	public ServiceConditionImpl(String xml) throws XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
				"/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
		xmlUtil.unmarshal(this, xml);
	}

	public void setServiceLevelAgreement(String serviceLevelAgreement) {
		this.serviceLevelAgreement = serviceLevelAgreement;
	}

	/**
	 * Object.clone copies the schedule references as they are, and CloneUtil.autoClone then
	 * receives source, copy and class before the copy is cast and returned.
	 */
	public ServiceConditionImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ServiceConditionImpl.class);
		return (ServiceConditionImpl) newObj;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public SuspendSchedule getSuspendSchedule() {
		return suspendSchedule;
	}

	public String getColumn() {
		return column;
	}

	public String getName() {
		return name;
	}

	public ServiceConditionImpl() {

	}

	public void validate() throws ValidateException {

	}

	public void setMaintenanceSchedule(
			MaintenanceSchedule maintenanceSchedule) {
		this.maintenanceSchedule = maintenanceSchedule;
	}

	public String getServiceLevelAgreement() {
		return serviceLevelAgreement;
	}

}
