package com.zalrador.firenze.webui.graph.renderer.coordinates;

import com.zalrador.firenze.webui.graph.model.IAxis;

/**
 * Calculates points on a radial axis in radians. This works pretty much like
 * the axis calculator, but scales the surface out in radians for loop-based
 * drawing (such as pie renderers)
 * 
 *
 */
public class RadiansPositionCalculator extends LinearAxisCalculator {

	

	/**
	 * PI/2 = 90 degrees : aka - 'twelve O'clock'
	 */
	public static final double PIE_RANGE_START = 1.5707963267948966;

	/**
	 * -3PI/2 = -270 deg : one full clockwise rotation from the start.
	 */
	public static final double PIE_RANGE_END = -4.71238898038469;

	/**
	 * creates a radial axis calculator that maps the axis range to radians
	 * starting at 90 degrees (12 O'clock) and moving clockwise.
	 * 
	 * @param axis
	 *            standard axis wrapper.
	 */
	public RadiansPositionCalculator(IAxis axis) {
		// Defaults to one full clockwise turn starting at twelve o'clock: PI/2 down to -3PI/2 is a
		// span of 2PI. The axis min maps to PI/2 and the axis max maps back to the same angle.
		this(axis, PIE_RANGE_START, PIE_RANGE_END);
	}

	/**
	 * 
	 * Creates a radial axis calculator.
	 * 
	 * @param axis
	 *            model of the data set
	 * @param rangeStart
	 *            the initial starting point (for a full circle, this will be
	 *            rotation=0)
	 * @param rangeEnd
	 *            the end of the rotation (for a full circle, this will be
	 *            rotation=360)
	 */
	public RadiansPositionCalculator(IAxis axis, double rangeStart,
			double rangeEnd) {
		super(axis, rangeStart, rangeEnd);
	}

}
