/*
 * Draws the category axis of a bar chart: a straight line across the axis, then one tick per
 * category through TickRenderer. The line sits at the other axis's start point, which comes from
 * the AxisStyle. Both the line and the ticks get their positions from the shared 2D calculator.
 */
package com.zalrador.firenze.webui.graph.renderer.bar;

import com.zalrador.firenze.webui.graph.model.IAxis;
import com.zalrador.firenze.webui.graph.model.demo.CategoryAxis;
import com.zalrador.firenze.webui.graph.renderer.IGraphComponentRenderer;
import com.zalrador.firenze.webui.graph.renderer.coordinates.I2DPositionCalculator;
import com.zalrador.firenze.webui.graph.renderer.style.AxisStyle;
import com.zalrador.firenze.webui.graph.renderer.style.TickStyle;
import com.zalrador.firenze.webui.graph.renderer.util.TickRenderer;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class BarAxisRenderer implements IGraphComponentRenderer
{
	private AxisStyle axisStyle;
	private double w, h;
	private boolean stacked;
	private TickStyle tickStyle = new TickStyle();
	private IAxis domainAxis, rangeAxis;

	private boolean horizontalDomainAxis;
	private boolean renderDomainAxis;
	private boolean horizontal;
	
	private CategoryAxis axis;

	public BarAxisRenderer(AxisStyle axisStyle, TickStyle tickStyle, IAxis domainAxis, IAxis rangeAxis,
			boolean renderDomainAxis, boolean horizontalDomainAxis, double w, double h, boolean stacked)
	{
		this.axisStyle = axisStyle;
		this.w = w;
		this.h = h;
		this.stacked = stacked;

		this.rangeAxis = rangeAxis;
		this.domainAxis = domainAxis;
		this.horizontalDomainAxis = horizontalDomainAxis;
		this.renderDomainAxis = renderDomainAxis;
		
		horizontal = ! ( horizontalDomainAxis ^ renderDomainAxis );

		this.tickStyle = tickStyle;
		
		// Whichever axis is rendered must be a CategoryAxis, because its category list feeds the
		// ticks; the cast throws otherwise.
		if (renderDomainAxis)
		{
			axis = (CategoryAxis) domainAxis;
		}
		else
		{
			axis = (CategoryAxis) rangeAxis;
		}
	}

	public void render(Graphics2D g, I2DPositionCalculator calc)
	{
		BarAxisCalculator bcalc;
		if (renderDomainAxis) bcalc = (BarAxisCalculator) calc.getDomainCalculator();
		else bcalc = (BarAxisCalculator) calc.getRangeCalculator();
		// Ticks must land at the centre of each category group, so the shared calculator is
		// switched to TICK_POSITION; this state stays set until the bar renderer resets it.
		bcalc.setSeriesIndex(BarAxisCalculator.TICK_POSITION);

		axisStyle.configureGraphics(g);
		Object origin; //range or domain axis, depending on if rendering the range or domain axis
		Point2D start, end;

		//the back axis is the axis other than the one we're rendering (the
		//range axis when rendering only the domain axis, etc.)
		if (renderDomainAxis)
		{
			origin = axisStyle.getStartPoint(rangeAxis);
			start = calc.getPoint(domainAxis.getRangeMin(), origin);
			end = calc.getPoint(domainAxis.getRangeMax(), origin);
		}
		else
		{
			origin = axisStyle.getStartPoint(domainAxis);
			start = calc.getPoint(origin, rangeAxis.getRangeMin());
			end = calc.getPoint(origin, rangeAxis.getRangeMax());
		}

		g.draw(new Line2D.Double(start, end));
		CategoryTickSequence seq = new CategoryTickSequence(axis.getCategoryList());
		// The tick renderer gets the rendered axis's origin for its own coordinate and the
		// back-axis start point for the other, passed in domain-then-range order.
		TickRenderer tickR = new TickRenderer(seq, renderDomainAxis, horizontalDomainAxis, renderDomainAxis ? domainAxis
				.getOrigin() : origin, renderDomainAxis ? origin : rangeAxis.getOrigin(), tickStyle);
		tickR.render(g, calc);
	}
}
