/*
 * Draws one axis of an XY plot as a line, then draws its ticks. The line runs from the axis's
 * range minimum to its maximum and crosses the other axis at the value AxisStyle.getStartPoint
 * returns. The position calculator turns each value pair into pixels. Ticks come from a
 * LinearTickSequence and are drawn by TickRenderer.
 */
package com.zalrador.firenze.webui.graph.renderer.xyplot;

import com.zalrador.firenze.webui.graph.model.IAxis;
import com.zalrador.firenze.webui.graph.renderer.IGraphComponentRenderer;
import com.zalrador.firenze.webui.graph.renderer.coordinates.I2DPositionCalculator;
import com.zalrador.firenze.webui.graph.renderer.style.AxisStyle;
import com.zalrador.firenze.webui.graph.renderer.style.TickStyle;
import com.zalrador.firenze.webui.graph.renderer.util.ITickSequence;
import com.zalrador.firenze.webui.graph.renderer.util.TickRenderer;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class LinearAxisRenderer implements IGraphComponentRenderer
{
	AxisStyle axisStyle;
	TickStyle tickStyle;
	IAxis domainAxis, rangeAxis;
	boolean renderDomainAxis;
	boolean horizontal, horizontalDomainAxis;
	
	public LinearAxisRenderer( AxisStyle axisStyle, TickStyle tickStyle, IAxis domainAxis, IAxis rangeAxis, boolean renderDomainAxis, boolean horizontalDomainAxis )
	{
		super();
		this.axisStyle = axisStyle;
		this.tickStyle = tickStyle;
		this.renderDomainAxis = renderDomainAxis;
		this.horizontalDomainAxis = horizontalDomainAxis;
		// True when the drawn axis lies horizontally: the domain axis with a horizontal domain
		// gives true, and the range axis with a horizontal domain gives false.
		this.horizontal = !( horizontalDomainAxis ^ renderDomainAxis );
		this.rangeAxis = rangeAxis;
		this.domainAxis = domainAxis;
	}

	public void render( Graphics2D g, I2DPositionCalculator calc )
	{
		axisStyle.configureGraphics( g );
		Point2D start, end;
		Object origin;
		if ( renderDomainAxis )
		{
			origin = axisStyle.getStartPoint( rangeAxis );
			start = calc.getPoint( domainAxis.getRangeMin(), origin );
			end = calc.getPoint( domainAxis.getRangeMax(), origin );
		}
		else
		{
			origin = axisStyle.getStartPoint( domainAxis );
			start = calc.getPoint( origin, rangeAxis.getRangeMin() );
			end = calc.getPoint( origin, rangeAxis.getRangeMax() );
		}
		g.draw( new Line2D.Double( start, end ) );

		// The tick settings replace the axis settings on g only after the line is drawn, so the
		// line keeps the axis look.
		tickStyle.configureGraphics( g );
		ITickSequence seq;
		IAxis axis;
		if ( renderDomainAxis )
			axis = domainAxis;
		else
			axis = rangeAxis;

		seq = makeTickSequence( axis );
		// Positions stay domain first, range second: the drawn axis supplies its own origin, and
		// the other coordinate is the point where the line was drawn.
		TickRenderer renderer = new TickRenderer( seq,
				renderDomainAxis,
				horizontalDomainAxis,
				renderDomainAxis ? domainAxis.getOrigin() : origin,
				renderDomainAxis ? origin : rangeAxis.getOrigin() ,
				tickStyle );

		renderer.render( g, calc );
	}

	/**
	 * Axis bounds must be Numbers or the casts throw ClassCastException; a start of 0 places ticks
	 * at multiples of the frequency counted from zero.
	 */
	protected ITickSequence makeTickSequence( IAxis axis )
	{
		return new LinearTickSequence(
				((Number) axis.getRangeMin()).doubleValue(),
                ((Number) axis.getRangeMax()).doubleValue(),
    			tickStyle.getTickFrequency(), 0 );
	}
}
