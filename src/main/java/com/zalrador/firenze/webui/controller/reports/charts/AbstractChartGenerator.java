/*
 * Turns a report Chart description into JFreeChart styling and image files, as shared groundwork
 * for concrete chart generators. A subclass builds its dataset and plot in generateChart, uses the
 * build*Axis helpers and applyCommonStyles, records the drawn range with setAxisMaxMin, and ends
 * with saveChart. applyCommonStyles turns the chart's series style into a drawing supplier through
 * the colour, stroke and shape converters. saveChart writes one PNG or SVG per image output and
 * puts PNG files into the shared report parameter map. The SVG writer is loaded by reflection
 * once, when the class loads, and is shared by all instances; if loading fails, SVG outputs are
 * skipped.
 */
package com.zalrador.firenze.webui.controller.reports.charts;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.reports.AxisStyle;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.ChartColor;
import com.zalrador.firenze.common.model.reports.ChartShape;
import com.zalrador.firenze.common.model.reports.ChartStroke;
import com.zalrador.firenze.common.model.reports.ImageOutput;
import com.zalrador.firenze.common.model.reports.SeriesStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.Axis;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.LogarithmicAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.DefaultDrawingSupplier;
import org.jfree.chart.plot.DrawingSupplier;

public abstract class AbstractChartGenerator {

  private static final FirenzeLogger logServer = ServerLogger.getLogger();
  private static final FirenzeLogger logErr = ErrorLogger.getLogger();
  private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

  static {
    try {
      // Loading by name means a failure here does not stop this class from loading: any Throwable,
      // such as a missing class or a failing constructor, leaves the field null.
      Class svgClass = Class.forName("com.zalrador.firenze.webui.controller.reports.charts.SvgOutputUtil");
      svgOutputGenerator = (ISvgOutputGenerator)svgClass.newInstance();
    } catch (Throwable t) {
      svgOutputGenerator = null;
    }
  }

  /**
   * Declared after the static block but with no initializer, so the value assigned there is kept
   * rather than reset; null means SVG output is unavailable.
   */
  private static ISvgOutputGenerator svgOutputGenerator;

  /**
   * Implementations read rs and produce chart images; BarChartGenerator, for one, builds its
   * dataset from rs, styles the chart with the helpers here and ends with saveChart, which fills
   * reportParamsMap.
   */
  abstract public void generateChart(File outputDir, Chart chart, ResultSet rs, HashMap reportParamsMap)
    throws FirenzeException;

  protected void applyCommonStyles(Chart chart, JFreeChart ch) {
    // getColorFromHex gives white for a missing or unreadable colour, so the background always
    // gets some paint.
    ch.setBackgroundPaint(getColorFromHex(chart.getChartStyle().getBackgroundColor()));
    ch.getTitle().setFont(JFreeChart.DEFAULT_TITLE_FONT.deriveFont(12.0f));
    if (!chart.getChartStyle().getShowLegend()) {
      ch.removeLegend();
    }
    // Replacing the plot's drawing supplier makes renderers take series paints, strokes and shapes
    // from the configured sequences, cycling through each sequence by series index.
    ch.getPlot().setDrawingSupplier(buildDrawingSupplier(chart));
  }

  private DrawingSupplier buildDrawingSupplier(Chart chart) {
    SeriesStyle style = chart.getChartStyle().getSeriesStyle();
    // Without a series style, JFreeChart's stock sequences are used unchanged.
    if (style == null) {
      return new DefaultDrawingSupplier();
    }

    // Each sequence starts as the JFreeChart default and is replaced only when the style supplies
    // that list, so a style can override colours alone and keep the default strokes and shapes.
    Paint[] paintSequence = DefaultDrawingSupplier.DEFAULT_PAINT_SEQUENCE;
    Paint[] outlinePaintSequence = DefaultDrawingSupplier.DEFAULT_OUTLINE_PAINT_SEQUENCE;
    Stroke[] strokeSequence = DefaultDrawingSupplier.DEFAULT_STROKE_SEQUENCE;
    Stroke[] outlineStrokeSequence = DefaultDrawingSupplier.DEFAULT_OUTLINE_STROKE_SEQUENCE;
    Shape[] shapeSequence = DefaultDrawingSupplier.DEFAULT_SHAPE_SEQUENCE;

    if (style.getColors() != null) {
      Collection colors = style.getColors().getChartColor();
      // The array is sized from the collection and filled in iteration order, so the first listed
      // colour goes to the first series; the other lists below follow the same pattern.
      paintSequence = new Paint[colors.size()];
      int i = 0;
      for (Iterator it = colors.iterator(); it.hasNext();) {
        ChartColor color = (ChartColor)it.next();
        paintSequence[i] = getPaint(color);
        i++;
      }
    }

    if (style.getOutlineColors() != null) {
      Collection colors = style.getOutlineColors().getChartColor();
      outlinePaintSequence = new Paint[colors.size()];
      int i = 0;
      for (Iterator it = colors.iterator(); it.hasNext();) {
        ChartColor color = (ChartColor)it.next();
        outlinePaintSequence[i] = getPaint(color);
        i++;
      }
    }

    if (style.getStrokes() != null) {
      strokeSequence = new Stroke[style.getStrokes().getChartStroke().size()];
      int i = 0;
      for (Iterator it = style.getStrokes().getChartStroke().iterator(); it.hasNext();) {
        ChartStroke stroke = (ChartStroke)it.next();
        strokeSequence[i] = getStroke(stroke);
        i++;
      }
    }

    if (style.getOutlineStrokes() != null) {
      outlineStrokeSequence = new Stroke[style.getOutlineStrokes().getChartStroke().size()];
      int i = 0;
      for (Iterator it = style.getOutlineStrokes().getChartStroke().iterator(); it.hasNext();) {
        ChartStroke stroke = (ChartStroke)it.next();
        outlineStrokeSequence[i] = getStroke(stroke);
        i++;
      }
    }

    if (style.getShapes() != null) {
      shapeSequence = new Shape[style.getShapes().getChartShape().size()];
      int i = 0;
      for (Iterator it = style.getShapes().getChartShape().iterator(); it.hasNext();) {
        ChartShape shape = (ChartShape)it.next();
        shapeSequence[i] = getShape(shape);
        i++;
      }
    }

    DrawingSupplier supplier = new DefaultDrawingSupplier(paintSequence, outlinePaintSequence, strokeSequence,
      outlineStrokeSequence, shapeSequence);
    return supplier;
  }

  private Stroke getStroke(ChartStroke stroke) {
    // Width is in user-space units, as BasicStroke expects.
    float width = stroke.getWidth().floatValue();
    int cap;
    if (stroke.getCap().equals("butt")) {
      cap = BasicStroke.CAP_BUTT;
    } else if (stroke.getCap().equals("round")) {
      cap = BasicStroke.CAP_ROUND;
    } else if (stroke.getCap().equals("square")) {
      cap = BasicStroke.CAP_SQUARE;
    } else {
      // Any unrecognised cap name falls back to a round cap, the same as "round"; join names below
      // fall back the same way.
      cap = BasicStroke.CAP_ROUND;
    }
    int join;
    if (stroke.getJoin().equals("bevel")) {
      join = BasicStroke.JOIN_BEVEL;
    } else if (stroke.getJoin().equals("miter")) {
      join = BasicStroke.JOIN_MITER;
    } else if (stroke.getJoin().equals("round")) {
      join = BasicStroke.JOIN_ROUND;
    } else {
      join = BasicStroke.JOIN_ROUND;
    }
    // Fixed miter limit, the same value BasicStroke uses by default.
    float miterLimit = 10.0f;
    float[] dash;
    if (stroke.getDash() != null) {
      String dashStr = stroke.getDash();
      // The dash pattern is a comma list with optional spaces around the commas, e.g. "6, 3" gives
      // {6.0, 3.0}: six units drawn, three skipped. A non-numeric entry throws
      // NumberFormatException, which is not caught here.
      String[] dashStrs = dashStr.split("\\s*,\\s*");
      dash = new float[dashStrs.length];
      for (int i = 0; i < dash.length; i++) {
        dash[i] = Float.parseFloat(dashStrs[i]);
      }
    } else {
      // A null dash array makes BasicStroke draw a solid line.
      dash = null;
    }
    float dash_phase;
    if (stroke.getDashPhase() != null) {
      dash_phase = stroke.getDashPhase().floatValue();
    } else {
      dash_phase = 0.0f;
    }
    return new BasicStroke(width, cap, join, miterLimit, dash, dash_phase);
  }

  private Paint getPaint(ChartColor color) {
    float red, green, blue;

    String rgb = color.getValue();
    // The leading '#' is optional.
    if (rgb.startsWith("#")) {
      rgb = rgb.substring(1);
    }

    try {
      // Each pair of hex digits is divided by 256, e.g. "#FF8000" gives red 255/256 ≈ 0.996, green
      // 128/256 = 0.5 and blue 0. Only NumberFormatException is caught; a value shorter than six
      // digits throws from substring instead.
      red = Integer.parseInt(rgb.substring(0, 2), 16) / 256.0f;
      green = Integer.parseInt(rgb.substring(2, 4), 16) / 256.0f;
      blue = Integer.parseInt(rgb.substring(4, 6), 16) / 256.0f;
    } catch (NumberFormatException e) {
      // Fall back to white when the RGB value can't be parsed.
      // TODO: Do we really want to default to white?
      red = 1.0f;
      green = 1.0f;
      blue = 1.0f;
    }

    // Transparency becomes the alpha component; java.awt.Color rejects float components outside 0
    // to 1 with IllegalArgumentException.
    return new Color(red, green, blue, color.getTransparency().floatValue());
  }


  protected Color getColorFromHex(String rgb) {
    // Only values longer than six characters are parsed, such as "#336699"; null or shorter
    // strings give white, as does text that fails to parse as hex.
    if ((rgb != null) && (rgb.length() > 6)) {
      String value = rgb;
      if (rgb.startsWith("#")) {
        value = rgb.substring(1);
      }
      int hexcolor;
      try {
        hexcolor = Integer.parseInt(value, 16);
      } catch (NumberFormatException e) {
        return Color.white;
      }

      // Color(int) reads the low 24 bits as RGB and is fully opaque, so "#336699" becomes red
      // 0x33, green 0x66, blue 0x99.
      return new Color(hexcolor);
    } else {
      return Color.white;
    }
  }


  protected Shape getShape(ChartShape shape) {
    // Shapes are centred on the origin and size is their full width; for size 10, delta is 5, so a
    // square spans -5 to 5 on both axes.
    double size = shape.getSize();
    double delta = size / 2;
    int xpoints[] = null, ypoints[] = null;

    String type = shape.getType();
    if (type.equals("square")) {
      return new Rectangle2D.Double(-delta, -delta, size, size);
    } else if (type.equals("circle")) {
      return new Ellipse2D.Double(-delta, -delta, size, size);
    } else if (type.equals("triangle_up")) {
      // up triangle
      xpoints = intArray(0, new Double(delta).intValue(), new Double(-delta).intValue());
      // For size 10 the up triangle has vertices (0,-5), (5,5) and (-5,5); since y grows downward
      // in Java2D, the apex is at the top.
      ypoints = intArray(new Double(-delta).intValue(), new Double(delta).intValue(), new Double(delta).intValue());
      return new Polygon(xpoints, ypoints, 3);
    } else if (type.equals("diamond")) {
      // diamond
      xpoints = intArray(0, new Double(delta).intValue(), 0, new Double(-delta).intValue());
      ypoints = intArray(new Double(-delta).intValue(), 0, new Double(delta).intValue(), 0);
      return new Polygon(xpoints, ypoints, 4);
    } else if (type.equals("rectangle_hor")) {
      // horizontal rectangle
      return new Rectangle2D.Double(-delta, -delta / 2, size, size / 2);
    } else if (type.equals("triangle_down")) {
      // down triangle
      xpoints = intArray(new Double(-delta).intValue(), new Double(delta).intValue(), 0);
      ypoints = intArray(new Double(-delta).intValue(), new Double(-delta).intValue(), new Double(delta).intValue());
      return new Polygon(xpoints, ypoints, 3);
    } else if (type.equals("elipse_hor")) {
      // horizontal ellipse
      return new Ellipse2D.Double(-delta, -delta / 2, size, size / 2);
    } else if (type.equals("triangle_right")) {
      // right triangle
      xpoints = intArray(new Double(-delta).intValue(), new Double(delta).intValue(), new Double(-delta).intValue());
      ypoints = intArray(new Double(-delta).intValue(), 0, new Double(delta).intValue());
      return new Polygon(xpoints, ypoints, 3);
    } else if (type.equals("rectangle_ver")) {
      // vertical rectangle
      return new Rectangle2D.Double(-delta / 2, -delta, size / 2, size);
    } else if (type.equals("triangle_left")) {
      // left triangle
      xpoints = intArray(new Double(-delta).intValue(), new Double(delta).intValue(), new Double(delta).intValue());
      ypoints = intArray(0, new Double(-delta).intValue(), new Double(delta).intValue());
      return new Polygon(xpoints, ypoints, 3);
    } else {
      // Any unknown type name draws the same square as "square".
      return new Rectangle2D.Double(-delta, -delta, size, size);
    }
  }

  /**
   * The (int) cast truncates toward zero, so for size 5 a delta of 2.5 becomes 2 and -2.5 becomes
   * -2, leaving polygons slightly smaller than the square of the same size.
   */
  private static int[] intArray(double a, double b, double c) {
    return new int[] { (int)a, (int)b, (int)c };
  }

  private static int[] intArray(double a, double b, double c, double d) {
    return new int[] { (int)a, (int)b, (int)c, (int)d };
  }

  protected void saveChart(File outputDir, Chart chart, String paramName, HashMap reportParams, JFreeChart ch)
    throws FirenzeException {
    String imageName = chart.getName();
    if (paramName != null) {
      // With a parameter name the base name becomes name_param, e.g. chart "Sales" with parameter
      // "East" gives "Sales_East".
      imageName = imageName + "_" + paramName;
    }
    // One file is written per image output entry; type names are matched exactly, so any other
    // type writes nothing.
    for (Iterator it = chart.getImageOutput().iterator(); it.hasNext();) {
      ImageOutput img = (ImageOutput)it.next();
      if (img.getType().equals("png")) {
        saveChartAsPng(outputDir, imageName, reportParams, ch, img.getWidth(), img.getHeight());
      }
      if (img.getType().equals("svg")) {
        saveChartAsSvg(outputDir, imageName, reportParams, ch, img.getWidth(), img.getHeight());
      }
    }
  }

  private void saveChartAsPng(File outputDir, String filename, HashMap reportParams, JFreeChart ch, Double width, Double height)
    throws FirenzeException {
    long startTime = System.currentTimeMillis();
    try {
      // getFilename replaces spaces and slashes, and width and height are truncated to whole
      // pixels.
      File image = new File(outputDir, getFilename(filename, "png"));
      ChartUtilities.saveChartAsPNG(image, ch, width.intValue(), height.intValue());
      // The map key is the unsanitised base name, while the file on disk has spaces and slashes
      // replaced; a second PNG output with the same name overwrites both the file and the map
      // entry.
      reportParams.put(filename, image);
    } catch (IOException e) {
      throw new FirenzeException("Unable to save chart", e);
    }
    // Elapsed milliseconds are logged only when the save succeeds, since a failure throws before
    // this point.
    long endTime = System.currentTimeMillis();
    logActivity.log("Generate PNG time: " + (endTime - startTime));
  }

  private void saveChartAsSvg(File outputDir, String filename, HashMap reportParams, JFreeChart ch, Double width, Double height)
    throws FirenzeException {
    File outputFile = new File(outputDir, getFilename(filename, "svg"));
    // Without an SVG writer this output produces nothing and the report parameters are left
    // untouched.
    if (svgOutputGenerator != null) {
      svgOutputGenerator.saveChartAsSvg(outputFile, filename, reportParams, ch, width, height);
    }
  }

  private String getFilename(String name, String ext) {
    // replaceAll takes regular expressions, but both patterns are literal characters, so "Q1
    // sales/region" with "svg" becomes "Q1_sales_region.svg".
    return name.replaceAll(" ", "_").replaceAll("/", "_") + "." + ext;
  }


  protected boolean isIndexObjectEquals(Object obj1, Object obj2) {
    // Null on either side means unequal, even when both are null. Only the listed types are
    // compared, each by its own equals, so Integer 1 and Long 1 are unequal and any unlisted type
    // returns false even for the same object.
    if ((obj1 == null) || (obj2 == null)) {
      return false;
    } else if (obj1 instanceof BigDecimal) {
      return ((BigDecimal)obj1).equals(obj2);
    } else if (obj1 instanceof Blob) {
      return ((Blob)obj1).equals(obj2);
    } else if (obj1 instanceof Boolean) {
      return ((Boolean)obj1).equals(obj2);
    } else if (obj1 instanceof Date) {
      return ((Date)obj1).equals(obj2);
    } else if (obj1 instanceof Double) {
      return ((Double)obj1).equals(obj2);
    } else if (obj1 instanceof Integer) {
      return ((Integer)obj1).equals(obj2);
    } else if (obj1 instanceof String) {
      return ((String)obj1).equals(obj2);
    } else if (obj1 instanceof Float) {
      return ((Float)obj1).equals(obj2);
    } else if (obj1 instanceof Short) {
      return ((Short)obj1).equals(obj2);
    } else if (obj1 instanceof Long) {
      return ((Long)obj1).equals(obj2);
    } else if (obj1 instanceof Time) {
      return ((Time)obj1).equals(obj2);
    } else if (obj1 instanceof Timestamp) {
      return ((Timestamp)obj1).equals(obj2);
    } else {
      return false;
    }
  }

  protected String getIndexValue(Object obj) {
    // Listed types give their toString; null and any other type give the empty string.
    if (obj instanceof BigDecimal) {
      return ((BigDecimal)obj).toString();
    } else if (obj instanceof Blob) {
      return ((Blob)obj).toString();
    } else if (obj instanceof Boolean) {
      return ((Boolean)obj).toString();
    } else if (obj instanceof Date) {
      return ((Date)obj).toString();
    } else if (obj instanceof Double) {
      return ((Double)obj).toString();
    } else if (obj instanceof Integer) {
      return ((Integer)obj).toString();
    } else if (obj instanceof String) {
      return ((String)obj).toString();
    } else if (obj instanceof Float) {
      return ((Float)obj).toString();
    } else if (obj instanceof Short) {
      return ((Short)obj).toString();
    } else if (obj instanceof Long) {
      return ((Long)obj).toString();
    } else if (obj instanceof Time) {
      return ((Time)obj).toString();
    } else if (obj instanceof Timestamp) {
      return ((Timestamp)obj).toString();
    } else {
      return "";
    }
  }

  protected NumberAxis buildNumberAxis(AxisStyle style) {
    NumberAxis axis;
    // Negatives are not allowed on the log scale, and with the strict flag off the axis does not
    // throw when the data holds values at or below zero.
    if (style.getLogarithmic()) {
      LogarithmicAxis logAxis = new LogarithmicAxis(style.getLabel());
      logAxis.setAllowNegativesFlag(false);
      logAxis.setStrictValuesFlag(false);
      axis = logAxis;
    } else {
      axis = new NumberAxis(style.getLabel());
    }

    // A fixed range is applied only when the axis neither auto-scales nor scales to a parent
    // chart; in that case scaleMin and scaleMax from the style set the bounds.
    if (!style.getScaleAuto() && !style.getScaleChild()) {
      axis.setAutoRange(false);
      double min = style.getScaleMin();
      double max = style.getScaleMax();
      axis.setRange(min, max);
    }

    // An unrecognised format name leaves the axis format untouched; "number" clears any override
    // so JFreeChart's own tick format applies. Currency and percent use the JVM's default locale.
    if (style.getNumberFormat().equals("number")) {
      axis.setNumberFormatOverride(null);
    } else if (style.getNumberFormat().equals("currency")) {
      axis.setNumberFormatOverride(NumberFormat.getCurrencyInstance());
    } else if (style.getNumberFormat().equals("percent")) {
      axis.setNumberFormatOverride(NumberFormat.getPercentInstance());
    }

    setAxisStyle(axis);

    return axis;
  }

  protected CategoryAxis buildCategoryAxis(AxisStyle style) {
    CategoryAxis axis = new CategoryAxis(style.getLabel());
    axis.setMaximumCategoryLabelWidthRatio(0);
    setAxisStyle(axis);
    return axis;
  }

  protected DateAxis buildDateAxis(AxisStyle style) {
    DateAxis axis = new DateAxis(style.getLabel());
    setAxisStyle(axis);
    return axis;
  }

  private void setAxisStyle(Axis axis) {
    // Every axis built here gets 10 pt labels and 8 pt tick labels, both derived from JFreeChart's
    // default fonts.
    axis.setLabelFont(Axis.DEFAULT_AXIS_LABEL_FONT.deriveFont(10.0f));
    axis.setTickLabelFont(Axis.DEFAULT_TICK_LABEL_FONT.deriveFont(8.0f));

  }

  /**
   * Records the range the chart was drawn with in its range axis style, from where the report
   * generator hands it to a following chart that scales to its parent (ScaleChild).
   */
  protected void setAxisMaxMin(Chart chart, Double axisMax, Double axisMin) {
    // Writes into the chart model itself, so the bounds stay on this Chart object after the
    // generator returns.
    AxisStyle style = chart.getChartStyle().getRangeAxis().getAxisStyle();
    style.setScaleMax(axisMax);
    style.setScaleMin(axisMin);
  }

}
