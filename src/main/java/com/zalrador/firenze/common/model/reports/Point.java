/*
 * Public reports type adding only a no-argument constructor to PointImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.PointImpl;

public class Point extends PointImpl {
    public Point() {
    }
}
