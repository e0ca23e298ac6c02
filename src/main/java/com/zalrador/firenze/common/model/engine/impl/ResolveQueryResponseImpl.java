/*
 * Holds a response made of a result string, an integer count and a ResolvedQueries value, and
 * converts it to and from XML. The binder is looked up by the engine protocol DTD path and the
 * engine model package. The String constructor fills the fields from XML, and the setters fill
 * them by hand. The three XML methods read the fields back out as an element tree, as printed text
 * or onto a writer. Serializing methods report binding failures as XmlUtilError, while the parsing
 * constructor throws the checked XmlUtilException.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.ResolvedQueries;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ResolveQueryResponseImpl implements IXmlable2, Cloneable {
	protected String result;
	/**
	 * A primitive, so it reads 0 until it is set or unmarshalled, while result and resolvedQueries
	 * stay null.
	 */
	protected int count;
	protected ResolvedQueries resolvedQueries;

	/** {@inheritDoc} */
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			return xu.marshal(this);
		} catch (XmlUtilException e) {
			// XmlUtilError has to be unchecked, since this method declares no throws clause, so
			// callers need not catch binding failures.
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
			// Marshals to an element first and then prints it, so the text comes from the same
			// marshalling step that toXmlElement performs.
			return XmlPrint.printXml(ret);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Load this Bean from XML.
	 */
	public ResolveQueryResponseImpl(String xml) throws XmlUtilException {
		XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		// Field initializers have already run by this point, so the binder writes onto a bean in
		// its default state.
		xu.unmarshal(this, xml);
	}
	
	public int getCount() {
		return count;
	}

	/** {@inheritDoc} */
	public void toXml(Writer out) {
		try {
			XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			// The writer is neither flushed nor closed here, which is left to the caller.
			xu.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Create empty Bean.
	 */
	public ResolveQueryResponseImpl() {
	}

	@Override
	public ResolveQueryResponseImpl clone() throws CloneNotSupportedException {
		// super.clone copies fields shallowly, so before CloneUtil.autoClone runs the clone shares
		// the same ResolvedQueries instance as the original.
		Object clone = super.clone();
		CloneUtil.autoClone(this, clone, ResolveQueryResponseImpl.class);
		return (ResolveQueryResponseImpl) clone;
	}

	public ResolvedQueries getResolvedQueries() {
		return resolvedQueries;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setResolvedQueries(ResolvedQueries resolvedQueries) {
		this.resolvedQueries = resolvedQueries;
	}

	/**
	 * Empty body, so every state passes, including a null result and null resolvedQueries.
	 */
	public void validate() throws ValidateException {
	}

	public String getResult() {
		return result;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
