/*
 * Contract for writing an already built JFreeChart to an SVG file at a given width and height,
 * with any failure reported as FirenzeException.
 */
package com.zalrador.firenze.webui.controller.reports.charts;

import com.zalrador.firenze.common.error.FirenzeException;

import java.io.File;
import java.util.HashMap;

import org.jfree.chart.JFreeChart;

public interface ISvgOutputGenerator {

	public void saveChartAsSvg(File outputFile, String filename, HashMap reportParams, JFreeChart ch, Double width, Double height) throws FirenzeException;
	
}
