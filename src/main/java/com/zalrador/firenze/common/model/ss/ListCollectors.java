/*
 * Request type that is built empty or from xml, which the superclass parses.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.ListCollectorsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ListCollectors extends ListCollectorsImpl
{
	public ListCollectors(String xml)
			throws XmlUtilException
	{
		super(xml);
	}

	public ListCollectors()
	{

	}
}
