/*
 * Holds a macro's name, value and description and converts them to and from XML under the ss
 * protocol DTD. Each XML method gets its binder from XmlBindUtilFactory.getXutil with the DTD path
 * and the ss model package. It then returns an XmlElement, prints it to a String through XmlPrint,
 * or writes it straight to a Writer. Output failures are rethrown as the unchecked XmlUtilError,
 * while the String constructor keeps the checked XmlUtilException. clone supports copying a macro.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class InternetMacroImpl implements IXmlable2, java.lang.Cloneable {
	protected java.lang.String value;
	protected java.lang.String description;
	protected java.lang.String name;

	public InternetMacroImpl(java.lang.String xml)
			throws com.zalrador.firenze.common.xml.XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
				"/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");

		// Fields start as null, so any field that unmarshal does not set stays null.
		xmlUtil.unmarshal(this, xml);
	}

	public com.zalrador.firenze.common.xml.XmlElement toXmlElement() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");

			return xmlUtil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setDescription(java.lang.String description) {
		this.description = description;
	}

	public java.lang.String toXml() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");

			return com.zalrador.firenze.common.xml.XmlPrint.printXml(xmlUtil
					.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setName(java.lang.String name) {
		this.name = name;
	}

	/**
	 * get Macro value.
	 */
	public java.lang.String getValue() {
		return value;
	}

	/**
	 * set Macro value
	 */
	public void setValue(java.lang.String value) {
		this.value = value;
	}

	public void toXml(java.io.Writer out) {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");

			xmlUtil.marshal(out, this);
		} catch (com.zalrador.firenze.common.xml.XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public InternetMacroImpl clone()
			throws java.lang.CloneNotSupportedException {
		Object newObj;

		// super.clone makes the field-for-field copy first. CloneUtil.autoClone then receives the
		// source, that copy and this class before the result is cast back.
		newObj = super.clone();
		CloneUtil.autoClone(this, newObj, InternetMacroImpl.class);
		return (InternetMacroImpl) newObj;
	}

	public InternetMacroImpl() {
		super();
	}

	/**
	 * get Macro Name
	 */
	public java.lang.String getName() {
		return name;
	}

	/**
	 * get description
	 */
	public java.lang.String getDescription() {
		return description;
	}

	/**
	 * The body is empty, so it never throws ValidateException and accepts any field values, null
	 * included.
	 */
	public void validate() throws com.zalrador.firenze.common.model.ValidateException {
	}
}
