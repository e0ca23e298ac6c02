package com.zalrador.firenze.webui.graph.renderer.coordinates;

import com.zalrador.firenze.webui.graph.model.IAxis;

/**
 * The log axis calculator calculates positions along a log-10 axis for
 * displaying logarithmic data.
 * 
 */
public class Log10AxisCalculator extends LinearAxisCalculator {

	public Log10AxisCalculator(IAxis axis, double rangeStart, double rangeEnd) {
		super(axis, rangeStart, rangeEnd);
	}

	/**
	 * takes the log-10 of the input value
	 */
	public double getValueOnAxis(Object value) {
		double v = ((Number) value).doubleValue();
		// A value of exactly 0 is passed through unlogged; the log of 0 would be negative
		// infinity.
		if (v != 0)
			return super.getValueOnAxis(new Double(Math.log(v) / Math.log(10)));
		else
			return super.getValueOnAxis(value);

	}

	/**
	 * takes the log-10 of the axis max value
	 */
	protected double getXMax() {
		double v = super.getXMax();
		if (v == 0)
			return Double.MIN_VALUE;
		// The log of the axis max is taken, so the max value 1000 becomes 3.
		return Math.log(super.getXMax()) / Math.log(10);
	}

	/**
	 * takes the log-10 of the axis min value
	 */
	protected double getXMin() {
		double min = super.getXMin();
		// A zero bound becomes Double.MIN_VALUE rather than a log, which avoids negative infinity
		// in the slope.
		if (min == 0)
			return Double.MIN_VALUE;
		return Math.log(min) / Math.log(10);
	}
}
