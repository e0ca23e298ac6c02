/*
 * Builds the chart dataset for a statistic dashboard chart from a request parameter map, picking
 * the dataset kind from the "chartType" entry. Thermometer and dial charts get a single-value
 * dataset holding the first semicolon-separated value divided by the unit scale. Xy charts get a
 * series collection with all values placed at negative time offsets, plus optional flat warning
 * and critical lines. Any other chart type yields null, and hasExpired always returns true, so the
 * dataset is built again every time it is requested.
 */
package com.zalrador.firenze.webui.graph.custom.statisticdashboard;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.utils.StatisticDashboardUtils;

import de.laures.cewolf.DatasetProduceException;
import de.laures.cewolf.DatasetProducer;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import org.jfree.data.general.DefaultValueDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class ChartDatasetProducer implements DatasetProducer, Serializable
{
	/* (non-Javadoc)
	 * @see de.laures.cewolf.DatasetProducer#produceDataset(java.util.Map)
	 */
	public Object produceDataset(Map params) throws DatasetProduceException
	{
		DefaultValueDataset dataset = new DefaultValueDataset(0d);

		XYSeriesCollection xyCol;
		String units = (String) params.get("units");
		String values = (String) params.get("statisticValue"); //this is a timeseries for xy
		String statisticName = (String)params.get("statisticName");
		String chartType = (String) params.get("chartType");
		String warningValue = (String) params.get("warningValue");
		String criticalValue = (String) params.get("criticalValue");
		String refresh = (String)params.get("refresh");

		
		// With no data, return an empty dataset of the kind the chart expects: the value dataset
		// holding 0 for thermometer or dial, otherwise an empty XYSeriesCollection, even for an
		// unknown chart type.
		if ((StringUtils.isWhiteSpace(values)))
		{
			if (StringUtils.equalsNullSafe(chartType, "thermometer") || StringUtils.equalsNullSafe(chartType, "dial")) {
				return dataset;
			} else return new XYSeriesCollection();
			
		} 
		                
		
		if (StringUtils.equalsNullSafe(chartType, "thermometer") || StringUtils.equalsNullSafe(chartType, "dial"))
		{
			// Only the first value is used, and a non-numeric first value throws
			// NumberFormatException out of this method, because nothing here catches it.
			Double val = new Double(values.split(";")[0]);//Take the first value

			//calculate the scale based on units (e.g. "kb" or "mb")
			double divider = StatisticDashboardUtils.scaleChartValues (null, params);

			val = val/divider;

			dataset = new DefaultValueDataset(val);
			
			return (dataset);
		}
		else if (StringUtils.equalsNullSafe(chartType, "xy"))
		{
			xyCol = new XYSeriesCollection();
			Integer interval = new Integer(10);
			
			try
			{
				// Integer.parseInt also throws NumberFormatException for a null refresh, so a
				// missing refresh keeps the default of 10.
				interval = Integer.parseInt(refresh);
			}
			catch (NumberFormatException ex) {/* Using default value */}
			
			//Change interval from seconds to minutes for display purposes
			if (interval.intValue() >= 60)
			{
				// Integer division, for example refresh 300 becomes 5 and refresh 90 becomes 1.
				interval = new Integer(interval.intValue()/60);
			}
			
			//calculate the scale based on units (e.g. "kb" or "mb")
			double divider = StatisticDashboardUtils.scaleChartValues (null, params);
		
			
			
			Double warningD = null;
			Double criticalD = null;
			
			try
			{
				// If warning parses but critical does not, warningD is already set and criticalD
				// stays null, so only the warning line is drawn.
				if (warningValue != null && criticalValue != null)
				{
					warningD = new Double(warningValue);
					warningD = warningD/divider;

					criticalD = new Double(criticalValue);
					criticalD = criticalD/divider;
				}				
			}
			catch (NumberFormatException ex)
			{
			}

			XYSeries xys = new XYSeries("data");
			XYSeries warningLine = new XYSeries("warning");
			XYSeries criticalLine = new XYSeries("critical");

			String points[] = values.split(";");

			for (int i = 0; i <= (points.length - 1); i++)
			{
				try
				{
					//Convert from bytes to kb/mb, etc.
					Double dValue = Double.valueOf(points[i]);

					dValue = dValue/divider;
					// Point i sits at x = -i * interval, for example interval 5 with four points
					// gives x 0, -5, -10, -15. An unparsable point is skipped but still uses up
					// its index, which leaves a gap.
					xys.add((i * interval.intValue()) * -1, dValue);
				}
				catch (NumberFormatException ex) {/* do nothing */}
			}

			xyCol.addSeries(xys);

			if (warningD != null)
			{
				warningLine.add(0, warningD);
				// The threshold line runs from x = 0 to the x of the last index, for example -15
				// in the case above.
				warningLine.add((points.length - 1) * interval.intValue() * -1, warningD);
				xyCol.addSeries(warningLine);
			}

			if (criticalD != null)
			{
				criticalLine.add(0, criticalD);
				criticalLine.add((points.length - 1) * interval.intValue() * -1, criticalD);
				xyCol.addSeries(criticalLine);
			}

			return (xyCol);
		}
		else
		{
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see de.laures.cewolf.DatasetProducer#hasExpired(java.util.Map, java.util.Date)
	 */
	public boolean hasExpired(Map params, Date since)
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see de.laures.cewolf.DatasetProducer#getProducerId()
	 */
	public String getProducerId()
	{
		return "chartData";
	}

}
