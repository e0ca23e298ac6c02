/*
 * Request type that is parsed from xml by the superclass or built empty.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.ListClientsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ListClients extends ListClientsImpl
{
	public ListClients(String xml)
			throws XmlUtilException
	{
		super(xml);
	}

	public ListClients()
	{

	}
}
