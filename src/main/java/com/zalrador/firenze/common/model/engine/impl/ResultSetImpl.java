/*
 * Carries a result set's name and row count as strings and serializes them with the engine
 * protocol binder. The output can be an element tree, printed text or text written to a writer. An
 * instance can start empty and be filled by setters, or be built from XML by the String
 * constructor, which throws the checked XmlUtilException instead of wrapping it.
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

public class ResultSetImpl implements IXmlable2, Cloneable {
	/**
	 * Kept as text and never parsed here, so a non-numeric value such as "many" is stored and
	 * marshalled unchanged.
	 */
	protected String rowCount;
	protected String name;

	public String getRowCount() {
		return rowCount;
	}

	public String getName() {
		return name;
	}

	/**
	 * Load this Bean from XML.
	 */
	public ResultSetImpl(String xml) throws XmlUtilException {
		XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		// Parsing errors propagate as the checked XmlUtilException, so the caller gets no bean at
		// all rather than a half-filled one.
		xu.unmarshal(this, xml);
	}

	/** {@inheritDoc} */
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			return xu.marshal(this);
		} catch (XmlUtilException e) {
			// Wrapped as an unchecked XmlUtilError because this method declares no throws clause.
			throw new XmlUtilError(e);
		}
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
			return XmlPrint.printXml(ret);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Create empty Bean.
	 */
	public ResultSetImpl() {
	}

	/**
	 * Performs no checks, so a null name or rowCount passes.
	 */
	public void validate() throws ValidateException {
	}

	public void setRowCount(String rowCount) {
		this.rowCount = rowCount;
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
	public ResultSetImpl clone() throws CloneNotSupportedException {
		// Both fields are immutable Strings, so the shallow copy from super.clone is already
		// independent of the original before CloneUtil.autoClone runs.
		Object clone = super.clone();
		CloneUtil.autoClone(this, clone, ResultSetImpl.class);
		return (ResultSetImpl) clone;
	}

}
