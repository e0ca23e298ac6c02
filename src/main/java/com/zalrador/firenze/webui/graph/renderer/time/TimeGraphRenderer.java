/*
 * Specialises the XY graph renderer for a time domain by overriding two factory methods. One
 * builds a position calculator with a linear range and a time-based domain; the other builds a
 * domain axis renderer that places ticks by calendar units. Both read the orientation flag and the
 * axes from the parent, so changing orientation there changes pixel spans and tick layout
 * together.
 */
package com.zalrador.firenze.webui.graph.renderer.time;

import com.zalrador.firenze.webui.graph.model.IAxis;
import com.zalrador.firenze.webui.graph.renderer.IGraphComponentRenderer;
import com.zalrador.firenze.webui.graph.renderer.coordinates.General2DPositionCalculator;
import com.zalrador.firenze.webui.graph.renderer.coordinates.I2DPositionCalculator;
import com.zalrador.firenze.webui.graph.renderer.coordinates.LinearAxisCalculator;
import com.zalrador.firenze.webui.graph.renderer.coordinates.TimeAxisCalculator;
import com.zalrador.firenze.webui.graph.renderer.xyplot.XYGraphRenderer;

/**
 * Renders XY graphic with a time domain.
 */
public class TimeGraphRenderer extends XYGraphRenderer{

	/**
	 * @param domainAxis
	 * @param rangeAxis
	 * @param style
	 */
	public TimeGraphRenderer(IAxis domainAxis, IAxis rangeAxis,
			TimeGraphStyle style) {
		super(domainAxis, rangeAxis, style);
	}

	/**
	 * Linear axis calculator for range axis and time axis calculator for domain axis.
	 * 
	 * @see General2DPositionCalculator#setRangeCalculator
	 * @see General2DPositionCalculator#setDomainCalculator
	 */
	protected I2DPositionCalculator makePositionCalculator(double w, double h) {
		
		double rangeStart;
		double rangeEnd;
		double domainStart;
		double domainEnd;
		// With a horizontal domain the range is vertical and runs from h down to 0, since screen y
		// grows downward, while the domain spans 0 to w.
		if(super.isHorizontalDomainAxis()){
			rangeStart = h;
			rangeEnd = 0;
			domainStart = 0;
			domainEnd = w;
		}
		else{
			// With a vertical domain the range spans the width from 0 to w and the domain spans
			// the height from 0 to h, both starting at zero.
			rangeStart = 0;
			rangeEnd = w;
			domainStart = 0;
			domainEnd = h;
		}
		
		General2DPositionCalculator calc = new General2DPositionCalculator();
		calc.setHorizontalDomainAxis(super.isHorizontalDomainAxis());
		calc.setRangeCalculator(new LinearAxisCalculator(super.getRangeAxis(),rangeStart,rangeEnd));
		calc.setDomainCalculator(new TimeAxisCalculator(super.getDomainAxis(), domainStart,domainEnd));
		
		return calc;
	}
	protected IGraphComponentRenderer makeDomainAxisRenderer(){
		// true makes this renderer draw the domain axis. The domain tick style supplies tick
		// length, spacing and label format.
		return new TimeAxisRenderer(
				this.getStyle().getAxisStyle(),
				this.getStyle().getDomainTickStyle(),
				this.getDomainAxis(),
				this.getRangeAxis(),
				true,
				super.isHorizontalDomainAxis()
				);
	}
}
