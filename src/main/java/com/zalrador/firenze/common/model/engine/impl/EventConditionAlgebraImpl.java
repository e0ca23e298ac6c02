/*
 * Keeps an ordered list of event algebra clauses behind add, remove and clear methods, and
 * converts the whole object to and from XML with the engine protocol binder. No method in this
 * class assigns a new list, so every accessor, the string constructor's unmarshal call and the
 * toXml methods all work on the one list created with the object. clone copies the object and then
 * hands source and copy to CloneUtil.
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
import java.util.ArrayList;

public class EventConditionAlgebraImpl implements IXmlable2 , Cloneable{

	/**
	 * Initialised at the declaration, so a new object has an empty list rather than null; as with
	 * any ArrayList, duplicates and null elements are accepted.
	 */
	protected ArrayList<EventAlgebraClause> eventAlgebraClauses = new java.util.ArrayList<EventAlgebraClause>();

	/**
	 * Returns the live list, not a copy, so a caller that adds to, removes from or sorts it
	 * changes this object's own state.
	 */
	public ArrayList<EventAlgebraClause> getEventAlgebraClause() {
		return eventAlgebraClauses;
	}

	/**
	 * ArrayList.remove(Object) drops only the first element equal to v, so a clause added twice
	 * needs two calls; an absent clause leaves the list unchanged.
	 */
	public void removeEventAlgebraClause(EventAlgebraClause v) {
		eventAlgebraClauses.remove(v);
	}

	public void clearEventAlgebraClauses() {
		eventAlgebraClauses.clear();
	}

	public void addEventAlgebraClause(EventAlgebraClause v) {
		eventAlgebraClauses.add(v);
	}
	
	public void validate() throws ValidateException {
	}

	@Override
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	
	@Override
	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public EventConditionAlgebraImpl() {
	}

	public EventConditionAlgebraImpl(String xml) throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		m.unmarshal(this, xml);
	}

	@Override
	public EventConditionAlgebraImpl clone() throws CloneNotSupportedException {
		// The shallow copy from Object.clone points at this same ArrayList, so until autoClone has
		// processed the pair, adding a clause to either object shows up in both.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, EventConditionAlgebraImpl.class);
		return (EventConditionAlgebraImpl) newObj;
	}
}
