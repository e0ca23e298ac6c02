/*
 * Holds the outcome of a set-parameter request: a result string and a growable list of
 * FirenzeError entries. Callers build the list with addError, removeError and clearErrors, or fill
 * the object by unmarshalling XML through the String constructor. The serialisers marshal it
 * through a binder for the engine protocol DTD and model package.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeError;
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

public class SetParameterResponseImpl
extends Object
implements IXmlable2, Cloneable
{
/**
 * The field initializer runs before either constructor body, so the list already exists when
 * unmarshal starts and when the first addError is called.
 */
protected ArrayList<FirenzeError> errors = new ArrayList<FirenzeError>();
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

/**
 * Empties the same list instance, so any reference previously obtained from getError sees it empty
 * too.
 */
public void clearErrors()
{
	this.errors.clear();
}

/**
 * Appends at the end. ArrayList accepts duplicates and null, so adding the same error twice stores
 * it twice.
 */
public void addError(FirenzeError v)
{
	this.errors.add(v);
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
 * Returns the live list, not a copy, so changes a caller makes through it alter this response.
 */
public ArrayList<FirenzeError> getError()
{
	return this.errors;
}

public SetParameterResponseImpl clone()
throws CloneNotSupportedException
{
	// After super.clone the copy's errors field points at the same list as the original; any
	// separation of the two lists is left to CloneUtil.autoClone.
	Object newObj = super.clone();
	CloneUtil.autoClone(this, newObj, SetParameterResponseImpl.class);
	return (SetParameterResponseImpl)newObj;
}

public SetParameterResponseImpl(String xml) throws XmlUtilException
{
	XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
	m.unmarshal(this, xml);
}

public SetParameterResponseImpl()
{
}

public void setResult(String s)
{
	this.result = s;
}

public void validate()
throws ValidateException
{
}

public String getResult()
{
	return this.result;
}

/**
 * ArrayList.remove(Object) drops only the first element equal under equals. If nothing matches,
 * the list is left unchanged.
 */
public void removeError(FirenzeError v)
{
	this.errors.remove(v);
}
}
