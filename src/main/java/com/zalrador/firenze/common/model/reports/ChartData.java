/*
 * Public reports type adding only a no-argument constructor to ChartDataImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ChartDataImpl;

public class ChartData extends ChartDataImpl {
    public ChartData() {
    }

}
