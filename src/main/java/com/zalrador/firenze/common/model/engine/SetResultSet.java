/*
 * Normalizes result-set settings on read. A blank name becomes null, a blank open mode becomes
 * "Append" and a blank close mode becomes "Maintain". Each getter writes the normalized value back
 * through the parent setter, so the stored field changes on the first read.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.SetResultSetImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class SetResultSet extends SetResultSetImpl {

    public SetResultSet() {
        super();
    }

    public String getName() {
        if(StringUtils.isWhiteSpace(super.getName())) {
            super.setName(null);
        }
        return super.getName();
    }

    public String getOpen() {
        if(StringUtils.isWhiteSpace(super.getOpen())) {
            super.setOpen("Append");
        }
        return super.getOpen();
    }

    public String getClose() {
        if(StringUtils.isWhiteSpace(super.getClose())) {
            super.setClose("Maintain");
        }
        return super.getClose();
    }
}
