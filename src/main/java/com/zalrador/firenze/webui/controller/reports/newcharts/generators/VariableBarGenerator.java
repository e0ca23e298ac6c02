/*
 * Draws a bar chart whose category axis length comes from the data rather than the requested
 * height. It builds the series and computes the value range, stacked when the bar style says so.
 * The widest category label is measured to size the domain tick labels and the frame padding.
 * Distinct categories are then counted to derive the axis length through calculateAxisLength.
 * Padding is widened for a long maximum value and for a bottom legend, then the frame's final size
 * is taken, the image is written and that size is returned.
 */
package com.zalrador.firenze.webui.controller.reports.newcharts.generators;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.webui.controller.reports.newcharts.ChartDimensions;
import com.zalrador.firenze.webui.controller.reports.newcharts.IChartDimensions;
import com.zalrador.firenze.webui.graph.custom.reporting.VariableLengthBarGraph;
import com.zalrador.firenze.webui.graph.model.IDataSeries;
import com.zalrador.firenze.webui.graph.model.IDataSeriesIterator;
import com.zalrador.firenze.webui.graph.model.IDataSeriesSet;
import com.zalrador.firenze.webui.graph.renderer.bar.BarGraphStyle;
import com.zalrador.firenze.webui.graph.renderer.frame.GraphFrame;
import com.zalrador.firenze.webui.graph.renderer.frame.GraphFrameStyle;
import com.zalrador.firenze.webui.graph.renderer.style.FilledAreaStyle;
import com.zalrador.firenze.webui.graph.renderer.style.IColorConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class VariableBarGenerator extends AbstractGenerator {

	public VariableBarGenerator(Chart chart, File outputDir, Map queries, ReportInstance reportInstance){
		super(chart, outputDir, queries, reportInstance);
	}

	@SuppressWarnings("unchecked")
	public IChartDimensions writeChart(Double w, Double h, String type) throws FirenzeException{
		IDataSeriesSet seriesSet = makeDataSeries();
		chart.getChartStyle().getBarStyle();
		Boolean barStacked = chart.getChartStyle().getBarStyle().getStacked();
		// A null stacked flag counts as unstacked.
		boolean stacked = (barStacked==null)?false:barStacked;
		
		Range range = calculateNumberRange(chart.getChartStyle().getRangeAxis().getAxisStyle(), seriesSet, 1, stacked);
		// Bounds are read as Number and widened to double, so any numeric bound type is accepted.
		double min = ((Number)range.getMin()).doubleValue();
		double max = ((Number)range.getMax()).doubleValue();
		VariableLengthBarGraph graph = new VariableLengthBarGraph(seriesSet, min, max, stacked, reportInstance.getLegendLocation());
		BarGraphStyle s = graph.getStyle();

		Font font = new Font("Geneva, Arial, Helvetica, sans-serif", Font.PLAIN, 9);
		// Labels are measured with a bare FontMetrics subclass and no Graphics, so no drawing
		// context is needed before the frame exists.
		FontMetrics metrics = new FontMetrics(font) {};
		int width = 0;
		// Scans every point of every series for the widest first-value label in pixels; width
		// stays 0 when there are no points.
		for (Iterator iter = seriesSet.getSeries().iterator(); iter.hasNext();) {
			IDataSeries series = (IDataSeries) iter.next();
			// next() both advances and reports whether a point exists, so it is the loop condition
			// and there is no update clause.
			for (IDataSeriesIterator dataIt = series.iterator(); dataIt.next();) {
				String label = dataIt.getValue(0).toString();
				Rectangle2D bounds = metrics.getStringBounds(label, null);
				int labelLen = (int) bounds.getWidth();
				if (labelLen > width) {
					width = (int) bounds.getWidth();
				}
			}
		}
		s.getDomainTickStyle().setMaxLabelLength(width);

		FilledAreaStyle areaStyle = s.getBarDataStyle();
		this.configureColors(areaStyle);

		GraphFrame frame = new GraphFrame(graph);
		GraphFrameStyle style = frame.getStyle();
		style.setBackground(Color.WHITE);
		// The measured label width plus 10 pixels is reserved in the padding, e.g. a 60-pixel
		// label gives 70.
		style.setPadding(20,30, 10+width, 10);
		String rangeLabel = chart.getChartStyle().getRangeAxis().getAxisStyle().getLabel();
		if(rangeLabel != null){
			style.setSouthText(rangeLabel);
			style.setSouthOffset(23);
			style.getSouthStyle().setColor(IColorConstants.gray);
		}
		String title = chart.getChartStyle().getTitle();
		if(title != null){
			style.setNorthStyle(TITLE_STYLE);
			style.setNorthOffset(10);
			style.setNorthText(title);
		}
		// Collecting first values in a set counts each category once, even when several series
		// share it.
		HashSet set = new HashSet();
		for (Iterator iter = seriesSet.getSeries().iterator(); iter.hasNext();) {
			IDataSeries series = (IDataSeries) iter.next();
			for (IDataSeriesIterator iter1 = series.iterator(); iter1.next();) {
				set.add(iter1.getValue(0));
			}
		}
		int categoryCount = set.size();
		int seriesCount = seriesSet.getSeries().size();
		double actualHeight = calculateAxisLength(s, categoryCount, seriesCount);
		// Right padding grows by 10 pixels per character beyond five in the text of max, e.g.
		// 12345.0 has 7 characters, adds 20, and sets right padding to 30.
		double addOffset = ((String.valueOf(max).length()-5)*10);
		if(addOffset>0) 
			style.setPaddingRight(10.0 + addOffset);
		
		if(reportInstance.getLegendLocation().equalsIgnoreCase("bottom")){
			double legendSize = (seriesSet.getSeries().size()+1) * 15;
			style.setPaddingBottom(style.getPaddingBottom() + legendSize);
		}
		
		// The width follows the requested w, but the height comes from the computed axis length,
		// so h is not consulted.
		double actW = style.getWidth(w);
		double actH = style.getHeight(actualHeight);
		ChartDimensions d = new ChartDimensions((int)actW, (int)actH);
		writeImage(frame, actW, actH, type);
		return d;
	}

	/**
	 * Returns the category count times the per-category width, plus the style's left offset. With
	 * zero categories, the series count stands in. For example, unstacked with category space 10,
	 * series space 2, bar width 8 and 3 series gives 10 + 3*(2+8) = 40 per category, and 4
	 * categories give 160 plus the offset.
	 */
	public static double calculateAxisLength(BarGraphStyle s, int categoyCount, int seriesCount){
		double catWidth;
		if(categoyCount==0) categoyCount = seriesCount;
		if(s.isStacked()){
			//each category should be 1 bar + space
			if(categoyCount<seriesCount){
				// In stacked mode with fewer categories than series, each category gets room for
				// every series' bar, as in unstacked mode.
				catWidth = s.getCategorySpaceWidth() + seriesCount * (s.getSeriesSpaceWidth()+s.getDataBarWidth());
			}else{
				catWidth = s.getCategorySpaceWidth() + s.getDataBarWidth();
			}
		} else {
			//each category should be N bars + spaces between bars + space
			catWidth = s.getCategorySpaceWidth() + seriesCount * (s.getSeriesSpaceWidth()+s.getDataBarWidth());
		}
		return catWidth*categoyCount+s.getLeftOffset();
	}

}
