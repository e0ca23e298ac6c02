package com.zalrador.firenze.webui.graph.custom.sladashboard.timeline;

import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.webui.graph.model.demo.CategoryAxis;
import com.zalrador.firenze.webui.graph.model.demo.SimpleDataSeriesSet;
import com.zalrador.firenze.webui.graph.model.demo.TimeRangeAxis;
import com.zalrador.firenze.webui.graph.renderer.IGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.bar.BarAxisRenderer;
import com.zalrador.firenze.webui.graph.renderer.coordinates.I2DPositionCalculator;
import com.zalrador.firenze.webui.graph.renderer.style.IColorConstants;
import com.zalrador.firenze.webui.graph.renderer.style.LineStyle;
import com.zalrador.firenze.webui.graph.renderer.style.TickStyle;
import com.zalrador.firenze.webui.graph.renderer.time.TimeAxisRenderer;
import com.zalrador.firenze.webui.utils.NonCaseStringComparator;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

/**
 * Renders a status timeline: one row per device (category axis) against a time range axis, drawn
 * from a single StatusDataSeries.
 */
public class UptimeTimeline implements IGraphRenderer
{
	protected StatusTimelineStyle style;
	protected StatusDataSeries series;
	protected SimpleDataSeriesSet seriesSet;


	public UptimeTimeline()
	{
		style = new StatusTimelineStyle();
		series = new StatusDataSeries();
		seriesSet = new SimpleDataSeriesSet();
		// The series is registered once here, so points added later through addDataPoint show up
		// in this set without re-adding it.
		seriesSet.addSeries(series);

		// horizontal renderer
		style.setHorizontalDomainAxis(false);
		// The domain axis is vertical and reversed; together with the descending comparator used
		// in render, this sets the order of device rows.
		style.setReverseDomainAxis(true);
		style.setLeftOffset(2);

		// Spacing
		style.setCategorySpaceWidth(10);
		style.setDataBarWidth(4);

		// Range (axis) tick style
		TickStyle ts = style.getRangeTickStyle();
		ts.setLeftOrBelow(true);
		ts.setTextOffset(2);
		ts.setTickLength(3);
		LineStyle ls = new LineStyle();
		ls.setColor(Color.black);
		ts.setLineStyle(ls);

		// Domain (axis) tick style
		ts = style.getDomainTickStyle();
		ts.setHideOverlappingTicks(false);
		ts.setFont(new Font("Helvetica", Font.PLAIN, 10));
		ts.setTickLength(2);
		ts.setTextOffset(5);
		ls = new LineStyle();
		ls.setColor(IColorConstants.gray);
		ts.setLineStyle(ls);
	}

	/**
	 * Add data to the graph. Adds a single status value for a single device to the specified timestamp.
	 * 
	 * @param devicename unique device name
	 * @param sampleTime sample collection time
	 * @param value status value
	 */
	public void addDataPoint(String devicename, Date sampleTime, int value)
	{
		series.addDataPoint(devicename, sampleTime, value);
	}

	@Override
	public void render(Graphics2D g, double w, double h)
	{
		// Closes the series before reading its start and end dates, so any points still pending
		// are counted in the bounds.
		series.closeDataSet();//No more data to wait for
		Date min=series.getStartDate();
		Date max=series.getEndDate();
		// With no data there are no bounds to build an axis from, so nothing is drawn at all.
		if(min==null || max==null)
			return;

		// Create axes and calculator
		TimeRangeAxis rangeAxis = new TimeRangeAxis("Time", min, max);
		TickStyle ts;
		ts=style.getRangeTickStyle();
		// number of whole days covered by the data
		long dayRange=(max.getTime()-min.getTime())/86400000L;
		if (dayRange <= 1)
			ts.setFormat(new TimeRangeFormatter(min,max,DateTime.TIME_ONLY_NO_SEC));
		else if (dayRange < 365)
			ts.setFormat(new TimeRangeFormatter(min,max,DateTime.MONTH_DAY_TIME));
		else
			ts.setFormat(new TimeRangeFormatter(min,max,DateTime.DATE_ONLY));
		// The font is set on the shared style object, so it persists across calls to render.
		ts.setFont(new Font("SansSerif", Font.PLAIN, 9));		
		
		// descending category name order
		Comparator comparator = new NonCaseStringComparator("desc");
		CategoryAxis domainAxis = new CategoryAxis(seriesSet, 0, true, comparator);
		I2DPositionCalculator calc = new TimelinePositionCalculator(
				w, h, rangeAxis, domainAxis, style.isHorizontalDomainAxis(),
				style.isStacked(), style); 

		// Generate graph axes
		// Domain (category) axis
		BarAxisRenderer domainR = new BarAxisRenderer(style.getDomainAxisStyle(), 
				style.getDomainTickStyle(), domainAxis, rangeAxis, true,
				style.isHorizontalDomainAxis(), w, h, true);  
		// Range (timestamp) axis
		TimeAxisRenderer rangeR = new TimeAxisRenderer(style.getRangeAxisStyle(),
				style.getRangeTickStyle(), domainAxis, rangeAxis, false,
				style.isHorizontalDomainAxis());  

		// Render!!!
		domainR.render(g, calc);
		// Axes are drawn before the data so the bars are painted over the grid and ticks.
		rangeR.render(g, calc);

		// graph the data
		TimelineDataRenderer dataR = new TimelineDataRenderer(series, style,
				rangeAxis);
		dataR.render(g, calc);
	}

	/**
	 * Formats range-axis tick dates with the SimpleDateFormat chosen in render; formatting only,
	 * parsing is not supported.
	 */
	public static class TimeRangeFormatter extends Format
	{
		SimpleDateFormat dateTimeType=DateTime.DATE_ONLY;

		TimeRangeFormatter(Date start,Date end, SimpleDateFormat formatType)
		{
			super();
			dateTimeType=formatType;
		}

		public StringBuffer format(Object obj, StringBuffer toAppendTo,
				FieldPosition pos)
		{
			// Expects a Date; any other object type throws ClassCastException.
			Date d=(Date)obj;
			Calendar c = Calendar.getInstance();
			c.setTime(d);

			//Format the string
			toAppendTo.append(DateTime.formatDate(d, dateTimeType));
			return toAppendTo;
		}

		public Object parseObject(String source, ParsePosition pos)
		{
			throw new UnsupportedOperationException("parseObject() not implemented");
		}
	}


	/**
	 * Get the graph style section
	 * 
	 * @return the graph style
	 */
	public StatusTimelineStyle getStyle()
	{
		return style;
	}


	/**
	 * Get the set of data series
	 * 
	 * @return set of data series
	 */
	public StatusDataSeries getSeries()
	{
		return series;
	}
}
