/*
 * Response model for a properties request, created empty or from an XML string that the superclass
 * constructor parses.
 */
package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.GetPropertiesResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetPropertiesResponse extends GetPropertiesResponseImpl {
   public GetPropertiesResponse() {
   }

  public GetPropertiesResponse(String xml) throws XmlUtilException {
      super(xml);
  }
}
