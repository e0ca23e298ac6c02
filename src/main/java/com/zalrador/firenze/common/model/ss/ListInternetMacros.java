/*
 * Request type that adds only an xml constructor handled by the superclass and an empty one.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.ListInternetMacrosImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ListInternetMacros extends ListInternetMacrosImpl
{
	public ListInternetMacros(String xml)
			throws XmlUtilException
	{
		super(xml);
	}

	public ListInternetMacros()
	{

	}
}
