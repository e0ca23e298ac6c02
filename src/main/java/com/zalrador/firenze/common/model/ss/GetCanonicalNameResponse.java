/*
 * Response type with two constructors: one passes xml to the superclass to parse, the other builds
 * an empty object.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.ss.impl.GetCanonicalNameResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetCanonicalNameResponse extends GetCanonicalNameResponseImpl
{
	public GetCanonicalNameResponse(String xml)
			throws XmlUtilException
	{
		super(xml);
	}

	public GetCanonicalNameResponse()
	{

	}
}
