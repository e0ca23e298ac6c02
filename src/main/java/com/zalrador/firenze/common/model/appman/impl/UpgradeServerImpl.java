/*
 * Holds a single URL string for an upgrade server and converts it to and from XML against the
 * appman protocol DTD, using a binder from XmlBindUtilFactory for every marshal and unmarshal.
 * Marshalling failures are rethrown as unchecked XmlUtilError, and parsing failures in the XML
 * constructor surface as the checked XmlUtilException.
 */
package com.zalrador.firenze.common.model.appman.impl;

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

/**
 * Holds the URL of an upgrade server.
 */
public class UpgradeServerImpl 
implements IXmlable2, Cloneable
{



	public XmlElement toXmlElement() 
	{
		try
		{
			XmlBindUtil	xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return xmlUtil.marshal(this);
		}
		catch(XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}




	/**
	 * The URL is stored as given, and no format check happens here or in validate.
	 */
	public void setUrl(String newUrl) { this.url = newUrl; } 




	public String toXml() 
	{
		try
		{
			XmlBindUtil	xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			// Marshals to an element tree first and then prints it, whereas toXml(Writer) marshals
			// directly to the writer.
			return XmlPrint.printXml(xmlUtil.marshal(this));
		}
		catch(XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}




	public UpgradeServerImpl() 
	{
	}




	public void validate() throws ValidateException 
	{
	}




	public String getUrl() { return this.url; } 




	public void toXml(Writer out) 
	{
		try
		{
			XmlBindUtil	xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			xmlUtil.marshal(out, this);
		}
		catch(XmlUtilException e)
		{
			throw new XmlUtilError(e);
		}
	}




	public UpgradeServerImpl(String xml) throws XmlUtilException 
	{
		XmlBindUtil	xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
		xmlUtil.unmarshal(this, xml);
	}




	public UpgradeServerImpl clone() throws CloneNotSupportedException 
	{
		// The only field is a String, which is immutable, so the field-by-field copy from
		// super.clone() already holds an independent URL before CloneUtil.autoClone runs.
		UpgradeServerImpl o = (UpgradeServerImpl)super.clone();
		CloneUtil.autoClone(this, o, UpgradeServerImpl.class);

		return o;
	}


	protected String url;
}
