/*
 * Renders a single dataset value as a vertical bar gauge: a scale of 21 ticks with labels on the
 * left, and a colored bar rising from the lower bound of range to the value. draw trims the plot
 * area by its insets and a 4-pixel margin, measures the widest long-tick label in drawTicks, and
 * passes that width to drawValueBar so the bar starts to the right of the scale. All geometry is
 * computed in plot-local coordinates, with y as the distance from the top, and the nested
 * CoordinateTransformer shifts it by the trimmed area's origin when drawing. The critical, warning
 * and normal ranges choose the paint of each tick and of the bar.
 */
package com.zalrador.firenze.webui.controller.reports.charts.custom;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;
import org.jfree.data.Range;
import org.jfree.data.general.ValueDataset;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleInsets;

public class FirenzeThermometerPlot extends Plot
{

  private Range        range             = new Range(0, 100);
  /**
   * Copy of range taken at the start of each draw; all value-to-pixel mapping and tick positions
   * use it.
   */
  private Range        correctedRange    = new Range(0, 100);
  /**
   * The defaults split 0..100 into normal 0-60, warning 60-85 and critical 85-100. Range.contains
   * includes both ends, so a boundary value takes the first range checked.
   */
  private Range        criticalRange     = new Range(85, 100);
  private Range        warningRange      = new Range(60, 85);
  private Range        normalRange       = new Range(0, 60);
  private ValueDataset dataset;

  private Paint        criticalPaint     = FirenzeColors.red;
  private Paint        warningPaint      = FirenzeColors.yellow;
  private Paint        normalPaint       = FirenzeColors.green;
  /**
   * Used for the bar and for ticks when no status range matches.
   */
  private Paint        labelPaint        = FirenzeColors.gray;

  private Stroke       tickStroke        = FirenzeColors.defaultStroke;
  private Font         tickLabelFont     = FirenzeColors.defaultTickFont;
  private Font         valueFont         = FirenzeColors.defaultTickFont;
  private Paint        valuePaint        = FirenzeColors.black;

  /**
   * Tick lengths as fractions of the plot width: long ticks span 15 percent and short ticks 7
   * percent, both ending at the same right edge.
   */
  private double       longTickWidthPct  = 0.15;
  private double       shortTickWidthPct = 0.07;
  private double       barWidthPct       = 0.80;
  /**
   * Appended after a space to the value text; null leaves it off.
   */
  private String       units             = "%";
  private NumberFormat tickLabelFormat   = NumberFormat.getInstance();

  /**
   * When set, overrides tickLabelFormat for the value text.
   */
  private NumberFormat valueLabelFormat  = null;

  public FirenzeThermometerPlot(ValueDataset dataset)
  {
    this.dataset = dataset;
  }

  public void setRange(Range range)
  {
    this.range = range;
  }

  public Range getRange()
  {
    return this.range;
  }

  public String getPlotType()
  {
    return "Thermometer plot";
  }

  public void draw(Graphics2D g2, Rectangle2D plotArea, Point2D pointArea,
      PlotState parentState,
      PlotRenderingInfo info)
  {

    if (info != null)
    {
      info.setPlotArea(plotArea);
    }

    // adjust the drawing area for plot insets (if any)
    RectangleInsets insets = getInsets();

    if (insets != null)
    {

      plotArea.setRect(plotArea.getX() + insets.getLeft(),
          plotArea.getY() + insets.getTop(),
          plotArea.getWidth() - insets.getLeft()
              - insets.getRight(),
          plotArea.getHeight() - insets.getTop()
              - insets.getBottom());
    }

    // Adds a further 4-pixel margin on every side; setRect changes the passed rectangle in place,
    // so the caller's plotArea shrinks too.
    plotArea.setRect(plotArea.getX() + 4, plotArea.getY() + 4,
        plotArea.getWidth() - 8, plotArea.getHeight() - 8);
    CoordinateTransformer trans = new CoordinateTransformer(plotArea);

    initCorrectedRange();
    // The dataset and its value must be non-null here.
    double value = dataset.getValue().doubleValue();

    // Ticks are drawn first because their widest label decides where the bar may start.
    double labelMargin = drawTicks(g2, plotArea, trans);
    drawValueBar(g2, plotArea, trans, value, labelMargin);
  }

  private void initCorrectedRange()
  {
    this.correctedRange = this.range;
  }

  /**
   * Turns a value into a y offset from the top of plotArea, with the lower bound at the bottom;
   * values below or above correctedRange clamp to the bottom or the top. With 0..100 and a height
   * of 200, 75 gives 200 - 150 = 50.
   */
  private double convertValueToJava2d(double value, Rectangle2D plotArea)
  {
    double y = 0;

    if (this.correctedRange.contains(value))
    {
      double fractionOfRange = (value - this.correctedRange.getLowerBound()) / this.correctedRange.getLength();

      double java2dLength = plotArea.getHeight() * (fractionOfRange);

      y = plotArea.getHeight() - java2dLength;
    }
    else if (this.correctedRange.getLowerBound() > value)
    {
      y = plotArea.getHeight();
    }
    else if (this.correctedRange.getUpperBound() < value)
    {
      y = 0;
    }

    return y;
  }

  private double drawTicks(Graphics2D g2, Rectangle2D plotArea,
      CoordinateTransformer trans)
  {
    // Twenty equal steps across the range give 21 ticks, and every fifth one is long and labelled,
    // so 0..100 shows labels at 0, 25, 50, 75 and 100.
    double tickWidth = this.correctedRange.getLength() / 20.0;

    double labelMargin = 0;

    // find out the longest tick label
    for (int i = 0; i <= 20; i += 5)
    {
      double tickValue = tickWidth * i + this.correctedRange.getLowerBound();
      // draw the label of the tick
      if (this.getTickLabelFont() != null)
      {
        g2.setFont(this.getTickLabelFont());
      }
      String tickLabel = makeTickLabel(tickValue);
      FontMetrics fm = g2.getFontMetrics();
      Rectangle2D tickLabelBounds;
      tickLabelBounds = org.jfree.text.TextUtilities.getTextBounds(tickLabel,
          g2, fm);

      // labelMargin ends up as the width of the widest label, which is the x where long ticks
      // begin.
      labelMargin = Math.max(labelMargin, tickLabelBounds.getWidth());

    }

    // draw the ticks and labels
    for (int i = 0; i <= 20; i++)
    {
      double tickValue = tickWidth * i + this.correctedRange.getLowerBound();
      boolean longTick = (i % 5) == 0;
      this.drawTick(g2, plotArea, tickValue, longTick, labelMargin, trans);
    }

    return labelMargin;
  }

  private String makeTickLabel(double value)
  {
    return this.getTickLabelFormat().format(value);
  }

  private String makeValueLabel(double value)
  {
    return this.getValueLabelFormat().format(value);
  }

  private void drawValueBar(Graphics2D g2, Rectangle2D plotArea,
      CoordinateTransformer trans, double value, double labelMargin)
  {
    // y1 is the bottom of the scale and y2 the value's position, so the bar grows upward from the
    // lower bound.
    double y1 = convertValueToJava2d(this.correctedRange.getLowerBound(),
        plotArea);
    double y2 = convertValueToJava2d(value, plotArea);
    double x2 = plotArea.getWidth();
    // Long ticks end at labelMargin plus 15 percent of the width; the bar starts a further 5
    // percent to the right and runs to the right edge.
    double x1 = labelMargin + (plotArea.getWidth() * (this.longTickWidthPct + .05));

    Paint barPaint = this.labelPaint;
    // Usual ordering: anything above the critical lower bound is critical, otherwise warning or
    // normal by containment, otherwise labelPaint. With the defaults, 90 is red, 70 yellow and 30
    // green.
    if ((this.getCriticalRange() != null)
        && (this.getCriticalRange().getLowerBound() < value))
    {
      barPaint = this.getCriticalPaint();
    }
    else if ((this.getWarningRange() != null)
        && (this.getWarningRange().contains(value)))
    {
      barPaint = this.getWarningPaint();
    }
    else if ((this.getNormalRange() != null)
        && (this.getNormalRange().contains(value)))
    {
      barPaint = this.getNormalPaint();
    }
    // When the critical range lies below the warning range, as on a low-is-bad scale, the choice
    // is redone. With critical 0-15 and warning 15-40, 10 is critical, 30 is warning and 50 is
    // normal, overriding the critical paint picked above.
    if ((this.getCriticalRange() != null) && (this.getWarningRange() != null)
        && (this.getCriticalRange().getUpperBound() < this.getWarningRange().getUpperBound()))
    {
      if (this.getCriticalRange().contains(value))
      {
        barPaint = this.getCriticalPaint();
      }
      else if (this.getWarningRange().contains(value))
      {
        barPaint = this.getWarningPaint();
      }
      else if (this.getWarningRange().getLowerBound() < value)
      {
        barPaint = this.getNormalPaint();
      }
    }
    g2.setPaint(barPaint);
    // Rectangle takes integer pixels, so positions and sizes are truncated.
    Rectangle bar = new Rectangle((int) trans.getX(x1), (int) trans.getY(y2),
                                  (int) Math.abs(x2 - x1), (int) Math.abs(y2 - y1));
    g2.fill(bar);
    g2.draw(bar);
    // The value text uses tickLabelFormat unless valueLabelFormat is set, then gets the units
    // appended.
    String valueText = makeTickLabel(value);

    if (this.valueLabelFormat != null)
    {
      valueText = makeValueLabel(value);
    }

    if (this.units != null)
    {
      valueText = valueText + " " + this.units;
    }
    g2.setPaint(this.valuePaint);
    g2.setFont(this.valueFont);
    FontMetrics fm = g2.getFontMetrics();
    Rectangle2D tickLabelBounds = org.jfree.text.TextUtilities.getTextBounds(valueText,
        g2, fm);
    // Places the text 4 pixels above the top of the bar and 20 percent of the way into it; if that
    // would cross the top edge, the text is pinned to the top at the bar's left edge.
    double tickY = y1 - bar.getHeight() - 4;
    double tickX = x1 + bar.getWidth() * 0.2;
    if (tickY < 0)
    {
      tickY = 0;
      tickX = x1;
    }
    g2.drawString(valueText, (float) trans.getX(tickX),
        (float) trans.getY(tickY));
  }

  /**
   * Colors the tick by the first of the critical, warning and normal ranges that contains value,
   * falling back to labelPaint. A long tick runs right from labelMargin for 15 percent of the
   * width and carries a label right-aligned to labelMargin; a short tick ends at the same x but is
   * 7 percent long.
   */
  private void drawTick(Graphics2D g2, Rectangle2D plotArea, double value,
      boolean longTick, double labelMargin,
      CoordinateTransformer trans)
  {

    if ((this.getCriticalRange() != null) && (this.getCriticalRange().contains(value)))
    {
      g2.setPaint(this.getCriticalPaint());
    }
    else if ((this.getWarningRange() != null)
        && (this.getWarningRange().contains(value)))
    {
      g2.setPaint(this.getWarningPaint());
    }
    else if ((this.getNormalRange() != null) && (this.getNormalRange().contains(value)))
    {
      g2.setPaint(this.getNormalPaint());
    }
    else
    {
      g2.setPaint(this.labelPaint);
    }
    g2.setStroke(this.tickStroke);
    double y = convertValueToJava2d(value, plotArea);
    double x1;
    double x2;
    if (longTick)
    {
      x1 = labelMargin;
      x2 = labelMargin + (this.longTickWidthPct * plotArea.getWidth());
    }
    else
    {
      x2 = labelMargin + (this.longTickWidthPct * plotArea.getWidth());
      x1 = x2 - (this.shortTickWidthPct * plotArea.getWidth());
    }
    g2.drawLine((int) trans.getX(x1), (int) trans.getY(y), (int) trans.getX(x2),
        (int) trans.getY(y));
    if (longTick)
    {
      String tickLabel = makeTickLabel(value);
      if (this.getTickLabelFont() != null)
      {
        g2.setFont(this.getTickLabelFont());
      }
      FontMetrics fm = g2.getFontMetrics();
      Rectangle2D tickLabelBounds = org.jfree.text.TextUtilities.getTextBounds(
          tickLabel, g2, fm);
      // The baseline sits a quarter of the label height below the tick, so the text is roughly
      // centered on it.
      double tickY = y + (tickLabelBounds.getHeight() / 4);
      double tickX = labelMargin - tickLabelBounds.getWidth();
      g2.drawString(tickLabel, (float) trans.getX(tickX),
          (float) trans.getY(tickY));

    }
  }

  public Range getCriticalRange()
  {
    return this.criticalRange;
  }

  public void setCriticalRange(Range criticalRange)
  {
    this.criticalRange = criticalRange;
  }

  public ValueDataset getDataset()
  {
    return this.dataset;
  }

  public void setDataset(ValueDataset dataset)
  {
    this.dataset = dataset;
  }

  public Range getNormalRange()
  {
    return this.normalRange;
  }

  public void setNormalRange(Range normalRange)
  {
    this.normalRange = normalRange;
  }

  public Range getWarningRange()
  {
    return this.warningRange;
  }

  public void setWarningRange(Range warningRange)
  {
    this.warningRange = warningRange;
  }

  public Paint getCriticalPaint()
  {
    return this.criticalPaint;
  }

  public void setCriticalPaint(Paint criticalPaint)
  {
    this.criticalPaint = criticalPaint;
  }

  public Paint getLabelPaint()
  {
    return this.labelPaint;
  }

  public void setLabelPaint(Paint labelPaint)
  {
    this.labelPaint = labelPaint;
  }

  public Paint getNormalPaint()
  {
    return this.normalPaint;
  }

  public void setNormalPaint(Paint normalPaint)
  {
    this.normalPaint = normalPaint;
  }

  public Stroke getTickStroke()
  {
    return this.tickStroke;
  }

  public void setTickStroke(Stroke tickStroke)
  {
    this.tickStroke = tickStroke;
  }

  public Paint getWarningPaint()
  {
    return this.warningPaint;
  }

  public void setWarningPaint(Paint warningPaint)
  {
    this.warningPaint = warningPaint;
  }

  public String getUnits()
  {
    return this.units;
  }

  public void setUnits(String units)
  {
    this.units = units;
  }

  public Font getTickLabelFont()
  {
    return this.tickLabelFont;
  }

  public void setTickLabelFont(Font tickLabelFont)
  {
    this.tickLabelFont = tickLabelFont;
  }

  public NumberFormat getTickLabelFormat()
  {
    return this.tickLabelFormat;
  }

  public void setTickLabelFormat(NumberFormat tickLabelFormat)
  {
    this.tickLabelFormat = tickLabelFormat;
  }

  public NumberFormat getValueLabelFormat()
  {
    return this.valueLabelFormat;
  }

  public void setValueLabelFormat(NumberFormat valueLabelFormat)
  {
    this.valueLabelFormat = java.text.NumberFormat.getInstance();
    this.valueLabelFormat = valueLabelFormat;
  }

  /**
   * Shifts plot-local coordinates to Graphics2D space by adding the origin of basis. It keeps the
   * rectangle reference, so later changes to that rectangle move the mapping.
   */
  public static class CoordinateTransformer
  {

    Rectangle2D basis;

    public CoordinateTransformer(Rectangle2D basis)
    {
      this.basis = basis;
    }

    public double getX(double x)
    {
      return x + this.basis.getX();
    }

    public double getY(double y)
    {
      return y + this.basis.getY();
    }

  }

}
