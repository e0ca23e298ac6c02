/*
 * Response type that is either parsed from xml by the superclass or built empty.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.IsAliveResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class IsAliveResponse extends IsAliveResponseImpl
{
	public IsAliveResponse(String xml)
			throws XmlUtilException
	{
		super(xml);
	}

	public IsAliveResponse()
	{

	}
}
