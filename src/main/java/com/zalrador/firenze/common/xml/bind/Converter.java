package com.zalrador.firenze.common.xml.bind;

import com.zalrador.firenze.common.xml.XmlUtilException;

/**
 * Converts between Java types and their XML String representations
 * <br>
 */
public interface Converter
{
	/**
	 * Converts a field to an XML String
	 * @throws XmlUtilException if conversion cannot be executed
	 */
	public String convertToXml(Object o) throws XmlUtilException;
	
	/**
	 * Parses an XML attibute into a Java object
	 * @throws XmlUtilException if conversion cannot be executed
	 */
	public Object convertFromXml(String s) throws XmlUtilException;
	
	/**
	 * @return  Class that this converter handles
	 */
	public Class getConversionClass();
}
