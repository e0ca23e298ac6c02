/*
 * Carries a single session identifier string and converts it to and from XML through the binder
 * for the engine-protocol DTD and the engine model package. The string constructor fills the field
 * by unmarshalling, and the three serializers marshal its current value. A failure while
 * serializing surfaces as the unchecked XmlUtilError, while a failure while parsing surfaces as
 * the checked XmlUtilException.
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

public class StepRuleImpl implements IXmlable2, Cloneable {
	protected String sessionId;
	/**
	 * Leaves sessionId null until set or unmarshalled.
	 */
	public StepRuleImpl() {
	}
	/**
	 * The binder assigns sessionId from the XML; a parse failure propagates as the checked
	 * XmlUtilException.
	 */
	public StepRuleImpl(String xml) throws XmlUtilException {
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		bindUtil.unmarshal(this, xml);
	}
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			return bindUtil.marshal(this);
		}
		catch (XmlUtilException e) {
			// The checked exception is wrapped so this method needs no throws clause.
			throw new XmlUtilError(e);
		}
	}
	public String toXml() {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			return XmlPrint.printXml(bindUtil.marshal(this));
		}
		catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	/**
	 * Makes no checks, so any sessionId value, including null, passes.
	 */
	public void validate() throws ValidateException {
	}
	public String getSessionId() {
		return sessionId;
	}
	public void toXml(Writer out) {
		try {
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			bindUtil.marshal(out, this);
		}
		catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}
	/**
	 * The shallow copy from Object.clone is handed to CloneUtil.autoClone with the original and
	 * this class before the cast.
	 */
	public StepRuleImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone(); 
		CloneUtil.autoClone(this, newObj, StepRuleImpl.class);
		return (StepRuleImpl)newObj;
    }
}
