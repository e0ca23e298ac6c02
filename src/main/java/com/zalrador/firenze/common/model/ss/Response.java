/*
 * Generic response that implements IResponse by serving getXml from the inherited toXml, and is
 * built empty or parsed from xml.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.IResponse;
import com.zalrador.firenze.common.model.ss.impl.ResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Response extends ResponseImpl implements IResponse
{
	public Response()
	{
	}

	public Response(String xml) throws XmlUtilException
	{
		super(xml);
	}
	
	public String getXml()
	{
		return toXml();
	}
}
