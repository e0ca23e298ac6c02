/*
 * Public reports type adding only a no-argument constructor to DataSeriesImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.DataSeriesImpl;

public class DataSeries extends DataSeriesImpl {
    public DataSeries() {
    }

}
