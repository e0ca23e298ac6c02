/*
 * Records a named event condition's status as a Date, a satisfied flag and an event count, and
 * converts it to and from XML through the engine protocol binder. State changes only through the
 * setters or the string constructor's unmarshal call, and the three toXml methods serialise the
 * current values. clone combines Object.clone with CloneUtil.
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
import java.util.Date;

public class EventConditionStatusImpl implements IXmlable2 , Cloneable {

	/**
	 * Date is mutable, and the getter and setter pass the same instance in and out without
	 * copying. Changing that Date afterwards therefore changes this status without any setter
	 * call.
	 */
	protected Date sinceDateTime;
	protected String eventConditionName;
	protected boolean satisfied;
	/**
	 * satisfied and numEvents are stored independently, and no method here derives one from the
	 * other; numEvents reads 0 and satisfied reads false until they are set.
	 */
	protected int numEvents;

	public Date getSinceDateTime() {
		return sinceDateTime;
	}

	public boolean getSatisfied() {
		return satisfied;
	}

	public String getEventConditionName() {
		return eventConditionName;
	}

	public int getNumEvents() {
		return numEvents;
	}

	public void setSinceDateTime(Date s) {
		sinceDateTime = s;
	}

	public void setSatisfied(boolean s) {
		satisfied = s;
	}

	public void setEventConditionName(String s) {
		eventConditionName = s;
	}

	public void setNumEvents(int s) {
		numEvents = s;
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
			// Marshals to an XmlElement first and lets XmlPrint turn that tree into the returned
			// string, rather than writing directly as the Writer overload does.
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


	public EventConditionStatusImpl() {
	}

	/**
	 * Fields keep their Java defaults, such as a null sinceDateTime, until unmarshal assigns them;
	 * a failure surfaces as the checked XmlUtilException.
	 */
	public EventConditionStatusImpl(String xml) throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		m.unmarshal(this, xml);
	}

	@Override
	public EventConditionStatusImpl clone() throws CloneNotSupportedException {
		// After Object.clone, both objects reference the same Date, so until autoClone has run,
		// mutating it through one object's getter affects the other.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, EventConditionStatusImpl.class);
		return (EventConditionStatusImpl) newObj;
	}
}
