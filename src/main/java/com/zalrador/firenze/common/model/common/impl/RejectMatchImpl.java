/*
 * Wraps one RegExp value and moves it to and from XML in the common protocol, using a binder from
 * XmlBindUtilFactory keyed by the common-protocol DTD path and the common model package. The
 * string constructor fills the field by unmarshalling, the three output methods marshal it, and
 * clone copies it through Object.clone and CloneUtil.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.RegExp;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class RejectMatchImpl implements IXmlable2, Cloneable {
	/**
	 * Null until set or parsed; the setter stores and the getter returns the same reference
	 * without copying, so changes made to that RegExp object show through this instance.
	 */
	protected RegExp regExp;

	/**
	 * Any XmlUtilException raised here reaches the caller as is, unlike the output methods, which
	 * wrap it in XmlUtilError.
	 */
	public RejectMatchImpl(String xml) throws XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
		xmlUtil.unmarshal(this, xml);
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return xmlUtil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return XmlPrint.printXml(xmlUtil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setRegExp(RegExp regExp) {
		this.regExp = regExp;
	}

	public RejectMatchImpl() {

	}

	public RegExp getRegExp() {
		return regExp;
	}

	public void validate() throws ValidateException {

	}

	/**
	 * Sends the marshalled XML to out instead of returning a string; the writer is neither flushed
	 * nor closed here.
	 */
	public void toXml(Writer out) {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
			xmlUtil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public RejectMatchImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, RejectMatchImpl.class);
		return (RejectMatchImpl) newObj;
	}
}
