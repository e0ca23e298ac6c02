/*
 * Public reports type adding only a no-argument constructor to ChartStrokeImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ChartStrokeImpl;

public class ChartStroke extends ChartStrokeImpl {

    public ChartStroke() {
    }

}
