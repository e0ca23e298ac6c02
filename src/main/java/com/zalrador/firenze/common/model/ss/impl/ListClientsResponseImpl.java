/*
 * Holds the reply to a list-clients request, a result string and a Clients object, and converts
 * them to and from XML under the ss protocol DTD. Binders come from XmlBindUtilFactory.getXutil
 * with the DTD path and the ss model package, and toXmlElement, both toXml forms and the String
 * constructor all use them. Output failures turn into the unchecked XmlUtilError, while parsing
 * failures stay XmlUtilException.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ss.Clients;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class ListClientsResponseImpl implements IXmlable2, java.lang.Cloneable {
	protected java.lang.String result;
	/**
	 * Set by reference in setClients and returned as is by getClients, so the caller and this
	 * response share the same Clients object.
	 */
	protected Clients clients;

	public com.zalrador.firenze.common.xml.XmlElement toXmlElement() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");

			return xmlUtil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public ListClientsResponseImpl(java.lang.String xml)
			throws com.zalrador.firenze.common.xml.XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
				"/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");

		xmlUtil.unmarshal(this, xml);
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

	public void setClients(Clients clients) {
		this.clients = clients;
	}

	/**
	 * The body is empty, so no field is checked and a null result or clients passes.
	 */
	public void validate() throws com.zalrador.firenze.common.model.ValidateException {
	}

	public java.lang.String getResult() {
		return result;
	}

	public ListClientsResponseImpl() {
		super();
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
	public ListClientsResponseImpl clone()
			throws java.lang.CloneNotSupportedException {
		Object newObj;

		// super.clone copies the clients reference, not the Clients object. CloneUtil.autoClone
		// then gets the original, the copy and this class.
		newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ListClientsResponseImpl.class);
		return (ListClientsResponseImpl) newObj;
	}

	public Clients getClients() {
		return clients;
	}
}
