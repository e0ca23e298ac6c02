/*
 * Generic request that implements IRequest by serving getXml from the inherited toXml, and is
 * built empty or parsed from xml.
 */
package com.zalrador.firenze.common.model.ss;

import com.zalrador.firenze.common.model.IRequest;
import com.zalrador.firenze.common.model.ss.impl.RequestImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Request extends RequestImpl implements IRequest
{
	public Request()
	{
		
	}
	
	public Request(String xml) throws XmlUtilException
	{
		super(xml);
	}
	
	public String getXml()
	{
		return toXml();
	}
}
