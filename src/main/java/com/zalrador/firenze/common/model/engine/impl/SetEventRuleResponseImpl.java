/*
 * Carries the result string of an event-rule request and converts it to and from engine-protocol
 * XML. The String constructor unmarshals into result. The serialisers marshal through a binder
 * that XmlBindUtilFactory supplies for the engine protocol DTD and model package. clone pairs
 * super.clone with CloneUtil.autoClone.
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

public class SetEventRuleResponseImpl
extends Object
implements IXmlable2, Cloneable
{
/**
 * Stored exactly as given, including null; stays null until setResult or the XML constructor
 * assigns it.
 */
protected String result;

public XmlElement toXmlElement()
{
	XmlBindUtil m;
	try {
		m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		return m.marshal(this);
	} catch (XmlUtilException e) {
		throw new XmlUtilError(e);
	}
}

/**
 * Builds the element tree first and then prints it with XmlPrint.printXml, so the text matches
 * what toXmlElement returns for the same state.
 */
public String toXml()
{
	XmlBindUtil m;
	try {
		m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		return XmlPrint.printXml(m.marshal(this));
	} catch (XmlUtilException e) {
		throw new XmlUtilError(e);
	}
}

public void setResult(String s)
{
	this.result = s;
}

public void validate()
throws ValidateException
{
}

/**
 * Parse or binding errors propagate as the checked XmlUtilException, so a failed parse never
 * yields an object.
 */
public SetEventRuleResponseImpl(String xml) throws XmlUtilException
{
	XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
	m.unmarshal(this, xml);
}

public SetEventRuleResponseImpl()
{
}

public String getResult()
{
	return this.result;
}

public void toXml(Writer out)
{
	XmlBindUtil m;
	
	try {
		m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		m.marshal(out, this);
	} catch (XmlUtilException e) {
		throw new XmlUtilError(e);
	}
}

public SetEventRuleResponseImpl clone()
throws CloneNotSupportedException
{
	Object newObj = super.clone();
	CloneUtil.autoClone(this, newObj, SetEventRuleResponseImpl.class);
	return (SetEventRuleResponseImpl)newObj;
}
}
