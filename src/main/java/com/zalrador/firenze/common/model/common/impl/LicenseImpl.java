/*
 * Holds a license record made of a Capability and a version string, and converts it to and from
 * XML. Every conversion builds a binder through XmlBindUtilFactory from the common-protocol DTD
 * and this model package. The string constructor fills both fields by unmarshalling, and the
 * toXmlElement, toXml and toXml(Writer) methods marshal them. The capability is kept by reference,
 * so callers sharing it see each other's changes.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Capability;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class LicenseImpl implements IXmlable2, Cloneable {

	/**
	 * Both fields start null and stay so until set or filled from XML.
	 */
	protected Capability capability;
	protected String version;

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			// Turns the checked XmlUtilException into XmlUtilError, which this method does not
			// need to declare.
			throw new XmlUtilError(e);
		}
	}

	public Capability getCapability() {
		return capability;
	}

	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String getVersion() {
		return version;
	}

	public void validate() throws ValidateException {
	}

	public LicenseImpl(String xml) throws XmlUtilException  {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
		// Parse failures reach the caller as the checked XmlUtilException.
		m.unmarshal(this, xml);
	}

	public void setVersion(String s) {
		this.version = s;
	}

	public void setCapability(Capability s) {
		this.capability = s;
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
	public LicenseImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		// The field-by-field copy from Object.clone still shares the capability;
		// CloneUtil.autoClone then gets the original, the copy and this class.
		CloneUtil.autoClone(this, newObj, LicenseImpl.class);
		return (LicenseImpl) newObj;
	}

	public LicenseImpl() {
		super();
	}


}
