/*
 * Picks the generator for a report chart. The four type names in NEW_TYPES (HistogramBar,
 * VariableBar, Time, MultiTimeLine) get a dedicated generator from makeGenerator. Any other type
 * is wrapped in a ChartGeneratorAdapter that hands the chart to the older chart code. Both are
 * returned as IChartGenerator, and callers then call writeChart with a size and one of the output
 * type constants declared here. Type matching is an exact, case-sensitive string comparison.
 */
package com.zalrador.firenze.webui.controller.reports.newcharts;

import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.webui.controller.reports.newcharts.generators.HistogramBarGenerator;
import com.zalrador.firenze.webui.controller.reports.newcharts.generators.MultiTimeLineGenerator;
import com.zalrador.firenze.webui.controller.reports.newcharts.generators.TimeLineGraphGenerator;
import com.zalrador.firenze.webui.controller.reports.newcharts.generators.VariableBarGenerator;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

public class ChartFactory {

	public static final String OUTPUT_TYPE_SVG = "svg";
	public static final String OUTPUT_TYPE_PNG = "png";
	/**
	 * Raw set of the type names that get a dedicated generator, filled once when the class loads.
	 */
	private static final HashSet NEW_TYPES = new HashSet();
	private static final String TYPE_HISTOGRAM_BAR = "HistogramBar";
	private static final String TYPE_VARIABLE_BAR = "VariableBar";
	private static final String TYPE_NEW_TIME = "Time";
	private static final String TYPE_MULTITIME_LINE = "MultiTimeLine";
	static {
		NEW_TYPES.add(TYPE_HISTOGRAM_BAR);
		NEW_TYPES.add(TYPE_VARIABLE_BAR);
		NEW_TYPES.add(TYPE_NEW_TIME);
		NEW_TYPES.add(TYPE_MULTITIME_LINE);
	}

	public static IChartGenerator newGenerator(final Chart chart, final File outputDir, final HashMap queryMap,
	      final HashMap reportParamsMap, final HashMap chartGeneratorMap) {

		final IChartGenerator adapter;
		// Any other type, including one of these names spelled with different case, goes to the
		// adapter.
		if (NEW_TYPES.contains(chart.getType())) {
			adapter = makeGenerator(chart, outputDir, queryMap, reportParamsMap, chartGeneratorMap);
		}

		else
			adapter = new ChartGeneratorAdapter(chart, outputDir, queryMap, reportParamsMap);

		return adapter;
	}

	private static IChartGenerator makeGenerator(final Chart chart, final File outputDir, final HashMap queryMap,
		final HashMap reportParamsMap, final HashMap chartGeneratorMap) {
		// The report instance is read from the parameters under "REPORT_INSTANCE";
		// HistogramBarGenerator reads its legend location from it.
		final ReportInstance inst = (ReportInstance) reportParamsMap.get("REPORT_INSTANCE");

		if (TYPE_HISTOGRAM_BAR.equals(chart.getType()))
			return new HistogramBarGenerator(chart, queryMap, outputDir, inst);
		if (TYPE_VARIABLE_BAR.equals(chart.getType()))
			return new VariableBarGenerator(chart, outputDir, queryMap, inst);
		if (TYPE_NEW_TIME.equals(chart.getType()))
			return new TimeLineGraphGenerator(chart, outputDir, queryMap, inst);
		if (TYPE_MULTITIME_LINE.equals(chart.getType()))
			return new MultiTimeLineGenerator(chart, outputDir, queryMap, inst);
		// Reached only for a type outside the four checked, which newGenerator never passes here.
		return null;
	}
}
