/*
 * Public reports type adding only a no-argument constructor to DataImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.DataImpl;

public class Data extends DataImpl {
    public Data() {
    }
}
