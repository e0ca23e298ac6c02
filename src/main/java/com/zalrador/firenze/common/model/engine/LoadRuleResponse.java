/*
 * Load rule response that is built empty or parsed from XML by the superclass, which can raise
 * XmlUtilException.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.LoadRuleResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class LoadRuleResponse extends LoadRuleResponseImpl
{
  public LoadRuleResponse()
  {
    super();
  }

  public LoadRuleResponse(String xml) throws XmlUtilException
  {
    super(xml);
  }
}
