/*
 * Draws one chart at a time in a Swing component. The public renderer field holds an
 * IGraphRenderer, and paint clears the area to white, shifts the origin 100 pixels right and hands
 * the renderer a size 150 pixels narrower than the component. Each setup method builds a renderer
 * from sample axes, styles and series and stores it in that field, so whichever ran last decides
 * what is drawn; the constructor runs setupTimeline. tryDates and drawIntersect draw clock glyphs
 * and line/rectangle intersections on a Graphics they are given.
 */
package com.zalrador.firenze.webui.graph;

import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.webui.graph.custom.sladashboard.timeline.StatusTimeline;
import com.zalrador.firenze.webui.graph.model.demo.FixedRangeAxis;
import com.zalrador.firenze.webui.graph.model.demo.SimpleDataSeries;
import com.zalrador.firenze.webui.graph.model.demo.TimeRangeAxis;
import com.zalrador.firenze.webui.graph.renderer.IGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.bar.BarGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.bar.BarGraphStyle;
import com.zalrador.firenze.webui.graph.renderer.frame.LegendRenderer;
import com.zalrador.firenze.webui.graph.renderer.gauge.LinearGaugeRenderer;
import com.zalrador.firenze.webui.graph.renderer.pie.PieChartRenderer;
import com.zalrador.firenze.webui.graph.renderer.pie.PieChartStyle;
import com.zalrador.firenze.webui.graph.renderer.style.AxisStyle;
import com.zalrador.firenze.webui.graph.renderer.style.FilledAreaStyle;
import com.zalrador.firenze.webui.graph.renderer.style.LineStyle;
import com.zalrador.firenze.webui.graph.renderer.style.TickStyle;
import com.zalrador.firenze.webui.graph.renderer.time.TimeGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.time.TimeGraphStyle;
import com.zalrador.firenze.webui.graph.renderer.util.ClockRenderer;
import com.zalrador.firenze.webui.graph.renderer.util.GeometryUtil;
import com.zalrador.firenze.webui.graph.renderer.xyplot.XYGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.xyplot.XYGraphStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JComponent;

public class Java2dPlayPane extends JComponent {

	/**
	 * Set by the setup methods and read on every paint; paint calls it without a null check, so a
	 * setup method must have run before the component is painted.
	 */
	public IGraphRenderer renderer;


	/**
	 * setupTimeline runs here so renderer is set before the first paint.
	 */
	public Java2dPlayPane() {
		super();
		
		setupTimeline();
		setupLegend();
	}
	
	/**
	 * Builds a legend from three names and a style with three paints listed in the same order;
	 * swatches are filled but not outlined.
	 */
	private LegendRenderer setupLegend() {
		String[] names = new String[] { "apples", "oranges", "pomagranites"};
		FilledAreaStyle styles = new FilledAreaStyle();
		styles.setFill(true);
		styles.setStroke(false);
		styles.setSeriesPaint(new Paint[]{Color.RED,Color.blue,Color.green});
		return new LegendRenderer(names, styles);
	}
	
	private void setupStatusByHour() {
	}
	
	/**
	 * Fills a StatusTimeline with two series, STUFF and Another Name, each sampled every half hour
	 * from 08:00 to 13:30 (12 points) with the same statuses: 3 until 09:00, 2 at 09:30 and 10:00,
	 * -1 from 10:30 to 11:30, and 3 again from 12:00.
	 */
	private void setupTimeline() {
		StatusTimeline r = new StatusTimeline(false,true);
		renderer = r;
		
		
		
		// parseDate throws ParseException on a string it cannot read; the catch only prints it, so
		// points added before the failure stay and the rest of both series are skipped.
		try {
			String name = "STUFF";
			
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 08:00:00"), 3);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 08:30:00"), 3);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 09:00:00"), 3);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 09:30:00"), 2);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 10:00:00"), 2);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 10:30:00"), -1);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 11:00:00"), -1);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 11:30:00"), -1);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 12:00:00"), 3);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 12:30:00"), 3);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 13:00:00"), 3);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 13:30:00"), 3);
			
			name = "Another Name";
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 08:00:00"), 3);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 08:30:00"), 3);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 09:00:00"), 3);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 09:30:00"), 2);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 10:00:00"), 2);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 10:30:00"), -1);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 11:00:00"), -1);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 11:30:00"), -1);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 12:00:00"), 3);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 12:30:00"), 3);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 13:00:00"), 3);
			r.addDataPoint(name,DateTime.parseDate("2005-04-14 13:30:00"), 3);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Shows the single value 25 on a fixed axis from 0 to 30; the SimpleDataSeries constructor
	 * argument, 1, matches the length of each array passed to addDatapoint.
	 */
	private void setupLineGaugePlot() {
		LinearGaugeRenderer r = new LinearGaugeRenderer();
		SimpleDataSeries series = new SimpleDataSeries(1);
		series.addDatapoint(new Object[]{new Integer(25)});
		FixedRangeAxis rangeAxis = new FixedRangeAxis("y", new Integer(0), new Integer(30));
		
		r.setAxis(rangeAxis);
		r.setSeries(series);
		this.renderer = r;
	}
	
	
	
	
	/**
	 * Builds a pie of seven datapoints from one series labelled California, each a name and an
	 * Integer count adding up to 40; tick labels are turned off and tick length set to 0.
	 */
	private void setupPiePlot() {
		PieChartStyle style = new PieChartStyle();
		style.getTickStyle().setPrintLabel(false);
		style.getTickStyle().setTickLength(0);
		PieChartRenderer renderer = new PieChartRenderer(style);
		// Two values per datapoint here: the name, then the count.
		SimpleDataSeries series = new SimpleDataSeries(2);
		series.setLabel("California");
		series.addDatapoint(new Object[]{"apples",new Integer(5)});
		series.addDatapoint(new Object[]{"oranges",new Integer(10)});
		series.addDatapoint(new Object[]{"banannas",new Integer(15)});
		series.addDatapoint(new Object[]{"pears",new Integer(7)});
		series.addDatapoint(new Object[]{"peaches",new Integer(1)});
		series.addDatapoint(new Object[]{"prunes",new Integer(1)});
		series.addDatapoint(new Object[]{"Pomagranites",new Integer(1)});
		renderer.setSeries(series);
		this.renderer = renderer;
	}


	/**
	 * Plots six dated values on a time axis and a y axis from 0.00001 to 10. The renderer is held
	 * as an XYGraphRenderer, so TimeGraphRenderer is a subtype of it and addSeries is called
	 * through that type.
	 */
	private void setupTimePlot() {
		TimeRangeAxis domainAxis = new TimeRangeAxis("Time",new Date(2005,1,1),new Date(2005, 1,27));
		FixedRangeAxis rangeAxis = new FixedRangeAxis("y", new Double(0.00001), new Double(10));
		
		TimeGraphStyle style = new TimeGraphStyle();
		XYGraphRenderer renderer = new TimeGraphRenderer(domainAxis, rangeAxis, style);
		SimpleDataSeries series = new SimpleDataSeries(2);
		series.setLabel("First");
		// Datapoints are a Date and a Double; the values fall from 10 to 2 and rise back to 10,
		// all inside the y range.
		series.addDatapoint(new Object[] {new Date(2005,1,01),new Double(10)});
		series.addDatapoint(new Object[] {new Date(2005,1,05),new Double(5.0)});
		series.addDatapoint(new Object[] {new Date(2005,1,10),new Double(2.0)});
		series.addDatapoint(new Object[] {new Date(2005,1,15),new Double(2.0)});
		series.addDatapoint(new Object[] {new Date(2005,1,20),new Double(2.0)});
		series.addDatapoint(new Object[] {new Date(2005,1,25),new Double(10)});

		
		renderer.addSeries(series);

		// Axis lines are gray with a 0.25 wide stroke with round caps and joins.
		AxisStyle axisStyle = new AxisStyle();
		axisStyle.setColor(Color.gray);
		axisStyle.setStyle(new BasicStroke(0.25f,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		style.setAxisStyle(axisStyle);

		// Range ticks only: frequency 3, length 3, placed on the left-or-below side and drawn as
		// thin red lines; no domain tick style is set in this method.
		TickStyle tickStyle = new TickStyle();
		tickStyle.setTickFrequency(3);
		tickStyle.setTickLength(3);
		tickStyle.setLeftOrBelow(true);
		LineStyle tickLineStyle = new LineStyle();
		tickLineStyle.setColor(Color.red);
		tickLineStyle.setStyle(new BasicStroke(0.25f,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		tickStyle.setLineStyle(tickLineStyle);
		style.setRangeTickStyle(tickStyle);
		this.renderer = renderer;

	}



	/**
	 * Two series, California and Nevada, share the same four names in the same order, on a y axis
	 * from 0 to 30 that covers the largest value, Nevada's 20 for banannas.
	 */
	private void setupBarPlot() {
		FixedRangeAxis rangeAxis = new FixedRangeAxis("y", new Double(0), new Double(30));
		BarGraphStyle style = new BarGraphStyle();
		BarGraphRenderer renderer = new BarGraphRenderer(rangeAxis, style);
		SimpleDataSeries series = new SimpleDataSeries(2);
		series.setLabel("California");
		series.addDatapoint(new Object[]{"apples",new Double(5)});
		series.addDatapoint(new Object[]{"oranges",new Double(10)});
		series.addDatapoint(new Object[]{"banannas",new Double(15)});
		series.addDatapoint(new Object[]{"pears",new Double(7)});
		renderer.addSeries(series);
		
		series = new SimpleDataSeries(2);
		series.setLabel("Nevada");
		series.addDatapoint(new Object[]{"apples",new Double(3)});
		series.addDatapoint(new Object[]{"oranges",new Double(18)});
		series.addDatapoint(new Object[]{"banannas",new Double(20)});
		series.addDatapoint(new Object[]{"pears",new Double(4)});
		renderer.addSeries(series);
		
		LineStyle axisStyle = new LineStyle();
		axisStyle.setColor(Color.gray);
		axisStyle.setStyle(new BasicStroke(0.25f,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		TickStyle tickStyle = new TickStyle();
		tickStyle.setTickFrequency(5);
		tickStyle.setTickLength(3);
		tickStyle.setLeftOrBelow(false);
		LineStyle tickLineStyle = new LineStyle();
		tickLineStyle.setColor(Color.red);
		tickLineStyle.setStyle(new BasicStroke(0.25f,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		tickStyle.setLineStyle(tickLineStyle);
		this.renderer = renderer;

	}

	/**
	 * Both axes are fixed ranges: x from 0 to 10 and y from 0.00001 to 10. The y values grow
	 * tenfold per step of x, from 0.0001 at x=1 to 10 at x=6, so the smallest value lies one
	 * decade above the y minimum and the largest lands on the y maximum.
	 */
	private void setupXyPlot() {
		FixedRangeAxis domainAxis = new FixedRangeAxis("x", new Double(0), new Double(10));
		FixedRangeAxis rangeAxis = new FixedRangeAxis("y", new Double(0.00001), new Double(10));
		
		XYGraphStyle style = new XYGraphStyle();
		XYGraphRenderer renderer = new XYGraphRenderer(domainAxis, rangeAxis, style);
		SimpleDataSeries series = new SimpleDataSeries(2);
		series.setLabel("First");
		series.addDatapoint(new Object[] {new Double(1.0),new Double(0.0001)});
		series.addDatapoint(new Object[] {new Double(2.0),new Double(0.001)});
		series.addDatapoint(new Object[] {new Double(3.0),new Double(0.01)});
		series.addDatapoint(new Object[] {new Double(4.0),new Double(0.1)});
		series.addDatapoint(new Object[] {new Double(5.0),new Double(1.0)});
		series.addDatapoint(new Object[] {new Double(6.0),new Double(10)});

		
		renderer.addSeries(series);

		AxisStyle axisStyle = new AxisStyle();
		axisStyle.setColor(Color.gray);
		axisStyle.setStyle(new BasicStroke(0.25f,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		style.setAxisStyle(axisStyle);

		// One TickStyle instance, frequency 3 and length 3 with red 0.25 lines, is passed as both
		// the domain and the range tick style.
		TickStyle tickStyle = new TickStyle();
		tickStyle.setTickFrequency(3);
		tickStyle.setTickLength(3);
		tickStyle.setLeftOrBelow(false);
		LineStyle tickLineStyle = new LineStyle();
		tickLineStyle.setColor(Color.red);
		tickLineStyle.setStyle(new BasicStroke(0.25f,BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		tickStyle.setLineStyle(tickLineStyle);
		style.setDomainTickStyle(tickStyle);
		style.setRangeTickStyle(tickStyle);
		this.renderer = renderer;
	}
	
	
	/**
	 * Fills the bounds white, turns antialiasing off, then moves the origin 100 pixels right
	 * before rendering. Width minus 150 leaves 100 pixels on the left and 50 on the right: a
	 * component 400 pixels wide gives the renderer 250 pixels starting at x=100; the full height
	 * is passed.
	 */
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(Color.white);
		g2.fill(getBounds());
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

		g2.getTransform();
		g2.transform(AffineTransform.getTranslateInstance(100, 0));
		renderer.render(g2, this.getWidth() - 150,this.getHeight() - 0);
	}
	
	/**
	 * Draws 24 clocks along y=10, 15 pixels apart, so the first sits at x=0 and the last at x=345;
	 * i, from 0 to 23, is the only argument that changes between calls.
	 */
	public void tryDates(Graphics2D g) {
		for(int i = 0;i < 24;i++) {
			Point2D start = new Point2D.Double(15 * i,10);
			ClockRenderer.drawClockNearPoint(g, start, 1, 0, 0, i, 0, true, 10);
		}
	}
	
	/**
	 * Draws the diagonal from (25,25) to (75,75) and a rectangle spanning x 5 to 80 and y 30 to
	 * 55, then writes a label at each point findLineIntersects returns. With these shapes the line
	 * crosses the top edge at (30,30) and the bottom edge at (55,55); the loop handles any number
	 * of points, including none.
	 */
	public void drawIntersect(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Line2D line = new Line2D.Double(25,25,75,75);
		Rectangle2D rect = new Rectangle2D.Double(5,30,75,25);
		g2.draw(line);
		g2.draw(rect);
		Point2D[] points = GeometryUtil.findLineIntersects(line,rect,false);
		for(int n = 0;n < points.length;n++) {
		g2.drawString("Intersect",(float) points[n].getX(), (float) points[n].getY());
		}
	}
}
