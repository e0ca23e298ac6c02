/*
 * Holds the layout and drawing settings of a bar chart. BarGraphRenderer and BarAxisCalculator
 * read the package-private fields directly, and the public getters and setters wrap the same
 * fields. The renderer rebuilds its calculators on every render, so a change made here applies
 * from the next render.
 */
package com.zalrador.firenze.webui.graph.renderer.bar;

import com.zalrador.firenze.webui.graph.renderer.style.AxisStyle;
import com.zalrador.firenze.webui.graph.renderer.style.FilledAreaStyle;
import com.zalrador.firenze.webui.graph.renderer.style.TickStyle;

public class BarGraphStyle
{
	/**
	 * True lays the categories along x, with bars rising from the value axis; false lays them down
	 * y, with bars growing sideways.
	 */
	boolean horizontalDomainAxis = true;
	/**
	 * Stacked bars share one slot per category and pile up on each other, and the series gap is
	 * left out of the spacing.
	 */
	boolean stacked = false;
	/**
	 * Read only by BarAxisCalculator, when it builds its line from offset to axis position.
	 */
	boolean reverseDomainAxis = false;
	boolean sortCategories = true;

	AxisStyle domainAxisStyle = new AxisStyle();
	AxisStyle rangeAxisStyle = new AxisStyle();
	TickStyle domainTickStyle = new TickStyle();
	TickStyle rangeTickStyle = new TickStyle();
	FilledAreaStyle barDataStyle = new FilledAreaStyle();
	/**
	 * Offset units: a group of n unstacked bars spans n*dataBarWidth plus (n-1)*seriesSpaceWidth,
	 * then categorySpaceWidth comes before the next group, and leftOffset comes before the first
	 * group.
	 */
	double dataBarWidth = 5;
	double seriesSpaceWidth = 0;
	double categorySpaceWidth = 2;
	double leftOffset = 20;

	public TickStyle getDomainTickStyle()
	{
		return domainTickStyle;
	}

	public void setDomainTickStyle(TickStyle domainTickStyle)
	{
		this.domainTickStyle = domainTickStyle;
	}

	public boolean isHorizontalDomainAxis()
	{
		return horizontalDomainAxis;
	}

	public void setHorizontalDomainAxis(boolean horizontalDomainAxis)
	{
		this.horizontalDomainAxis = horizontalDomainAxis;
	}

	public TickStyle getRangeTickStyle()
	{
		return rangeTickStyle;
	}

	public void setRangeTickStyle(TickStyle rangeTickStyle)
	{
		this.rangeTickStyle = rangeTickStyle;
	}

	public boolean isStacked()
	{
		return stacked;
	}

	public void setStacked(boolean stacked)
	{
		this.stacked = stacked;
	}

	public FilledAreaStyle getBarDataStyle()
	{
		return barDataStyle;
	}

	public void setBarDataStyle(FilledAreaStyle barDataStyle)
	{
		this.barDataStyle = barDataStyle;
	}

	public double getCategorySpaceWidth()
	{
		return categorySpaceWidth;
	}

	public void setCategorySpaceWidth(double categorySpaceWidth)
	{
		this.categorySpaceWidth = categorySpaceWidth;
	}

	public double getDataBarWidth()
	{
		return dataBarWidth;
	}

	public void setDataBarWidth(double dataBarWidth)
	{
		this.dataBarWidth = dataBarWidth;
	}

	public double getLeftOffset()
	{
		return leftOffset;
	}

	public void setLeftOffset(double leftOffset)
	{
		this.leftOffset = leftOffset;
	}

	public double getSeriesSpaceWidth()
	{
		return seriesSpaceWidth;
	}

	public void setSeriesSpaceWidth(double seriesSpaceWidth)
	{
		this.seriesSpaceWidth = seriesSpaceWidth;
	}

	public boolean isReverseDomainAxis()
	{
		return reverseDomainAxis;
	}

	public void setReverseDomainAxis(boolean reverseDomainAxis)
	{
		this.reverseDomainAxis = reverseDomainAxis;
	}

	public AxisStyle getDomainAxisStyle()
	{
		return domainAxisStyle;
	}

	public void setDomainAxisStyle(AxisStyle domainAxisStyle)
	{
		this.domainAxisStyle = domainAxisStyle;
	}

	public AxisStyle getRangeAxisStyle()
	{
		return rangeAxisStyle;
	}

	public void setRangeAxisStyle(AxisStyle rangeAxisStyle)
	{
		this.rangeAxisStyle = rangeAxisStyle;
	}

	public boolean isSortCategories()
	{
		return sortCategories;
	}

	public void setSortCategories(boolean sortCategories)
	{
		this.sortCategories = sortCategories;
	}
}
