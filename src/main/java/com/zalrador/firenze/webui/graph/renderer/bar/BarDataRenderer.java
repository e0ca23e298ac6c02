/*
 * Draws the bars of a bar chart as filled rectangles, one pass per series. Each bar spans from the
 * value-axis origin to the data point, and both are located through the shared calculator, whose
 * series index picks the bar's slot in its category group. In stacked mode, a map from each
 * category to its total bar length so far pushes each later bar past the bars before it.
 */
package com.zalrador.firenze.webui.graph.renderer.bar;

import com.zalrador.firenze.webui.graph.model.IAxis;
import com.zalrador.firenze.webui.graph.model.IDataSeries;
import com.zalrador.firenze.webui.graph.model.IDataSeriesIterator;
import com.zalrador.firenze.webui.graph.model.IDataSeriesSet;
import com.zalrador.firenze.webui.graph.renderer.IGraphComponentRenderer;
import com.zalrador.firenze.webui.graph.renderer.coordinates.I2DPositionCalculator;
import com.zalrador.firenze.webui.graph.renderer.style.FilledAreaStyle;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;

public class BarDataRenderer implements IGraphComponentRenderer
{
	private IDataSeriesSet series;
	private IAxis rangeAxis;
	private boolean horizontal;
	private int domainIndex, rangeIndex;
	private double barWidth = 3;
	private boolean stacked = true;
	private FilledAreaStyle style;

	public BarDataRenderer(IDataSeriesSet series, IAxis rangeAxis, boolean horizontal, int domainIndex, int rangeIndex,
			boolean stacked, FilledAreaStyle style)
	{
		this.series = series;
		this.rangeAxis = rangeAxis;
		this.horizontal = horizontal;
		this.domainIndex = domainIndex;
		this.rangeIndex = rangeIndex;
		this.stacked = stacked;
		this.style = style;
	}

	public void render(Graphics2D g, I2DPositionCalculator calc)
	{
		BarAxisCalculator bcalc = (BarAxisCalculator) calc.getDomainCalculator();
		barWidth = bcalc.getDataBarWidth();
		bcalc.setSeriesIndex(0);
		// A null domain maps to offset 0, so only the value-axis coordinate of origin is used.
		Point2D origin = calc.getPoint(null, rangeAxis.getOrigin());

		int seriesIndex = 0;
		HashMap lastCategoryValue = new HashMap();

		Iterator it = series.getSeries().iterator();
		while (it.hasNext())
		{
			// Stacked series share slot 0 so their bars overlap in place; the style is told which
			// series is being drawn.
			if (!stacked) bcalc.setSeriesIndex(seriesIndex);
			else bcalc.setSeriesIndex(0);
			style.setCurrentIndex(seriesIndex);
			
			IDataSeries ser = (IDataSeries) it.next();
			IDataSeriesIterator dataIt = ser.iterator();
			while (dataIt.next())
			{
				Object d = dataIt.getValue(domainIndex);
				Object r = dataIt.getValue(rangeIndex);

				Point2D p1 = calc.getPoint(d, r);
				double x, y, w, h;
				x = p1.getX();
				y = p1.getY();
				if (horizontal)
				{
					w = barWidth;
					// Example: an origin y of 100 and a point y of 60 give a bar 40 high; a second
					// stacked bar whose point y is 80 is 20 high and is moved up by 40, to span y
					// 40 to 60.
					h = origin.getY() - p1.getY();
					if (stacked)
					{
						Double lastValue = (Double) lastCategoryValue.get(d);
						if (lastValue != null) y -= lastValue.doubleValue();
					}
				}
				else
				{
					w = origin.getX() - p1.getX();
					h = barWidth;
					if (stacked)
					{
						Double lastValue = (Double) lastCategoryValue.get(d);
						if (lastValue != null) x += lastValue.doubleValue();
					}
				}

				// Values on the other side of the origin give a negative size, so the corner is
				// moved back and the size made positive, since Rectangle2D treats a negative size
				// as empty.
				if (w < 0)
				{
					x += w;
					w = Math.abs(w);
				}
				if (h < 0)
				{
					y += h;
					h = Math.abs(h);
				}

				// Totals are keyed by domain value through HashMap equality and store the
				// normalised length, so each category stacks on its own.
				if (stacked)
				{
					Double lastValue = (Double) lastCategoryValue.get(d);
					if (lastValue == null) lastValue = new Double(0);
					if (horizontal)
					{
						lastCategoryValue.put(d, new Double(h + lastValue.doubleValue()));
					}
					else
					{
						lastCategoryValue.put(d, new Double(w + lastValue.doubleValue()));
					}
				}

				Rectangle2D rect = new Rectangle2D.Double(x, y, w, h);

				style.drawShape(g, rect);

			}

			seriesIndex++;
		}
	}
}
