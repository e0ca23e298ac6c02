package com.zalrador.firenze.common.xml.bind;

public class DoubleConverter implements Converter
{
	/**
	 * Converts a field to an XML String
	 */
	public String convertToXml(Object o)
	{
		return ((Double)o).toString();
	}
	
	/**
	 * Parses an XML attibute into a Java primitive type 
	 */
	public Object convertFromXml(String s) throws ParseException
	{
		try
		{
			// Accepts anything Double accepts, including "NaN" and exponents such as "1e3".
			return new Double(s);
		}
		catch (NumberFormatException ex)
		{
			throw new ParseException("Error converting double", ex);
		}
	}
	
	/**
	 * Returns the Class that this converter handles
	 */
	public Class getConversionClass()
	{
		return double.class;
	}
	
	/**
	 * Subclass for converting java object wrapper class 
	 */
	public static class DoubleClassConverter  extends DoubleConverter
	{
		public Class getConversionClass()
		{
			return java.lang.Double.class;
		}
		
		public Object convertFromXml(String s) throws ParseException
		{
			// Only the wrapper form turns a null string into null; the primitive form would throw
			// NullPointerException.
			if (s == null)
				return null;
				
			try
			{
				return new Double(s);
			}
			catch (NumberFormatException ex)
			{
				// The message says "integer" even though the value is parsed as a double.
				throw new ParseException("Error parsing integer " + s, ex);
			}
		}
	}
}
