/*
 * Engine request that satisfies IRequest by returning its inherited XML serialization from getXml.
 * It is built empty or parsed from XML.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.IRequest;
import com.zalrador.firenze.common.model.engine.impl.RequestImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Request extends RequestImpl implements IRequest
{
  public Request()
  {
    super();
  }

  public Request(String xml) throws XmlUtilException
  {
    super(xml);
  }

  public String getXml()
  {
    return this.toXml();
  }
}
