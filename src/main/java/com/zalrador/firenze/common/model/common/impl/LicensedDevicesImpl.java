/*
 * Holds a list of LicensedDevice entries together with one Capability, and converts the whole set
 * to and from XML. Each conversion takes a binder from XmlBindUtilFactory for the common-protocol
 * DTD and this model package. The string constructor unmarshals into the list and capability,
 * while toXmlElement, toXml and toXml(Writer) marshal their current contents. The list can also be
 * changed directly through add, remove, clear, or the live list returned by its getter.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Capability;
import com.zalrador.firenze.common.model.common.LicensedDevice;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class LicensedDevicesImpl implements IXmlable2, Cloneable {

	/**
	 * Created at declaration, so the list exists before the string constructor's unmarshal runs
	 * and is never null unless reassigned.
	 */
	protected ArrayList<LicensedDevice> licensedDevices = new ArrayList<LicensedDevice>();
	protected Capability capability;

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			// Rethrows the checked XmlUtilException as XmlUtilError, as both toXml methods do.
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public Capability getCapability() {
		return capability;
	}

	public ArrayList<LicensedDevice> getLicensedDevice() {
		// Returns the live list rather than a copy, so callers' changes affect later marshalling
		// and cloning.
		return licensedDevices;
	}

	public void removeLicensedDevice(LicensedDevice v) {
		// Only the first element equal to v is removed; an absent v leaves the list unchanged.
		licensedDevices.remove(v);
	}

	public LicensedDevicesImpl() {
		super();
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public LicensedDevicesImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		// super.clone leaves the list and capability shared with this object before
		// CloneUtil.autoClone is run for this class.
		CloneUtil.autoClone(this, newObj, LicensedDevicesImpl.class);
		return (LicensedDevicesImpl) newObj;
	}

	public void addLicensedDevice(LicensedDevice v) {
		// ArrayList accepts nulls and duplicates, and entries keep their insertion order.
		licensedDevices.add(v);
	}

	public void clearLicensedDevices() {
		licensedDevices.clear();
	}

	public void validate() throws ValidateException {
	}

	public void setCapability(Capability s) {
		this.capability = s;
	}

	public LicensedDevicesImpl(String xml) throws XmlUtilException  {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
		m.unmarshal(this, xml);
	}


}
