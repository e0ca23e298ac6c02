/*
 * Public reports type adding only a no-argument constructor to QueriesImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.QueriesImpl;

public class Queries extends QueriesImpl {
    public Queries() {
    }
}
