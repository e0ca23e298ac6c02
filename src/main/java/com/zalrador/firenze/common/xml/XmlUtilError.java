/*
 * Unchecked Error carrying a message and the exception that caused it.
 */
package com.zalrador.firenze.common.xml;

public class XmlUtilError extends Error
{

	public XmlUtilError(String str, Exception e)
	{
		super(str, e);
	}
	
	public XmlUtilError(XmlUtilException e)
	{
		super(e.getMessage(), e);
	}

}
