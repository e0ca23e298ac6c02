/*
 * Line style for an axis, gray by default, that also chooses where on the crossing axis the line
 * sits. getStartPoint maps the position code to the given axis's origin, minimum or maximum, or to
 * the stored value for POS_VALUE.
 */
package com.zalrador.firenze.webui.graph.renderer.style;

import com.zalrador.firenze.webui.graph.model.IAxis;

public class AxisStyle extends LineStyle {
	//Determines (in 2D at least) where center axis belongs
	public static final int POS_ORIGIN = 0;
	public static final int POS_MIN = 1;
	public static final int POS_MAX = 2;
	public static final int POS_VALUE = 3;

	private int position = POS_ORIGIN;
	/**
	 * Read only when position is POS_VALUE.
	 */
	private Object positionValue;

	public AxisStyle() {
		this.setColor(IColorConstants.gray);
	}

	public Object getStartPoint(IAxis axis) {

		switch(position) {
		case POS_ORIGIN:
			return axis.getOrigin();
		case POS_MIN:
			return axis.getRangeMin();
		case POS_MAX:
			return axis.getRangeMax();
		case POS_VALUE:
			return positionValue;
		}

		// Any code outside 0 to 3 gives null, as does POS_VALUE with no value set.
		return null;
	}


	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public Object getPositionValue() {
		return positionValue;
	}
	public void setPositionValue(Object positionValue) {
		this.positionValue = positionValue;
	}
}
