/*
 * Wraps one RuleParameters value and converts it to and from engine-protocol XML. The String
 * constructor unmarshals into ruleParameters, and the serialisers marshal it back out. The binder
 * comes from XmlBindUtilFactory, keyed by the engine protocol DTD and model package, with
 * XmlUtilException wrapped as XmlUtilError. clone relies on super.clone followed by
 * CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class SetParameterImpl
extends Object
implements IXmlable2, Cloneable
{
/**
 * Null until setRuleParameters or the XML constructor fills it. The setter keeps the caller's
 * reference rather than a copy.
 */
protected RuleParameters ruleParameters;

/**
 * Unlike the serialisers, this constructor throws the checked XmlUtilException itself. A caller
 * must handle bad XML here, and no object is produced when it fails.
 */
public SetParameterImpl(String xml) throws XmlUtilException
{
	XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
	m.unmarshal(this, xml);
}

public RuleParameters getRuleParameters()
{
	return this.ruleParameters;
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

public void setRuleParameters(RuleParameters s)
{
	this.ruleParameters = s;
}

/**
 * Writes the marshalled form directly to out. This method neither flushes nor closes the writer,
 * so the caller keeps ownership of out.
 */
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

public SetParameterImpl()
{
}

public SetParameterImpl clone()
throws CloneNotSupportedException
{
	Object newObj = super.clone();
	CloneUtil.autoClone(this, newObj, SetParameterImpl.class);
	return (SetParameterImpl)newObj;
}
}
