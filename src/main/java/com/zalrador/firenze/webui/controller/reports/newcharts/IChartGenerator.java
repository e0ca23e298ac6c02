/*
 * Interface the report code calls to name a chart and render it at a given size and output type.
 */
package com.zalrador.firenze.webui.controller.reports.newcharts;

import com.zalrador.firenze.common.error.FirenzeException;

/**
 * Main interface for chart generation
 * 
 */

public interface IChartGenerator {

	public String getName();

	public IChartDimensions writeChart(final Double w, final Double h, final String type) throws FirenzeException;

}
