/*
 * Describes one managed device instance: a boxed number, an instance text, a DNS text and an
 * ordered list of measured-object lists. It converts to and from XML through the binder for the
 * SLA DTD and model package. The list is created with the object and exposed live, so the add,
 * remove and clear methods and callers of the getter all change the same list. Cloning starts from
 * a shallow copy and then passes both objects to autoClone.
 */
package com.zalrador.firenze.webui.model.sla.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;
import com.zalrador.firenze.webui.model.sla.MeasuredObjectsList;

import java.io.Writer;
import java.util.ArrayList;

public class ManagedDeviceInstanceImpl implements IXmlable2, Cloneable {

	/**
	 * Boxed, so null means never set and the getter can return null.
	 */
	protected Integer mdNumber;
	protected String instance;
	protected String managedDeviceDns;
	/**
	 * Initialized at construction, so it already exists when unmarshal runs in the XML
	 * constructor. No method here replaces it.
	 */
	protected ArrayList<MeasuredObjectsList> measuredObjectsLists = new ArrayList<MeasuredObjectsList>();

	public ManagedDeviceInstanceImpl() {
		super();
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}

	public String getInstance() {
		return instance;
	}

	public void setManagedDeviceDns(String managedDeviceDns) {
		this.managedDeviceDns = managedDeviceDns;
	}

	public String getManagedDeviceDns() {
		return managedDeviceDns;
	}

	/**
	 * Returns the live list. Duplicates can be present, since add never checks for an equal entry.
	 */
	public ArrayList<MeasuredObjectsList> getMeasuredObjectsList() {
		return measuredObjectsLists;
	}

	public void addMeasuredObjectsList(MeasuredObjectsList vMeasuredObjectsList) {
		this.measuredObjectsLists.add(vMeasuredObjectsList);
	}

	/**
	 * Compares elements with equals, removes at most one match, and does nothing when no element
	 * matches.
	 */
	public void removeMeasuredObjectsList(
			MeasuredObjectsList vMeasuredObjectsList) {
		this.measuredObjectsLists.remove(vMeasuredObjectsList);
	}

	public void clearMeasuredObjectsLists() {
		this.measuredObjectsLists.clear();
	}

	public void setMdNumber(Integer mdNumber) {
		this.mdNumber = mdNumber;
	}

	public Integer getMdNumber() {
		return mdNumber;
	}

	public ManagedDeviceInstanceImpl(String xml) throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
				"com.zalrador.firenze.webui.model.sla");
		m.unmarshal(this, xml);
	}

	/**
	 * No checks are done; any state passes.
	 */
	public void validate() throws ValidateException {
	}

	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
					"com.zalrador.firenze.webui.model.sla");
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
					"com.zalrador.firenze.webui.model.sla");
			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
					"com.zalrador.firenze.webui.model.sla");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * After super.clone the copy and the original share one list until autoClone, given both
	 * objects and this class, processes the fields.
	 */
	public ManagedDeviceInstanceImpl clone() throws CloneNotSupportedException {
		ManagedDeviceInstanceImpl clone = (ManagedDeviceInstanceImpl) super
				.clone();
		CloneUtil.autoClone(this, clone, ManagedDeviceInstanceImpl.class);

		return clone;
	}
}
