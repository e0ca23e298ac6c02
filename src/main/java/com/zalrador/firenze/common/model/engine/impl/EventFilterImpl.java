/*
 * Stores seven string criteria: event name, component, instance, severity, application, measured
 * object and computer. It converts them to and from XML with the engine protocol binder. No method
 * here applies these strings to events; they are only set, read, marshalled by the toXml methods,
 * filled by the string constructor's unmarshal call, and copied by clone through Object.clone and
 * CloneUtil.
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

public class EventFilterImpl implements IXmlable2 , Cloneable {

	/**
	 * Every field is a String starting at null, and each getter returns exactly what was last set
	 * or unmarshalled, with no trimming or case change.
	 */
	protected String eventName;
	protected String component;
	protected String instance;
	protected String severity;
	protected String application;
	protected String measuredObject;
	protected String computer;

	public void setEventName(String s) {
		eventName = s;
	}

	public String getSeverity() {
		return severity;
	}

	public String getComponent() {
		return component;
	}

	public String getInstance() {
		return instance;
	}

	public String getEventName() {
		return eventName;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String s) {
		application = s;
	}

	public String getMeasuredObject() {
		return measuredObject;
	}

	public void setMeasuredObject(String s) {
		measuredObject = s;
	}

	public String getComputer() {
		return computer;
	}

	public void setComputer(String s) {
		computer = s;
	}

	public void setSeverity(String s) {
		severity = s;
	}

	public void setInstance(String s) {
		instance = s;
	}

	public void setComponent(String s) {
		component = s;
	}

	public void validate() throws ValidateException {
	}

	@Override
	public XmlElement toXmlElement() {
		try {
			// The factory is asked for a binder on every call with the shared DTD path and
			// package. A binding failure is rewrapped as the unchecked XmlUtilError, so callers
			// need no try block.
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

	public EventFilterImpl() {
	}

	/**
	 * Failures during unmarshalling propagate as the checked XmlUtilException, so the caller
	 * either gets a fully constructed filter or none at all.
	 */
	public EventFilterImpl(String xml) throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		m.unmarshal(this, xml);
	}
	
	@Override
	public EventFilterImpl clone() throws CloneNotSupportedException {
		// Object.clone copies all seven string references. Since String is immutable, sharing them
		// cannot let one filter change the other before or after autoClone processes the pair.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, EventFilterImpl.class);
		return (EventFilterImpl) newObj;
	}
}
