/*
 * Thin subclass of the generated parameter response that forwards an empty constructor and an
 * XML-parsing constructor to the parent.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.SetParameterResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SetParameterResponse extends SetParameterResponseImpl {

    public SetParameterResponse() {
        super();
    }

    public SetParameterResponse(String xml) throws XmlUtilException {
        super(xml);
    }

}
