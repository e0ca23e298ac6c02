/*
 * Public reports type adding only a no-argument constructor to ChartShapeImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.ChartShapeImpl;

public class ChartShape extends ChartShapeImpl {
    public ChartShape() {
    }

}
