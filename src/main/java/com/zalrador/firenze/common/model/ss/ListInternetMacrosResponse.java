/*
 * Response type with two constructors: one hands xml to the superclass to parse, one builds an
 * empty object.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.ListInternetMacrosResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ListInternetMacrosResponse extends ListInternetMacrosResponseImpl
{
	public ListInternetMacrosResponse(String xml)
			throws XmlUtilException
	{
		super(xml);
	}

	public ListInternetMacrosResponse()
	{

	}
}
