/*
 * Extends the time-series graph by drawing each threshold value as a horizontal line across the
 * whole time axis, after the base plot and legend are drawn. Each line takes the stroke color of
 * the data style at its position in the threshold array, so the first threshold shares the first
 * series' color. Lines are drawn only when some series has data points, because the start time
 * taken from the first non-empty series gates the drawing.
 */
package com.zalrador.firenze.webui.graph.custom.reporting;

import com.zalrador.firenze.webui.graph.model.IDataSeries;
import com.zalrador.firenze.webui.graph.model.IDataSeriesSet;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Date;
import java.util.Iterator;

public class TimeAndThresholdGraphRenderer extends TimeGraphRenderer
{

	private Threshold[] thresholds;
	private Date startTime;
		

	/**
	 * Built like the other report graphs, with new; the next constructor draws no threshold.
	 */
	public TimeAndThresholdGraphRenderer(IDataSeriesSet seriesSet,double rMin, double rMax, Date min, Date max, boolean showTrendLine, Threshold[] _thresholds)
	{
		super(seriesSet, rMin, rMax, min, max, showTrendLine, "bottom");
		thresholds = _thresholds;
		startTime = getStartTime(seriesSet);
	}
	
	public TimeAndThresholdGraphRenderer(IDataSeriesSet seriesSet,double rMin, double rMax, Date min, Date max, boolean showTrendLine)
	{
		super(seriesSet, rMin, rMax, min, max, showTrendLine, "bottom");
		thresholds = new Threshold[0];
		startTime = getStartTime(seriesSet);
	}

	public void render(Graphics2D g, double w, double h)
	{
		super.render(g, w, h);
		int index = 0;
		
		// A null threshold array is tolerated here and draws nothing, the same as an empty one.
		if(thresholds != null && thresholds.length > 0)
		{
			for(int i = 0; i < thresholds.length; i++){
				Threshold threshold = thresholds[i];
				double value = threshold.value;				
				renderThresholdForSeries(startTime, g, index, w, h, value);
				index++;
			}
		}
				
	}	
	
	
	private void renderThresholdForSeries(Date startTime, Graphics2D g, int seriesIndex, double w, double h, double threshold)
	{
		
        if(startTime == null)
        	return;
		double rMin = timeVal((Date)this.getRenderer().getDomainAxis().getRangeMin(), startTime);
		double rMax = timeVal((Date)this.getRenderer().getDomainAxis().getRangeMax(), startTime);
		
	
		double minY = threshold;
		double maxY = threshold;
		
		// Both ends use the same y value, so the line is flat, and they span the domain axis from
		// its minimum date to its maximum date.
		Point2D pt1 = getRenderer().getCalc().getPoint(this.getRenderer().getDomainAxis().getRangeMin(), new Double(minY));
		Point2D pt2 = getRenderer().getCalc().getPoint(this.getRenderer().getDomainAxis().getRangeMax(), new Double(maxY));
		Line2D l = new Line2D.Double(pt1, pt2);
		this.getStyle().getDataStyle().setCurrentIndex(seriesIndex);
		this.getStyle().getDataStyle().configureGraphicsForStroke(g);
		Color c = g.getColor();
		// Rebuilding the color from its red, green and blue parts makes it fully opaque, whatever
		// alpha the stroke setup left.
		g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue()));
		Shape oldClip = g.getClip();
		// The clip keeps a line that lies outside the range axis bounds within the w by h plot
		// area; the previous clip is restored afterwards.
		g.setClip(new Rectangle2D.Double(0, 0, w, h));
		g.draw(l);
		g.setClip(oldClip);
	}

	private double timeVal(Date d, Date start)
	{
		return d.getTime() - start.getTime();
	}


	/**
	 * Returns the minimum axis-0 value of the first series that has any data points, or null if
	 * the set has no series or every series is empty.
	 */
	private Date getStartTime(IDataSeriesSet seriesSet)
	{
		int index = 0;
        for (Iterator iter = seriesSet.getSeries().iterator(); iter.hasNext();)
        {
            IDataSeries series = (IDataSeries)iter.next();

            if(series.getDatapointCount() > 0){
                return (Date)series.getMinValue(0);
                
            }
            index++;
        }
		return null;
	}
	
}
