/*
 * Response type with an xml-parsing constructor passed to the superclass and an empty one.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.ListDiscoveryResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ListDiscoveryResponse extends ListDiscoveryResponseImpl
{
	public ListDiscoveryResponse(String xml)
			throws XmlUtilException
	{
		super(xml);
	}

	public ListDiscoveryResponse()
	{

	}
}
