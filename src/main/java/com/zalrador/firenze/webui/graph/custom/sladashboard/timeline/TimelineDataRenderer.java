package com.zalrador.firenze.webui.graph.custom.sladashboard.timeline;

import com.zalrador.firenze.webui.graph.model.IDataSeriesIterator;
import com.zalrador.firenze.webui.graph.model.demo.TimeRangeAxis;
import com.zalrador.firenze.webui.graph.renderer.IGraphComponentRenderer;
import com.zalrador.firenze.webui.graph.renderer.bar.BarAxisCalculator;
import com.zalrador.firenze.webui.graph.renderer.coordinates.I2DPositionCalculator;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws each status period of a StatusDataSeries as a bar in its row, from its start to its end
 * time, in the colour of its status.
 */
public class TimelineDataRenderer implements IGraphComponentRenderer
{
	private StatusDataSeries series;
	private StatusTimelineStyle style;
	private TimeRangeAxis rangeAxis;

	public TimelineDataRenderer(StatusDataSeries series, StatusTimelineStyle style, TimeRangeAxis rangeAxis)
	{
		this.series = series;
		this.style = style;
		this.rangeAxis = rangeAxis;
	}

	public void render(Graphics2D g, I2DPositionCalculator calc)
	{
		BarAxisCalculator bcalc = (BarAxisCalculator) calc.getDomainCalculator();
		bcalc.setSeriesIndex(0);
		double barWidth = bcalc.getDataBarWidth();
		boolean horizontal = style.isHorizontalDomainAxis();

		IDataSeriesIterator it = series.iterator();
		while (it.next())
		{
			Object row = it.getValue(StatusDataSeries.COL_NAME);
			Point2D p1 = calc.getPoint(row, it.getDateValue(StatusDataSeries.COL_START));
			Point2D p2 = calc.getPoint(row, it.getDateValue(StatusDataSeries.COL_END));
			Rectangle2D rect;
			if (horizontal)
				rect = new Rectangle2D.Double(p1.getX(), Math.min(p1.getY(), p2.getY()), barWidth,
						Math.abs(p2.getY() - p1.getY()));
			else
				rect = new Rectangle2D.Double(Math.min(p1.getX(), p2.getX()), p1.getY(),
						Math.abs(p2.getX() - p1.getX()), barWidth);
			g.setPaint(style.getStatusColor(it.getIntValue(StatusDataSeries.COL_STATUS)));
			g.fill(rect);
		}
	}
}
