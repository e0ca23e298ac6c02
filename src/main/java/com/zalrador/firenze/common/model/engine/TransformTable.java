/*
 * Transform table settings normalized on read. Blank begin and end dates become null, and a blank
 * group-by becomes "ManagedDevice". Each getter stores the normalized value through the parent
 * setter, so the field changes on the first read.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.TransformTableImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class TransformTable extends TransformTableImpl {

    public TransformTable() {
        super();
    }

    public String getBeginDate() {
        if(StringUtils.isWhiteSpace(super.getBeginDate())) {
            super.setBeginDate(null);
        }
        return super.getBeginDate();
    }

    public String getEndDate() {
        if(StringUtils.isWhiteSpace(super.getEndDate())) {
            super.setEndDate(null);
        }
        return super.getEndDate();
    }

    public String getGroupBy() {
        if(StringUtils.isWhiteSpace(super.getGroupBy())) {
            super.setGroupBy("ManagedDevice");
        }
        return super.getGroupBy();
    }

}
