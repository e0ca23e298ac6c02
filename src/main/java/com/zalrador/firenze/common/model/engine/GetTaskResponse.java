/*
 * Task response that is built empty or parsed from XML by the superclass, which can throw
 * XmlUtilException.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.GetTaskResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetTaskResponse extends GetTaskResponseImpl
{
  public GetTaskResponse()
  {
    super();
  }

  public GetTaskResponse(String xml) throws XmlUtilException
  {
    super(xml);
  }
}
