package com.zalrador.firenze.webui.graph.model;

import java.util.Collection;

/**
 * Interface that models a collection of data series.
 *
 */
public interface IDataSeriesSet {
    /**
     * Retrieve the collection of dataseries.
     */
    <IDataSeries>
    Collection getSeries();
}
