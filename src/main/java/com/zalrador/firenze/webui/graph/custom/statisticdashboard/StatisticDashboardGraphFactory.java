/*
 * Registers two extra chart types with cewolf's chart factory, "thermometer" and "dial". Each one
 * builds a JFreeChart with no legend around a custom plot that is fed by a single-value dataset.
 * registerFirenzeCharts must run before a page asks cewolf for either type, and the axis labels
 * that cewolf passes are ignored. The other type strings are shared constants, such as
 * "timeseries", which the history dataset producer compares against a widget's chart type.
 */
package com.zalrador.firenze.webui.graph.custom.statisticdashboard;

import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.webui.controller.reports.charts.custom.FirenzeMeterPlot;
import com.zalrador.firenze.webui.controller.reports.charts.custom.FirenzeThermometerPlot;

import de.laures.cewolf.taglib.CewolfChartFactory;
import de.laures.cewolf.taglib.IncompatibleDatasetException;

import org.jfree.chart.JFreeChart;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.ValueDataset;

/**
 * This class registers custom "dial" and "thermometer" charts with cewolf taglib. To understand
 * how it works you should be familiar with the processing model and how cewolf taglib works.
 */
public class StatisticDashboardGraphFactory 
{
	public static final String CHART_TYPE_XY = "xy";
	public static final String CHART_TYPE_DAIL = "dial";
	public static final String CHART_TYPE_THERMOMETER = "thermometer";
	public static final String CHART_TYPE_TIME = "timeseries";
	//Loggers
    private static final FirenzeLogger logServer = ServerLogger.getLogger();
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();
	
	public static void registerFirenzeCharts()
	{
		CewolfChartFactory.registerFactory
		(
				new CewolfChartFactory(CHART_TYPE_THERMOMETER)
				{
					//Thermometer - Return custom JFreeChart instance - FirenzeThermometerPlot
					public JFreeChart getChartInstance(String title, String xAxisLabel, String yAxisLabel, Dataset data) throws IncompatibleDatasetException
					{
						// The dataset must be a ValueDataset, and this check has to come before
						// the cast on the next line.
						check(data, ValueDataset.class, chartType);
						FirenzeThermometerPlot plot = new FirenzeThermometerPlot((ValueDataset) data);
						// The final false turns off the legend, leaving just the title and the
						// thermometer plot.
						return new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
					}
				}
				);


		CewolfChartFactory.registerFactory
		(
				new CewolfChartFactory(CHART_TYPE_DAIL)
				{
					//Meter/dial - Return custom JFreeChart instance - FirenzeMeterPlot
					public JFreeChart getChartInstance(String title, String xAxisLabel, String yAxisLabel, Dataset data) throws IncompatibleDatasetException
					{
						check(data, ValueDataset.class, chartType);
						FirenzeMeterPlot plot = new FirenzeMeterPlot((ValueDataset) data);
						// Built the same way as the thermometer chart, with the meter plot in its
						// place.
						return new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, false);
					}
				}
      );
	}
	public static void main(String[] args)
	{
		StatisticDashboardGraphFactory p = new StatisticDashboardGraphFactory();
	}
}
