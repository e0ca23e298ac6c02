/*
 * Adapts ResponseImpl to IResponse; getXml returns the inherited toXml result, computed on each
 * call, so later changes to the object appear in it.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.IResponse;
import com.zalrador.firenze.common.model.consolidator.impl.ResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Response
        extends ResponseImpl
        implements IResponse {
    public Response() {
    }

    public Response(String xml) throws XmlUtilException {
        super(xml);
    }

    public String getXml() {
        return (toXml());
    }
}
