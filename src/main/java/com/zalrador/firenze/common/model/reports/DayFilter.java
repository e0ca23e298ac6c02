/*
 * Public reports type adding only a no-argument constructor to DayFilterImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.DayFilterImpl;

public class DayFilter extends DayFilterImpl {
    public DayFilter() {
    }
}
