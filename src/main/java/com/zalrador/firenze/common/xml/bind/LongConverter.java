package com.zalrador.firenze.common.xml.bind;

import com.zalrador.firenze.common.xml.XmlUtilException;

public class LongConverter implements Converter
{
	/**
	 * Converts a field to an XML String
	 * @throws XmlUtilException
	 */
	public String convertToXml(Object o) throws XmlUtilException
	{
		return ((Long)o).toString();
	}
	
	/**
	 * Parses an XML attibute into a Java primitive type 
	 */
	public Object convertFromXml(String s) throws XmlUtilException
	{
		try
		{
			// Declared as XmlUtilException but thrown as ParseException, so callers catch it
			// through the wider type.
			return new Long(s);
		}
		catch (NumberFormatException ex)
		{
			throw new ParseException("Error converting Long", ex);
		}
	}
	
	/**
	 * Returns the Class that this converter handles
	 */
	public Class getConversionClass()
	{
		return long.class;
	}
	
	/**
	 * Subclass for converting java object wrapper class 
	 */
	public static class LongClassConverter extends LongConverter
	{
		/**
		 * Changes only the class it is looked up under. A null string still throws, unlike the
		 * Integer and Double wrapper forms.
		 */
		public Class getConversionClass()
		{
			return java.lang.Long.class;
		}
	}
}
