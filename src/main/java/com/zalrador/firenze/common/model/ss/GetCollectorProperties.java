/*
 * Request type that is parsed from xml, built empty, or built from a collection and a name, which
 * are stored as application and component.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.GetCollectorPropertiesImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetCollectorProperties extends GetCollectorPropertiesImpl
{
	public GetCollectorProperties(String xml)
			throws XmlUtilException
	{
		super(xml);
	}

	public GetCollectorProperties()
	{

	}

	public GetCollectorProperties(String collection, String name)
	{
		this();
		setApplication(collection);
		setComponent(name);
	}
}
