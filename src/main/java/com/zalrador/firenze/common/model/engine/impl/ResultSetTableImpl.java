/*
 * Pairs a value string with the name of a result set and serializes the pair through the binder
 * for the engine protocol DTD and the engine model package. Each XML method gets the binder from
 * XmlBindUtilFactory again and marshals this bean. The String constructor runs the reverse step,
 * unmarshalling XML into the fields.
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

public class ResultSetTableImpl implements IXmlable2, Cloneable {
	protected String value;
	/**
	 * Refers to a result set by name only, as a plain string, and nothing here checks that such a
	 * set exists.
	 */
	protected String resultSetName;

	public void setResultSetName(String resultSetName) {
		this.resultSetName = resultSetName;
	}

	/** {@inheritDoc} */
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			return xu.marshal(this);
		} catch (XmlUtilException e) {
			// Turns the checked binding failure into XmlUtilError so that callers of this method
			// need not catch it.
			throw new XmlUtilError(e);
		}
	}

	/** {@inheritDoc} */
	public String toXml() {
		try {
			XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			XmlElement ret;
			ret = xu.marshal(this);
			// Works in two steps: marshal to an XmlElement, then render that element as text with
			// XmlPrint.
			return XmlPrint.printXml(ret);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Load this Bean from XML.
	 */
	public ResultSetTableImpl(String xml) throws XmlUtilException {
		XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		xu.unmarshal(this, xml);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * No rule is enforced, so any mix of null and set fields is accepted.
	 */
	public void validate() throws ValidateException {
	}

	/** {@inheritDoc} */
	public void toXml(Writer out) {
		try {
			XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			xu.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Create empty Bean.
	 */
	public ResultSetTableImpl() {
	}

	@Override
	public ResultSetTableImpl clone() throws CloneNotSupportedException {
		Object clone = super.clone();
		CloneUtil.autoClone(this, clone, ResultSetTableImpl.class);
		// The cast holds because super.clone returns an object of the runtime class, which is this
		// class or a subclass of it.
		return (ResultSetTableImpl) clone;
	}

	public String getResultSetName() {
		return resultSetName;
	}
}
