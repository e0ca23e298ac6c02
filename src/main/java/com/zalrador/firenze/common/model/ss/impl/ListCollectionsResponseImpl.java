/*
 * Carries the reply to a list-collections request, a result string and a FirenzeCollections value,
 * and converts them to and from XML under the ss protocol DTD. Each XML method asks
 * XmlBindUtilFactory.getXutil for a binder with the DTD path and ss model package. It then returns
 * the XmlElement, prints it to a String through XmlPrint, or writes it to a Writer. Output
 * failures are wrapped in the unchecked XmlUtilError, while the String constructor leaves its
 * XmlUtilException checked.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class ListCollectionsResponseImpl implements IXmlable2, java.lang.Cloneable {
	/**
	 * Stored and returned by reference through setCollections and getCollections, so the caller
	 * and this response share one FirenzeCollections object.
	 */
	protected com.zalrador.firenze.common.model.common.FirenzeCollections collections;
	protected java.lang.String result;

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

	public void setResult(java.lang.String result) {
		this.result = result;
	}

	public void validate() throws com.zalrador.firenze.common.model.ValidateException {
	}

	public com.zalrador.firenze.common.model.common.FirenzeCollections getCollections() {
		return collections;
	}

	public void setCollections(
			com.zalrador.firenze.common.model.common.FirenzeCollections collections) {
		this.collections = collections;
	}

	public java.lang.String getResult() {
		return result;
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
	public ListCollectionsResponseImpl clone()
			throws java.lang.CloneNotSupportedException {
		Object newObj;

		// super.clone copies the collections reference, so both objects point at the same
		// FirenzeCollections until CloneUtil.autoClone runs with the source, the copy and this
		// class.
		newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ListCollectionsResponseImpl.class);
		return (ListCollectionsResponseImpl) newObj;
	}

	public ListCollectionsResponseImpl(java.lang.String xml)
			throws com.zalrador.firenze.common.xml.XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
				"/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");

		xmlUtil.unmarshal(this, xml);
	}

	public ListCollectionsResponseImpl() {
		super();
	}
}
