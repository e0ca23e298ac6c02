/*
 * Holds three string fields (value, description, name) and converts them to and from XML through
 * the binder for the engine-protocol DTD and the engine model package. The string constructor
 * populates the fields by unmarshalling, while toXmlElement, toXml() and toXml(Writer) marshal the
 * current state. toXml() differs from toXmlElement only in passing the marshalled element through
 * XmlPrint.printXml to get text.
 */
package com.zalrador.firenze.common.model.engine.impl;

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

public class SqlStatementImpl implements IXmlable2, Cloneable {
	protected String value;
	protected String description;
	protected String name;
	/**
	 * All three fields stay null until a setter or unmarshalling assigns them.
	 */
	public SqlStatementImpl() {
	}
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			return bindUtil.marshal(this);
		}
		catch (XmlUtilException e) {
			// The checked XmlUtilException is wrapped in the unchecked XmlUtilError, so callers
			// are not forced to handle marshalling failures.
			throw new XmlUtilError(e);
		}
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String toXml() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			return XmlPrint.printXml(bindUtil.marshal(this));
		}
		catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * Fields are assigned by the binder from the given XML; a malformed or non-conforming document
	 * surfaces as XmlUtilException.
	 */
	public SqlStatementImpl(String xml) throws XmlUtilException {
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		bindUtil.unmarshal(this, xml);
	}
	public void toXml(Writer out) {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			bindUtil.marshal(out, this);
		}
		catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	/**
	 * The shallow copy from Object.clone is handed to CloneUtil.autoClone with the original and
	 * this class, which decides any further copying.
	 */
	public SqlStatementImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone(); 
		CloneUtil.autoClone(this, newObj, SqlStatementImpl.class);
		return (SqlStatementImpl)newObj;
    }
	public String getName() {
		return name;
	}
	public String getDescription() {
		return description;
	}
	/**
	 * Makes no checks and returns normally for any field values, including nulls.
	 */
	public void validate() throws ValidateException {
	}
}
