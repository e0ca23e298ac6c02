/*
 * Draws a bar chart whose categories are the consecutive integers from min to max, and feeds every
 * series of the set into a BarGraphRenderer that is built fresh on each render call. The
 * constructor fixes bar widths, spacing, tick looks and, when useClock is set, a clock tick
 * renderer. The range bounds come later through setRangeMin and setRangeMax, which also retune the
 * range tick frequency. After drawing, render records the category axis extent in length and, when
 * there are two or more series, adds a legend either below the plot or at its top right.
 */
package com.zalrador.firenze.webui.graph.custom.reporting;

import com.zalrador.firenze.webui.graph.model.IDataSeries;
import com.zalrador.firenze.webui.graph.model.IDataSeriesSet;
import com.zalrador.firenze.webui.graph.model.demo.CategoryAxis;
import com.zalrador.firenze.webui.graph.model.demo.FixedRangeAxis;
import com.zalrador.firenze.webui.graph.renderer.IGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.bar.BarGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.bar.BarGraphStyle;
import com.zalrador.firenze.webui.graph.renderer.frame.LegendRenderer;
import com.zalrador.firenze.webui.graph.renderer.style.FilledAreaStyle;
import com.zalrador.firenze.webui.graph.renderer.style.IColorConstants;
import com.zalrador.firenze.webui.graph.renderer.style.LineStyle;
import com.zalrador.firenze.webui.graph.renderer.util.ClockRenderer;
import com.zalrador.firenze.webui.graph.renderer.util.TickRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

public class HistogramBarGraph implements IGraphRenderer
{
	private IDataSeriesSet seriesSet;
	private boolean useClock;
	private int min;
	private int max;
	/**
	 * Holds one BigDecimal for each integer in min..max inclusive, so min 0 and max 23 give 24
	 * categories; if max is below min the list stays empty.
	 */
	private ArrayList categories = new ArrayList();
	private BarGraphStyle style;
	/**
	 * Both range bounds stay 0.0 until their setters run, and render reads whatever values they
	 * hold when it is called.
	 */
	private double rangeMin;
	private double rangeMax;
	/**
	 * Set by render to the larger axis position of the first and last category; the side legend
	 * uses it as its x anchor.
	 */
	private double length;
	private String legendLocation = "bottom";

	public HistogramBarGraph(IDataSeriesSet series, boolean useClock, int min, int max, boolean stacked, String legendLocation)
	{
		seriesSet = series;
        this.useClock = useClock;
        this.min = min;
        this.max = max;
        for (int i = min; i <= max; i++)
        	categories.add(new BigDecimal(i));
        this.legendLocation = legendLocation;

		style = new BarGraphStyle();
		style.getDomainAxisStyle().setColor(IColorConstants.gray);
		style.getRangeAxisStyle().setColor(IColorConstants.gray);
		style.getDomainTickStyle().setLineStyle(new LineStyle());
		style.getDomainTickStyle().getLineStyle().setColor(Color.black);
		style.getDomainTickStyle().setPrintLine(false);
		style.getDomainTickStyle().setTextOffset(1);
		style.getDomainTickStyle().setTickLength(0);

		style.setStacked(stacked);
		style.setDataBarWidth(7);
		style.setCategorySpaceWidth(4);
		style.setSeriesSpaceWidth(1);
		style.setLeftOffset(10);
		style.getDomainTickStyle().setTickFrequency(8);

		// With useClock the domain ticks are drawn by a ClockRenderer that marks every fourth
		// hour, and the tick direction is set to 0.
		if(useClock)
		{
			ClockRenderer clockRenderer = new ClockRenderer();
			style.getDomainTickStyle().setRenderer(clockRenderer);
			clockRenderer.setSize(10);
			clockRenderer.setEveryNHours(4);
			style.getDomainTickStyle().setTickDirection(0);
		}
		
		FilledAreaStyle dataStyle = style.getBarDataStyle();
		dataStyle.setFill(true);
		dataStyle.setStroke(false);
		dataStyle.setCurrentIndex(0);
	}

	public void render(Graphics2D g, double w, double h)
	{
		FixedRangeAxis rangeAxis = new FixedRangeAxis("y", new Double(rangeMin), new Double(rangeMax));
		// A new axis and renderer are built on every call, so the range bounds and style in effect
		// at that moment are what get drawn.
		BarGraphRenderer renderer = new BarGraphRenderer(rangeAxis, style, this.categories);

		for (Iterator iter = seriesSet.getSeries().iterator(); iter.hasNext();)
		{
			IDataSeries series = (IDataSeries)iter.next();
			renderer.addSeries(series);
		}
		renderer.render(g, w, h);
		
		CategoryAxis axis = renderer.getDomainAxis();
		Object max = axis.getRangeMax();
		Object min = axis.getRangeMin();
		double maxD = renderer.getCalc().getDomainCalculator().getValueOnAxis(max);
		double minD = renderer.getCalc().getDomainCalculator().getValueOnAxis(min);
		length = Math.max(maxD, minD);
		
		if (seriesSet.getSeries().size() > 1)
		{
			LegendRenderer r = new LegendRenderer(seriesSet, style.getBarDataStyle());
			if(this.legendLocation.equalsIgnoreCase("bottom")){
				Point2D anchor = new Point2D.Double(10, h + 15);
				r.renderNearPoint(g, anchor, 0, 0);
			}else{
				// The side legend is placed just left of the end of the category axis rather than
				// at the full image width w.
				Point2D anchor = new Point2D.Double(length -5, 5);
				r.renderNearPoint(g, anchor, 2, 0);
			}
		}
	}
	
	public BarGraphStyle getStyle()
	{
		return style;
	}	
	
	/**
	 * Recomputes the range tick frequency from the distance to the current rangeMin; a null
	 * argument throws NullPointerException on unboxing. If this runs before setRangeMin, the
	 * frequency briefly reflects a minimum of 0, and the later setter recomputes it.
	 */
	public void setRangeMax(Double rangeMax)
	{
		this.rangeMax = rangeMax;
		double range = Math.abs(this.rangeMax - this.rangeMin);
		double freq = TickRenderer.calculateTickFrequency(range);		
		style.getRangeTickStyle().setTickFrequency(freq);
	}
	
	public void setRangeMin(Double rangeMin)
	{
		this.rangeMin = rangeMin;
		double range = Math.abs(this.rangeMax - this.rangeMin);
		double freq = TickRenderer.calculateTickFrequency(range);		
		style.getRangeTickStyle().setTickFrequency(freq);
	}
}
