package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.StepRuleResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

/**
 * Response to StepRule, built empty or parsed from XML.
 */
public class StepRuleResponse extends StepRuleResponseImpl {

    public StepRuleResponse() {
        super();
    }

    public StepRuleResponse(String xml) throws XmlUtilException {
        super(xml);
    }

}
