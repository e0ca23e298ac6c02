/*
 * Task log response that is built empty or parsed from XML by the superclass, which can raise
 * XmlUtilException.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.GetTaskLogResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetTaskLogResponse extends GetTaskLogResponseImpl
{
  public GetTaskLogResponse()
  {
    super();
  }

  public GetTaskLogResponse(String xml) throws XmlUtilException
  {
    super(xml);
  }
}
