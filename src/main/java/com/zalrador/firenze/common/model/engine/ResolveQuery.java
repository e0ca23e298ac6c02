/*
 * Resolve query model that is built empty or parsed from XML by the superclass, which can raise
 * XmlUtilException.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.ResolveQueryImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ResolveQuery extends ResolveQueryImpl
{
  public ResolveQuery()
  {
  }

  public ResolveQuery(String xml) throws XmlUtilException
  {
    super(xml);
  }
}
