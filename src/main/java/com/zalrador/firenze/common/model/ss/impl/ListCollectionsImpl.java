/*
 * Models a list-collections request naming a managed device and a client, and converts it to and
 * from XML under the ss protocol DTD. Each XML method and the String constructor fetch a binder
 * from XmlBindUtilFactory.getXutil with the same DTD path and ss model package. toXmlElement
 * returns the element, toXml() prints it through XmlPrint, and toXml(Writer) marshals straight to
 * the writer. These methods wrap XmlUtilException in the unchecked XmlUtilError, while the
 * constructor lets the checked exception through.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class ListCollectionsImpl implements IXmlable2, java.lang.Cloneable {
	protected java.lang.String managedDevice;
	protected java.lang.String client;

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

			return com.zalrador.firenze.common.xml.XmlPrint.printXml(xmlUtil
					.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void validate() throws com.zalrador.firenze.common.model.ValidateException {
	}

	public ListCollectionsImpl() {
		super();
	}

	public void setManagedDevice(java.lang.String managedDevice) {
		this.managedDevice = managedDevice;
	}

	public void setClient(java.lang.String client) {
		this.client = client;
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

	public java.lang.String getClient() {
		return client;
	}

	@Override
	public ListCollectionsImpl clone()
			throws java.lang.CloneNotSupportedException {
		Object newObj;

		// super.clone copies both String references. autoClone then gets the source, the copy and
		// ListCollectionsImpl.class.
		newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ListCollectionsImpl.class);
		return (ListCollectionsImpl) newObj;
	}

	public ListCollectionsImpl(java.lang.String xml)
			throws com.zalrador.firenze.common.xml.XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
				"/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");

		// A failure here throws XmlUtilException out of the constructor, so no half-filled object
		// reaches the caller.
		xmlUtil.unmarshal(this, xml);
	}

	public java.lang.String getManagedDevice() {
		return managedDevice;
	}
}
