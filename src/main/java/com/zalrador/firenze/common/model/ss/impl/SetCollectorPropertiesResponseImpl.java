/*
 * Holds one result string and converts it to and from XML. Every conversion first asks
 * XmlBindUtilFactory for a binding util keyed by the ss-protocol DTD path and the ss model
 * package. toXmlElement and both toXml forms then marshal this object, while the String
 * constructor unmarshals into a new instance. Marshalling failures are rethrown as XmlUtilError,
 * but the parsing constructor passes XmlUtilException on to its caller.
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

public class SetCollectorPropertiesResponseImpl implements IXmlable2, Cloneable {
	/**
	 * Null until setResult runs or the String constructor's unmarshal fills it.
	 */
	protected String result;

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd",
					"com.zalrador.firenze.common.model.ss");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd",
					"com.zalrador.firenze.common.model.ss");
			// Builds the element tree first and then prints it, so the text matches what
			// toXmlElement returns.
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setResult(String s) {
		this.result = s;
	}

	/**
	 * Empty body, so any state passes, including a null result.
	 */
	public void validate() throws ValidateException {
	}

	public String getResult() {
		return result;
	}

	// a convenience method for printing out xml to a writer
	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd",
					"com.zalrador.firenze.common.model.ss");
			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public SetCollectorPropertiesResponseImpl clone() throws CloneNotSupportedException {
		// Object.clone first gives a field-by-field copy; autoClone then works on that copy, with
		// this class given as the type.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, SetCollectorPropertiesResponseImpl.class);
		return (SetCollectorPropertiesResponseImpl) newObj;
	}

	public SetCollectorPropertiesResponseImpl(String xml) throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd",
				"com.zalrador.firenze.common.model.ss");
		m.unmarshal(this, xml);
	}

	public SetCollectorPropertiesResponseImpl() {

	}

}
