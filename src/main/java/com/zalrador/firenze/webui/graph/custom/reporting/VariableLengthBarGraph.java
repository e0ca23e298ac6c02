/*
 * Draws a bar chart with its domain (category) axis set non-horizontal, where bar length is
 * measured against a fixed value range from min to max. All style setup happens once, in the
 * constructor. Each render call builds a new BarGraphRenderer over the whole series set and
 * records how far the category axis reaches in length. When there are two or more series, it also
 * draws a legend under the chart or at its side. getLength reports that reach to callers after a
 * render.
 */
package com.zalrador.firenze.webui.graph.custom.reporting;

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
import com.zalrador.firenze.webui.graph.renderer.util.TickRenderer;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.text.NumberFormat;

public class VariableLengthBarGraph implements IGraphRenderer
{
	private IDataSeriesSet seriesSet;
	private double yMin;
	private double yMax;
	private boolean stacked;
	private String legendLocation = "bottom";

	private BarGraphStyle style;
	/**
	 * Stays 0.0 until the first render call, so getLength is meaningful only after rendering.
	 */
	double length;

	public VariableLengthBarGraph(IDataSeriesSet seriesSet, double min, double max, boolean stacked, String legendLocation)
	{
		this.seriesSet = seriesSet;
		this.yMin = min;
		this.yMax = max;
		this.stacked = stacked;
		this.legendLocation = legendLocation;

		style = new BarGraphStyle();
		style.getRangeAxisStyle().setColor(IColorConstants.gray);
		style.getDomainTickStyle().setLineStyle(new LineStyle());
		style.getDomainTickStyle().getLineStyle().setColor(IColorConstants.gray);
		style.getDomainTickStyle().setPrintLine(false);
		style.getDomainTickStyle().setTextOffset(3);
		style.getDomainTickStyle().setTickLength(3);

		style.setHorizontalDomainAxis(false);
		style.setReverseDomainAxis(false);
		style.getRangeAxisStyle().setPosition(2);
		style.getRangeTickStyle().setTickFrequency(10);
		// Range tick labels print as whole numbers, grouped according to the default locale.
		style.getRangeTickStyle().setFormat(NumberFormat.getIntegerInstance());

		style.setStacked(stacked);
		style.setSortCategories(false);
		style.setDataBarWidth(6);
		style.setCategorySpaceWidth(12);
		style.setSeriesSpaceWidth(1);
		style.setLeftOffset(10);
		style.getDomainTickStyle().setTickFrequency(8);
		style.getDomainTickStyle().setHideOverlappingTicks(false);

		FilledAreaStyle dataStyle = style.getBarDataStyle();
		dataStyle.setFill(true);
		dataStyle.setStroke(false);
		dataStyle.setCurrentIndex(0);


		double range = Math.abs(max-min);
		double freq = TickRenderer.calculateTickFrequency(range);		
		// This computed frequency replaces the fixed 10 set above, scaling the tick spacing to the
		// span |max - min|.
		style.getRangeTickStyle().setTickFrequency(freq);
	}

	public void render(Graphics2D g, double w, double h)
	{


		FixedRangeAxis rangeAxis = new FixedRangeAxis("y", new Double(yMin), new Double(yMax));
		BarGraphRenderer renderer = new BarGraphRenderer(rangeAxis, style);
		// setSeries hands over the whole set at once, instead of adding the series one by one.
		renderer.setSeries(seriesSet);
		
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
				// The bottom legend sits 25 pixels below the chart height, 10 pixels lower than in
				// the other report graphs.
				Point2D anchor = new Point2D.Double(10, h + 25);
				r.renderNearPoint(g, anchor, 0, 0);
			}else{
				// The side legend sits 5 pixels in from the right edge, with its y position taken
				// from length, the reach of the category axis measured in this render.
				Point2D anchor = new Point2D.Double(w - 5, length-5);
				r.renderNearPoint(g, anchor, 2, 2);
			}
		}
	}
	
	public BarGraphStyle getStyle()
	{
		return style;
	}	
	
	public double getLength()
	{
		return this.length;
	}
}
