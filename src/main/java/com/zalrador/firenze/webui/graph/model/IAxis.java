package com.zalrador.firenze.webui.graph.model;

/**
 * This interface holds data about an axis, such as label
 * and value range.
 *
 */
public interface IAxis {
    /**
     * Returns the label descriping the axis.
     *
     * @return axis label
     */
    String getLabel();

    /**
     * Returns the minimum value for this axis range.
     *
     * @return lowest axis value
     */
    Object getRangeMin();

    /**
     * Returns the maximum value for this axis range.
     *
     * @return highest axis value
     */
    Object getRangeMax();

    /**
     * Returns the origin or starting value for this axis.
     *
     * @return origin
     */
    Object getOrigin();
}
