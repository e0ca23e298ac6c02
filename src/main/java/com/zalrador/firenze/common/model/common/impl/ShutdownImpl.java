/*
 * Models a shutdown request carrying an authorization string and a reason string, turned into XML
 * and back through the binder the factory returns for the common-protocol DTD and this model
 * package. Instances come either from the no-argument constructor plus the two setters, or from
 * the string constructor, which unmarshals XML into the fresh object.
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

public class ShutdownImpl implements IXmlable2, Cloneable
{
	/**
	 * Kept as a plain string; nothing in this class checks or alters it before marshalling.
	 */
	protected String authorization;
	protected String reason;
	public String getReason()
	{
		return this.reason;
	}
	public ShutdownImpl()
	{
	}
	public ShutdownImpl(String xml)
		throws XmlUtilException
	{
		XmlBindUtil bindUtil = XmlBindUtilFactory.getXutil(
				"/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
		// Both fields start null and stay null unless the XML supplies them; binding errors
		// propagate as XmlUtilException.
		bindUtil.unmarshal(this, xml);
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
			// XmlPrint.printXml renders the marshalled element as text; a marshal failure surfaces
			// as XmlUtilError instead.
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
	public void setReason(String reason)
	{
		this.reason = reason;
	}
	public String getAuthorization()
	{
		return this.authorization;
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
	public ShutdownImpl clone() throws CloneNotSupportedException
	{
		// super.clone copies the two string references; because the setters replace references
		// instead of changing a string, a later setReason on one object leaves the other's value
		// as it was.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ShutdownImpl.class);
		return((ShutdownImpl)newObj);
	}
	public void setAuthorization(String authorization)
	{
		this.authorization = authorization;
	}
}
