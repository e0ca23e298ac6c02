package com.zalrador.firenze.webui.graph.renderer.time;

import com.zalrador.firenze.webui.graph.model.IAxis;
import com.zalrador.firenze.webui.graph.renderer.style.AxisStyle;
import com.zalrador.firenze.webui.graph.renderer.style.TickStyle;
import com.zalrador.firenze.webui.graph.renderer.util.ITickSequence;
import com.zalrador.firenze.webui.graph.renderer.xyplot.LinearAxisRenderer;

import java.util.Date;

/**
 * Renders an axis with tick marks for calendar date range input.
 * Individual ticks are selected via logic in {@link TimeTickSequence}.
 */
public class TimeAxisRenderer extends LinearAxisRenderer {

	public TimeAxisRenderer(AxisStyle axisStyle, TickStyle tickStyle,
			IAxis domainAxis, IAxis rangeAxis,
			boolean renderDomainAxis, boolean horizontalDomainAxis) {
		super(axisStyle, tickStyle, domainAxis, rangeAxis, renderDomainAxis, horizontalDomainAxis);
	}

	/**
	 * Creates a time tick sequence based on the range of the given axis.
	 * 
	 * @return tick sequence over the range of the given axis
	 */
	protected ITickSequence makeTickSequence(IAxis axis) {
		// The axis range must hold Date values here, or the cast throws ClassCastException.
		return new TimeTickSequence((Date)axis.getRangeMin(),(Date)axis.getRangeMax());
	}

}
