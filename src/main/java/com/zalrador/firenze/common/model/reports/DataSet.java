/*
 * Public reports type adding only a no-argument constructor to DataSetImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.DataSetImpl;

public class DataSet extends DataSetImpl {
    public DataSet() {
    }

}
