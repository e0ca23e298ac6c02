/*
 * Rule-name list that can fill itself by unmarshalling XML against the engine protocol DTD.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.RuleNamesImpl2;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

public class RuleNames extends RuleNamesImpl2 {

    public RuleNames() {
    }

    public RuleNames(String xml) throws XmlUtilException {
        XmlBindUtil m = new XmlBindUtil(FirenzeUtils.getDtdUrl("/engine/engine-protocol.dtd"));
        m.setDefaultPackage("com.zalrador.firenze.common.model.engine");
        m.unmarshal(this, xml);
    }

    /**
     * The count is always the size of ruleNames, so setting it has no effect; three names give 3
     * whatever was set.
     */
    public void setCount(int s) {
    }

    public int getCount() {
        return ruleNames.size();
    }
}
