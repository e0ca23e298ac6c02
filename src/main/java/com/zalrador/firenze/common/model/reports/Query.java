/*
 * Extends QueryImpl with a boolean test of its default text.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.QueryImpl;

public class Query extends QueryImpl {
    public Query() {
    }

    public boolean isDefault() {
        // Case-sensitive: null, YES or any other text yields false.
        if ((getDefault() != null) && getDefault().equals("yes")) {
            return true;
        }
        return false;
    }
}
