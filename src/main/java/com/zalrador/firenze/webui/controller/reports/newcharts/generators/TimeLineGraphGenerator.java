/*
 * Renders a time-series chart for the chart's dataset and returns its size, with annotation
 * details attached when they can be prepared. makeDataSeries supplies the series, and the axis
 * styles give the value range and time window. Both feed a TimeGraphRenderer, whose colours and
 * frame text are adjusted before setupFrame produces the frame result. That result is a
 * ReportInfo, which then gets the time window, the single entity and the graph name for event
 * annotations. If no single entity matches or preparation fails, only the plain width and height
 * are returned.
 */
package com.zalrador.firenze.webui.controller.reports.newcharts.generators;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.controller.reports.ReportInfo;
import com.zalrador.firenze.webui.controller.reports.ReportUtils;
import com.zalrador.firenze.webui.controller.reports.newcharts.ChartDimensions;
import com.zalrador.firenze.webui.controller.reports.newcharts.IChartDimensions;
import com.zalrador.firenze.webui.controller.reports.newcharts.data.ColumnSeriesAdapter;
import com.zalrador.firenze.webui.graph.custom.reporting.TimeGraphRenderer;
import com.zalrador.firenze.webui.graph.model.IDataSeriesSet;
import com.zalrador.firenze.webui.graph.renderer.style.FilledAreaStyle;

import java.io.File;
import java.util.Date;
import java.util.Map;

public class TimeLineGraphGenerator extends AbstractGenerator {

	public TimeLineGraphGenerator(Chart chart, File outputDir, Map<String, QueryConfig> queries, ReportInstance reportInstance){
		super(chart, outputDir, queries, reportInstance);
	}
	public IChartDimensions writeChart(Double w, Double h, String type)	throws FirenzeException {
		IDataSeriesSet seriesSet = makeDataSeries();
		// A series count exactly equal to the adapter cap is taken to mean series were cut off, so
		// a footnote is shown and bottom and right padding grow to fit it.
		if(seriesSet.getSeries().size()== ColumnSeriesAdapter.MAXSERIES){
			frameStyle.setSouthText("* only first " + ColumnSeriesAdapter.MAXSERIES + " series are shown");
			frameStyle.setSouthOffset(25);
			frameStyle.setPaddingBottom(50.);
			frameStyle.setPaddingRight(30.);
		}
		Range range = calculateNumberRange(chart.getChartStyle().getRangeAxis().getAxisStyle(), seriesSet, 1, false);
		double rmin = (Double) range.getMin();
		double rmax = (Double) range.getMax();
		//calculate domain range if available
		Range domainRange = calculateDomainRange(chart.getChartStyle().getDomainAxis().getAxisStyle(), seriesSet, 0);
		// Domain bounds arrive as Double milliseconds and are truncated to long for Date, e.g.
		// 1.5E12 becomes 1500000000000.
		Date dmin = new Date(((Double) domainRange.getMin()).longValue());
		Date dmax = new Date(((Double) domainRange.getMax()).longValue());

		TimeGraphRenderer r = new TimeGraphRenderer(seriesSet, rmin, rmax, dmin, dmax, reportInstance.getShowTrendLine(), reportInstance.getLegendLocation());

		FilledAreaStyle dataStyle = r.getStyle().getDataStyle();
		configureColors(dataStyle);
		String rangeLabel = chart.getChartStyle().getRangeAxis().getAxisStyle().getLabel();
		if(rangeLabel != null){
			frameStyle.setWestText(rangeLabel);
			frameStyle.setWestOffset(35);
			// The west text and offset are set for any non-null label, but the text direction
			// changes only when the label is non-empty.
			if(rangeLabel.length()>0)
			frameStyle.getWestStyle().setDir(1);
		}
		
		if(reportInstance.getLegendLocation().equalsIgnoreCase("bottom")){
			// A bottom legend reserves 15 pixels per series plus one extra row, e.g. 4 series add
			// 75 to the bottom padding.
			double legendSize = (seriesSet.getSeries().size()+1) * 15;
			frameStyle.setPaddingBottom(frameStyle.getPaddingBottom() + legendSize);
		}
		
		ReportInfo rInfo = (ReportInfo) setupFrame(w, h, type, r,  dmin, dmax);
		QueryConfig queryConfig = queries.get(this.chart.getChartData().getSqlDataset().getQueryName());
		try {
			// If this throws EntityMatchException, the empty handler falls through and none of the
			// annotation fields are set.
			String entity = ReportUtils.computeSingleEntity(queryConfig);
			rInfo.setOutputDir(outputDir);
			rInfo.getAnnotationsInfo().setStartMs(dmin.getTime());
			rInfo.getAnnotationsInfo().setEndMs(dmax.getTime());
			rInfo.getAnnotationsInfo().setEntity(entity);
			rInfo.getAnnotationsInfo().setGraphName(chart.getName());
			rInfo.setNumEventAnnotations(reportInstance.getNumEventAnnotations());
			return rInfo;
		} catch (ReportUtils.EntityMatchException e){
			// just return empty annotation data
		} catch (Exception e) {
			StaticLogger.logError("Error preparing annotations", e);
		}
		// Reached only when annotation setup threw; the size already computed by setupFrame is
		// returned on its own.
		return new ChartDimensions(rInfo.getW(), rInfo.getH());
	}



}
