/*
 * Request type that is built empty or from xml, which the superclass parses.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.SetInternetMacrosImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SetInternetMacros extends SetInternetMacrosImpl 
{
	public SetInternetMacros(String xml)
			throws XmlUtilException
	{
		super(xml);
	}

	public SetInternetMacros()
	{

	}
}
