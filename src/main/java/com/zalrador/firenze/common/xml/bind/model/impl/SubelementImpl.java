/*
 * Describes one subelement: its name, XML type, Java class, and a key Java class and key method
 * name, all plain strings set through setters or by unmarshalling XML. Each conversion builds a
 * new bind-data DTD binder; binder errors are caught, giving null from the methods that return a
 * value.
 */
package com.zalrador.firenze.common.xml.bind.model.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;

public class SubelementImpl  implements IXmlable2
{
	protected 	String name;

	protected 	String xmlType;

	protected 	String javaClass;

	protected 	String keyJavaClass;

	protected 	String keyMethod;

	public SubelementImpl()
	{
	}

	public SubelementImpl(String xml)
	{
		try
		{
			XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/bind-data.dtd"));
			// A parse failure is caught below, so construction completes without signalling it.
			binder.unmarshal(this, xml);
		}
		catch (XmlUtilException e)
		{
			;
		}
	}

	public String	getName()
	{
		// ElementImpl uses this value as the map key when the subelement is added.
		return name;
	}

	public String	getXmlType()
	{
		return xmlType;
	}

	public String	getJavaClass()
	{
		return javaClass;
	}

	public String	getKeyJavaClass()
	{
		return keyJavaClass;
	}

	public String	getKeyMethod()
	{
		return keyMethod;
	}

	public void	setName(String value)
	{
		name = value;
	}

	public void	setXmlType(String value)
	{
		xmlType = value;
	}

	public void	setJavaClass(String value)
	{
		javaClass = value;
	}

	public void	setKeyJavaClass(String value)
	{
		keyJavaClass = value;
	}

	public void	setKeyMethod(String value)
	{
		keyMethod = value;
	}
	
	public void validate() throws ValidateException
	{
	}

	public XmlElement toXmlElement()
	{
		try
		{
			XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/bind-data.dtd"));
			return binder.marshal(this);
		}
		catch (XmlUtilException e)
		{
			return null;
		}
	}

	public String toXml()
	{
		XmlElement xml = null;
		try
		{
			XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/bind-data.dtd"));
			xml = binder.marshal(this);
			// Builds the XmlElement tree first, then prints that tree to a string.
			return XmlPrint.printXml(xml);
		}
		catch (XmlUtilException e)
		{
			return null;
		}
	}

	public void toXml(Writer out)
	{
		try
		{
			XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/bind-data.dtd"));
			binder.marshal(out, this);
		}
		catch (XmlUtilException e)
		{
			;
		}
	}
}
