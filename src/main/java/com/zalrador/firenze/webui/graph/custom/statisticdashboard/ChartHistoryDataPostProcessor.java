/*
 * Styles a timeseries chart for a dashboard widget after the chart is built, reading the widget
 * from the "objWidget" parameter. processChart stops when the widget has no history data or when
 * both its x and y value lists are empty. Otherwise it styles the chart only when the widget's
 * chart type is "timeseries". setXYAttributes applies an optional fixed Y range and builds the
 * title, subtitle, number format and integer tick spacing from the statistic definition. It then
 * sets the date axis format and the colours of series 0 to 2.
 */
package com.zalrador.firenze.webui.graph.custom.statisticdashboard;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.rdb.DataType;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.graph.renderer.util.TickRenderer;
import com.zalrador.firenze.webui.model.ApplicationConfig;
import com.zalrador.firenze.webui.model.dashboard.TimeSeriesData;
import com.zalrador.firenze.webui.model.dashboard.Widget;

import de.laures.cewolf.ChartPostProcessor;

import java.awt.Color;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.ui.RectangleInsets;

public class ChartHistoryDataPostProcessor implements ChartPostProcessor, Serializable
{

	public static final String PROP_EM_GRAPH_SHAPES_LIMIT = "EventMonitorGraphShapesLimit";

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.laures.cewolf.ChartPostProcessor#processChart(java.lang.Object,
	 * java.util.Map)
	 */
	public void processChart(Object chart, Map params)
	{
		// The map must hold a Widget under this key, because a missing entry makes the next call
		// throw NullPointerException.
		Widget w= (Widget)params.get("objWidget");
		w.getStatisticData();
		
		String chartType = w.getChartType();

		TimeSeriesData tsData = w.getHistoryData();
		// Styling goes on when only one of the two lists is empty; it is skipped only when both
		// are empty.
		if (tsData==null || (tsData!=null && tsData.getXValues().isEmpty() && tsData.getYValues().isEmpty()))
		{
			return; //since data was empty do nothing
		}

		if (StringUtils.equalsNullSafe(chartType, "timeseries"))
			setXYAttributes(chart, params);

	}

	private void setXYAttributes(Object chart, Map params)
	{
		Widget w= (Widget)params.get("objWidget");
		
		w.getUnits();
		String minYValue = w.getMinYValue();
		String maxYValue = w.getMaxYValue();
		Statistic stat; 

		// When no statistic is found, the title, number format and tick code below are skipped,
		// but the Y range, insets, date format and colours are still applied.
		stat= SolutionsManager.getStatistic(w.getApplication(), w.getComponent(), w.getStatistic());
		
		XYPlot plot = (XYPlot) ((JFreeChart)chart).getPlot();

		//Set the Y-axis range if both bounds were given
		if (!(StringUtils.isWhiteSpace(minYValue) || StringUtils.isWhiteSpace(maxYValue)))
		{
			try {
				double minY = new Double(minYValue).doubleValue();
				double maxY = new Double(maxYValue).doubleValue();

				plot.getRangeAxis().setRange(minY, maxY);
			}
			catch (NumberFormatException ex)
			{ //unable to parse value
			}
		}

		plot.setAxisOffset(new RectangleInsets(5, 5, 5, 5));
		((JFreeChart)chart).setPadding(new RectangleInsets(0, 0, 0, 15));

		if (stat != null){
			String title = w.getComponent() + ": " + stat.getDisplayName() + " Usage on " + w.getManagedDevice();
			
			String instMo = "";
			if(!StringUtils.isWhiteSpace(w.getMeasuredObject())) {
				instMo = w.getMeasuredObject();
			}
			
			ApplicationConfig appConfig = SolutionsManager.getApplicationConfig(w.getApplication());
			
			// With instance support, the instance is put in front of the measured object, for
			// example instance i1 and object o give "(i1,o)". Without it the title shows only
			// "(o)", and it has no suffix when both are blank.
			if (appConfig.isInstancesSupported()){
				if(!StringUtils.isWhiteSpace(w.getMeasuredObject())) instMo = w.getInstance() + "," + w.getMeasuredObject();
				else instMo = w.getInstance();
			}
				
			if(!StringUtils.isWhiteSpace(instMo)){
				title += " (" + instMo + ")";
			}
			
			TextTitle tTitle = new TextTitle(title, JFreeChart.DEFAULT_TITLE_FONT.deriveFont(12.0f));
			((JFreeChart)chart).setTitle(tTitle);
			((JFreeChart)chart).addSubtitle(new TextTitle(stat.getDescription()));

			DecimalFormat decimalFormat = new DecimalFormat();
			boolean changeTickInterval = false;

			//Integer types get no decimal places on the Y-axis;
			//real types use the precision of their data type.
			if (stat.getDataType().equals(DataType.INTEGER.getPrimaryType()))
			{
				decimalFormat.setMaximumFractionDigits(0);
				changeTickInterval = true;
			}
			else if (stat.getDataType().equals("Real"))
			{
				try
				{
					decimalFormat.setMaximumFractionDigits(DataType.parseType(stat.getDataType(), stat.getDataSubType()).getPrecision());
				}
				catch (FirenzeException ex)
				{
				}
			}

			NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
			rangeAxis.setNumberFormatOverride(decimalFormat);
			rangeAxis.setLabel(stat.getDisplayName());

			//If this is an integer, reset the tick interval to the optimum values
			//based on the range
			if (changeTickInterval)
			{
				TickUnits tickUnits = new TickUnits();
				// The span is read from the axis as it stands now, which is the fixed range set
				// above whenever both bounds were valid.
				double range = Math.abs(rangeAxis.getRange().getUpperBound() - rangeAxis.getRange().getLowerBound());
				double freq = TickRenderer.calculateTickFrequency(range);
				tickUnits.add(new NumberTickUnit(freq, decimalFormat));
				rangeAxis.setStandardTickUnits(tickUnits);
			}
		}

		//Set the format for the date axis (domain axis)
		DateAxis domainAxis = ((DateAxis) plot.getDomainAxis());
		// This leaves a 1% margin at each end, so the first and last points do not touch the plot
		// edges.
		domainAxis.setLowerMargin(0.01);
		domainAxis.setUpperMargin(0.01);
		// The label has month, day and time but no year.
		domainAxis.setDateFormatOverride(new SimpleDateFormat("MM-dd HH:mm"));

		// These colours are set by index whether or not series 1 and 2 exist.
		plot.getRenderer().setSeriesPaint(0, Color.green);
		plot.getRenderer().setSeriesPaint(1, Color.orange);
		plot.getRenderer().setSeriesPaint(2, Color.red);
	}
	

}
