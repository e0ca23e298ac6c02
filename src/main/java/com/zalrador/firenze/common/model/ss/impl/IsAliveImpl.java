/*
 * Carries the instance name, component, managed device and application of an is-alive request, and
 * converts them to and from XML under the ss protocol DTD. Each XML method asks
 * XmlBindUtilFactory.getXutil for a binder with the DTD path and the ss model package.
 * toXmlElement returns the bound element, toXml() renders that element through XmlPrint, and
 * toXml(Writer) marshals directly into the writer. Output errors become the unchecked
 * XmlUtilError, while the String constructor passes the checked XmlUtilException on.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class IsAliveImpl implements IXmlable2, java.lang.Cloneable {
	protected java.lang.String instanceName;
	protected java.lang.String component;
	protected java.lang.String managedDevice;
	protected java.lang.String application;

	public com.zalrador.firenze.common.xml.XmlElement toXmlElement() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");

			return xmlUtil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public java.lang.String toXml() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");

			// marshal yields the same XmlElement form that toXmlElement returns, and
			// XmlPrint.printXml renders it as a String.
			return com.zalrador.firenze.common.xml.XmlPrint.printXml(xmlUtil
					.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setApplication(java.lang.String application) {
		this.application = application;
	}

	public void toXml(java.io.Writer out) {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");

			xmlUtil.marshal(out, this);
		} catch (com.zalrador.firenze.common.xml.XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public IsAliveImpl clone() throws java.lang.CloneNotSupportedException {
		Object newObj;

		// super.clone gives a shallow copy of the four String fields. CloneUtil.autoClone is then
		// handed the original, the copy and IsAliveImpl.class.
		newObj = super.clone();
		CloneUtil.autoClone(this, newObj, IsAliveImpl.class);
		return (IsAliveImpl) newObj;
	}

	public void setComponent(java.lang.String component) {
		this.component = component;
	}

	public java.lang.String getInstanceName() {
		return instanceName;
	}

	public void validate() throws com.zalrador.firenze.common.model.ValidateException {
	}

	public void setManagedDevice(java.lang.String managedDevice) {
		this.managedDevice = managedDevice;
	}

	public java.lang.String getApplication() {
		return application;
	}

	public java.lang.String getComponent() {
		return component;
	}

	public IsAliveImpl() {
		super();
	}

	public IsAliveImpl(java.lang.String xml)
			throws com.zalrador.firenze.common.xml.XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
				"/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");

		// If unmarshal throws, the exception escapes the constructor and the caller gets no
		// object.
		xmlUtil.unmarshal(this, xml);
	}

	public void setInstanceName(java.lang.String instanceName) {
		this.instanceName = instanceName;
	}

	public java.lang.String getManagedDevice() {
		return managedDevice;
	}
}
