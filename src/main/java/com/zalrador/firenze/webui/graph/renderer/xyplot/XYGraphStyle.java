/*
 * Holds the drawing settings for an XY graph: whether the domain axis lies horizontally (true by
 * default), one AxisStyle shared by both axis lines, the FilledAreaStyle for the data, and
 * separate tick styles for the domain and the range. The fields are package-visible, so
 * XYGraphRenderer reads them directly.
 */
package com.zalrador.firenze.webui.graph.renderer.xyplot;

import com.zalrador.firenze.webui.graph.renderer.style.AxisStyle;
import com.zalrador.firenze.webui.graph.renderer.style.FilledAreaStyle;
import com.zalrador.firenze.webui.graph.renderer.style.TickStyle;

public class XYGraphStyle
{
	/**
	 * Also sets the orientation given to the position calculator and the horizontal flag in
	 * LinearAxisRenderer.
	 */
	boolean horizontalDomainAxis = true;
	AxisStyle axisStyle = new AxisStyle();
	FilledAreaStyle dataStyle = new FilledAreaStyle();
	TickStyle domainTickStyle = new TickStyle();
	TickStyle rangeTickStyle = new TickStyle();

	public AxisStyle getAxisStyle()
	{
		return axisStyle;
	}

	public void setAxisStyle( AxisStyle axisStyle )
	{
		this.axisStyle = axisStyle;
	}

	public FilledAreaStyle getDataStyle()
	{
		return dataStyle;
	}

	public void setDataStyle( FilledAreaStyle dataStyle )
	{
		this.dataStyle = dataStyle;
	}

	public TickStyle getDomainTickStyle()
	{
		return domainTickStyle;
	}

	public void setDomainTickStyle( TickStyle domainTickStyle )
	{
		this.domainTickStyle = domainTickStyle;
	}

	public boolean isHorizontalDomainAxis()
	{
		return horizontalDomainAxis;
	}

	public void setHorizontalDomainAxis( boolean horizontalDomainAxis )
	{
		this.horizontalDomainAxis = horizontalDomainAxis;
	}

	public TickStyle getRangeTickStyle()
	{
		return rangeTickStyle;
	}

	public void setRangeTickStyle( TickStyle rangeTickStyle )
	{
		this.rangeTickStyle = rangeTickStyle;
	}
}
