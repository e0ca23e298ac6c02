/*
 * Response type with an xml-parsing constructor passed to the superclass and an empty one.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.ListClientsResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ListClientsResponse extends ListClientsResponseImpl
{
	public ListClientsResponse(String xml)
			throws XmlUtilException
	{
		super(xml);
	}

	public ListClientsResponse()
	{

	}
}
