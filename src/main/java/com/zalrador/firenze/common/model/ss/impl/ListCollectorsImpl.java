/*
 * Models a list-collectors request carrying one application name and converts it to and from XML
 * under the ss protocol DTD. Each XML method and the String constructor get a binder from
 * XmlBindUtilFactory.getXutil with the DTD path and ss model package. Output methods return an
 * XmlElement, print it to a String through XmlPrint, or write it into a Writer, wrapping
 * XmlUtilException in the unchecked XmlUtilError. The constructor throws the checked exception.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class ListCollectorsImpl implements IXmlable2, java.lang.Cloneable {
	/**
	 * Starts as null under the no-argument constructor until setApplication is called.
	 */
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

			return com.zalrador.firenze.common.xml.XmlPrint.printXml(xmlUtil
					.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void validate() throws com.zalrador.firenze.common.model.ValidateException {
	}

	public ListCollectorsImpl(java.lang.String xml)
			throws com.zalrador.firenze.common.xml.XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
				"/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");

		xmlUtil.unmarshal(this, xml);
	}

	public void setApplication(java.lang.String application) {
		this.application = application;
	}

	public java.lang.String getApplication() {
		return application;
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
	public ListCollectorsImpl clone() throws java.lang.CloneNotSupportedException {
		Object newObj;

		// super.clone copies the single application reference. CloneUtil.autoClone then gets the
		// source, the copy and this class before the cast.
		newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ListCollectorsImpl.class);
		return (ListCollectorsImpl) newObj;
	}

	public ListCollectorsImpl() {
		super();
	}
}
