package com.zalrador.firenze.webui.graph.model;

import java.util.Date;

/**
 * This interface represents an iterator over a DataSeries object.  It allows
 * you to iterate over the datapoints in a DataSeries, and get data points from
 * the DataSeries.
 *
 * A newly created DataSeriesIterator starts out above the first point.  You
 * must call next() before you can do anything else.  If next() returns true,
 * you may access column data from the point you iterated to.  Once next returns
 * false, the iterator is past the end of the data, and it is an illegal operation to
 * call any other function.
 *
 */
public interface IDataSeriesIterator {
    /**
     * Moves to the next datapoint in the series.  Returns true is it succeeds, or
     * false if the iterator went past the end of the series.
     */
    public boolean next();

    /**
     * Gets the raw data in a given column.
     *
     * @param column
     */
    public Object getValue(int column);

    /**
     * Gets the data in a given column, converted to a string via toString.  If the data is
     * null, an empty string is returned.
     *
     * @param column
     */
    public String getStringValue(int column);

    /**
     * Gets the data in a given column as a double-precision floating point value.  If
     * the data in the column isn't a Number, 0 is returned.
     *
     * @param column
     */
    public double getDoubleValue(int column);

    /**
     * Gets the data in a given column as an integer value.  If the data in the column isn't a Number,
     * 0 is returned.
     *
     * @param column
     */
    public int getIntValue(int column);

    /**
     * Gets the data in a given column and returns it as a Date value.  If the data isn't a date,
     * null is returned.
     *
     * @param column
     */
    public Date getDateValue(int column);
}
