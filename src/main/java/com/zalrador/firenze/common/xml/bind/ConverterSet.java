/*
 * Keeps a list of converters, each tagged with the class it reports when added, and routes each
 * conversion to the first one whose class fits. convertToXml looks up the value's runtime class,
 * while convertFromXml uses a class the caller gives. With no match, both throw XmlUtilException
 * built from a resource-bundle text and the class name.
 */
package com.zalrador.firenze.common.xml.bind;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

/**
 * Contains a collection of Converters and uses it to Convert any
 * Java type for which a converter is available
 */
public class ConverterSet
{
	static ResourceBundle res = ResourceBundle.getBundle("com.zalrador.firenze.common.xml.bind.resource");
	
	ArrayList converters = new ArrayList();
	
	public ConverterSet()
	{
	}
	
	public void addConverter(Converter c)
	{
		converters.add(new ClassFinder(c.getConversionClass(), c));
	}
	
	public String convertToXml(Object o) throws XmlUtilException
	{
		Class cls = o.getClass();
		Converter c = getConverter(cls);
		if (c != null)
		{
			return c.convertToXml(o);
		}
		throw new XmlUtilException(StringUtils.replace(res.getString("Unable_to_convert"), cls.getName()));
	}

	public Object convertFromXml(String s, Class targetClass) throws XmlUtilException
	{
		Converter c = getConverter(targetClass);
		if (c != null)
		{
			return c.convertFromXml(s);
		}
		throw new XmlUtilException(StringUtils.replace(res.getString("Unable_to_convert1"), targetClass.getName()));
	}

	public Converter getConverter(Class cls)
	{
		for (Iterator i = converters.iterator(); i.hasNext();)
		{
			ClassFinder item = (ClassFinder)i.next();
			// Matches when the registered class is cls or a subtype of it, so asking for Object
			// returns the first converter added; the order of addConverter calls decides which one
			// wins.
			if (cls.isAssignableFrom(item.cl))
			{
				return item.c;
			}
		}
		return null;
	}
	
	public boolean containsConverterFor(Class cls)
	{
		return (getConverter(cls) != null);
	}
	
	private static class ClassFinder
	{
		Class    cl;
		Converter c;
	
		public ClassFinder(Class cl, Converter c)
		{
			this.cl = cl;
			this.c = c;
		}
	}
}
