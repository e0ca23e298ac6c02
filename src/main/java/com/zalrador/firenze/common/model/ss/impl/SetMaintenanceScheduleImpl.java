/*
 * Bundles a service string, a client string and a MaintenanceSchedule into one message object that
 * converts to and from XML with the ss-protocol binding util. The setters or the String
 * constructor's unmarshal fill the fields, and toXmlElement, toXml() or toXml(Writer) render them.
 * All three fields start null, and validate does not require any of them before marshalling.
 * Marshal errors are rethrown as XmlUtilError, while parse errors from the String constructor stay
 * checked as XmlUtilException.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.MaintenanceSchedule;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class SetMaintenanceScheduleImpl implements IXmlable2, Cloneable {
	protected String service;
	protected String client;
	/**
	 * Held by reference: setMaintenanceSchedule stores the caller's object and the getter returns
	 * that same object, so later changes to it show in the next marshal.
	 */
	protected MaintenanceSchedule maintenanceSchedule;

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd",
					"com.zalrador.firenze.common.model.ss");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd",
					"com.zalrador.firenze.common.model.ss");
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public MaintenanceSchedule getMaintenanceSchedule() {
		return this.maintenanceSchedule;
	}

	public void setService(String s) {
		this.service = s;
	}

	/**
	 * Empty, so a null service, client or schedule passes.
	 */
	public void validate() throws ValidateException {
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd",
					"com.zalrador.firenze.common.model.ss");
			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String getService() {
		return this.service;
	}

	public String getClient() {
		return client;
	}

	@Override
	public SetMaintenanceScheduleImpl clone() throws CloneNotSupportedException {
		// Object.clone gives a shallow copy that shares the schedule reference; autoClone is then
		// applied to that copy with this class as its type.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, SetMaintenanceScheduleImpl.class);
		return (SetMaintenanceScheduleImpl) newObj;
	}

	public SetMaintenanceScheduleImpl(String xml) throws XmlUtilException {
		super();
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd",
				"com.zalrador.firenze.common.model.ss");
		m.unmarshal(this, xml);
	}

	public SetMaintenanceScheduleImpl() {
		super();
	}

	public void setClient(String s) {
		this.client = s;
	}

	public void setMaintenanceSchedule(MaintenanceSchedule s) {
		maintenanceSchedule = s;
	}
}
