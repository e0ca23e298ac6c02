package com.zalrador.firenze.webui.controller.reports.newcharts;

/**
 * Dimensions of a generated chart, used to lay out the report output.
 *
 */

public interface IChartDimensions {

	/**
	 * Width in pixels.
	 */
	public int getW();

	/**
	 * Height in pixels.
	 */
	public int getH();
}
