/*
 * Builds the JFreeChart dataset for a dashboard widget's history chart from the widget's
 * TimeSeriesData, and gives cewolf the tooltip and link text. For the "timeseries" chart type it
 * returns a TimeSeriesCollection. That collection holds the data series, plus flat Warning and
 * Critical lines from the first to the last timestamp when the thresholds parse. Other chart types
 * that have data get null, and a widget with no history gets an empty collection. The widget
 * arrives in the cewolf params map under "objWidget".
 */
package com.zalrador.firenze.webui.graph.custom.statisticdashboard;

import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.model.dashboard.TimeSeriesData;
import com.zalrador.firenze.webui.model.dashboard.Widget;

import de.laures.cewolf.DatasetProduceException;
import de.laures.cewolf.DatasetProducer;
import de.laures.cewolf.links.CategoryItemLinkGenerator;
import de.laures.cewolf.tooltips.CategoryToolTipGenerator;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.data.time.Minute;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * This class generates and initializes a dataset object for a TimeSeries history chart. It also
 * provides link and tooltip generation. For more detailed information about this class and 
 * how it works refer to the definition of the cewolf DatasetProducer interface. 
 */
public class ChartHistoryDatasetProducer implements DatasetProducer, CategoryToolTipGenerator, CategoryItemLinkGenerator, Serializable
{
	public Object produceDataset(Map params) throws DatasetProduceException
	{
		DefaultValueDataset data = new DefaultValueDataset(0D);
		Widget w = (Widget)params.get("objWidget");
		String staticsticData = w.getStatisticData();
		String warningValue = w.getWarningValue();
		String criticalValue = w.getCriticalValue();
		String labels = (String)params.get("tickLabels");
		String chartType = w.getChartType();
		TimeSeriesData tsData = w.getHistoryData();
		// History counts as present when either the x list or the y list has entries; without it,
		// an empty collection is returned below.
		if (tsData != null && (!tsData.getXValues().isEmpty() || !tsData.getYValues().isEmpty()))
		{
			// The statistic is used only to name the data series.
			Statistic stat = SolutionsManager.getStatistic(w.getApplication(),w.getComponent(),w.getStatistic());
			if (StringUtils.equalsNullSafe(chartType,StatisticDashboardGraphFactory.CHART_TYPE_TIME))
			{
				TimeSeriesCollection dataset = new TimeSeriesCollection();	
				Double warningD = null;
				Double criticalD = null;
				try 
				{
					// Both thresholds must be set. Warning is parsed first, so a valid warning
					// with an unparsable critical still draws the warning line alone.
					if (warningValue != null && criticalValue != null)
						{warningD = new Double(warningValue); criticalD = new Double(criticalValue);}
				}
				catch (NumberFormatException ex){}					
				String dataSeriesName = "data";
				if (stat != null) dataSeriesName = stat.getDisplayName();
				TimeSeries xys = new TimeSeries(dataSeriesName,Minute.class);
				TimeSeries warningLine = new TimeSeries("Warning",Minute.class);
				TimeSeries criticalLine = new TimeSeries("Critical",Minute.class);
				
				Double[] points = tsData.getYValuesAsArray();
				Date[] tickLabels = tsData.getXValuesAsArray();
				dataset.addSeries(xys);	
				// Each y value is paired with the date at the same index. addOrUpdate keys on the
				// minute, so samples at 10:05:10 and 10:05:40 become one point holding the later
				// value.
				for (int i = 0; i <= points.length - 1 ;i++) xys.addOrUpdate(new Minute(tickLabels[i]),points[i]);
				if (warningD != null)
				{
					dataset.addSeries(warningLine);
					// Points at the first and last timestamps draw a horizontal threshold line
					// across the whole data span.
					warningLine.addOrUpdate(new Minute(tickLabels[0]),warningD);
					warningLine.addOrUpdate(new Minute(tickLabels[tickLabels.length - 1]),warningD);
				}
				if (criticalD != null)
				{
					dataset.addSeries(criticalLine);
					criticalLine.addOrUpdate(new Minute(tickLabels[0]),criticalD);
					criticalLine.addOrUpdate(new Minute(tickLabels[tickLabels.length - 1]),criticalD);
				}
				
				return dataset;
			}
			return null;
		}
		return new TimeSeriesCollection();
		
	}
	public boolean hasExpired(Map params, Date since)
	{
		return true;
	}
	public String getProducerId()
	{
		return "chartData";
	}
	//links and tooltips	
	public String generateLink(Object data, int series, Object category)
	{
		return "#Series " + series;
	}
	public String generateToolTip(CategoryDataset dataset, int series, int index)
	{
		// Shows the raw value at that series and column; a missing value reads "null".
		return String.valueOf(dataset.getValue(series, index));
	}	
}
