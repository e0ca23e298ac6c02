/*
 * Wraps a single resolved query string and converts it to and from XML with the binder for the
 * engine protocol DTD. A bean is either built empty and filled with setResolvedQuery, or parsed
 * from text by the String constructor. toXmlElement, toXml and toXml(Writer) then marshal whatever
 * value is current.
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

public class ResultsSqlResultImpl implements IXmlable2, Cloneable {
	/**
	 * Null until it is set or unmarshalled, and a null value also passes validate.
	 */
	protected String resolvedQuery;

	/**
	 * Create empty Bean.
	 */
	public ResultsSqlResultImpl() {
	}

	/** {@inheritDoc} */
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			return xu.marshal(this);
		} catch (XmlUtilException e) {
			// Converted to the unchecked XmlUtilError because this method declares no throws
			// clause.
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
			// Printing happens only after a successful marshal into an XmlElement.
			return XmlPrint.printXml(ret);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setResolvedQuery(String resolvedQuery) {
		this.resolvedQuery = resolvedQuery;
	}

	public void validate() throws ValidateException {
	}

	/**
	 * Load this Bean from XML.
	 */
	public ResultsSqlResultImpl(String xml) throws XmlUtilException {
		XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		// Malformed input ends construction with XmlUtilException, so no partly built bean reaches
		// the caller.
		xu.unmarshal(this, xml);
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

	@Override
	public ResultsSqlResultImpl clone() throws CloneNotSupportedException {
		Object clone = super.clone();
		// The only field is an immutable String, so the shallow copy already gives the clone its
		// own value.
		CloneUtil.autoClone(this, clone, ResultsSqlResultImpl.class);
		return (ResultsSqlResultImpl) clone;
	}

	public String getResolvedQuery() {
		return resolvedQuery;
	}

}
