package com.zalrador.firenze.webui.graph.renderer.coordinates;

/**
 * interface translates from an axis value to an output coordinate.
 * 
 *
 */
public interface IPositionCalculator {
	/**
	 * Returns the output coordinate for a single axis value.
	 */
	public double getValueOnAxis(Object value);
}
