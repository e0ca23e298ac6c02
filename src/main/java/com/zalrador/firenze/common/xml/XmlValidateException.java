/*
 * XmlUtilException subtype; the no-argument form inherits the XML_ERROR text, others pass their
 * arguments straight up.
 */
package com.zalrador.firenze.common.xml;

public class XmlValidateException extends XmlUtilException
{

	public XmlValidateException()
	{
		super();
	}

	public XmlValidateException(String message)
	{
		super(message);
	}

	public XmlValidateException(String message, Throwable cause)
	{
		super(message, cause);
	}
	
}
