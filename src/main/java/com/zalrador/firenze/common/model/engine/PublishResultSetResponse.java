/*
 * Publish result set response that is built empty or parsed from XML by the superclass, which can
 * raise XmlUtilException.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.PublishResultSetResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class PublishResultSetResponse extends PublishResultSetResponseImpl
{
  public PublishResultSetResponse()
  {
    super();
  }

  public PublishResultSetResponse(String xml) throws XmlUtilException
  {
    super(xml);
  }
}
