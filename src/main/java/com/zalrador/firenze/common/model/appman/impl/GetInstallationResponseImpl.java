/*
 * Pairs a result string with an Installation and converts the pair to and from appman protocol
 * XML. The binder comes from XmlBindUtilFactory.getXutil on every call, and the string constructor
 * unmarshals into this object. Clone copies through Object.clone, followed by CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.appman.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.appman.Installation;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class GetInstallationResponseImpl  implements IXmlable2,Cloneable
{

	protected Installation installation;

	/**
	 * A free-form string; nothing in this class restricts or checks its value.
	 */
	protected String result;

	/**
	 * Stores the caller's reference without copying, so later changes made through that reference
	 * are visible here.
	 */
	public void setInstallation(Installation value) {
		this.installation = value;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return util.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return XmlPrint.printXml(util.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setResult(String value) {
		this.result = value;
	}

	/**
	 * No field is checked, so a response whose installation and result are both null passes.
	 */
	public void validate() throws ValidateException {
	}

	public Installation getInstallation() {
		return installation;
	}

	public String getResult() {
		return result;
	}

	public GetInstallationResponseImpl(String s) throws XmlUtilException {
		XmlBindUtil util = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
		util.unmarshal(this, s);
	}

	public void toXml(Writer writer) {
		try {
			XmlBindUtil util = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			util.marshal(writer, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
		return;
	}

	public GetInstallationResponseImpl clone() throws CloneNotSupportedException {
		// Object.clone copies the installation reference as-is, leaving both objects pointing at
		// the same Installation; any further copying is up to CloneUtil.autoClone.
		GetInstallationResponseImpl obj = (GetInstallationResponseImpl) super.clone();
		CloneUtil.autoClone(this, obj, GetInstallationResponseImpl.class);
		return obj;
	}
	public GetInstallationResponseImpl() {
	}
}
