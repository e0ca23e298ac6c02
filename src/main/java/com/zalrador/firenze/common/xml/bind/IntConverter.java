package com.zalrador.firenze.common.xml.bind;

public class IntConverter implements Converter
{
	/**
	 * Converts a field to an XML String
	 */
	public String convertToXml(Object o)
	{
		return ((Integer)o).toString();
	}
	
	/**
	 * Parses an XML attibute into a Java primitive type 
	 */
	public Object convertFromXml(String s) throws ParseException
	{
		try
		{
			// Accepts only decimal text in the int range; "3.0" or "2147483648" raises
			// ParseException.
			return new Integer(s);
		}
		catch (NumberFormatException ex)
		{
			throw new ParseException("Error parsing integer " + s, ex);
		}
	}
	
	/**
	 * Returns the Class that this converter handles
	 */
	public Class getConversionClass()
	{
		return int.class;
	}

	/**
	 * Subclass for converting java object wrapper class 
	 */
	public static class IntClassConverter extends IntConverter
	{
		public Class getConversionClass()
		{
			return java.lang.Integer.class;
		}
		
		public Object convertFromXml(String s) throws ParseException
		{
			// Null is allowed only for Integer fields, because an int field cannot hold null.
			if (s == null)
				return null;
				
			try
			{
				return new Integer(s);
			}
			catch (NumberFormatException ex)
			{
				throw new ParseException("Error parsing integer " + s, ex);
			}
		}
	}
}
