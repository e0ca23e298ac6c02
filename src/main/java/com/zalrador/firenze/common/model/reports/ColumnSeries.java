/*
 * Public reports type adding only a no-argument constructor to ColumnSeriesImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ColumnSeriesImpl;

public class ColumnSeries extends ColumnSeriesImpl {
    public ColumnSeries() {
    }
}
