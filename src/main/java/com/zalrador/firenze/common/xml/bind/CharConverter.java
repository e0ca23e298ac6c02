package com.zalrador.firenze.common.xml.bind;

public class CharConverter implements Converter
{
	/**
	 * Converts a field to an XML String
	 */
	public String convertToXml(Object o)
	{
		// Writes one character as a one-character string.
		return ((Character)o).toString();
	}
	
	/**
	 * Parses an XML attibute into a Java primitive type 
	 */
	public Object convertFromXml(String s)
	{
		// An empty string gives character zero; only the first character is kept, so "abc" reads
		// as 'a'.
		char ch = ((s.length() > 0) ? s.charAt(0) : 0);
		return new Character(ch);
	}
	
	/**
	 * Returns the Class that this converter handles
	 */
	public Class getConversionClass()
	{
		return char.class;
	}
	
	/**
	 * Subclass for converting java object wrapper class 
	 */
	public static class CharClassConverter extends CharConverter
	{
		public Class getConversionClass()
		{
			return java.lang.Character.class;
		}
	}
}
