/*
 * XML utility exception built on FirenzeException; with no arguments it passes the fixed text
 * XML_ERROR upward.
 */
package com.zalrador.firenze.common.xml;

import com.zalrador.firenze.common.error.FirenzeException;

public class XmlUtilException extends FirenzeException
{

	public XmlUtilException()
	{
		super("XML_ERROR");
	}

	public XmlUtilException(String str)
	{
		super(str);
	}
	
	public XmlUtilException(String str, Throwable e)
	{
		super(str, e);
	}

}
