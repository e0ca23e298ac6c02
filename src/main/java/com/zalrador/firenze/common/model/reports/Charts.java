/*
 * Public reports type adding only a no-argument constructor to ChartsImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ChartsImpl;

public class Charts extends ChartsImpl {
    public Charts() {
    }

}
