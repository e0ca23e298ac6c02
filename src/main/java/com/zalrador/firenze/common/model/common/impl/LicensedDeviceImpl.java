/*
 * Describes one licensed device by a name and a Capability, and converts it to and from XML. Each
 * conversion obtains a binder from XmlBindUtilFactory using the common-protocol DTD and this model
 * package. The string constructor reads both fields from XML, and the three toXml methods write
 * their current values. A device built with the no-argument constructor has a null name and
 * capability until the setters run.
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

public class LicensedDeviceImpl implements IXmlable2, Cloneable {

	protected String name;
	protected Capability capability;

	public String getName() {
		return name;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			// XmlUtilException is wrapped in XmlUtilError so that the XML writers throw nothing
			// checked.
			throw new XmlUtilError(e);
		}
	}

	public void setName(String s) {
		this.name = s;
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

	public void validate() throws ValidateException {
	}

	public LicensedDeviceImpl() {
		super();
	}

	public void setCapability(Capability s) {
		// Stores the given object without copying, so later changes by the caller appear here too.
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
	public LicensedDeviceImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		// Object.clone shares the capability reference; CloneUtil.autoClone is then applied to the
		// original, the copy and this class.
		CloneUtil.autoClone(this, newObj, LicensedDeviceImpl.class);
		return (LicensedDeviceImpl) newObj;
	}

	public LicensedDeviceImpl(String xml) throws XmlUtilException  {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
		// Errors in the XML string leave as the checked XmlUtilException declared here.
		m.unmarshal(this, xml);
	}


}
