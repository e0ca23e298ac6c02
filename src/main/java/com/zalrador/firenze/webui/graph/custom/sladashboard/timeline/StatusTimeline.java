package com.zalrador.firenze.webui.graph.custom.sladashboard.timeline;

import java.util.Date;

/**
 * The SLA dashboard status timeline: the uptime timeline with rows of 11 pixels (a bar of 3 and a
 * gap of 8). A short timeline prints no time labels; a timeline that is not multi-valued draws all
 * samples in one row.
 */
public class StatusTimeline extends UptimeTimeline
{
	private boolean multiValue;

	public StatusTimeline(boolean shortTimeline, boolean multiValue)
	{
		super();
		this.multiValue = multiValue;
		style.setLeftOffset(0);
		style.setCategorySpaceWidth(8);
		style.setDataBarWidth(3);
		if (shortTimeline)
			style.getRangeTickStyle().setPrintLabel(false);
	}

	public void addDataPoint(String name, Date sampleTime, int value)
	{
		super.addDataPoint(multiValue ? name : "", sampleTime, value);
	}
}
