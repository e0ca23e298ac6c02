/*
 * Holds Element objects keyed by their names and converts the collection to and from XML through
 * the same bind-data DTD binder the other model types use. Binder failures are caught in each
 * method, giving null from the methods that return a value and no output otherwise.
 */
package com.zalrador.firenze.common.xml.bind.model.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.model.Element;

import java.io.Writer;
import java.util.Map;
import java.util.TreeMap;

public class ElementsImpl  implements IXmlable2
{
	/**
	 * TreeMap keeps keys in natural String order, so iterating getElement() yields elements sorted
	 * by name; a null name fails on put because TreeMap must compare keys.
	 */
	protected	TreeMap elements = new TreeMap();

	public ElementsImpl() 
	{
	}

	public ElementsImpl(String xml)
	{
		try
		{
			XmlBindUtil binder = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/bind-data.dtd"));
			binder.unmarshal(this, xml);
		}
		catch (XmlUtilException e)
		{
			;
		}
	}

	public void	addElement(Element element)
	{
		// An element with a name already present replaces the earlier one.
		elements.put(element.getName(), element);
	}

	public void clearElements()
	{
		elements.clear();
	}

	public Element	getElement(String key)
	{
		return (Element)elements.get(key);
	}

	public void	removeElement(String key)
	{
		elements.remove(key);
	}

	public void validate() throws ValidateException
	{
	}

	public Map	getElement()
	{
		// Returns the live sorted map, not a copy.
		return elements;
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
