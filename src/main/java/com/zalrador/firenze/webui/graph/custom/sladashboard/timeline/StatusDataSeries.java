package com.zalrador.firenze.webui.graph.custom.sladashboard.timeline;

import com.zalrador.firenze.webui.graph.model.IDataSeries;
import com.zalrador.firenze.webui.graph.model.IDataSeriesIterator;
import com.zalrador.firenze.webui.graph.model.demo.SimpleDataSeries;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Status samples per row (device, SLA...). Samples are collected by addDataPoint; closeDataSet
 * turns them into one data point per sample, {row name, start, end, status}, where a sample lasts
 * until the next sample of its row and the last one until the end of the whole series.
 */
public class StatusDataSeries implements IDataSeries
{
	public static final int COL_NAME = 0;
	public static final int COL_START = 1;
	public static final int COL_END = 2;
	public static final int COL_STATUS = 3;

	private Map rows = new LinkedHashMap(); // name -> List of Object[]{Date, Integer}
	private SimpleDataSeries data = new SimpleDataSeries(4);
	private Date startDate, endDate;
	private boolean closed;
	private String label;

	public void addDataPoint(String name, Date sampleTime, int status)
	{
		List samples = (List) rows.get(name);
		if (samples == null)
		{
			samples = new ArrayList();
			rows.put(name, samples);
		}
		samples.add(new Object[] { sampleTime, new Integer(status) });
		if (startDate == null || sampleTime.before(startDate)) startDate = sampleTime;
		if (endDate == null || sampleTime.after(endDate)) endDate = sampleTime;
		closed = false;
	}

	public void closeDataSet()
	{
		if (closed) return;
		data = new SimpleDataSeries(4);
		Iterator it = rows.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry e = (Map.Entry) it.next();
			List samples = (List) e.getValue();
			for (int i = 0; i < samples.size(); i++)
			{
				Object[] s = (Object[]) samples.get(i);
				Date end = i + 1 < samples.size() ? (Date) ((Object[]) samples.get(i + 1))[0] : endDate;
				data.addDatapoint(new Object[] { e.getKey(), s[0], end, s[1] });
			}
		}
		closed = true;
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public Date getEndDate()
	{
		return endDate;
	}

	public int categoryCount()
	{
		return rows.size();
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public IDataSeriesIterator iterator()
	{
		return data.iterator();
	}

	public int getDatapointCount()
	{
		return data.getDatapointCount();
	}

	public int getColumnCount()
	{
		return data.getColumnCount();
	}

	public Object getMinValue(int column)
	{
		return data.getMinValue(column);
	}

	public Object getMaxValue(int column)
	{
		return data.getMaxValue(column);
	}
}
