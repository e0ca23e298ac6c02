/*
 * Request type that is parsed from xml by the superclass or built empty.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.ListDiscoveryImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ListDiscovery extends ListDiscoveryImpl
{
	public ListDiscovery(String xml)
			throws XmlUtilException
	{
		super(xml);
	}

	public ListDiscovery()
	{

	}
}
