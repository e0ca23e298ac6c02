/*
 * Draws a JFreeChart dial gauge with its own angle mapping, a dense ring of ticks colored by
 * status interval, and a value label under the center, while the interval arcs are left blank.
 * draw first computes meterCalcAngle and meterRange from the meter angle and the data range, then
 * hands off to MeterPlot.draw, which drives the overridden drawing hooks. calculateAngleNew reads
 * those two fields, so its angles are only meaningful during or after draw. Tick colors come from
 * getColor, which maps each interval's label onto the shared FirenzeColors palette.
 */
package com.zalrador.firenze.webui.controller.reports.charts.custom;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.DialShape;
import org.jfree.chart.plot.MeterInterval;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;
import org.jfree.data.general.ValueDataset;
import org.jfree.text.TextUtilities;
import org.jfree.ui.TextAnchor;

public class FirenzeMeterPlot extends MeterPlot
{

	public FirenzeMeterPlot(ValueDataset dataset)
	{
		super(dataset);

		setBackgroundPaint(Color.white);
		setDrawBorder(false);

		setDialOutlinePaint(Color.gray);
		setDialBackgroundPaint(Color.white);
		setValuePaint(Color.black);
		setValueFont(JFreeChart.DEFAULT_TITLE_FONT.deriveFont(Font.PLAIN,
				10.0f));
		this.setNeedlePaint(Color.green);

	}

	/**
	 * Angle in degrees at the lower bound of the range, for example 225 for a 270-degree meter; it
	 * stays -1 until draw sets it.
	 */
	private int meterCalcAngle = -1;

	/**
	 * Length of the data range, refreshed on each draw; the angle mapping divides by it, so the
	 * range needs a non-zero length.
	 */
	private double meterRange = -1.0;

	private Stroke rangeStroke = new BasicStroke(1.0f);

	private Stroke tickStroke = new BasicStroke(1.0f);

	private Paint tickPaint = Color.gray;

	public static final int BIG_TICK_LENGTH = 15;

	public static final int LITTLE_TICK_LENGTH = 7;

	public static final int TICK_LABEL_OFFSET = 0;

	/**
	 * Always true, so drawValueLabel places the value 30 pixels below the dial center.
	 */
	private static final boolean VALUE_LABELS = true;

	/**
	 * When set, replaces the tick label format for the central value text.
	 */
	private java.text.NumberFormat valueLabelFormat = null;

	/**
	 * Maps a value linearly to degrees counterclockwise from the positive x axis: the lower bound
	 * sits at meterCalcAngle and the upper bound meterAngle degrees clockwise from it. With a
	 * 0..100 range and a 270-degree meter, 0 gives 225, 50 gives 90 and 100 gives -45.
	 */
	private double calculateAngleNew(double value)
	{
		value -= getRange().getLowerBound();

		double ret = meterCalcAngle - (value / meterRange) * getMeterAngle();

		return ret;

	}

	protected void drawArcFor(Graphics2D g2, Rectangle2D meterArea,
			ValueDataset data, int type)
	{
		// intentionally draws nothing
	}

	protected void drawArcForInterval(Graphics2D g2, Rectangle2D area,
			MeterInterval meterInterval)
	{
		// intentionally draws nothing
	}

	/**
	 * Shows the dataset value plus units, or an empty string when there is no dataset or value.
	 * The tick label format is the default and valueLabelFormat overrides it when set; the text
	 * hangs from a point 30 pixels below the center, anchored at its top middle.
	 */
	protected void drawValueLabel(Graphics2D g2, Rectangle2D area)
	{
		g2.setFont(getValueFont());
		g2.setPaint(getValuePaint());
		String valueStr = "";
		if (getDataset() != null)
		{
			Number n = getDataset().getValue();
			if (n != null)
			{

				valueStr = getTickLabelFormat().format(n.doubleValue())
						+ " "
						+ getUnits();

				if (valueLabelFormat != null)
				{
					valueStr = getValueLabelFormat().format(n.doubleValue())
							+ " "
							+ getUnits();
				}

			}
		}

		float x = (float) area.getCenterX();
		float y = (float) area.getCenterY()
				+ (VALUE_LABELS ? 30.0f : TICK_LABEL_OFFSET
						+ (BIG_TICK_LENGTH * 2.0f));

		TextUtilities.drawAlignedString(valueStr, g2, x, y,
				TextAnchor.TOP_CENTER);
	}

	protected void drawArc(Graphics2D g2, Rectangle2D area, double minValue,
			double maxValue, Paint paint,
			int outlineType)
	{
		// The larger value gives the smaller angle, so the arc starts at maxValue and sweeps
		// counterclockwise to minValue with a positive extent; on 0..100 over 270 degrees, start
		// is -45, end 225 and extent 270.
		double startAngle = calculateAngleNew(maxValue);
		double endAngle = calculateAngleNew(minValue);
		double extent = endAngle - startAngle;
		double x = area.getX();
		double y = area.getY();
		double w = area.getWidth();
		double h = area.getHeight();
		g2.setPaint(paint);
		// Filled shapes (outlineType above zero) get a 10-pixel stroke; outlines use rangeStroke.
		if (outlineType > 0)
		{
			g2.setStroke(new BasicStroke(10.0f));
		}
		else
		{
			g2.setStroke(this.rangeStroke);
		}
		int joinType = Arc2D.OPEN;
		// Only filled shapes are closed to match the dial shape: a CHORD dial is closed as a chord
		// only above 180 degrees, a CIRCLE dial sweeps a full 360 degrees, and any other shape
		// throws.
		if (outlineType > 0)
		{
			if (getDialShape() == DialShape.PIE)
			{
				joinType = Arc2D.PIE;
			}
			else if (getDialShape() == DialShape.CHORD)
			{
				if (getMeterAngle() > 180)
				{
					joinType = Arc2D.CHORD;
				}
				else
				{
					joinType = Arc2D.PIE;
				}
			}
			else if (getDialShape() == DialShape.CIRCLE)
			{
				joinType = Arc2D.PIE;
				extent = 360;
			}
			else
			{
				throw new IllegalStateException(
						"MeterPlot.drawArc(...): dialType not recognised.");
			}
		}

		Arc2D.Double arc = new Arc2D.Double(x, y, w, h, startAngle, extent,
				joinType);

		if (outlineType > 0)
		{
			g2.fill(arc);
		}
		else
		{
			g2.draw(arc);
		}

	}

	/**
	 * The dial background: filled with the same geometry as the arcs of this plot.
	 */
	@Override
	protected void fillArc(Graphics2D g2, Rectangle2D area, double minValue,
			double maxValue, Paint paint, boolean dial)
	{
		// outlineType 1 makes drawArc fill the area, closed according to the dial shape.
		drawArc(g2, area, minValue, maxValue, paint, 1);
	}

	@Override
	protected void drawTick(Graphics2D g2, Rectangle2D meterArea,
			double value, boolean label)
	{
		// Ordinary long tick without units, labelled only when label is true and tick labels are
		// visible.
		privateDrawTick(g2, meterArea, value, label, null, false, null, false);
	}

	protected void drawTick(Graphics2D g2, Rectangle2D meterArea,
			double value, boolean label, Paint labelPaint,
			boolean curValue, String units)
	{
		privateDrawTick(g2, meterArea, value, curValue, labelPaint, curValue,
				units,
				false);
	}

	/**
	 * Draws one radial tick at the angle of value and, when labels are visible and label is true,
	 * its text. With curValue no tick line is drawn, and the label, with units, sits at 0.75 of
	 * the inner radius straight below the center; shortTick selects the 7-pixel length instead of
	 * 15.
	 */
	protected void privateDrawTick(Graphics2D g2, Rectangle2D meterArea,
			double value, boolean label, Paint labelPaint,
			boolean curValue, String units,
			boolean shortTick)
	{
		// angle at which the value lies on the dial
		double valueAngle = this.calculateAngleNew(value);

		double meterMiddleX = meterArea.getCenterX();
		double meterMiddleY = meterArea.getCenterY();

		if (labelPaint == null)
		{
			labelPaint = this.tickPaint;
		}
		// The first interval whose range contains value sets the tick paint through getColor; if
		// none matches, g2 keeps whatever paint it already had.
		ArrayList intervals = new ArrayList(getIntervals());

		Iterator iter = intervals.iterator();
		while (iter.hasNext())
		{
			MeterInterval mInt = (MeterInterval) iter.next();
			if ((mInt.getRange() != null) && (mInt.getRange().contains(value)))
			{
				g2.setPaint(this.getColor(mInt.getLabel()));
				break;
			}
		}
		g2.setStroke(this.tickStroke);

		double tickCenterX = 0.0;
		double tickCenterY = 0.0;

		double valueP2X = 0.0;
		double valueP2Y = 0.0;

		// Ticks start 3 pixels outside the dial's half-width and run inward; a width of 200 gives
		// radius 103 and an inner radius of 88 for a long tick.
		double radius = meterArea.getWidth() / 2.0
				+ 3;
		double radius1 = 0;

		if (shortTick)
		{
			radius1 = radius - LITTLE_TICK_LENGTH;
		}
		else
		{
			radius1 = radius - BIG_TICK_LENGTH;
		}

		if (!curValue)
		{
			// start line
			double valueP1X = meterMiddleX + radius
					* Math.cos(Math.PI * (valueAngle / 180.0));
			// Screen y grows downward, so the sine term is subtracted to keep angles
			// counterclockwise.
			double valueP1Y = meterMiddleY - radius
					* Math.sin(Math.PI * (valueAngle / 180.0));

			valueP2X = meterMiddleX + radius1
					* Math.cos(Math.PI * (valueAngle / 180.0));
			valueP2Y = meterMiddleY - radius1
					* Math.sin(Math.PI * (valueAngle / 180.0));

			Line2D.Double line;
			line = new Line2D.Double(valueP1X, valueP1Y, valueP2X, valueP2Y);
			g2.draw(line);
		}

		if (getTickLabelsVisible() && label)
		{
			g2.setPaint(labelPaint);
			String tickLabel = getTickLabelFormat().format(value);
			if (curValue)
			{
				if (units != null)
				{
					tickLabel = tickLabel + " " + units;
				}
			}
			if (curValue)
			{
				g2.setFont(getValueFont());
			}
			else if (getTickLabelFont() != null)
			{
				g2.setFont(getTickLabelFont());
			}
			FontMetrics fm = g2.getFontMetrics();
			Rectangle2D tickLabelBounds = TextUtilities.getTextBounds(
					tickLabel, g2,
					fm);
			// find a radius that gives us at least enough room to display the
			// tick labels
			double textRadius = Math.sqrt((Math.pow((tickLabelBounds.getWidth() / 2),
					2) + Math.pow((tickLabelBounds.getHeight() / 2), 2)));
			// textRadius is half the label's diagonal, so placing the label center that far inside
			// the tick keeps it clear at any angle; a 20 by 10 label gives about 11.2.
			double tickRadius = radius1 - TICK_LABEL_OFFSET
					- textRadius;
			if (curValue)
			{
				tickRadius = radius1 * 0.75;
				// -90 degrees points straight down from the center.
				valueAngle = -90.0;
			}

			tickCenterX = meterMiddleX + tickRadius
					* Math.cos(Math.PI * (valueAngle / 180.0));
			tickCenterY = meterMiddleY - tickRadius
					* Math.sin(Math.PI * (valueAngle / 180.0));
			// x is the left edge of the tick label
			double x = tickCenterX - tickLabelBounds.getWidth() / 2;
			// baseline a quarter of the label height below the center
			double y = tickCenterY + tickLabelBounds.getHeight() / 4;
			g2.drawString(tickLabel, (float) x, (float) y);
		}

	}

	/**
	 * Steps through 1/50 of the range and makes every tenth step a long, labelled tick, the rest
	 * short and unlabelled; 0..100 gives a step of 2 and labels at 0, 20, 40, 60, 80 and 100.
	 */
	protected void drawTicks(Graphics2D g2, Rectangle2D meterArea,
			double minValue, double maxValue)
	{
		int numberOfTicks = 50;
		double diff = (maxValue - minValue) / (numberOfTicks);

		int tickNum = 0;
		for (double i = minValue; i <= maxValue; i += diff)
		{
			privateDrawTick(g2, meterArea, i, (tickNum % 10 == 0), null, false,
					null,
					(tickNum % 10 == 0) ? false : true);
			++tickNum;
		}
	}

	@Override
	public void draw(Graphics2D g2, Rectangle2D plotArea, Point2D pointArea,
			PlotState parentState,
			PlotRenderingInfo info)
	{
		// Centers the sweep on the top of the dial: for 270 degrees the lower bound lands at 225
		// and the upper at -45, symmetric about 90.
		meterCalcAngle = 180 + ((getMeterAngle() - 180) / 2);
		meterRange = this.getRange().getUpperBound()
				- this.getRange().getLowerBound();

		// Both fields must be set before super.draw, because the drawing hooks it drives call
		// calculateAngleNew.
		super.draw(g2, plotArea, pointArea, parentState, info);
	}

	/**
	 * Matches labels against the status names ignoring case: Critical gives red, Warning gives
	 * yellow, and anything else, null included, gives green.
	 */
	protected Paint getColor(String label)
	{
		if (FirenzeColors.critical.equalsIgnoreCase(label))
		{
			return FirenzeColors.red;
		}
		else if (FirenzeColors.warning.equalsIgnoreCase(label))
		{
			return FirenzeColors.yellow;
		}
		return FirenzeColors.green;
	}

	public java.text.NumberFormat getValueLabelFormat()
	{
		return valueLabelFormat;
	}

	public void setValueLabelFormat(java.text.NumberFormat valueLabelFormat)
	{
		this.valueLabelFormat = java.text.NumberFormat.getInstance();
		this.valueLabelFormat = valueLabelFormat;
	}

}
