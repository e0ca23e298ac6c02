/*
 * Request type that is built empty or from xml, which the superclass parses.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.RegisterCollectionImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class RegisterCollection extends RegisterCollectionImpl
{
	public RegisterCollection(String xml)
			throws XmlUtilException
	{
		super(xml);
	}

	public RegisterCollection()
	{

	}
}
