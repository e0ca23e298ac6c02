/*
 * Public reports type adding only a no-argument constructor to PieDatasetImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.PieDatasetImpl;

public class PieDataset extends PieDatasetImpl {

    public PieDataset() {
    }

}
