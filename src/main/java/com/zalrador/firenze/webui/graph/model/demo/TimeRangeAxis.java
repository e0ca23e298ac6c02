package com.zalrador.firenze.webui.graph.model.demo;

import java.util.Date;

/**
 * A FixedRangeAxis over a span of time: the bounds are Dates, as the time axis calculator and
 * tick sequence expect.
 */
public class TimeRangeAxis extends FixedRangeAxis {

    public TimeRangeAxis(String label, Date rangeMin, Date rangeMax) {
        super(label, rangeMin, rangeMax);
    }

    /**
     * The origin of a time axis is its start.
     */
    public Object getOrigin() {
        return getRangeMin();
    }
}
