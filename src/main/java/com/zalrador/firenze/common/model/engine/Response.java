/*
 * Response model exposed through IResponse; the string constructor builds it from XML through
 * ResponseImpl, and getXml returns the inherited toXml serialization.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.IResponse;
import com.zalrador.firenze.common.model.engine.impl.ResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Response extends ResponseImpl implements IResponse {

    public Response() {
        super();
    }
    
    public Response(String xml) throws XmlUtilException {
    	super(xml);
    }
    
    public String getXml() {
    	return this.toXml();
    }
    
}
