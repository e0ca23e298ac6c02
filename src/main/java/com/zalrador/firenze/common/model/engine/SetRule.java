/*
 * Rule-setting request whose comment and user getters turn a blank value into null. They store
 * that null through the parent setter, so the first read clears the field itself.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.SetRuleImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class SetRule extends SetRuleImpl {

    public SetRule() {
        super();
    }

    public String getComment() {
        if(StringUtils.isWhiteSpace(super.getComment())) {
            super.setComment(null);
        }
        return super.getComment();
    }

    public String getUser() {
        if(StringUtils.isWhiteSpace(super.getUser())) {
            super.setUser(null);
        }
        return super.getUser();
    }

}
