/*
 * Public reports type adding only a no-argument constructor to PieStyleImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.PieStyleImpl;

public class PieStyle extends PieStyleImpl {

    public PieStyle() {
    }

}
