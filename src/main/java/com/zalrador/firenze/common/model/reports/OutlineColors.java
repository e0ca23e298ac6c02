/*
 * Public reports type adding only a no-argument constructor to OutlineColorsImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.OutlineColorsImpl;

public class OutlineColors extends OutlineColorsImpl {

    public OutlineColors() {
    }

}
