/*
 * A mutable bean holding a description, an event filter, a consecutive flag, two integer counts
 * and a name, with XML conversion done by the engine protocol binder. Fields are set either one at
 * a time through the setters or all together by the string constructor's unmarshal call. The toXml
 * methods read back whatever state is current, and clone makes an Object.clone copy before calling
 * CloneUtil on it.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.EventFilter;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class EventConditionImpl implements IXmlable2 , Cloneable {

	protected String description;
	protected EventFilter eventFilter;
	/**
	 * Primitive fields have no unset state: before a setter or unmarshal runs, consecutive reads
	 * false and minEvents and pastMinutes read 0, and the int setters accept negative values
	 * unchanged.
	 */
	protected boolean consecutive;
	protected int minEvents;
	protected int pastMinutes;
	protected String name;

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public int getPastMinutes() {
		return pastMinutes;
	}

	public EventFilter getEventFilter() {
		return eventFilter;
	}

	public int getMinEvents() {
		return minEvents;
	}

	public boolean getConsecutive() {
		return consecutive;
	}

	public void setDescription(String s) {
		description = s;
	}

	public void setName(String s) {
		name = s;
	}

	public void setPastMinutes(int s) {
		pastMinutes = s;
	}

	public void setEventFilter(EventFilter s) {
		eventFilter = s;
	}

	public void setMinEvents(int s) {
		minEvents = s;
	}

	public void setConsecutive(boolean s) {
		consecutive = s;
	}

	public void validate() throws ValidateException {
	}

	@Override
	public XmlElement toXmlElement() {
		try {
			// The binder is requested from the factory on every call with the same DTD path and
			// package used throughout these classes, so all of them share one XML vocabulary.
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


	public EventConditionImpl() {
	}

	/**
	 * Unlike the toXml methods, this constructor lets the checked XmlUtilException reach the
	 * caller; if unmarshalling fails, construction fails and the caller never gets a partly filled
	 * object.
	 */
	public EventConditionImpl(String xml) throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		m.unmarshal(this, xml);
	}
	
	@Override
	public EventConditionImpl clone() throws CloneNotSupportedException {
		// The copy shares the eventFilter reference with this object until autoClone runs over the
		// pair; the shared name and description strings cannot be changed through either object
		// because String is immutable.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, EventConditionImpl.class);
		return (EventConditionImpl) newObj;
	}
}
