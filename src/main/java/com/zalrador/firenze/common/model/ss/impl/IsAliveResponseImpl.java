/*
 * Represents the reply to an is-alive request: a result, a status code and a list of FirenzeError
 * entries, converted to and from XML under the ss protocol DTD. The errors list is created with
 * the object and is changed through addError, removeError and clearErrors. getError hands out that
 * same list, so edits made through it change this response. Each XML method takes its binder from
 * XmlBindUtilFactory.getXutil. Output failures become XmlUtilError, and parsing failures stay
 * XmlUtilException.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class IsAliveResponseImpl implements IXmlable2, java.lang.Cloneable {
	/**
	 * Initialised at declaration, which runs before either constructor body, so the list is empty
	 * and non-null when unmarshal starts.
	 */
	protected java.util.ArrayList<FirenzeError> errors = new java.util.ArrayList<>();
	protected java.lang.String result;
	protected java.lang.String statusCode;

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

	public void clearErrors() {
		errors.clear();
	}

	public void addError(com.zalrador.firenze.common.model.common.FirenzeError error) {
		// ArrayList accepts duplicates and null, so adding the same error twice stores two
		// entries.
		errors.add(error);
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

	public IsAliveResponseImpl() {
		super();
	}

	public IsAliveResponseImpl(java.lang.String xml)
			throws com.zalrador.firenze.common.xml.XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
				"/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");

		xmlUtil.unmarshal(this, xml);
	}

	/**
	 * Returns the field itself, not a copy, so callers that modify the list modify this response.
	 */
	public java.util.ArrayList<FirenzeError> getError() {
		return errors;
	}

	@Override
	public IsAliveResponseImpl clone()
			throws java.lang.CloneNotSupportedException {
		Object newObj;

		newObj = super.clone();
		CloneUtil.autoClone(this, newObj, IsAliveResponseImpl.class);
		return (IsAliveResponseImpl) newObj;
	}

	public void setResult(java.lang.String result) {
		this.result = result;
	}

	public void validate() throws com.zalrador.firenze.common.model.ValidateException {
	}

	public java.lang.String getResult() {
		return result;
	}

	public java.lang.String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(java.lang.String statusCode) {
		this.statusCode = statusCode;
	}

	public void removeError(com.zalrador.firenze.common.model.common.FirenzeError error) {
		// ArrayList.remove(Object) drops the first element equal to error by equals, and does
		// nothing if none matches.
		errors.remove(error);
	}
}
