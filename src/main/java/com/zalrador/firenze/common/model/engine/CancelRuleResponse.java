/*
 * Cancel-rule response that is built empty or by parsing an XML string, which may throw
 * XmlUtilException.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.CancelRuleResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class CancelRuleResponse extends CancelRuleResponseImpl {
    public CancelRuleResponse() {
    }
 
    public CancelRuleResponse(String xml) throws XmlUtilException {
        super(xml);
    }
}
