/*
 * Request type that adds only constructors: one passes xml to the superclass to parse, one builds
 * an empty object.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.ListInstalledApplicationsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ListInstalledApplications extends ListInstalledApplicationsImpl
{
	public ListInstalledApplications(String xml)
			throws XmlUtilException
	{
		super(xml);
	}

	public ListInstalledApplications()
	{

	}

}
