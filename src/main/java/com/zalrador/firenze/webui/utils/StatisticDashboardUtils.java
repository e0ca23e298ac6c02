package com.zalrador.firenze.webui.utils;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.reports.charts.custom.FirenzeMeterPlot;
import com.zalrador.firenze.webui.controller.reports.charts.custom.FirenzeThermometerPlot;

import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.TextTitle;

public class StatisticDashboardUtils {
	
	/**
	 * Takes a string parameter and converts it to a double value that
	 * is rounded up to the next multiple of 5.
	 * 
	 * For ex:
	 * 
	 * sixty would be converted to 65.
	 * 
	 * @param value
	 * @return
	 */
	public static double convertToLongBy5(String value) {
		Double dValue = new Double(value);

		// The fraction is dropped before rounding, and an exact multiple still moves up: 60 gives
		// 65, 62.7 gives 65.
		long longVal = dValue.longValue();
		// Long division truncates toward zero, so negatives round the other way: -7 gives 0.
		return ((longVal/5) + 1) * 5;
	}

	/**
	 * Takes a double value and converts it to a double 
	 * that is rounded up to the next multiple of 5.
	 * 
	 * For ex:
	 * 
	 * sixty would be converted to 65.
	 * 
	 * @param dValue
	 * @return
	 */
	public static double toNearestLong5(double dValue) {
		Double dLong = new Double(dValue);

		long longVal = dLong.longValue();
		return ((longVal/5) + 1) * 5;
	}
	
	/**
	 * Takes the input chart and sets tick values and tick formats
	 * based on the input parameters specified (max, min, values).
	 * A divider value based on the input value is also calculated and set.
	 * 
	 * @param chart	- JFreeChart contains two types of supposed charts.
	 * First is Thermometer chart and the other is Meter Plot/Chart.
	 * 
	 * @return divider used to scale values
	 */
	public static double scaleChartValues(Object chart, Map params) {
		
		// A divider of 1 means values are shown unscaled.
		double divider = 1;
		
		String units = (String)params.get("units");
		String values = (String)params.get("statisticValue");
		String statisticName = (String)params.get("statisticName");
		String warningValue = (String)params.get("warningValue");
		String criticalValue = (String)params.get("criticalValue");
		String minYValue = (String)params.get("minYValue");
		String maxYValue = (String)params.get("maxYValue");
		
		double minY = 0, maxY = 0, minWarn = 0, minCrit = 0;
		
		double maxV = 0;
		// A null statisticValue throws NullPointerException here, outside the try block.
		String [] vals = values.split(";");
		double [] dVals = new double[vals.length];
		
		try {
			
			for(int idx = 0; idx < dVals.length; idx++) {
				dVals[idx] = new Double(vals[idx]);
			}
			
			// After sorting, the last element is the largest sample; an empty value string fails
			// parsing and returns 1.
			Arrays.sort(dVals);
			maxV = toNearestLong5(dVals[dVals.length-1]);

			//missing limits keep their default of 0
			
			if(!StringUtils.isWhiteSpace(minYValue) && !StringUtils.isWhiteSpace(maxYValue)) {
				minY = new Double(minYValue);
				maxY = new Double(maxYValue);
			}
			
			if(!StringUtils.isWhiteSpace(warningValue) && !StringUtils.isWhiteSpace(criticalValue)) {
				minWarn = new Double(warningValue);
				minCrit = new Double(criticalValue);
			}
			
			double [] dTemp = new double[5];
			dTemp[0] = maxV;
			dTemp[1] = maxY;
			dTemp[2] = minY;
			dTemp[3] = minWarn;
			dTemp[4] = minCrit;
			// The scale is chosen from the largest of the sample maximum, axis limits and
			// thresholds, e.g. max 150000 with warn 200000 picks 200000.
			Arrays.sort(dTemp);
				
			double max = dTemp[dTemp.length-1];
			
			divider = getDivider(max, statisticName);
			
			String titleText = getPlotTtile(divider);
			
			if(chart != null)
				setTickAndValueLabels(chart, units, divider, titleText);
			
		} catch (NumberFormatException ex) {
			// Any unparsable number leaves the chart untouched and reports no scaling.
			return 1; //do not scale
		}

		return divider;
	}
	
	private static void setTickAndValueLabels(Object chart, String units, 
			double divider, String titleText) {
		
		Object plot = ((JFreeChart)chart).getPlot();
		
		NumberFormat tickFormat = new DecimalFormat();
		tickFormat.setMaximumFractionDigits(0);
		
		NumberFormat valueFormat = new DecimalFormat();
		valueFormat.setMaximumFractionDigits(1);
		valueFormat.setMinimumFractionDigits(1);
		
		// Percent values only get a % suffix and are never given scaled label formats.
		if(units.equalsIgnoreCase("Percent")) {
			if(plot instanceof FirenzeThermometerPlot) {
				((FirenzeThermometerPlot)plot).setUnits("%");
			} else if(plot instanceof FirenzeMeterPlot) {
				((FirenzeMeterPlot)plot).setUnits("%");
			}
		} else {
			if(plot instanceof FirenzeThermometerPlot) {
				((FirenzeThermometerPlot)plot).setUnits("");
			} else if(plot instanceof FirenzeMeterPlot) {
				((FirenzeMeterPlot)plot).setUnits("");
			}

			// Scaled values get whole-number ticks and one-decimal value labels, since scaled
			// readings are usually fractional.
			if(divider > 1) {
				if(plot instanceof FirenzeThermometerPlot) {
					((FirenzeThermometerPlot)plot).setTickLabelFormat(tickFormat);
					((FirenzeThermometerPlot)plot).setValueLabelFormat(valueFormat);
				} else if(plot instanceof FirenzeMeterPlot) {
					((FirenzeMeterPlot)plot).setTickLabelFormat(tickFormat);
					((FirenzeMeterPlot)plot).setValueLabelFormat(valueFormat);
				}
			}
		}
		
		if(!StringUtils.isWhiteSpace(titleText)) {
			TextTitle title = new TextTitle(titleText, new Font("SansSerif", Font.PLAIN, 9));
			((JFreeChart)chart).setTitle(title);
		}
		
	}
	
	/**
	 * Below 100000 there is no scaling. Otherwise divide by 1000, or by 1024 for statistic names
	 * containing "_KB"; if the result is still at least 100000 the divider is squared, e.g.
	 * 250000000 gives 1000000.
	 */
	private static double getDivider(double value, String statisticName) {
		
		double divider = 1;
		
		if (value >=  100000) {
			
			divider = 1000;
			
			// statisticName must not be null once the value reaches 100000.
			if(statisticName.indexOf("_KB") > -1) {
				divider = (1024);
			}
			
			value = value/divider;
			
			if(value >=  100000) {
			
				value = value/divider;
				
				divider = Math.pow(divider, 2);
			}
		}
		
		return divider;
	}
	
	/**
	 * Maps the dividers produced by getDivider to title text; 1024 over kilobyte values reads as
	 * MB and 1024*1024 as GB. Any other divider gives an empty title, which is not set on the
	 * chart.
	 */
	private static String getPlotTtile(double divider) {
		String text = "";
		
		if(divider == 1000) {
			text = "in thousands";
		} else if(divider == 1000000) {
			text = "in millions";
		} else if(divider == 1024) {
			text = "in MB";
		} else if(divider == (1024*1024)) {
			text = "in GB";
		}
		
		return text;
	}
	
	public static void main(String[] args) {
		
		new StatisticDashboardUtils();
	}
}
