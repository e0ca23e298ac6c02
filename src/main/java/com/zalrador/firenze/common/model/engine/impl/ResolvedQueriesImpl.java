/*
 * Keeps an ordered list of resolved query strings and moves it to and from XML with the binder for
 * the engine protocol DTD. Callers grow and shrink the list with add, remove and clear, or read it
 * through getResolvedQuery. That getter hands out the list itself, so changes made through the
 * returned reference show up in later marshalling and clones.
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
import java.util.ArrayList;

public class ResolvedQueriesImpl implements IXmlable2, Cloneable {
	/**
	 * Created at declaration, so the list is never null after construction and unmarshalling can
	 * append to it. Insertion order is kept and duplicates are allowed.
	 */
	protected ArrayList<String> resolvedQuerys = new ArrayList<String>();

	public void removeResolvedQuery(String resolvedQuery) {
		// Drops only the first element equal to the argument and does nothing if there is no
		// match, e.g. removing "a" from [a, b, a] leaves [b, a].
		resolvedQuerys.remove(resolvedQuery);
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

	public void clearResolvedQuerys() {
		resolvedQuerys.clear();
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
	public ResolvedQueriesImpl() {
	}

	/**
	 * Performs no checks, so an empty list passes.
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

	public void addResolvedQuery(String resolvedQuery) {
		resolvedQuerys.add(resolvedQuery);
	}

	@Override
	public ResolvedQueriesImpl clone() throws CloneNotSupportedException {
		// A shallow copy alone would share this ArrayList with the original, so whether the clone
		// gets its own list rests on CloneUtil.autoClone.
		Object clone = super.clone();
		CloneUtil.autoClone(this, clone, ResolvedQueriesImpl.class);
		return (ResolvedQueriesImpl) clone;
	}

	public ResolvedQueriesImpl(String xml) throws XmlUtilException {
		XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		xu.unmarshal(this, xml);
	}

	public ArrayList<String> getResolvedQuery() {
		// Returns the live list, not a copy.
		return resolvedQuerys;
	}
}
