package com.zalrador.firenze.webui.graph.renderer.coordinates;

/**
 * The null calculator is a useful utility for doing the screen-position
 * calculations for certain kinds of renderers. The null calculator will always
 * produce the same constant value regardless of input value.
 * 
 * 
 */
public class NullPositionCalculator implements IPositionCalculator {

	private double value;

	public NullPositionCalculator(double value) {
		// The value given here is returned by every call, whatever the argument.
		this.value = value;
	}

	public double getValueOnAxis(Object value) {
		return this.value;
	}

}
