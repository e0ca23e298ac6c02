/*
 * Assembles and draws a complete bar chart from a range axis, a style, the added data series and
 * an optional fixed category list. Each render call rebuilds the category axis, the position
 * calculator and both axis renderers from the current series and the given w and h. It draws the
 * two axes first and the bars on top. The getters return the objects built by the last render, or
 * null before the first one.
 */
package com.zalrador.firenze.webui.graph.renderer.bar;

import com.zalrador.firenze.webui.graph.model.IAxis;
import com.zalrador.firenze.webui.graph.model.IDataSeries;
import com.zalrador.firenze.webui.graph.model.IDataSeriesSet;
import com.zalrador.firenze.webui.graph.model.demo.CategoryAxis;
import com.zalrador.firenze.webui.graph.model.demo.SimpleDataSeriesSet;
import com.zalrador.firenze.webui.graph.renderer.IGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.coordinates.I2DPositionCalculator;
import com.zalrador.firenze.webui.graph.renderer.xyplot.LinearAxisRenderer;

import java.awt.Graphics2D;
import java.util.List;

public class BarGraphRenderer implements IGraphRenderer
{
	private BarGraphStyle style;
	private IAxis rangeAxis;
	private IDataSeriesSet series = new SimpleDataSeriesSet();

	CategoryAxis domainAxis;
	I2DPositionCalculator calc;
	BarAxisRenderer domainR;
	LinearAxisRenderer rangeR;
	
	List categories;

	public BarGraphRenderer(IAxis rangeAxis, BarGraphStyle style)
	{
		this.rangeAxis = rangeAxis;
		this.style = style;
	}
	
	public BarGraphRenderer(IAxis rangeAxis, BarGraphStyle style, List categories)
	{
		this.rangeAxis = rangeAxis;
		this.style = style;
		this.categories = categories;
	}

	public void addSeries(IDataSeries s)
	{
		// A series is added only when the set is a SimpleDataSeriesSet; after setSeries with any
		// other kind of set, this call does nothing.
		if (series instanceof SimpleDataSeriesSet) ((SimpleDataSeriesSet) series).addSeries(s);
	}

	public void render(Graphics2D g, double w, double h)
	{
		// A supplied category list fixes the domain categories; otherwise they are built from the
		// series, with the sortCategories flag passed along.
		if ( categories != null )
		{
			domainAxis = new CategoryAxis(series, categories);
		}
		else
		{
			domainAxis = new CategoryAxis(series, 0, style.sortCategories);
		}
		calc = new Bar2DPositionCalculator(w, h, rangeAxis, domainAxis, style.horizontalDomainAxis, style.stacked,
				style);
		domainR = new BarAxisRenderer(style.domainAxisStyle, style.getDomainTickStyle(), domainAxis, rangeAxis, true,
				style.horizontalDomainAxis, w, h, style.stacked);
		rangeR = new LinearAxisRenderer(style.rangeAxisStyle, style.rangeTickStyle, domainAxis, rangeAxis, false,
				style.horizontalDomainAxis);

		domainR.render(g, calc);
		rangeR.render(g, calc);

		// In each series row, column 0 holds the category and column 1 the value.
		BarDataRenderer dataR = new BarDataRenderer(series, rangeAxis, style.horizontalDomainAxis, 0, 1,
				style.stacked, style.getBarDataStyle());
		dataR.render(g, calc);
	}

	public IDataSeriesSet getSeries()
	{
		return series;
	}

	public void setSeries(IDataSeriesSet series)
	{
		this.series = series;
	}

	public I2DPositionCalculator getCalc()
	{
		return calc;
	}

	public CategoryAxis getDomainAxis()
	{
		return domainAxis;
	}

	public BarAxisRenderer getDomainR()
	{
		return domainR;
	}

	public IAxis getRangeAxis()
	{
		return rangeAxis;
	}

	public LinearAxisRenderer getRangeR()
	{
		return rangeR;
	}

	public BarGraphStyle getStyle()
	{
		return style;
	}
}
