/*
 * Models the reply to a shutdown request, holding a state string and a result string. It shares
 * the same three marshalling paths and the XML-parsing constructor with the other model classes in
 * this package, all bound to the common-protocol DTD and this package.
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

public class ShutdownResponseImpl implements IXmlable2, Cloneable
{
	/**
	 * Free-form text: no value is checked here, so any string or null is marshalled as given.
	 */
	protected String state;
	protected String result;
	public void setState(String state)
	{
		this.state = state;
	}
	public String getState()
	{
		return this.state;
	}
	public ShutdownResponseImpl()
	{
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
			// An XmlUtilException is rethrown as XmlUtilError, so this method declares no
			// exception.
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
	public void setResult(String result)
	{
		this.result = result;
	}
	/**
	 * Empty body: no field is checked, so validate never throws for this class.
	 */
	public void validate()
		throws ValidateException
	{
	}
	public String getResult()
	{
		return this.result;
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
	public ShutdownResponseImpl clone() throws CloneNotSupportedException
	{
		Object newObj = super.clone();
		// After super.clone the copy holds the same string references; CloneUtil.autoClone then
		// runs on the copy with this class as the type.
		CloneUtil.autoClone(this, newObj, ShutdownResponseImpl.class);
		return((ShutdownResponseImpl)newObj);
	}
	public ShutdownResponseImpl(String xml)
		throws XmlUtilException
	{
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil(
				"/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
		// Fills state and result from the XML in place; a binding failure leaves the caller with
		// an XmlUtilException and no instance.
		bindUtil.unmarshal(this, xml);
	}
}
