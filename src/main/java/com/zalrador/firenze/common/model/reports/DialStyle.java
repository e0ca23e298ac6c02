/*
 * Public reports type adding only a no-argument constructor to DialStyleImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.DialStyleImpl;

public class DialStyle extends DialStyleImpl {

    public DialStyle() {
    }

}
