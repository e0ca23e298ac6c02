/*
 * Public reports type adding only a no-argument constructor to ColumnSeriesSetImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ColumnSeriesSetImpl;

public class ColumnSeriesSet extends ColumnSeriesSetImpl {

    public ColumnSeriesSet() {
    }
}
