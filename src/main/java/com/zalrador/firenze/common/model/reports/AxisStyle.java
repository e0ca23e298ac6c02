/*
 * Public reports type adding only a no-argument constructor to AxisStyleImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.AxisStyleImpl;

public class AxisStyle extends AxisStyleImpl {

    public AxisStyle() {
    }

}
