/*
 * Holds six text fields (name, description, value, error action, error tolerance and if_) and
 * marshals them with the binder for the engine protocol DTD. Setters or the String constructor
 * fill the fields. The XML methods return an element or printed text, or write to a stream.
 * Nothing in the class parses, interprets or checks any of the values.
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

public class ResultsSqlImpl implements IXmlable2, Cloneable {
	protected String errorAction;
	protected String value;
	/**
	 * A string rather than a number, stored and marshalled as given with no parsing or range
	 * check.
	 */
	protected String errorTolerance;
	protected String description;
	protected String name;
	/**
	 * Named with a trailing underscore because if is a Java keyword, and getIf and setIf are its
	 * accessors.
	 */
	protected String if_;

	public void setErrorTolerance(String errorTolerance) {
		this.errorTolerance = errorTolerance;
	}

	/** {@inheritDoc} */
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			return xu.marshal(this);
		} catch (XmlUtilException e) {
			// XmlUtilError must be unchecked here, since toXmlElement declares no throws clause.
			throw new XmlUtilError(e);
		}
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** {@inheritDoc} */
	public String toXml() {
		try {
			XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			XmlElement ret;
			ret = xu.marshal(this);
			// The element is built first and printed second, so a marshalling failure stops the
			// method before any text is produced.
			return XmlPrint.printXml(ret);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setErrorAction(String errorAction) {
		this.errorAction = errorAction;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** {@inheritDoc} */
	public void toXml(Writer out) {
		try {
			XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			// Writes straight to out with no intermediate string, and the stream is left open for
			// the caller.
			xu.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public ResultsSqlImpl clone() throws CloneNotSupportedException {
		Object clone = super.clone();
		// All six fields are Strings, so after the shallow copy either object's fields can be
		// reassigned without affecting the other.
		CloneUtil.autoClone(this, clone, ResultsSqlImpl.class);
		return (ResultsSqlImpl) clone;
	}

	public String getIf() {
		return if_;
	}

	public void setIf(String if_) {
		this.if_ = if_;
	}

	/**
	 * Create empty Bean.
	 */
	public ResultsSqlImpl() {
	}

	public String getErrorAction() {
		return errorAction;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Accepts every state, including all six fields being null.
	 */
	public void validate() throws ValidateException {
	}

	public String getErrorTolerance() {
		return errorTolerance;
	}

	/**
	 * Load this Bean from XML.
	 */
	public ResultsSqlImpl(String xml) throws XmlUtilException {
		XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		// Looks the binder up with the same DTD path and package as the marshalling methods, so
		// reading and writing use one mapping.
		xu.unmarshal(this, xml);
	}
}
