package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.QueryParametersImpl;

/**
 * Extends QueryParametersImpl with a size count and a lookup of a parameter by name.
 */
public class QueryParameters extends QueryParametersImpl {
    public QueryParameters() {
    }

    public int getCount() {
        return queryParameters.size();
    }

    /**
     * Returns the first name match or null; an element whose name is null throws
     * NullPointerException.
     */
    public QueryParameter getQueryParameter(String name) {
        for (QueryParameter elem : getQueryParameter()) {
            if (elem.getName().equals(name))
                return elem;
        }
        return null;
    }
}
