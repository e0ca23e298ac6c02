/*
 * Ties RequestImpl to the IRequest interface and satisfies getXml by returning the inherited toXml
 * result for the current object.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.IRequest;
import com.zalrador.firenze.common.model.consolidator.impl.RequestImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Request
        extends RequestImpl
        implements IRequest {
    public Request() {
    }

    public Request(String xml) throws XmlUtilException {
        super(xml);
    }

    public String getXml() {
        return (toXml());
    }
}
