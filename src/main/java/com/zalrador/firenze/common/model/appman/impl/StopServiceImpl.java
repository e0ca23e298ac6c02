/*
 * Carries a Java part and a Native part for a stop-service message and converts them to and from
 * appman protocol XML. Each conversion obtains an XmlBindUtil using the DTD path and model
 * package. The String constructor unmarshals into the instance. toXmlElement and both toXml
 * methods marshal it and wrap checked XmlUtilException in XmlUtilError. clone uses Object.clone
 * and then CloneUtil.autoClone.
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

public class StopServiceImpl implements IXmlable2, Cloneable {
	protected Java java;
	/**
	 * native is a reserved word in Java, hence the underscore, with getNative and setNative as the
	 * accessors.
	 */
	protected Native native_;

	public StopServiceImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");

		// Fields left unset by unmarshal remain null. Parse failures propagate as the checked
		// XmlUtilException.
		xutil.unmarshal(this, xml);
	}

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

	public StopServiceImpl() {
		super();
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			// Produces text in two steps: marshal to an element tree, then print it with
			// XmlPrint.printXml.
			return XmlPrint.printXml(xutil.marshal(this));

		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public Native getNative() {
		return native_;
	}

	public Java getJava() {
		return java;
	}

	/**
	 * Performs no checks and never throws.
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

	@Override
	public StopServiceImpl clone() throws CloneNotSupportedException {
		// Object.clone requires Cloneable and yields a shallow copy, which autoClone then receives
		// along with StopServiceImpl.class.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, StopServiceImpl.class);
		return (StopServiceImpl) newObj;
	}

}
