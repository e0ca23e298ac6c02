/*
 * Parameter response that is built empty or parsed from XML by the superclass, which can raise
 * XmlUtilException.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.GetParameterResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetParameterResponse extends GetParameterResponseImpl
{
  public GetParameterResponse()
  {
    super();
  }

  public GetParameterResponse(String xml) throws XmlUtilException
  {
    super(xml);
  }

}
