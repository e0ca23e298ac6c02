/*
 * Carries the reply to a set-properties request: a list of FirenzeError entries, a result string
 * and a FirenzeProperties value, serialized through the common-protocol DTD binder. A sender
 * builds it with the no-argument constructor, the setters and addError, then calls one of the
 * toXml methods; a receiver rebuilds it through the string constructor. The error list is one
 * ArrayList shared by addError, removeError, clearErrors and getError.
 */
package com.zalrador.firenze.common.model.common.impl;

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

public class SetPropertiesResponseImpl implements IXmlable2, Cloneable
{
	/**
	 * Created empty with each instance before either constructor body runs, so the string
	 * constructor's unmarshal starts from an empty list.
	 */
	protected java.util.ArrayList<com.zalrador.firenze.common.model.common.FirenzeError> errors = 
		new java.util.ArrayList<com.zalrador.firenze.common.model.common.FirenzeError>();
	protected String result;
	protected com.zalrador.firenze.common.model.common.FirenzeProperties properties;
	public void setProperties(com.zalrador.firenze.common.model.common.FirenzeProperties properties)
	{
		this.properties = properties;
	}
	public com.zalrador.firenze.common.model.common.FirenzeProperties getProperties()
	{
		return this.properties;
	}
	public XmlElement toXmlElement()
	{
		try
		{
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil(
				"/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return(bindUtil.marshal(this));
		}
		catch(XmlUtilException e)
		{
			throw(new XmlUtilError(e));
		}
	}
	public String toXml()
	{
		try
		{
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil(
				"/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return(XmlPrint.printXml(bindUtil.marshal(this)));
		}
		catch(XmlUtilException e)
		{
			// As in the other conversion methods, an XmlUtilException from marshalling or printing
			// is rethrown as XmlUtilError.
			throw(new XmlUtilError(e));
		}
	}
	public void clearErrors()
	{
		errors.clear();
	}
	public void addError(com.zalrador.firenze.common.model.common.FirenzeError error)
	{
		// Appends at the end; ArrayList keeps insertion order and accepts duplicates and null, so
		// adding the same error twice stores it twice.
		errors.add(error);
	}
	public void validate()
		throws ValidateException
	{
	}
	public void toXml(Writer out)
	{
		try
		{
			XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil(
				"/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			bindUtil.marshal(out, this);
		}
		catch(XmlUtilException e)
		{
			throw(new XmlUtilError(e));
		}
	}
	/**
	 * Returns the live list, not a copy, so changes made through it appear in later marshalling
	 * and in the other error methods.
	 */
	public java.util.ArrayList<com.zalrador.firenze.common.model.common.FirenzeError> getError()
	{return errors;}
	public SetPropertiesResponseImpl clone() throws CloneNotSupportedException
	{
		// super.clone copies references, so right after it the copy shares the errors ArrayList
		// and the properties object with the original; CloneUtil.autoClone then processes the
		// copy.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, SetPropertiesResponseImpl.class);
		return((SetPropertiesResponseImpl)newObj);
	}
	public SetPropertiesResponseImpl()
	{
	}
	public void setResult(String result)
	{
		this.result = result;
	}
	public SetPropertiesResponseImpl(String xml)
		throws XmlUtilException
	{
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil(
				"/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
		bindUtil.unmarshal(this, xml);
	}
	public String getResult()
	{
		return this.result;
	}
	/**
	 * ArrayList.remove(Object) drops only the first element equal to the argument by equals, and
	 * does nothing when none matches.
	 */
	public void removeError(com.zalrador.firenze.common.model.common.FirenzeError error)
	{errors.remove(error);}
}
