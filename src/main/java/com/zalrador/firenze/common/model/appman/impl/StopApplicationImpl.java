/*
 * Holds a single application name for a stop request and converts it to and from appman protocol
 * XML. Each conversion uses an XmlBindUtil fetched with the DTD path and model package. Parsing
 * happens in the String constructor. Output goes through toXmlElement, toXml() or toXml(Writer),
 * which rethrow XmlUtilException as the unchecked XmlUtilError.
 */
package com.zalrador.firenze.common.model.appman.impl;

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

public class StopApplicationImpl implements IXmlable2, Cloneable {
	/**
	 * Null until setName assigns it or unmarshalling fills it.
	 */
	protected String name;

	public String getName() {
		return name;
	}

	public StopApplicationImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");

		// Unmarshals straight into this fresh instance; parse errors propagate as the checked
		// XmlUtilException.
		xutil.unmarshal(this, xml);
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			// Uses the same DTD path and package as the other binding calls, which must stay in
			// step.
			return xutil.marshal(this);

		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return XmlPrint.printXml(xutil.marshal(this));

		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public StopApplicationImpl() {
		super();
	}

	/**
	 * Has no checks, so an unset name still passes.
	 */
	public void validate() throws ValidateException {
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");

			xutil.marshal(out, this);

		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public StopApplicationImpl clone() throws CloneNotSupportedException {
		// Object.clone copies the field reference, and CloneUtil.autoClone is then given the
		// original, the copy and this class.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, StopApplicationImpl.class);
		return (StopApplicationImpl) newObj;
	}

}
