/*
 * Thin subclass of the generated event-rule model that forwards an XML-parsing constructor and an
 * empty one to the parent.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.SetEventRuleImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SetEventRule extends SetEventRuleImpl {

    public SetEventRule(String xml) throws XmlUtilException {
        super(xml);
    }

    public SetEventRule() {
        super();
    }

}
