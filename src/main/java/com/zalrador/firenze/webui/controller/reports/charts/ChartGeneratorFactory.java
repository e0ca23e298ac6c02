/*
 * Routes a chart description to the generator for its type and times the run. generateSqlDataChart
 * creates a fresh generator for each call through newGenerator and passes it the output directory,
 * result set and shared parameter map. Once generation succeeds it logs the elapsed milliseconds
 * under the chart's name.
 */
package com.zalrador.firenze.webui.controller.reports.charts;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.webui.controller.reports.newcharts.IChartGenerator;

import java.io.File;
import java.sql.ResultSet;
import java.util.HashMap;

public class ChartGeneratorFactory {

  private static final FirenzeLogger logServer = ServerLogger.getLogger();
  private static final FirenzeLogger logErr = ErrorLogger.getLogger();
  private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

  public static void generateSqlDataChart(File outputDir, Chart chart, ResultSet rs, HashMap reportParamsMap)
    throws FirenzeException {
    long startTime = System.currentTimeMillis();
    try {
      // A new generator is created for each chart, so no state carries over between charts.
      AbstractChartGenerator generator = newGenerator(chart);
      generator.generateChart(outputDir, chart, rs, reportParamsMap);
    } catch (FirenzeException ex) {
      throw ex;
    }
    long endTime = System.currentTimeMillis();
    // Logged only on success, because any exception leaves the method before this line.
    logActivity.log("Chart generation time for " + chart.getName() + ": " + (endTime - startTime));
  }

  public static IChartGenerator makeChartGenerator(File outputDir, Chart chart, ResultSet rs, HashMap reportParamsMap)
    throws FirenzeException {
    return null;
  }

  private static AbstractChartGenerator newGenerator(Chart chart) {
    AbstractChartGenerator generator = null;
    // Type names are matched exactly and case-sensitively; any other type leaves the generator
    // null.
    if (chart.getType().equals("Time")) {
      generator = new TimeSeriesChartGenerator();
    } else if (chart.getType().equals("Bar")) {
      generator = new BarChartGenerator();
    } else if (chart.getType().equals("Pie")) {
      generator = new PieChartGenerator();
    } else if (chart.getType().equals("Dial")) {
      generator = new DialChartGenerator();
    } else if (chart.getType().equals("Thermometer")) {
      generator = new ThermometerChart();
    }
    return generator;
  }

  public static void main(String[] args) {
  }
}
