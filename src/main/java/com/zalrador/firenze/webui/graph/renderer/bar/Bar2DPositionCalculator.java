/*
 * Turns a (category, value) pair into a drawing point for a bar chart. It pairs a
 * BarAxisCalculator for categories with a linear calculator for values, and the domain orientation
 * decides which of the two drives x and which drives y. Renderers fetch the domain calculator to
 * set its series index before they ask for points.
 */
package com.zalrador.firenze.webui.graph.renderer.bar;

import com.zalrador.firenze.webui.graph.model.IAxis;
import com.zalrador.firenze.webui.graph.model.demo.CategoryAxis;
import com.zalrador.firenze.webui.graph.renderer.coordinates.I2DPositionCalculator;
import com.zalrador.firenze.webui.graph.renderer.coordinates.IPositionCalculator;
import com.zalrador.firenze.webui.graph.renderer.coordinates.LinearAxisCalculator;

import java.awt.geom.Point2D;

public class Bar2DPositionCalculator implements I2DPositionCalculator
{
	BarAxisCalculator domainCalc;
	IPositionCalculator rangeCalc;
	boolean horizontal;

	public Bar2DPositionCalculator(double w, double h, IAxis rangeAxis, CategoryAxis domainAxis,
			boolean horizontalDomainAxis, boolean stacked, BarGraphStyle style)
	{
		horizontal = horizontalDomainAxis;
		if (horizontal)
		{
			// Categories span the width, and the value range is passed from h down to 0, the
			// reverse of the vertical case, because screen y grows downward.
			domainCalc = new BarAxisCalculator(0, w, domainAxis.getCategoryList(), domainAxis.getSeriesCount(), stacked,
					style);
			rangeCalc = makeRangeCalculator(rangeAxis, h, 0);
		}
		else
		{
			domainCalc = new BarAxisCalculator(0, h, domainAxis.getCategoryList(), domainAxis.getSeriesCount(), stacked,
					style);
			rangeCalc = makeRangeCalculator(rangeAxis, 0, w);
		}
	}

	/**
	 * Arguments always come domain first, then range; only their assignment to x and y flips with
	 * orientation.
	 */
	public Point2D getPoint(Object domain, Object range)
	{
		double x, y;
		if (horizontal)
		{
			x = domainCalc.getValueOnAxis(domain);
			y = rangeCalc.getValueOnAxis(range);
		}
		else
		{
			x = rangeCalc.getValueOnAxis(range);
			y = domainCalc.getValueOnAxis(domain);
		}
		return new Point2D.Double(x, y);
	}

	public IPositionCalculator getDomainCalculator()
	{
		return domainCalc;
	}

	public IPositionCalculator getRangeCalculator()
	{
		return rangeCalc;
	}

	/**
	 * Subclasses can override this to supply another mapping for the value axis.
	 */
	protected IPositionCalculator makeRangeCalculator(IAxis rangeAxis, double start, double end)
	{
		return new LinearAxisCalculator(rangeAxis, start, end);
	}
}
