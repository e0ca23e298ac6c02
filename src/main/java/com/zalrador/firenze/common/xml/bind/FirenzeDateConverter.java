package com.zalrador.firenze.common.xml.bind;

import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Date;

/**
 * Converts java.util.Date objects to an XML String
 * using the date representation used by the xml parser
 * <br>
 */
public class FirenzeDateConverter implements Converter
{
	/**
	 * Marker text for a missing date; it is read as null, but formatting never writes it.
	 */
	public static final String NEVER =
			"never";	
	
	public FirenzeDateConverter()
	{
	}
	
	/**
	 * Converts a field to an XML String.
	 * @throws XmlUtilException if the object is not a date
	 */
	public String convertToXml(Object o) throws XmlUtilException
	{
		try
		{
			// A non-Date argument is reported with both class names, not as a ClassCastException.
			return DateTime.formatDate((Date)o);
		}
		catch (ClassCastException ex)
		{
			throw new XmlUtilException(StringUtils.replace(
				"Object of class $1 passed to converter for class $2",
				o.getClass().getName(),
				Date.class.getName()
				), ex);
		}		
	}
	
	/**
	 * Parse an XML attibute into a java.util.Date object
	 * @throws XmlUtilException if the string cannot be parsed as a date
	 */
	public Object convertFromXml(String s) throws XmlUtilException
	{
		try
		{
			// The text "never", or a blank string, means no date and gives null. A null string
			// throws NullPointerException.
			return ((s.equals(NEVER) || (s.trim().length() == 0)) ? null : DateTime.parseDate(s));
		}
		catch (java.text.ParseException ex)
		{
			throw new XmlUtilException(StringUtils.replace(
				"Unable to parse string  \"$1\" into a date", s), ex);
		}
	}

	/**
	 * Returns the Class that this converter handles
	 */
	public Class getConversionClass()
	{
		return Date.class;
	}
}
