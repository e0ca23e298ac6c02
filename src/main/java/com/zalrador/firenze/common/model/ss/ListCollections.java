/*
 * Request type that is built empty or from xml, which the superclass parses.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.ListCollectionsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ListCollections extends ListCollectionsImpl
{
	public ListCollections(String xml)
			throws XmlUtilException
	{
		super(xml);
	}

	public ListCollections()
	{

	}
}
