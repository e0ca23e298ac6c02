/*
 * Pairs the slice style that PieChartRenderer cycles per slice with the tick style it uses for
 * slice labels; the renderer reads both fields directly.
 */
package com.zalrador.firenze.webui.graph.renderer.pie;

import com.zalrador.firenze.webui.graph.renderer.style.PieDataStyle;
import com.zalrador.firenze.webui.graph.renderer.style.TickStyle;

public class PieChartStyle {

	PieDataStyle style = new PieDataStyle();
	TickStyle tickStyle = new TickStyle();

	public PieChartStyle() {
		// Pie labels use a tick spacing of 0 instead of the TickStyle default.
		this.tickStyle.setTickSpacing(0);
	}


	public PieDataStyle getStyle() {
		return style;
	}
	public void setStyle(PieDataStyle style) {
		this.style = style;
	}
	public TickStyle getTickStyle() {
		return tickStyle;
	}
	public void setTickStyle(TickStyle tickStyle) {
		this.tickStyle = tickStyle;
	}

}
