/*
 * Public reports type adding only a no-argument constructor to BarStyleImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.BarStyleImpl;

public class BarStyle extends BarStyleImpl {

    public BarStyle() {
    }

}
