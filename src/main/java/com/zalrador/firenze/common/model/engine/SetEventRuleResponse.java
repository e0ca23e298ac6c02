/*
 * Thin subclass of the generated event-rule response that forwards an empty constructor and an
 * XML-parsing constructor to the parent.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.SetEventRuleResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SetEventRuleResponse extends SetEventRuleResponseImpl {

    public SetEventRuleResponse() {
        super();
    }

    public SetEventRuleResponse(String xml) throws XmlUtilException {
        super(xml);
    }

}
