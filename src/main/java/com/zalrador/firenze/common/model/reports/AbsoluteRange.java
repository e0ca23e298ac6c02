/*
 * Public reports type adding only a no-argument constructor to AbsoluteRangeImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.AbsoluteRangeImpl;

public class AbsoluteRange extends AbsoluteRangeImpl {
    public AbsoluteRange() {
    }
}
