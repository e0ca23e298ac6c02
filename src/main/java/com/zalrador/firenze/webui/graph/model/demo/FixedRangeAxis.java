/*
 * Holds an axis label and minimum and maximum bounds exactly as given, each replaceable through
 * its setter; the no-argument constructor leaves all three null until set.
 */
package com.zalrador.firenze.webui.graph.model.demo;

import com.zalrador.firenze.webui.graph.model.IAxis;

/**
 * A FixedRangeAxis represents a continuous range with fixed values.
 *
 */
public class FixedRangeAxis implements IAxis {
    private String label;
    private Object rangeMin;
    private Object rangeMax;

    public FixedRangeAxis() {
    }

    public FixedRangeAxis(String label, Object rangeMin, Object rangeMax) {
        this.label = label;
        this.rangeMin = rangeMin;
        this.rangeMax = rangeMax;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Object getRangeMax() {
        return rangeMax;
    }

    public void setRangeMax(Object rangeMax) {
        this.rangeMax = rangeMax;
    }

    public Object getRangeMin() {
        return rangeMin;
    }

    public void setRangeMin(Object rangeMin) {
        this.rangeMin = rangeMin;
    }

    public Object getOrigin() {
        // The origin is always zero whatever the range, so a 10 to 20 range reports an origin
        // outside itself.
        return new Double(0);
    }
}
