/*
 * Maps numeric axis values to output coordinates along one straight line, value*m + b.
 * configureSlope derives m and b through GeometryUtil from the axis min and max and the output
 * span rangeStart..rangeEnd.
 */
package com.zalrador.firenze.webui.graph.renderer.coordinates;

import com.zalrador.firenze.webui.graph.model.IAxis;
import com.zalrador.firenze.webui.graph.renderer.util.GeometryUtil;

public class LinearAxisCalculator implements IPositionCalculator {

	private IAxis axis;
	private double actualRange;
	private double m;
	private double b;
	private double y1;
	private double y2;

	public LinearAxisCalculator(IAxis axis, double rangeStart, double rangeEnd) {
		this.axis = axis;
		y1 = rangeStart;
		y2 = rangeEnd;
		configureSlope();
	}

	public double getValueOnAxis(Object value) {
		try {
		// Any failure, including a null or non-Number value, is caught here and yields 0 instead
		// of propagating.
		return m * ((Number) value).doubleValue() + b;
		}
		catch(Exception ex) {
			return 0;
		}
	}

	/**
	 * Allows sub calculator's to make calculations on the data values before we
	 * make the conversion into display range values
	 * 
	 * @return
	 */
	protected double getXMin() {
		// Overridable and called from the constructor through configureSlope, so a subclass
		// override runs before that subclass's constructor body. A non-Number axis min throws
		// ClassCastException here, and nothing catches it.
		return ((Number) axis.getRangeMin()).doubleValue();
	}

	protected double getXMax() {
		return ((Number) axis.getRangeMax()).doubleValue();
	}

	private void configureSlope() {
		double x1 = getXMin();
		double x2 = getXMax();
		m = GeometryUtil.calculateSlope(x1, x2, y1, y2);
		b = GeometryUtil.calculateOffset(m, x1, y1);
	
	}

	public IAxis getAxis() {
		return axis;
	}

	/**
	 * Changing the axis recomputes m and b; the output span y1..y2 stays as given at construction.
	 */
	public void setAxis(IAxis axis) {
		this.axis = axis;
		configureSlope();
	}

}
