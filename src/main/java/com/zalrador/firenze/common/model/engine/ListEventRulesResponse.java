/*
 * Event rules list response that is built empty or parsed from XML by the superclass, which can
 * raise XmlUtilException.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ListEventRulesResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ListEventRulesResponse extends ListEventRulesResponseImpl
{
  public ListEventRulesResponse()
  {
    super();
  }

  public ListEventRulesResponse(String xml) throws XmlUtilException
  {
    super(xml);
  }
}
