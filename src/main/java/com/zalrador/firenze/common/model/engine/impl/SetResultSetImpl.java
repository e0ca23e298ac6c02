/*
 * Holds four strings (open, value, close and name) and converts them to and from engine-protocol
 * XML. The String constructor unmarshals into these fields, and the serialisers marshal them back
 * out through a binder from XmlBindUtilFactory for the engine protocol DTD and model package.
 * clone combines super.clone with CloneUtil.autoClone.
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

public class SetResultSetImpl
extends Object
implements IXmlable2, Cloneable
{
/**
 * Each string is stored exactly as given, with no checks on content or null. Each stays null until
 * its setter or the XML constructor assigns it.
 */
protected String open;
protected String value;
protected String close;
protected String name;

public void setOpen(String s)
{
	this.open = s;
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

public void setName(String s)
{
	this.name = s;
}

/**
 * Marshals to an element tree and prints it with XmlPrint.printXml. Binding failures become the
 * unchecked XmlUtilError, so callers see no checked exception here.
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

public String getValue()
{
	return this.value;
}

public void setValue(String s)
{
	this.value = s;
}

public void setClose(String s)
{
	this.close = s;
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

public SetResultSetImpl clone()
throws CloneNotSupportedException
{
	Object newObj = super.clone();
	CloneUtil.autoClone(this, newObj, SetResultSetImpl.class);
	return (SetResultSetImpl)newObj;
}

public String getName()
{
	return this.name;
}

public void validate()
throws ValidateException
{
}

/**
 * Fills the fields from the given XML. A parse or binding failure escapes as the checked
 * XmlUtilException, so no partly built object is returned.
 */
public SetResultSetImpl(String xml) throws XmlUtilException
{
	XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
	m.unmarshal(this, xml);
}

public String getOpen()
{
	return this.open;
}

public String getClose()
{
	return this.close;
}

public SetResultSetImpl()
{
}
}
