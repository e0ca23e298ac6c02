package com.zalrador.firenze.webui.graph.renderer.coordinates;

import com.zalrador.firenze.webui.graph.model.IAxis;

import java.awt.geom.Point2D;

/**
 * Used for most kinds of diagrams to produce x-y points
 * 
 *
 */
public class Linear2DPositionCalculator implements I2DPositionCalculator {

	private LinearAxisCalculator domainCalc;
	private LinearAxisCalculator rangeCalc;
	private boolean horizontalDomainAxis;
	private IAxis domainAxis;
	private IAxis rangeAxis;

	/**
	 * creates a position calculator from axis devices. Translates from model
	 * coordinates into screen coordinates.
	 * 
	 * @param domainAxis
	 *            an axis helper that gives screen position for domain value
	 * @param rangeAxis
	 *            an axis helper that gives screen position for range values.
	 * @param horizontalDomainAxis
	 *            if true then the domain maps to x coord, otherwise it maps to
	 *            y
	 * @param w
	 *            width of screen
	 * @param h
	 *            height of screen
	 */
	public Linear2DPositionCalculator(IAxis domainAxis, IAxis rangeAxis,
			boolean horizontalDomainAxis, double w, double h) {
		// Screen y grows downward, so the vertical axis maps its minimum to h and its maximum to
		// 0. For example, with h=200 the axis minimum lands at y=200, at the bottom.
		if (horizontalDomainAxis) {
			domainCalc = new LinearAxisCalculator(domainAxis, 0, w);
			rangeCalc = new LinearAxisCalculator(rangeAxis, h, 0);

		} else {
			// With a vertical domain the roles swap: the domain runs bottom to top over h..0 and
			// the range runs left to right over 0..w.
			domainCalc = new LinearAxisCalculator(domainAxis, h, 0);
			rangeCalc = new LinearAxisCalculator(rangeAxis, 0, w);
		}
		this.horizontalDomainAxis = horizontalDomainAxis;

	}

	/**
	 * The point is built with the same swap rule as General2DPositionCalculator, so x always comes
	 * from the horizontal calculator.
	 */
	public Point2D getPoint(Object domain, Object range) {
		double d = domainCalc.getValueOnAxis(domain);
		double r = rangeCalc.getValueOnAxis(range);
		if(horizontalDomainAxis)
			return new Point2D.Double(d,r);
		else
			return new Point2D.Double(r,d);
	}
	
	public IPositionCalculator getDomainCalculator() {
		return domainCalc;
	}

	public IPositionCalculator getRangeCalculator() {
		return rangeCalc;
	}

}
