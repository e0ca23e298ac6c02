/*
 * Holds the settings a linear gauge draws with: styles for the axis, its ticks and the value
 * marker, plus two flags for orientation and marker form. LinearGaugeRenderer reads these fields
 * directly at draw time, so a change through a setter shows on the next render.
 */
package com.zalrador.firenze.webui.graph.renderer.gauge;

import com.zalrador.firenze.webui.graph.renderer.style.AxisStyle;
import com.zalrador.firenze.webui.graph.renderer.style.FilledAreaStyle;
import com.zalrador.firenze.webui.graph.renderer.style.TickStyle;

public class GaugeStyle {
	AxisStyle axisStyle = new AxisStyle();
	TickStyle tickStyle = new TickStyle();
    FilledAreaStyle markerStyle = new FilledAreaStyle(); //Drawing style of the value marker

    /**
     * Passed to both the position calculator and the axis renderer, so the axis and the marker
     * turn together.
     */
    boolean horizontalDomainAxis = true;
    /**
     * When true the marker is a filled bar from the axis origin to the value; when false it is a
     * single line across the gauge at the value.
     */
    boolean fillFromRangeStart = false;



	public AxisStyle getAxisStyle() {
		return axisStyle;
	}
	public void setAxisStyle(AxisStyle axisStyle) {
		this.axisStyle = axisStyle;
	}


	public boolean isFillFromRangeStart() {
		return fillFromRangeStart;
	}
	public void setFillFromRangeStart(boolean fillFromRangeStart) {
		this.fillFromRangeStart = fillFromRangeStart;
	}
	public boolean isHorizontalDomainAxis() {
		return horizontalDomainAxis;
	}
	public void setHorizontalDomainAxis(boolean horizontalDomainAxis) {
		this.horizontalDomainAxis = horizontalDomainAxis;
	}
	public FilledAreaStyle getMarkerStyle() {
		return markerStyle;
	}
	public void setMarkerStyle(FilledAreaStyle markerStyle) {
		this.markerStyle = markerStyle;
	}
	public TickStyle getTickStyle() {
		return tickStyle;
	}
	public void setTickStyle(TickStyle tickStyle) {
		this.tickStyle = tickStyle;
	}


}
