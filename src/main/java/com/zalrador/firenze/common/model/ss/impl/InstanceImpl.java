/*
 * Converts a named entry, with its properties and a default value, to and from XML under the ss
 * protocol DTD. Each marshalling method and the parsing constructor build their own XmlBindUtil
 * from FirenzeUtils.getDtdUrl("/ss/ss-protocol.dtd") and set the default package, rather than
 * asking XmlBindUtilFactory for one. Output methods wrap XmlUtilException in the unchecked
 * XmlUtilError. The parsing constructor lets the checked exception reach its caller.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

public class InstanceImpl implements IXmlable2 {
	protected com.zalrador.firenze.common.model.common.FirenzeProperties properties;
	protected java.lang.String name;
	/**
	 * The field is named default_ because default is a Java keyword; it is read and written
	 * through getDefault and setDefault.
	 */
	protected java.lang.String default_;

	public void setProperties(
			com.zalrador.firenze.common.model.common.FirenzeProperties properties) {
		this.properties = properties;
	}

	public void setDefault(java.lang.String defaultValue) {
		this.default_ = defaultValue;
	}

	public java.lang.String getName() {
		return name;
	}

	public com.zalrador.firenze.common.model.common.FirenzeProperties getProperties() {
		return properties;
	}

	public java.lang.String getDefault() {
		return default_;
	}

	public com.zalrador.firenze.common.xml.XmlElement toXmlElement() {
		try {
			XmlBindUtil xmlUtil = new XmlBindUtil(
					FirenzeUtils.getDtdUrl("/ss/ss-protocol.dtd"));

			// The default package is set before marshal is called, and toXml and the constructor
			// repeat the same two steps on their own fresh binder.
			xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.ss");
			return xmlUtil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setName(java.lang.String name) {
		this.name = name;
	}

	public java.lang.String toXml() {
		try {
			XmlBindUtil xmlUtil = new XmlBindUtil(
					FirenzeUtils.getDtdUrl("/ss/ss-protocol.dtd"));

			xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.ss");
			return com.zalrador.firenze.common.xml.XmlPrint.printXml(xmlUtil
					.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void validate() throws com.zalrador.firenze.common.model.ValidateException {
	}

	public InstanceImpl(java.lang.String xml)
			throws com.zalrador.firenze.common.xml.XmlUtilException {
		XmlBindUtil xmlUtil = new XmlBindUtil(
				FirenzeUtils.getDtdUrl("/ss/ss-protocol.dtd"));

		xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.ss");
		// Fills this object's fields from the XML text; any failure leaves the constructor as
		// XmlUtilException, so no partly built object reaches the caller.
		xmlUtil.unmarshal(this, xml);
	}

	public void toXml(java.io.Writer out) {
		try {
			XmlBindUtil xmlUtil = new XmlBindUtil(
					FirenzeUtils.getDtdUrl("/ss/ss-protocol.dtd"));

			xmlUtil.setDefaultPackage("com.zalrador.firenze.common.model.ss");
			xmlUtil.marshal(out, this);
		} catch (com.zalrador.firenze.common.xml.XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public InstanceImpl() {
		super();
	}
}
