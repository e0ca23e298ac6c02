/*
 * Bindable client record with a text value and a collection count kept as a String, read from and
 * written to XML via the XmlBindUtil for the ss protocol DTD and model package. The String
 * constructor unmarshals into the new object and throws XmlUtilException on failure, while
 * toXmlElement, toXml and toXml(Writer) wrap that exception in XmlUtilError. Nothing parses or
 * checks collectionCount, so any text, including null, is accepted; validate performs no checks
 * and clone follows Object.clone with CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ClientImpl implements IXmlable2, Cloneable {
	protected String value;
	/**
	 * Held as text, so non-numeric values pass through unchanged.
	 */
	protected String collectionCount;

	public void setCollectionCount(String value) {
		collectionCount = value;
	}

	/**
	 * Fills fields from xml through the binder; malformed input throws XmlUtilException.
	 */
	public ClientImpl(String xml) throws XmlUtilException {
		super();
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
		xutil.unmarshal(this, xml);
	}

	/**
	 * Returns the element tree for nesting in a larger document.
	 */
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Marshals, then renders the tree as a string with XmlPrint.
	 */
	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public ClientImpl() {
		super();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Empty body: any client passes.
	 */
	public void validate() throws ValidateException {
	}

	/**
	 * Marshals directly into out with no intermediate string.
	 */
	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * super.clone keeps the runtime class, so subclasses clone correctly; autoClone then runs with
	 * ClientImpl's fields.
	 */
	public ClientImpl clone() throws CloneNotSupportedException {
		ClientImpl newObj = (ClientImpl) super.clone();
		CloneUtil.autoClone(this, newObj, ClientImpl.class);
		return newObj;
	}

	public String getCollectionCount() {
		return collectionCount;
	}
}
