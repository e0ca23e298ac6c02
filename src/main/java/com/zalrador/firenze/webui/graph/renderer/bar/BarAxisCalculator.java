/*
 * Places categories, and the bars of each series within a category, along one span of a bar chart.
 * getValueOnAxis first works out an offset from the axis start using the style's widths. It then
 * maps that offset onto the span with a slope and intercept fixed at construction. seriesIndex is
 * mutable state that callers must set first, to pick one bar in the group or, with TICK_POSITION,
 * the group centre.
 */
package com.zalrador.firenze.webui.graph.renderer.bar;

import com.zalrador.firenze.webui.graph.model.demo.CategoryAxis;
import com.zalrador.firenze.webui.graph.renderer.coordinates.IPositionCalculator;
import com.zalrador.firenze.webui.graph.renderer.util.GeometryUtil;

import java.util.List;

public class BarAxisCalculator implements IPositionCalculator
{
	public static final int TICK_POSITION = -1;
	private double rangeStart, rangeEnd;
	private List categories;
	private int seriesCount, categoryCount;
	private boolean stacked;
	private int seriesIndex;
	private BarGraphStyle style;

	/**
	 * Slope and intercept of the line from offset to axis position; reverseDomainAxis only swaps
	 * the order of the offset endpoints handed to the helpers.
	 */
	private double m, b;

	public BarAxisCalculator(double rangeStart, double rangeEnd, List categories, int seriesCount, boolean stacked,
			BarGraphStyle style)
	{
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
		this.categories = categories;
		this.seriesCount = seriesCount;
		categoryCount = categories.size();
		this.stacked = stacked;
		this.style = style;

		if (style.reverseDomainAxis)
		{
			m = GeometryUtil.calculateSlope(Math.abs(rangeStart - rangeEnd), 0, rangeStart, rangeEnd);
			b = GeometryUtil.calculateOffset(m, rangeEnd, 0);
		}
		else
		{
			m = GeometryUtil.calculateSlope(0, Math.abs(rangeStart - rangeEnd), rangeStart, rangeEnd);
			b = GeometryUtil.calculateOffset(m, 0, rangeStart);
		}
	}

	public double getValueOnAxis(Object obj)
	{
		double offsetFromStart;

		double seriesSpaceWidth = stacked ? 0 : style.seriesSpaceWidth;

		// A null category, which callers use to find the value origin, sits at offset 0, as do
		// MINIMUM and any category not in the list.
		if (obj == null)
		{
			offsetFromStart = 0;
		}
		else if (obj == CategoryAxis.MINIMUM)
		{
			offsetFromStart = 0;
		}
		else if (obj == CategoryAxis.MAXIMUM)
		{
			offsetFromStart = Math.abs(rangeEnd - rangeStart);
		}
		else
		{
			int categoryIndex = categories.indexOf(obj);
			if (categoryIndex == -1) offsetFromStart = 0;
			else
			{
				// With the defaults (leftOffset 20, bar 5, series gap 0, category gap 2) and 3
				// unstacked series, each group spans 5*3+0*2+2 = 17, so category 2 starts at 20+34
				// = 54; stacked groups span 5+2 = 7.
				offsetFromStart = style.leftOffset
						+ (style.dataBarWidth * (!stacked ? seriesCount : 1) + style.seriesSpaceWidth
								* (seriesCount - 1 < 0 ? 0 : seriesCount - 1) * (stacked ? 0 : 1) + style.categorySpaceWidth)
						* categoryIndex;
				// Series 1 then adds 5 to reach 59, while TICK_POSITION adds half the group,
				// (15+0)/2 = 7.5, to give 61.5.
				if (seriesIndex != TICK_POSITION) offsetFromStart += style.dataBarWidth * seriesIndex + seriesSpaceWidth
						* seriesIndex;
				else if (stacked) offsetFromStart += style.dataBarWidth / 2;
				else offsetFromStart += (style.dataBarWidth * seriesCount + seriesSpaceWidth * (seriesCount - 1)) / 2;
			}
		}

		return m * offsetFromStart + b;
	}

	public int getSeriesIndex()
	{
		return seriesIndex;
	}

	public void setSeriesIndex(int seriesIndex)
	{
		this.seriesIndex = seriesIndex;
	}

	public double getDataBarWidth()
	{
		return style.dataBarWidth;
	}
}
