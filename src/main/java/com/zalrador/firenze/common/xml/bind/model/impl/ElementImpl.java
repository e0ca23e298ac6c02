/*
 * Holds one bound element: a name, an XML type, a default Java class name and its subelements
 * keyed by name. The string constructor and each toXml variant build a fresh XmlBindUtil over the
 * bind-data DTD, which then reads XML into this object or writes this object out. XmlUtilException
 * from the binder is caught inside each method rather than thrown.
 */
package com.zalrador.firenze.common.xml.bind.model.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.model.Subelement;

import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

public class ElementImpl implements IXmlable2
{
	/**
	 * Raw map from subelement name to Subelement; LinkedHashMap keeps insertion order, and putting
	 * a second subelement under an existing name replaces the value but keeps the entry's original
	 * position.
	 */
	protected LinkedHashMap subelements = new LinkedHashMap();

	protected 	String name;

	protected 	String xmlType;

	protected 	String defaultJavaClass;

	public ElementImpl()
	{
	}

	public ElementImpl(String xml)
	{
		try
		{
			XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/bind-data.dtd"));
			// If unmarshalling throws XmlUtilException, it is caught below and the constructor
			// still returns normally.
			binder.unmarshal(this, xml);
		}
		catch (XmlUtilException e)
		{
			;
		}
	}

	public String	getName()
	{
		return name;
	}

	public Subelement	getSubelement(String key)
	{
		return (Subelement)subelements.get(key);
	}

	/**
	 * Returns the live map rather than a copy, so changes made through it change this element's
	 * subelements.
	 */
	public Map	getSubelement()
	{
		return subelements;
	}

	public String	getDefaultJavaClass()
	{
		return defaultJavaClass;
	}

	public String	getXmlType()
	{
		return xmlType;
	}

	public void	setName(String value)
	{
		name = value;
	}

	public void	addSubelement(Subelement subelement)
	{
		// The key is read from getName() at insertion time; renaming the subelement afterwards
		// leaves it stored under the old name.
		subelements.put(subelement.getName(), subelement);
	}

	public void clearSubelements()
	{
		subelements.clear();
	}

	public void	removeSubelement(String key)
	{
		subelements.remove(key);
	}

	public void setDefaultJavaClass(String value)
	{
		defaultJavaClass = value;
	}

	public void	setXmlType(String value)
	{
		xmlType = value;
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
			// Callers get null when marshalling fails, so the result must be checked before use.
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
			// Marshals to an XmlElement tree first, then prints that tree to a string.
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
