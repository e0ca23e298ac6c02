/*
 * Draws a histogram bar chart from column series data. It reads the domain axis style for a clock
 * format and an integer domain span, and computes the value axis range with or without stacking.
 * It then sizes the chart width from that span and the series count, and hands the graph to
 * setupFrame to render and measure it. The frame style is adjusted here before setupFrame reads
 * it.
 */
package com.zalrador.firenze.webui.controller.reports.newcharts.generators;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.AxisStyle;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.webui.controller.reports.newcharts.IChartDimensions;
import com.zalrador.firenze.webui.graph.custom.reporting.HistogramBarGraph;
import com.zalrador.firenze.webui.graph.model.IDataSeriesSet;

import java.io.File;
import java.util.Map;

public class HistogramBarGenerator extends AbstractGenerator {
	public HistogramBarGenerator(final Chart ch, final Map queryMap, final File outputDir,
	      final ReportInstance reportInstance) {
		super(ch, outputDir, queryMap, reportInstance);
	}

	public IChartDimensions writeChart(final Double w, final Double h, final String type) throws FirenzeException {
		final IDataSeriesSet seriesSet = makeDataSeries();
		final AxisStyle dStyle = chart.getChartStyle().getDomainAxis().getAxisStyle();
		// The domain axis must set a number format and a scale min and max. Their span (0 to 24
		// gives 24) drives the bar layout and the width.
		final boolean useClock = dStyle.getNumberFormat().equals("clock");
		final int min = dStyle.getScaleMin().intValue();
		final int max = dStyle.getScaleMax().intValue();

		final Boolean barStacked = chart.getChartStyle().getBarStyle().getStacked();
		// Stacking is off unless the bar style sets it to true.
		final boolean stacked = barStacked == null ? false : barStacked.booleanValue();

		// uses stacking mode
		final Range range = calculateNumberRange(chart.getChartStyle().getRangeAxis().getAxisStyle(), seriesSet, 1,
			stacked);
		final HistogramBarGraph graph = new HistogramBarGraph(seriesSet, useClock, min, max, stacked,
			reportInstance.getLegendLocation());
		configureColors(graph.getStyle().getBarDataStyle());

		// The range was computed on index 1, the value column of each data point, so it covers
		// values, not domain positions.
		graph.setRangeMax(((Double) range.getMax()).doubleValue());
		graph.setRangeMin(((Double) range.getMin()).doubleValue());

		final String rangeLabel = chart.getChartStyle().getRangeAxis().getAxisStyle().getLabel();
		if (rangeLabel != null) {
			frameStyle.setWestText(rangeLabel);
			frameStyle.setWestOffset(35);
			// The label direction changes only for a non-empty label; an empty one still gets the
			// offset.
			if (rangeLabel.length() > 0)
				frameStyle.getWestStyle().setDir(1);
		}
		double actW;

		actW = VariableBarGenerator.calculateAxisLength(graph.getStyle(), max - min, seriesSet.getSeries().size());

		final String title = chart.getChartStyle().getTitle();
		final int titleLen = title == null ? 0 : title.length();
		// The width is raised to 8 units per title character so the title fits; a 50-character
		// title forces 400.
		if (titleLen * 8 > actW)
			actW = titleLen * 8;

		if (reportInstance.getLegendLocation().equalsIgnoreCase("bottom")) {
			// A bottom legend adds 15 units of bottom padding per series plus one extra row, so 3
			// series add 60.
			final double legendSize = (seriesSet.getSeries().size() + 1) * 15;
			frameStyle.setPaddingBottom(frameStyle.getPaddingBottom() + legendSize);
		}

		// The computed width replaces w while the height passes through unchanged; setupFrame then
		// turns both into the final image size.
		return setupFrame(new Double(actW), h, type, graph, null, null);
	}
}
