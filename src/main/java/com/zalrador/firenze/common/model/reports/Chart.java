/*
 * Public reports type adding only a no-argument constructor to ChartImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ChartImpl;

public class Chart extends ChartImpl {
    public Chart() {
    }
}
