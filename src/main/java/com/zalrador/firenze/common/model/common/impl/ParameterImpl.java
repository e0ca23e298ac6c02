/*
 * Holds a parameter's name, value, operator and description as plain strings and binds them to XML
 * through the common-protocol DTD. There are two ways to build one. The no-argument constructor
 * plus setters leaves every field null until it is assigned. The string constructor unmarshals XML
 * straight into the new instance. toXmlElement and both toXml methods marshal the current field
 * values back out through the same binder.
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

public class ParameterImpl implements IXmlable2, Cloneable {

	/**
	 * All four strings start as null and change only through a setter or the unmarshaller; none is
	 * trimmed or checked.
	 */
	protected String value;
	protected String description;
	protected String operator;
	protected String name;

	public String getName() {
		return this.name;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value1) {
		this.value = value1;
	}

	public String getOperator() {
		return this.operator;
	}

	public String getDescription() {
		return this.description;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
			return xutil.marshal(this);
		} catch (XmlUtilException aex) {
			// Wrapped because this method declares no checked exception.
			throw new XmlUtilError(aex);
		}

	}

	public void setOperator(String operator1) {
		this.operator = operator1;
	}

	public void setName(String name1) {
		this.name = name1;
	}

	public void setDescription(String description1) {
		this.description = description1;
	}

	/**
	 * Empty, so a parameter with a null name, value or operator passes validation.
	 */
	public void validate() throws ValidateException {
	}

	public ParameterImpl(String s) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory
				.getXutil("/common/common-protocol.dtd",
						"com.zalrador.firenze.common.model.common");
		// Fills this instance's fields from s; malformed or non-matching XML throws
		// XmlUtilException out of the constructor.
		xutil.unmarshal(this, s);
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
			// Builds the element tree first, then lets XmlPrint render it as text.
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

	public ParameterImpl clone() throws CloneNotSupportedException {
		// Object.clone copies the four string references; autoClone is then given the original,
		// the copy and this class.
		Object c = super.clone();
		CloneUtil.autoClone(this, c, ParameterImpl.class);
		return (ParameterImpl) c;
	}

	public ParameterImpl() {
		super();
	}
}
