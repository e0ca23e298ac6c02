/*
 * Runs the older chart code behind the IChartGenerator interface. writeChart records the requested
 * type and replaces the chart's image outputs with a single one of the requested size and type. It
 * then passes the chart, the output directory, the result set of the chart's query and the report
 * parameters to ChartGeneratorFactory.generateSqlDataChart.
 */
package com.zalrador.firenze.webui.controller.reports.newcharts;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.ImageOutput;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.controller.reports.charts.ChartGeneratorFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapts the chart types not handled by the new generators to ChartGeneratorFactory.generateSqlDataChart().
 */

public class ChartGeneratorAdapter implements IChartGenerator {

	private Chart ch;

	private String type;
	private File outputDir;
	private Map queryMap;
	private HashMap reportParamsMap;

	public ChartGeneratorAdapter(final Chart ch, final File outputDir, final Map queryMap, final HashMap reportParamsMap) {
		this.ch = ch;
		this.outputDir = outputDir;
		this.queryMap = queryMap;
		this.reportParamsMap = reportParamsMap;
	}

	public String getName() {
		return ch.getName();
	}

	public String getType() {
		// Null until writeChart has run, then the type of the last write.
		return type;
	}

	public IChartDimensions writeChart(final Double w, final Double h, final String type) throws FirenzeException {

		this.type = type;
		// Clearing first leaves one image output per call, so repeated writes do not pile up
		// images on the shared chart model.
		ch.getImageOutput().clear();
		final ImageOutput io = new ImageOutput();
		io.setHeight(h);
		io.setWidth(w);
		io.setType(type);// svg or png
		ch.addImageOutput(io);

		final QueryConfig cfg = (QueryConfig) queryMap.get(ch.getChartData().getSqlDataset().getQueryName());
		ChartGeneratorFactory.generateSqlDataChart(outputDir, ch, cfg.getResultSet(), reportParamsMap);

		// Sizes are truncated to int, e.g. a width of 400.7 gives 400.
		return new ChartDimensions(w.intValue(), h.intValue());
	}
}
