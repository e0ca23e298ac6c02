/*
 * Task-setting request with empty and XML-parsing constructors. Its comment and user getters turn
 * a blank value into null and write that null back through the parent setter, so the first read
 * clears the field.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.SetTaskImpl;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SetTask extends SetTaskImpl {

    public SetTask() {
        super();
    }

    public SetTask(String xml) throws XmlUtilException {
        super(xml);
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
