package com.zalrador.firenze.common.xml.bind;

public class ByteConverter implements Converter
{
	/**
	 * Converts a field to an XML String
	 */
	public String convertToXml(Object o)
	{
		return ((Byte)o).toString();
	}
	
	/**
	 * Parses an XML attibute into a Java primitive type 
	 */
	public Object convertFromXml(String s) throws ParseException
	{
		try
		{
			// The value must be a decimal from -128 to 127; anything else, such as "200", raises
			// ParseException.
			return new Byte(s);
		}
		catch (NumberFormatException ex)
		{
			throw new ParseException("Error parsing Byte", ex);
		}
	}
	
	/**
	 * Returns the Class that this converter handles
	 */
	public Class getConversionClass()
	{
		return byte.class;
	}
	
	/**
	 * Subclass for converting java object wrapper class 
	 */
	public static class ByteClassConverter extends ByteConverter
	{
		public Class getConversionClass()
		{
			return java.lang.Byte.class;
		}
	}
}
