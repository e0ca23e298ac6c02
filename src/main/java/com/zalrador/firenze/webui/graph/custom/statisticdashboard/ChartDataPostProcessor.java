package com.zalrador.firenze.webui.graph.custom.statisticdashboard;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.reports.charts.custom.FirenzeMeterPlot;
import com.zalrador.firenze.webui.controller.reports.charts.custom.FirenzeThermometerPlot;
import com.zalrador.firenze.webui.utils.StatisticDashboardUtils;

import de.laures.cewolf.ChartPostProcessor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.plot.MeterInterval;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;

/**
 * Adjusts cewolf charts after creation for the thermometer, dial and xy types; other chartType
 * values leave the chart unchanged.
 */
public class ChartDataPostProcessor implements ChartPostProcessor, Serializable
{
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.laures.cewolf.ChartPostProcessor#processChart(java.lang.Object,
	 * java.util.Map)
	 */
	public void processChart(Object chart, Map params)
	{
		String values = (String) params.get("statisticValue");
		String chartType = (String) params.get("chartType");
		
		// With no statistic value there is nothing to scale, so the chart is left exactly as
		// produced.
		if ((StringUtils.isWhiteSpace(values))){
		  return; //since data was empty do nothing
		}
		
		if (StringUtils.equalsNullSafe(chartType, "thermometer"))
			setThermometerAttributes(chart, params);
		
		else if (StringUtils.equalsNullSafe(chartType, "dial"))
			setDialAttributes(chart, params);
		
		else if (StringUtils.equalsNullSafe(chartType, "xy"))
			setXYAttributes(chart, params);
		
	}
	
	private void setThermometerAttributes(Object chart, Map params)
	{
		FirenzeThermometerPlot plot =(FirenzeThermometerPlot)(((JFreeChart)chart).getPlot());

		String units = (String) params.get("units");
		String values = (String) params.get("statisticValue");
		String statisticName = (String)params.get("statisticName");
		String warningValue = (String)params.get("warningValue");
		String criticalValue = (String)params.get("criticalValue");
		String minYValue = (String)params.get("minYValue");
		String maxYValue = (String)params.get("maxYValue");
		
		//calculate the scale based on units (e.g. "kb" or "mb")
		double divider = StatisticDashboardUtils.scaleChartValues (chart, params);

		//Determine the max value for the statistic
		values = values.split(";")[0]; //Get first value
		// The first value is rounded by convertToLongBy5 and becomes the default upper bound,
		// divided by the unit scale.
		double max = StatisticDashboardUtils.convertToLongBy5(values);
		max = max/divider;
		
		double minRange = 0;
		double maxRange = max;

		//Override/set the default if the range values were set
		if (!(StringUtils.isWhiteSpace(minYValue) || StringUtils.isWhiteSpace(maxYValue)))
		{
			try {
				double minY = new Double(minYValue).doubleValue();
				double maxY = new Double(maxYValue).doubleValue();

				minY = minY/divider;
				maxY = maxY/divider;

				minRange = minY;
				maxRange = maxY;
			}
			catch (NumberFormatException ex)
			{
			}
		}

		//Set the range for the chart
		plot.setRange(new Range(minRange, maxRange));

		//Set all ranges here, then override them if necessary in the next
		//if statement.
		plot.setNormalRange(new Range(minRange, maxRange));
		// Warning and critical bands are cleared so a chart without thresholds shows only the
		// normal band.
		plot.setWarningRange(null);
		plot.setCriticalRange(null);
		
		// Both thresholds must be present. If warning is below critical, higher values are worse.
		// Otherwise the bands are flipped so lower values are worse.
		if (!(StringUtils.isWhiteSpace(warningValue) || StringUtils.isWhiteSpace(criticalValue)))
		{
			try {
				double minWarn = new Double(warningValue).doubleValue();
				double minCrit = new Double(criticalValue).doubleValue();

				minWarn = minWarn/divider;
				minCrit = minCrit/divider;

				//Color the ranges green, orange, and red
				if (minWarn < minCrit)
				{					
					// The scale is stretched to reach the critical threshold. For example, with
					// maxRange 80, warn 70 and crit 90, the range becomes 0..90 and the critical
					// band covers 90..90.
					double maxValue = Math.max(maxRange, minCrit);
		
					plot.setRange(new Range(minRange, maxValue));

					plot.setNormalRange(new Range(minRange, minWarn));
					plot.setWarningRange(new Range(minWarn, minCrit));
					plot.setCriticalRange(new Range(minCrit, maxValue));					
				}
				//Color the ranges red, orange, and green
				else
				{
					// For descending thresholds the top of the scale must reach the warning level,
					// which is now the highest boundary.
					double maxValue = Math.max(maxRange, minWarn);
		
					plot.setRange(new Range(minRange, maxValue));

					plot.setNormalRange(new Range(minWarn, maxValue));
					plot.setWarningRange(new Range(minCrit, minWarn));
					plot.setCriticalRange(new Range(minRange, minCrit));
				}
			}
			catch (NumberFormatException ex)
			{
				//Do nothing...will end up using defaults
			}
		}
	}
	
	/**
	 * Builds the same bands as the thermometer, but as meter intervals, and also colors the needle
	 * by the current value.
	 */
	private void setDialAttributes(Object chart, Map params)
	{	
		FirenzeMeterPlot plot =(FirenzeMeterPlot)(((JFreeChart)chart).getPlot());

		String units = (String) params.get("units");
		String values = (String) params.get("statisticValue");
		String statisticName = (String)params.get("statisticName");
		String warningValue = (String)params.get("warningValue");
		String criticalValue = (String)params.get("criticalValue");
		String minYValue = (String)params.get("minYValue");
		String maxYValue = (String)params.get("maxYValue");
		
		//calculate the scale based on units (e.g. "kb" or "mb")
		double divider = StatisticDashboardUtils.scaleChartValues (chart, params);

		//Determine the max value for the statistic
		values = values.split(";")[0]; //Get first value
		double max = StatisticDashboardUtils.convertToLongBy5(values);
		max = max/divider;			
				
		double minRange = 0;
		double maxRange = max;

		//Override/set the default if the range values were set
		if (!(StringUtils.isWhiteSpace(minYValue) || StringUtils.isWhiteSpace(maxYValue)))
		{
			try {
				double minY = new Double(minYValue).doubleValue();
				double maxY = new Double(maxYValue).doubleValue();

				minY = minY/divider;
				maxY = maxY/divider;
				
				minRange = minY;
				maxRange = maxY;
			}
			catch (NumberFormatException ex)
			{
			}
		}

		//Set the range for the chart
		plot.setRange(new Range(minRange, maxRange));
		//If no warning and critical values, set to green
		plot.addInterval(new MeterInterval("Normal", new Range(minRange, maxRange), Color.green,
			new BasicStroke(1f), null));
			 
		// A default green interval has already been added, so the clearIntervals calls below are
		// needed to avoid overlapping bands.
		if (!(StringUtils.isWhiteSpace(warningValue) || StringUtils.isWhiteSpace(criticalValue)))
		{
			try {
				double minWarn = new Double(warningValue).doubleValue();
				double minCrit = new Double(criticalValue).doubleValue();

				minWarn = minWarn/divider;
				minCrit = minCrit/divider;

				//Color the ranges green, orange, and red
				if (minWarn < minCrit)
				{					
					double maxValue = Math.max(maxRange, minCrit);
					
					plot.setRange(new Range(minRange, maxValue));
					plot.clearIntervals();
					plot.addInterval(new MeterInterval("Normal", new Range(minRange, minWarn), Color.green,
						new BasicStroke(1f), null));			
					plot.addInterval(new MeterInterval("Warning", new Range(minWarn, minCrit), Color.orange,
						new BasicStroke(1f), null));
					plot.addInterval(new MeterInterval("Critical", new Range(minCrit, maxValue), Color.red,
						new BasicStroke(1f), null));

					// The needle value is the first value, scaled by divider like the
					// thresholds it is compared against.
					double dVal = new Double(values).doubleValue() / divider;

					if (dVal <= minWarn)
						plot.setNeedlePaint(Color.green);
					else if (dVal <= minCrit)
						plot.setNeedlePaint(Color.orange);
					else
						plot.setNeedlePaint(Color.red);
				}
				//Color the ranges red, orange, and green
				else
				{
					double maxValue = Math.max(maxRange, minWarn);

					plot.setRange(new Range(minRange, maxValue));

					plot.clearIntervals();
					plot.addInterval(new MeterInterval("Normal", new Range(minWarn, maxValue), Color.green,
						new BasicStroke(1f), null));
					plot.addInterval(new MeterInterval("Warning", new Range(minCrit, minWarn), Color.orange,
						new BasicStroke(1f), null));			
					plot.addInterval(new MeterInterval("Critical", new Range(minRange, minCrit), Color.red,
						new BasicStroke(1f), null));

					double dVal = new Double(values).doubleValue() / divider;

					// Values exactly on a threshold count as the worse band: dVal equal to minCrit
					// gives a red needle.
					if (dVal <= minCrit)
						plot.setNeedlePaint(Color.red);
					else if (dVal <= minWarn)
						plot.setNeedlePaint(Color.orange);
					else
						plot.setNeedlePaint(Color.green);
				}
			}
			catch (NumberFormatException ex)
			{
				//Do nothing...will end up using defaults
			}
		}

		
	}

	private void setXYAttributes(Object chart, Map params)
	{
		String units = (String) params.get("units");
		String refresh = (String) params.get("refresh");
		String minYValue = (String)params.get("minYValue");
		String maxYValue = (String)params.get("maxYValue");
		String values = (String) params.get("statisticValue");
		String statisticName = (String)params.get("statisticName");

		XYPlot plot = (XYPlot) ((JFreeChart)chart).getPlot();

		//calculate the scale based on units (e.g. "kb" or "mb")
		double divider = StatisticDashboardUtils.scaleChartValues (chart, params);

		//Set the Y-axis range if both bounds were given
		if (!(StringUtils.isWhiteSpace(minYValue) || StringUtils.isWhiteSpace(maxYValue)))
		{
			try {
				double minY = new Double(minYValue).doubleValue();
				double maxY = new Double(maxYValue).doubleValue();
				
				maxY = maxY/divider;
				minY = minY/divider;				

				plot.getRangeAxis().setRange(minY, maxY);
			}
			catch (NumberFormatException ex)
			{ //unable to parse value
			}
		}

		// Refresh is in seconds, with a default of 10; at 60 or more it is converted to whole
		// minutes, so 90 becomes 1.
		Integer interval = new Integer(10);

		if (refresh != null)
		{
			try {
				interval = Integer.parseInt(refresh);
			}
			catch (NumberFormatException ex)
			{  //leave the interval at the default
			}
		}

		NumberAxis dAxis = (NumberAxis) plot.getDomainAxis();

		if (interval.intValue() >= 60)
			interval = new Integer(interval.intValue()/60);

		TickUnits tickUnits = new TickUnits();
		// A single tick unit of twice the interval forces evenly spaced domain ticks, for example
		// every 20 at the default refresh.
		tickUnits.add(new NumberTickUnit((2 * interval.intValue()), new DecimalFormat("###")));
		dAxis.setStandardTickUnits(tickUnits);

		// Series order matches ChartDatasetProducer: data, warning, critical. If a threshold is
		// missing, the later colors shift onto the wrong series.
		plot.getRenderer().setSeriesPaint(0, Color.green);
		plot.getRenderer().setSeriesPaint(1, Color.orange);
		plot.getRenderer().setSeriesPaint(2, Color.red);		
	}	
}
