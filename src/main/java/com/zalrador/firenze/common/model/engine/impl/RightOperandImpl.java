/*
 * Holds a right operand made of an event condition name and an EventAlgebraClause, and serializes
 * it through the engine protocol binder. Either field, both or neither may be set, and nothing
 * here requires exactly one of them. XML construction and the three marshalling methods all look
 * up the binder and then unmarshal into, or marshal, this object.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.EventAlgebraClause;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class RightOperandImpl implements IXmlable2, Cloneable {
	protected String eventConditionName;
	/**
	 * Held by reference: setEventAlgebraClause stores the caller's object, so changes made later
	 * through that object are seen here.
	 */
	protected EventAlgebraClause eventAlgebraClause;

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
			// Wrapped as an unchecked XmlUtilError because toXml declares no throws clause.
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Create empty Bean.
	 */
	public RightOperandImpl() {
	}

	/**
	 * Empty, so both fields may be null, or both set at once.
	 */
	public void validate() throws ValidateException {
	}

	/**
	 * Load this Bean from XML.
	 */
	public RightOperandImpl(String xml) throws XmlUtilException {
		XmlBindUtil xu = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		// Fields are filled by the binder, and a parse failure leaves the constructor with
		// XmlUtilException.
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

	public void setEventAlgebraClause(EventAlgebraClause eventAlgebraClause) {
		this.eventAlgebraClause = eventAlgebraClause;
	}

	public EventAlgebraClause getEventAlgebraClause() {
		return eventAlgebraClause;
	}

	public void setEventConditionName(String eventConditionName) {
		this.eventConditionName = eventConditionName;
	}

	@Override
	public RightOperandImpl clone() throws CloneNotSupportedException {
		// After the shallow copy the clone points at the same EventAlgebraClause as the original,
		// unless CloneUtil.autoClone replaces it.
		Object clone = super.clone();
		CloneUtil.autoClone(this, clone, RightOperandImpl.class);
		return (RightOperandImpl) clone;
	}

	public String getEventConditionName() {
		return eventConditionName;
	}
}
