/*
 * Maps Date values linearly onto an output span using epoch milliseconds: configureSlope fits m
 * and b to the axis min and max dates, and getValueOnAxis applies them.
 */
package com.zalrador.firenze.webui.graph.renderer.coordinates;

import com.zalrador.firenze.webui.graph.model.IAxis;

import java.util.Date;

public class TimeAxisCalculator implements IPositionCalculator {

	private IAxis axis;
	private double actualRange;
	private double m;
	private double b;
	private double y1;
	private double y2;

	public TimeAxisCalculator(IAxis axis, double rangeStart, double rangeEnd) {
		this.axis = axis;
		y1 = rangeStart;
		y2 = rangeEnd;

		configureSlope();
	}

	public double getValueOnAxis(Object value) {
		// Unlike the numeric calculator, a null or non-Date value throws here instead of giving 0.
		return m * ((Date) value).getTime() + b;
	}
	protected long getXMin() {
		return ((Date) axis.getRangeMin()).getTime();
	}

	protected long getXMax() {
		return ((Date) axis.getRangeMax()).getTime();
	}

	private void configureSlope() {
		long x1 = getXMin();
		long x2 = getXMax();
		long dX = x2 - x1;

		
		// Example: min 1000 ms, max 2000 ms and span 300..0 give m=-0.3 and b=600, so 1500 ms maps
		// to 150. Equal min and max divide by zero and give an infinite or NaN slope.
		m = (y2 - y1) / ((double) dX);
		b = -(m * x1 - y1);
	}
	
	public IAxis getAxis() {
		return axis;
	}

	public void setAxis(IAxis axis) {
		this.axis = axis;
		configureSlope();
	}

}
