/*
 * Combines two pluggable one-axis calculators into a point: getPoint sends the domain value
 * through domainCalculator and the range value through rangeCalculator, then orders the pair by
 * horizontalDomainAxis. Both calculators must be set before getPoint is called, or it throws
 * NullPointerException.
 */
package com.zalrador.firenze.webui.graph.renderer.coordinates;

import java.awt.geom.Point2D;

public class General2DPositionCalculator implements I2DPositionCalculator {
	protected IPositionCalculator domainCalculator;
	protected IPositionCalculator rangeCalculator;
	protected boolean horizontalDomainAxis;
	
	
	/**
	 * With horizontalDomainAxis false, which is its default, the range result becomes x and the
	 * domain result becomes y. For example, d=40 and r=10 give (10, 40).
	 */
	public Point2D getPoint(Object domain, Object range) {
		double d = domainCalculator.getValueOnAxis(domain);
		double r = rangeCalculator.getValueOnAxis(range);
		if(horizontalDomainAxis)
			return new Point2D.Double(d,r);
		else
			return new Point2D.Double(r,d);
	}
	
	public IPositionCalculator getRangeCalculator() {
		return rangeCalculator;
	}
	public IPositionCalculator getDomainCalculator() {
		return domainCalculator;
	}
	public boolean isHorizontalDomainAxis() {
		return horizontalDomainAxis;
	}
	public void setHorizontalDomainAxis(boolean horizontalDomainAxis) {
		this.horizontalDomainAxis = horizontalDomainAxis;
	}
	public void setDomainCalculator(IPositionCalculator domainCalculator) {
		this.domainCalculator = domainCalculator;
	}
	public void setRangeCalculator(IPositionCalculator rangeCalculator) {
		this.rangeCalculator = rangeCalculator;
	}

}
