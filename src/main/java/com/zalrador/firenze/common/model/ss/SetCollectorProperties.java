/*
 * Request type that adds only constructors: one hands xml to the superclass to parse, one builds
 * an empty object.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.SetCollectorPropertiesImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SetCollectorProperties extends SetCollectorPropertiesImpl
{
	public SetCollectorProperties(String xml)
			throws XmlUtilException
	{
		super(xml);
	}

	public SetCollectorProperties()
	{

	}

}
