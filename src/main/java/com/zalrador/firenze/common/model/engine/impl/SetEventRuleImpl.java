/*
 * Wraps a single EventRule and converts it to and from engine-protocol XML. The String constructor
 * unmarshals XML into the eventRule field. The three serialisers marshal the object back out
 * through a binder from XmlBindUtilFactory, keyed by the engine protocol DTD and model package.
 * clone copies the object via super.clone and then CloneUtil.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class SetEventRuleImpl
extends Object
implements IXmlable2, Cloneable
{
/**
 * Null until setEventRule or the XML constructor fills it. The setter keeps the reference it
 * receives, so later changes to that EventRule are visible through this object.
 */
protected EventRule eventRule;

public SetEventRuleImpl()
{
}

public EventRule getEventRule()
{
	return this.eventRule;
}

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

public void validate()
throws ValidateException
{
}

public void setEventRule(EventRule s)
{
	this.eventRule = s;
}

/**
 * Binding failures surface here as the checked XmlUtilException, whereas the serialisers wrap the
 * same exception in the unchecked XmlUtilError.
 */
public SetEventRuleImpl(String xml) throws XmlUtilException
{
	XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
	m.unmarshal(this, xml);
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

/**
 * Implementing Cloneable keeps super.clone from throwing. The copy starts out sharing eventRule
 * with the original, and CloneUtil.autoClone is then given both objects and the class.
 */
public SetEventRuleImpl clone()
throws CloneNotSupportedException
{
	Object newObj = super.clone();
	CloneUtil.autoClone(this, newObj, SetEventRuleImpl.class);
	return (SetEventRuleImpl)newObj;
}
}
