package com.zalrador.firenze.webui.graph.model;

/**
 * This interface represents data to be graphed.  A series is comprised of one or
 * more columns of data, as well as zero or more datapoints.
 *
 */
public interface IDataSeries {


    /**
     * Returns the string label for this data series.
     */
    public String getLabel();

    /**
     * Returns an iterator over the datapoints in this series.
     * The iterator allows you to retrieve columns of data from
     * a datapoint, and iterate over the datapoints.
     * See the {@link IDataSeriesIterator} class for more information
     */
    public IDataSeriesIterator iterator();

    /**
     * Returns the number of datapoints in this series.
     */
    public int getDatapointCount();

    /**
     * Returns the number of columns in each datapoint.
     * The number of columns does not change, so the only
     * valid values are 0 to columnCount - 1.
     */
    public int getColumnCount();

    /**
     * Returns the minimum value (not strictly a 'numeric' minimum)
     * in a particular column.  The value returned is comparable with other
     * values in the same column, using a comparator if necessary.
     *
     * @param column
     */
    public Object getMinValue(int column);

    /**
     * Returns the maximum value (not strictly a 'numeric' maximum)
     * in a particular column.  The value returned is comparable with other
     * values in the same column, using a comparator if necessary.
     *
     * @param column
     */
    public Object getMaxValue(int column);
}
