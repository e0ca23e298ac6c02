/*
 * Holds one FirenzeProperties value and converts it to and from XML using the binder that
 * XmlBindUtilFactory returns for the common-protocol DTD and this model package. Each XML method
 * fetches that binder with the same two arguments, then either marshals this object or unmarshals
 * a string into it. An instance can also be built by hand with the no-argument constructor and
 * setProperties.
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

public class SetPropertiesImpl implements IXmlable2, Cloneable
{
	/**
	 * Starts null and stays null until setProperties or the string constructor's unmarshal assigns
	 * it, so marshalling before then sees no properties.
	 */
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
			// Any XmlUtilException is rethrown wrapped in XmlUtilError, so callers of the three
			// toXml methods see that type instead; the string constructor lets XmlUtilException
			// propagate unchanged.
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
			throw(new XmlUtilError(e));
		}
	}
	public void validate()
		throws ValidateException
	{
	}
	public SetPropertiesImpl(String xml)
		throws XmlUtilException
	{
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil(
				"/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
		// Fields are filled in place on the new object; a binding failure escapes as
		// XmlUtilException and no instance is returned.
		bindUtil.unmarshal(this, xml);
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
	public SetPropertiesImpl clone() throws CloneNotSupportedException
	{
		// Object.clone copies field references, so at first the copy's properties points to the
		// same object as the original's; CloneUtil.autoClone then works on the copy with this
		// class as the type.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, SetPropertiesImpl.class);
		return((SetPropertiesImpl)newObj);
	}
	public SetPropertiesImpl()
	{
	}
}
