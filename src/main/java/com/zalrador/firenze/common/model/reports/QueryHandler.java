/*
 * Public reports type adding only a no-argument constructor to QueryHandlerImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.QueryHandlerImpl;

public class QueryHandler extends QueryHandlerImpl {
    public QueryHandler() {
    }
}
