/*
 * Carries a single name and converts it to and from XML. The binder it uses comes from the
 * common-protocol DTD and the common model package. The output methods return an XmlElement, print
 * that element to a string, or stream it to a Writer. The string constructor unmarshals XML into
 * the new instance.
 */
package com.zalrador.firenze.common.model.common.impl;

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

public class OsApplicationImpl implements IXmlable2, Cloneable {

	protected String name;

	public String getName() {
		return this.name;
	}

	public void setName(String name1) {
		this.name = name1;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
			return xutil.marshal(this);
		} catch (XmlUtilException aex) {
			// None of the output methods declares a checked exception, so binding failures surface
			// wrapped in XmlUtilError.
			throw new XmlUtilError(aex);
		}

	}

	/**
	 * Performs no checks, so any name, including null, is accepted.
	 */
	public void validate() throws ValidateException {
	}

	public OsApplicationImpl(String s) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory
				.getXutil("/common/common-protocol.dtd",
						"com.zalrador.firenze.common.model.common");
		// Unlike the output methods, a failure here propagates as the checked XmlUtilException,
		// and no instance is returned.
		xutil.unmarshal(this, s);
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException aex) {
			throw new XmlUtilError(aex);
		}
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
			xutil.marshal(out, this);
		} catch (XmlUtilException aex) {
			throw new XmlUtilError(aex);
		}
	}

	public OsApplicationImpl clone() throws CloneNotSupportedException {
		// Shallow field copy first; autoClone then receives the original, the copy and this exact
		// class.
		Object c = super.clone();
		CloneUtil.autoClone(this, c, OsApplicationImpl.class);
		return (OsApplicationImpl) c;
	}

	public OsApplicationImpl() {
		super();
	}
}
