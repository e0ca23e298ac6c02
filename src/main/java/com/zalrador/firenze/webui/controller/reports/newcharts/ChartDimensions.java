package com.zalrador.firenze.webui.controller.reports.newcharts;

/**
 * Width and height of a generated chart.
 */
public class ChartDimensions implements IChartDimensions {

	private int w;
	private int h;

	public ChartDimensions(int w, int h) {
		this.w = w;
		this.h = h;
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}
}
