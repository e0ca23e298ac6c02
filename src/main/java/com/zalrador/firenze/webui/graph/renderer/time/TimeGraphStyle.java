package com.zalrador.firenze.webui.graph.renderer.time;

import com.zalrador.firenze.webui.graph.renderer.xyplot.XYGraphStyle;

import java.text.DateFormat;

/**
 * Styling for XY graphs with a time domain.
 * Overrides DomainTickStyle to set tick format to DateFormat.SHORT to
 * provide useful defaults.
 */
public class TimeGraphStyle extends XYGraphStyle {
	
	public TimeGraphStyle(){
		// Replaces the default numeric tick format so domain ticks show short dates.
		super.getDomainTickStyle().setFormat(DateFormat.getDateInstance(DateFormat.SHORT));
	}

}
