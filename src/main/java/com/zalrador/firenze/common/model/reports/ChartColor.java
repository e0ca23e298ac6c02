/*
 * Public reports type adding only a no-argument constructor to ChartColorImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ChartColorImpl;

public class ChartColor extends ChartColorImpl {
    public ChartColor() {
    }

}
