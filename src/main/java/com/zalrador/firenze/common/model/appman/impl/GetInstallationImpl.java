/*
 * Carries no fields of its own, so its XML form depends only on how the appman protocol maps this
 * class. It offers the same conversions, string-parsing constructor and clone as its sibling model
 * classes, and takes its binder from XmlBindUtilFactory.getXutil on every call.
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

public class GetInstallationImpl  implements IXmlable2,Cloneable
{
	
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

	public GetInstallationImpl() {
	}

	public void validate() throws ValidateException {
	}

	/**
	 * Parsing a string still runs the full unmarshal, so malformed XML surfaces as
	 * XmlUtilException even though there are no fields to fill.
	 */
	public GetInstallationImpl(String s) throws XmlUtilException {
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

	public GetInstallationImpl clone() throws CloneNotSupportedException {
		// With no declared fields, the copy from Object.clone already holds everything this class
		// stores; CloneUtil.autoClone is still applied afterwards.
		GetInstallationImpl obj = (GetInstallationImpl) super.clone();
		CloneUtil.autoClone(this, obj, GetInstallationImpl.class);
		return obj;
	}
	
}
