/*
 * Response type that adds only constructors: one passes xml to the superclass to parse, the other
 * builds an empty object.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.ListInstalledApplicationsResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ListInstalledApplicationsResponse extends ListInstalledApplicationsResponseImpl
{
	public ListInstalledApplicationsResponse(String xml)
			throws XmlUtilException
	{
		super(xml);
	}

	public ListInstalledApplicationsResponse()
	{

	}
}
