/*
 * Draws one or more time series as stroked lines on a date axis between fixed min and max dates,
 * and hands layout and plotting to an XYGraphRenderer built once in the constructor. The
 * constructor also chooses how the time axis is labelled, based on the number of whole days
 * between min and max. Each render call draws the plot, adds a legend when there are two or more
 * series, and, if showTrendLine is set, draws a least-squares line for each non-empty series.
 * Subclasses reach the inner renderer and style through getRenderer and getStyle so they can draw
 * over the same coordinates.
 */
package com.zalrador.firenze.webui.graph.custom.reporting;

import com.zalrador.firenze.common.model.reports.QueryParameters;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.webui.controller.reports.newcharts.data.ColumnSeriesAdapter;
import com.zalrador.firenze.webui.graph.model.IDataSeries;
import com.zalrador.firenze.webui.graph.model.IDataSeriesIterator;
import com.zalrador.firenze.webui.graph.model.IDataSeriesSet;
import com.zalrador.firenze.webui.graph.model.demo.FixedRangeAxis;
import com.zalrador.firenze.webui.graph.model.demo.TimeRangeAxis;
import com.zalrador.firenze.webui.graph.renderer.IGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.frame.LegendRenderer;
import com.zalrador.firenze.webui.graph.renderer.style.FilledAreaStyle;
import com.zalrador.firenze.webui.graph.renderer.style.TickStyle;
import com.zalrador.firenze.webui.graph.renderer.time.TimeGraphStyle;
import com.zalrador.firenze.webui.graph.renderer.util.ClockRenderer;
import com.zalrador.firenze.webui.graph.renderer.util.TickRenderer;
import com.zalrador.firenze.webui.graph.renderer.xyplot.XYGraphRenderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class TimeGraphRenderer implements IGraphRenderer
{
    private final Date min;
    private final Date max;
	private XYGraphRenderer renderer;
	private TimeGraphStyle style;
	private IDataSeriesSet seriesSet;
	private boolean showTrendLine = false;
    /**
     * A stroke 1 pixel wide, with round caps and joins and a dash pattern of 2 on and 2 off.
     */
    private Stroke regressionStroke;
    private String legendLocation = "bottom";

    public TimeGraphRenderer(IDataSeriesSet seriesSet, double rMin, double rMax, Date min, Date max, boolean showTrendLine, String legendLocation)
	{
        regressionStroke = new BasicStroke(1f,
                            BasicStroke.CAP_ROUND,
                            BasicStroke.JOIN_ROUND,
                            0.5f,
                            new float[] {2f, 2f},
                            0f);

		this.min = min;
		this.max = max;

		this.seriesSet = seriesSet;
        this.showTrendLine = showTrendLine;
        this.legendLocation = legendLocation;

        // The style object is handed to the inner renderer here, and the data and tick settings
        // below are applied to that same object afterwards.
        TimeRangeAxis domainAxis = new TimeRangeAxis("Time", min, max);
		FixedRangeAxis rangeAxis = new FixedRangeAxis("y", new Double(rMin), new Double(rMax));
		
		style = new TimeGraphStyle();
		renderer = new com.zalrador.firenze.webui.graph.renderer.time.TimeGraphRenderer(domainAxis, rangeAxis, style);

        Iterator it = seriesSet.getSeries().iterator();
        while(it.hasNext())
        {
            IDataSeries series = (IDataSeries)it.next();
            renderer.addSeries(series);
        }
        style.getDataStyle().setStroke(true);
        style.getDataStyle().setFill(false);

		// Tick spacing comes from the absolute span, so an rMin above rMax still yields a positive
		// span.
		double range = Math.abs(rMax-rMin);
		double freq = TickRenderer.calculateTickFrequency(range);		
		style.getRangeTickStyle().setTickFrequency(freq);

        TickStyle domainStyle = style.getDomainTickStyle();
        domainStyle.setFont(new Font("SansSerif", Font.PLAIN, 9));
        // Counts whole days between the bounds, truncated. A span of 36 hours gives 1 and chooses
        // time-of-day labels, and 60 hours gives 2 and chooses clock faces every four hours. A
        // span of 100 days gives date-and-time labels, and 365 days or more gives dates alone.
        long dayRange = (max.getTime()-min.getTime())/(1000*60*60*24);
        if(dayRange<=1){
        	domainStyle.setFormat(new TimeTickFormatter(min,max));
        }else if(dayRange >1 && dayRange < 3){
        	ClockRenderer r = new ClockRenderer();
        	r.setEveryNHours(4);
        	domainStyle.setRenderer(r);
        }else if(dayRange < 365){
        	domainStyle.setFormat(new DateTimeTickFormatter(min,max));
        }else{
        	domainStyle.setFormat(new DateTickFormatter(min,max));
        }
    }
    
	private void renderAnnotations(Graphics2D g, double w, double h, QueryParameters qParams){
		if(qParams != null && qParams.getQueryParameter("annotation") != null)
		{
			return;
		}
	}
	
	public void render(Graphics2D g, double w, double h)
	{
        // For trend lines, each series color is replaced with the same red, green and blue at 0.7
        // alpha, so the data lines look lighter than the opaque trend lines drawn later. The alpha
        // is set outright rather than multiplied, so repeated renders stay at 0.7.
        if(showTrendLine)
        {
            Color[] strokes = style.getDataStyle().getSeriesColor();
            float[] arr = new float[4];
            for(int i = 0; i < strokes.length; i++)
            {
	            strokes[i].getComponents(arr);
	            strokes[i] = new Color(arr[0], arr[1], arr[2], 0.7f);
            }
        }
		renderer.render(g, w, h);

	    if (seriesSet.getSeries().size() > 1)
	    {
			FilledAreaStyle legendStyle = style.getDataStyle();
			legendStyle.setFill(true);
	        LegendRenderer r = new LegendRenderer(seriesSet, legendStyle);
	        if(this.legendLocation.equalsIgnoreCase("bottom")){
		        Point2D anchor = new Point2D.Double(10, h + 15);
		        // When the set holds exactly ColumnSeriesAdapter.MAXSERIES series, the legend is
		        // lowered to h + 30 instead of h + 15.
		        if(seriesSet.getSeries().size() == ColumnSeriesAdapter.MAXSERIES)
		        	anchor = new Point2D.Double(10, h + 30);
		        r.renderNearPoint(g, anchor, 0, 0);
	        }else{
		        Point2D anchor = new Point2D.Double(w - 5, 5);
		        r.renderNearPoint(g, anchor, 2, 0);
	        }
	    }

        if(showTrendLine)
        {
            int index = 0;
            for (Iterator iter = seriesSet.getSeries().iterator(); iter.hasNext();)
            {
                IDataSeries series = (IDataSeries)iter.next();

                // The index advances for empty series too, so each trend line keeps the color
                // position of its own series.
                if(series.getDatapointCount() > 0)
                    renderRegressionForSeries(series, g, index, w, h);
                index++;
            }
        }
        // The set must be a ColumnSeriesAdapter; any other IDataSeriesSet makes this cast throw
        // ClassCastException.
        QueryParameters qParams = ((ColumnSeriesAdapter)seriesSet).getQueryConfig().getQueryParameters();
        renderAnnotations(g,w,h,qParams);


	}

    /**
     * Fits y = m*x + b by ordinary least squares, with x as milliseconds after the series' minimum
     * axis-0 date. For the points (0 ms, 1) and (1000 ms, 3), xAvg is 500 and yAvg is 2, while sxy
     * is 1000 and sxx is 500000. That gives m = 0.002 and b = 1. The line is drawn in the series'
     * stroke color made opaque and is clipped to the w by h area.
     */
    protected void renderRegressionForSeries(IDataSeries series, Graphics2D g, int seriesIndex, double w, double h)
    {
        double xAvg = 0;
        double yAvg = 0;

        // The averages are taken over the points that have both values; points with null values
        // are not counted.
        int count = 0;

        IDataSeriesIterator it = series.iterator();
        // Measuring x from this start keeps the millisecond values near zero instead of using raw
        // epoch times, which would then be squared.
        Date startTime = (Date)series.getMinValue(0);
        while(it.next())
        {
            if(it.getValue(1)==null || it.getValue(0)==null)
            	continue;
            xAvg += timeVal((Date)it.getValue(0), startTime);
            yAvg += ((Number)it.getValue(1)).doubleValue();
            count++;
        }
        xAvg /= count;
        yAvg /= count;

        double sxy = 0;
        double syy = 0;
        double sxx = 0;
        it = series.iterator();

        while(it.next())
        {
            if(it.getValue(1)==null || it.getValue(0)==null)
            	continue;
            double x = timeVal((Date)it.getValue(0), startTime);
            double y = ((Number)it.getValue(1)).doubleValue();
            double dX = x-xAvg;
            double dY = y-yAvg;
            sxy += dX*dY;
            syy += (y-yAvg)*(y-yAvg);
            sxx += (x-xAvg)*(x-xAvg);
        }

        double m = sxy/sxx;
        double b = yAvg-m*xAvg;

        // The line's ends are the full domain axis bounds, not the first and last data points, so
        // the trend spans the whole visible time range.
        double minX = timeVal((Date)renderer.getDomainAxis().getRangeMin(), startTime);
        double maxX = timeVal((Date)renderer.getDomainAxis().getRangeMax(), startTime);

        double minY = (m*minX)+b;
        double maxY = (m*maxX)+b;

        Point2D pt1 = renderer.getCalc().getPoint(renderer.getDomainAxis().getRangeMin(), new Double(minY));
        Point2D pt2 = renderer.getCalc().getPoint(renderer.getDomainAxis().getRangeMax(), new Double(maxY));

        Line2D l = new Line2D.Double(pt1, pt2);
        style.getDataStyle().setCurrentIndex(seriesIndex);
        style.getDataStyle().configureGraphicsForStroke(g);
        Color c = g.getColor();
        g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue()));
        Shape oldClip = g.getClip();
        g.setClip(new Rectangle2D.Double(0,0,w,h));
        g.draw(l);
        g.setClip(oldClip);
    }

    private double timeVal(Date d, Date start)
    {
        return d.getTime()-start.getTime();
    }

    private Date dateVal(double time, Date start)
    {
        // Adding 0.5 before the cast rounds a non-negative offset to the nearest millisecond,
        // where the cast alone would truncate it.
        return new Date((long)(start.getTime()+time+0.5));
    }
    
    /**
     * Labels a tick with the date alone when it falls exactly on midnight in the default Calendar
     * time zone, and otherwise with the time without seconds; the constructor arguments are not
     * stored.
     */
    public static class TimeTickFormatter extends Format
    {
        TimeTickFormatter(Date start, Date end)
        {}
        
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
        {
            Date d = (Date)obj;
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            if(c.get(Calendar.HOUR_OF_DAY)==0&&c.get(Calendar.MINUTE)==0&&c.get(Calendar.SECOND)==0){
            	toAppendTo.append(DateTime.formatDate(d, DateTime.DATE_ONLY));
            }else{
            	toAppendTo.append(DateTime.formatDate(d, DateTime.TIME_ONLY_NO_SEC));
            }
            
            return toAppendTo;
        }

        public Object parseObject(String source, ParsePosition pos)
        {
            // Parsing throws UnsupportedOperationException, since these formats only turn dates
            // into tick labels.
            throw new UnsupportedOperationException("parseObject() not implemented");
        }
    }
    
    /**
     * Prints every tick as DateTime.DATE_ONLY, whatever its time of day; it is chosen for spans of
     * 365 days or more.
     */
    public static class DateTickFormatter extends Format
    {
        DateTickFormatter(Date start, Date end)
        {}
        
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
        {
            Date d = (Date)obj;
            Calendar c = Calendar.getInstance();
            c.setTime(d);
        	toAppendTo.append(DateTime.formatDate(d, DateTime.DATE_ONLY));
            return toAppendTo;
        }

        public Object parseObject(String source, ParsePosition pos)
        {
            throw new UnsupportedOperationException("parseObject() not implemented");
        }
    }

    /**
     * Prints every tick with DateTime.MONTH_DAY_TIME; it is chosen for spans of 3 to 364 whole
     * days.
     */
    public static class DateTimeTickFormatter extends Format
    {
        DateTimeTickFormatter(Date start, Date end)
        {}
        
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
        {
            Date d = (Date)obj;
            Calendar c = Calendar.getInstance();
            c.setTime(d);

        	toAppendTo.append(DateTime.formatDate(d, DateTime.MONTH_DAY_TIME));
            
            return toAppendTo;
        }

        public Object parseObject(String source, ParsePosition pos)
        {
            throw new UnsupportedOperationException("parseObject() not implemented");
        }
    }
    
    /**
     * Subclasses use this renderer's coordinate calculator and domain axis to draw extra lines in
     * the same space as the series.
     */
    public XYGraphRenderer getRenderer()
	{
		return renderer;
	}	
	
	public TimeGraphStyle getStyle()
	{
		return style;
	}
	
	
}
