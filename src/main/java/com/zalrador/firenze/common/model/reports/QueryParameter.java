/*
 * Extends QueryParameterImpl with named constants and a test of whether this parameter's name is
 * reserved.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.QueryParameterImpl;

public class QueryParameter extends QueryParameterImpl {
    public QueryParameter() {
    }

    public static final String MANAGED_DEVICES = "MANAGED_DEVICES";
    public static final String TIME_CONDITION = "TIME_CONDITION";
    public static final String SORT_COLUMN = "SORT_COLUMN";
    public static final String ENUMERATEDVALUES_SEPARATOR = ",";
    public static final String[] RESERVED_PARAMS = {MANAGED_DEVICES, TIME_CONDITION, SORT_COLUMN};


    /**
     * Exact, case-sensitive match of getName against the three reserved names; a null name matches
     * none, so the result is false.
     */
    public boolean isReserved() {
        for (int i = 0; i < RESERVED_PARAMS.length; i++) {
            if (RESERVED_PARAMS[i].equals(getName()))
                return true;
        }
        return false;
    }

}
