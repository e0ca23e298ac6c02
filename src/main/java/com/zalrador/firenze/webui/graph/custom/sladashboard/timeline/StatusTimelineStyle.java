package com.zalrador.firenze.webui.graph.custom.sladashboard.timeline;

import com.zalrador.firenze.common.rdb.SlaStatus;
import com.zalrador.firenze.webui.graph.renderer.bar.BarGraphStyle;
import com.zalrador.firenze.webui.graph.renderer.style.IColorConstants;

import java.awt.Color;

/**
 * Bar graph style of a status timeline, plus the colour of each SLA status.
 */
public class StatusTimelineStyle extends BarGraphStyle
{
	/**
	 * Colour of a status value; a value that is no SLA status (no data) is gray.
	 */
	public Color getStatusColor(int status)
	{
		if (status == SlaStatus.HEALTHY.asInt()) return IColorConstants.greenLight;
		if (status == SlaStatus.DEGRADED.asInt()) return IColorConstants.yellow;
		if (status == SlaStatus.UNACCEPTABLE.asInt()) return IColorConstants.orange;
		if (status == SlaStatus.DOWN.asInt()) return IColorConstants.red;
		if (status == SlaStatus.REGULAR_MAINTENANCE.asInt() || status == SlaStatus.ADHOC_MAINTENANCE.asInt())
			return IColorConstants.blue;
		return IColorConstants.gray;
	}
}
