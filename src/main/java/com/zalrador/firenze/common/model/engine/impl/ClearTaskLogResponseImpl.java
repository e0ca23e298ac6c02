/*
 * Carries a single result string and maps it to and from XML through the engine protocol binder
 * that XmlBindUtilFactory supplies. An instance is either parsed from text by the String
 * constructor or built empty and filled with setResult. toXmlElement, toXml and toXml(Writer) each
 * marshal the current state anew, with no cached output, and clone copies it. Checked binding
 * failures become XmlUtilError on the output side but stay checked in the parsing constructor.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class ClearTaskLogResponseImpl implements IXmlable2, java.lang.Cloneable {
	
	/**
	 * Null until set or parsed; no default text is supplied.
	 */
	protected java.lang.String result;

	@Override
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public ClearTaskLogResponseImpl(java.lang.String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		// Throws XmlUtilException directly rather than wrapping it, so callers parsing untrusted
		// input must handle the checked exception.
		xutil.unmarshal(this, xml);
	}

	@Override
	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			// Builds the same element tree that toXmlElement returns, then renders it to a String
			// with XmlPrint.
			XmlElement xml = xutil.marshal(this);
			return XmlPrint.printXml(xml);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * @param result {@link #result}
	 */
	public void setResult(java.lang.String result) {
		this.result = result;
	}

	public ClearTaskLogResponseImpl() {
	}

	@Override
	public void validate() throws ValidateException {
	}

	/**
	 * @return {@link #result}
	 */
	public java.lang.String getResult() {
		return result;
	}

	@Override
	public void toXml(java.io.Writer writer) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			// Marshals straight into the caller's writer instead of building a String first.
			xutil.marshal(writer, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public ClearTaskLogResponseImpl clone() throws CloneNotSupportedException {
		// super.clone gives a field-by-field copy of the same runtime class; CloneUtil.autoClone
		// then receives the original, the copy and this class.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ClearTaskLogResponseImpl.class);
		return (ClearTaskLogResponseImpl) newObj;
	}
}
