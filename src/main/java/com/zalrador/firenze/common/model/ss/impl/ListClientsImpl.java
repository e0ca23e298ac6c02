/*
 * Models a list-clients request with no fields of its own, so marshalling carries no field values
 * from it. Each XML method gets a binder from XmlBindUtilFactory.getXutil with the DTD path and
 * the ss model package. It then returns an element, prints it to a String through XmlPrint, or
 * writes it to a Writer. Output failures are rethrown as the unchecked XmlUtilError, and the
 * String constructor keeps the checked XmlUtilException.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class ListClientsImpl implements IXmlable2, java.lang.Cloneable {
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

	public ListClientsImpl() {
		super();
	}

	public ListClientsImpl(java.lang.String xml)
			throws com.zalrador.firenze.common.xml.XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
				"/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");

		xmlUtil.unmarshal(this, xml);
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
	public ListClientsImpl clone() throws java.lang.CloneNotSupportedException {
		Object newObj;

		// With no declared fields, super.clone already holds all of the state. autoClone still
		// receives the source, the copy and the class.
		newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ListClientsImpl.class);
		return (ListClientsImpl) newObj;
	}
}
