/*
 * Contract for mapping a domain/range value pair to a point, exposing the per-axis calculators it
 * uses.
 */
package com.zalrador.firenze.webui.graph.renderer.coordinates;

import java.awt.geom.Point2D;

/**
 * calculates points in a 2 coordinate space
 * 
 *
 */
public interface I2DPositionCalculator {
	
	public Point2D getPoint(Object domain, Object range);
	
	public IPositionCalculator getDomainCalculator();
	public IPositionCalculator getRangeCalculator();
}
