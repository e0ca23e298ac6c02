/*
 * Collects ResultSet values in insertion order and serializes the collection with the engine
 * protocol binder. Entries are added, removed or cleared through the list methods. getResultSet
 * exposes the list itself, so whatever a caller does to it is what toXml, toXmlElement and clone
 * see later.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.ResultSet;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class ResultSetsImpl implements IXmlable2, Cloneable {
	/**
	 * Initialized at declaration, before any constructor body runs, so the XML constructor's
	 * unmarshal step finds a ready list. Like any ArrayList it may hold duplicates and nulls.
	 */
	protected ArrayList<ResultSet> resultSets = new ArrayList<ResultSet>();

	public void removeResultSet(ResultSet resultSet) {
		// Uses each element's equals to find the first match and removes only that one, and does
		// nothing if no element matches.
		resultSets.remove(resultSet);
	}

	/** {@inheritDoc} */
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			return xu.marshal(this);
		} catch (XmlUtilException e) {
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
			return XmlPrint.printXml(ret);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void addResultSet(ResultSet resultSet) {
		resultSets.add(resultSet);
	}

	public ArrayList<ResultSet> getResultSet() {
		return resultSets;
	}

	public void clearResultSets() {
		// Empties the list in place, which also empties any reference a caller got earlier from
		// getResultSet.
		resultSets.clear();
	}

	public void validate() throws ValidateException {
	}

	/** {@inheritDoc} */
	public void toXml(Writer out) {
		try {
			XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			xu.marshal(out, this);
		} catch (XmlUtilException e) {
			// Wrapped as an unchecked XmlUtilError because the method declares no throws clause.
			throw new XmlUtilError(e);
		}
	}

	@Override
	public ResultSetsImpl clone() throws CloneNotSupportedException {
		Object clone = super.clone();
		// The shallow copy shares the list and its ResultSet elements with the original, and any
		// separation between them is left to CloneUtil.autoClone.
		CloneUtil.autoClone(this, clone, ResultSetsImpl.class);
		return (ResultSetsImpl) clone;
	}

	/**
	 * Create empty Bean.
	 */
	public ResultSetsImpl() {
	}

	/**
	 * Load this Bean from XML.
	 */
	public ResultSetsImpl(String xml) throws XmlUtilException {
		XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		xu.unmarshal(this, xml);
	}

}
