/*
 * Public reports type adding only a no-argument constructor to RangeAxisImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.RangeAxisImpl;

public class RangeAxis extends RangeAxisImpl {

    public RangeAxis() {
    }

}
