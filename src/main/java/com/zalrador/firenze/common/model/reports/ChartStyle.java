/*
 * Public reports type adding only a no-argument constructor to ChartStyleImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ChartStyleImpl;

public class ChartStyle extends ChartStyleImpl {

    public ChartStyle() {
    }

}
