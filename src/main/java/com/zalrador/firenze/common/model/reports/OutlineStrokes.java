/*
 * Public reports type adding only a no-argument constructor to OutlineStrokesImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.OutlineStrokesImpl;

public class OutlineStrokes extends OutlineStrokesImpl {

    public OutlineStrokes() {
    }

}
