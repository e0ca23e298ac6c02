package com.zalrador.firenze.webui.graph.model.demo;

import com.zalrador.firenze.webui.graph.model.IDataSeries;
import com.zalrador.firenze.webui.graph.model.IDataSeriesSet;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Implementation of a simple data series set, with no bells or whistles.
 * @see IDataSeriesSet
 *
 */
public class SimpleDataSeriesSet implements IDataSeriesSet {
    /**
     * The live list is returned by getSeries, so callers can change it directly.
     */
    ArrayList series = new ArrayList();

    public void addSeries(IDataSeries ds) {
        this.series.add(ds);
    }

    public <IDataSeries> Collection getSeries() {
        return series;
    }
}
