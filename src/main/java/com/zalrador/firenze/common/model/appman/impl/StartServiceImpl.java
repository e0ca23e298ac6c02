/*
 * Carries a Java part and a Native part for a start-service message, and moves them to and from
 * appman protocol XML. Each conversion fetches an XmlBindUtil keyed by the DTD path and model
 * package. The String constructor unmarshals into this instance. The three output methods marshal
 * it and rethrow a checked XmlUtilException as XmlUtilError. clone combines Object.clone with
 * CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.appman.Java;
import com.zalrador.firenze.common.model.appman.Native;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class StartServiceImpl implements IXmlable2, Cloneable {
	protected Java java;
	/**
	 * The trailing underscore is needed because native is a Java keyword. The accessors are named
	 * getNative and setNative instead.
	 */
	protected Native native_;

	public void setJava(Java java) {
		this.java = java;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return xutil.marshal(this);

		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			// Uses the same marshal step as toXmlElement, then renders the resulting tree to a
			// String with XmlPrint.printXml.
			return XmlPrint.printXml(xutil.marshal(this));

		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public StartServiceImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");

		// Both fields stay null unless unmarshal assigns them. A failure reaches the caller as the
		// checked XmlUtilException.
		xutil.unmarshal(this, xml);
	}

	public Native getNative() {
		return native_;
	}

	public Java getJava() {
		return java;
	}

	/**
	 * Performs no checks; any combination of null or set fields passes.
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

	public void setNative(Native nativeValue) {
		native_ = nativeValue;
	}

	public StartServiceImpl() {
		super();
	}

	@Override
	public StartServiceImpl clone() throws CloneNotSupportedException {
		// super.clone needs Cloneable and gives a shallow copy. autoClone then receives the
		// source, that copy and StartServiceImpl.class.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, StartServiceImpl.class);
		return (StartServiceImpl) newObj;
	}

}
