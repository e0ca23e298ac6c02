/*
 * Schedule response that is built empty or parsed from XML by the superclass, which can raise
 * XmlUtilException.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.GetScheduleResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetScheduleResponse extends GetScheduleResponseImpl
{
  public GetScheduleResponse()
  {
    super();
  }

  public GetScheduleResponse(String xml) throws XmlUtilException
  {
    super(xml);
  }
}
