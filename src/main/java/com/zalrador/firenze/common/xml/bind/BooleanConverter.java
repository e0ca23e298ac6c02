package com.zalrador.firenze.common.xml.bind;

import com.zalrador.firenze.common.xml.XmlUtilException;

public class BooleanConverter implements Converter
{
	public static final String YES = "yes";
	public static final String NO = "no";
	/**
	 * Converts a field to an XML String
	 */
	public String convertToXml(Object o) throws XmlUtilException
	{
		// Writes "yes" or "no", not "true" or "false".
		return ((Boolean)o).booleanValue() ? YES : NO;
	}

	/**
	 * Parses an XML attibute into a Java primitive type 
	 * returns a java object wrapper class
	 */
	public Object convertFromXml(String s) throws XmlUtilException
	{
		// Any text other than "yes", in any letter case, becomes false, including "true". A null
		// string throws NullPointerException.
		return s.equalsIgnoreCase(YES) ? Boolean.TRUE : Boolean.FALSE;
	}

	/**
	 * Returns the Class that this converter handles
	 */
	public Class getConversionClass()
	{
		return boolean.class;
	}
	
	/**
	 * Subclass for converting java object wrapper class 
	 */
	public static class BooleanClassConverter extends BooleanConverter
	{
		public Class getConversionClass()
		{
			return Boolean.class;
		}
	}
}
