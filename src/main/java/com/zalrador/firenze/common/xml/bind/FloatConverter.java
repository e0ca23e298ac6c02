package com.zalrador.firenze.common.xml.bind;

public class FloatConverter implements Converter
{
	/**
	 * Converts a field to an XML String
	 */
	public String convertToXml(Object o)
	{
		// The value must be a Float; a Double passed here throws ClassCastException.
		return ((Float)o).toString();
	}
	
	/**
	 * Parses an XML attibute into a Java primitive type 
	 */
	public Object convertFromXml(String s) throws ParseException
	{
		try
		{
			// Text that Float cannot parse becomes ParseException. A value too large for a float
			// gives infinity, not an error.
			return new Float(s);
		}
		catch (NumberFormatException ex)
		{
			throw new ParseException("Error converting Float", ex);
		}
	}
	
	/**
	 * Returns the Class that this converter handles
	 */
	public Class getConversionClass()
	{
		return float.class;
	}
	
	/**
	 * Subclass for converting java object wrapper class 
	 */
	public static class FloatClassConverter  extends FloatConverter
	{
		public Class getConversionClass()
		{
			return java.lang.Float.class;
		}
	}
}
