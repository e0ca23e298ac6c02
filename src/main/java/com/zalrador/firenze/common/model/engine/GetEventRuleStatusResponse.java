/*
 * Event rule status response that is either built empty or parsed from an XML string by the
 * inherited constructor, which may throw XmlUtilException.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.GetEventRuleStatusResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetEventRuleStatusResponse extends GetEventRuleStatusResponseImpl
{
  public GetEventRuleStatusResponse()
  {
    super();
  }

  public GetEventRuleStatusResponse(String xml) throws XmlUtilException
  {
    super(xml);
  }
}
