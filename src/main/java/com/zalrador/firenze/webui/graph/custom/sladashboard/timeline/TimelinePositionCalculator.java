package com.zalrador.firenze.webui.graph.custom.sladashboard.timeline;

import com.zalrador.firenze.webui.graph.model.IAxis;
import com.zalrador.firenze.webui.graph.model.demo.CategoryAxis;
import com.zalrador.firenze.webui.graph.renderer.bar.Bar2DPositionCalculator;
import com.zalrador.firenze.webui.graph.renderer.coordinates.IPositionCalculator;
import com.zalrador.firenze.webui.graph.renderer.coordinates.TimeAxisCalculator;

/**
 * Bar positions for a timeline: rows on the category (domain) axis, time on the range axis.
 */
public class TimelinePositionCalculator extends Bar2DPositionCalculator
{
	public TimelinePositionCalculator(double w, double h, IAxis rangeAxis, CategoryAxis domainAxis,
			boolean horizontalDomainAxis, boolean stacked, StatusTimelineStyle style)
	{
		super(w, h, rangeAxis, domainAxis, horizontalDomainAxis, stacked, style);
	}

	protected IPositionCalculator makeRangeCalculator(IAxis rangeAxis, double start, double end)
	{
		return new TimeAxisCalculator(rangeAxis, start, end);
	}
}
