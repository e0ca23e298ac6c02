/*
 * Text element whose getters supply read defaults without storing them. A blank type reads as
 * "PerRecord", and a blank condition or location reads as null.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.TextImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class Text extends TextImpl {

    public String getType() {
        if(StringUtils.isWhiteSpace(super.getType())) {
            return "PerRecord";
        } else {
            return super.getType();
        }
    }

    public String getIf() {
        if(StringUtils.isWhiteSpace(super.getIf())) {
            return null;
        } else {
            return super.getIf();
        }
    }

    public String getLocation() {
        if(StringUtils.isWhiteSpace(super.getLocation())) {
            return null;
        } else {
            return super.getLocation();
        }
    }

}
