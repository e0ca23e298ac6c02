/*
 * Public reports type adding only a no-argument constructor to ColorsImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ColorsImpl;

public class Colors extends ColorsImpl {

    public Colors() {
    }

}
