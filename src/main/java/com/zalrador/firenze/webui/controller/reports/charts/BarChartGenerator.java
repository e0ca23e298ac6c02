/*
 * Builds a bar chart from SQL rows: buildDataset turns each row into one value per configured
 * column series, and generateChart wraps the dataset in a category plot with a category domain
 * axis and a number range axis. A missing bar style falls back to the shared default of vertical,
 * unstacked bars. After styling, the range the axis ended up with is written back into the chart
 * model before the images are saved.
 */
package com.zalrador.firenze.webui.controller.reports.charts;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.BarStyle;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.ColumnSeries;
import com.zalrador.firenze.common.model.reports.ColumnSeriesSet;
import com.zalrador.firenze.common.utils.StringUtils;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class BarChartGenerator extends AbstractChartGenerator {

  /**
   * Shared by every instance and set only in the static block below; used when a chart has no bar
   * style.
   */
  private static final BarStyle DEFAULT = new BarStyle();

  static {
    DEFAULT.setStacked(Boolean.FALSE);
    DEFAULT.setVertical(Boolean.TRUE);
  }

  public BarChartGenerator() {
  }


  @Override
  public void generateChart(File outputDir, Chart chart, ResultSet rs, HashMap reportParamsMap)
    throws FirenzeException {
    CategoryDataset dataset = buildDataset(chart, rs);
    BarStyle barStyle = chart.getChartStyle().getBarStyle();

    PlotOrientation orientation = PlotOrientation.VERTICAL;
    boolean showLegend = chart.getChartStyle().getShowLegend();
    if (barStyle == null) {
      barStyle = DEFAULT;
    }

    // A false vertical flag lays the bars out horizontally.
    if (barStyle.getVertical() == false) {
      orientation = PlotOrientation.HORIZONTAL;
    }

    CategoryItemRenderer renderer;
    // Stacked bars pile all series within one category; plain bars stand side by side, and with a
    // zero item margin bars of the same category touch.
    if (barStyle.getStacked()) {
      renderer = new StackedBarRenderer();
    } else {
      renderer = new BarRenderer();
      ((BarRenderer)renderer).setItemMargin(0);
    }

    CategoryAxis categoryAxis = buildCategoryAxis(chart.getChartStyle().getDomainAxis().getAxisStyle());
    ValueAxis valueAxis = buildNumberAxis(chart.getChartStyle().getRangeAxis().getAxisStyle());
    CategoryPlot plot = new CategoryPlot(dataset, categoryAxis, valueAxis, renderer);
    plot.setOrientation(orientation);
    // A null outline stroke draws no border around the plot area.
    plot.setOutlineStroke(null);

    JFreeChart ch = new JFreeChart(chart.getChartStyle().getTitle(), JFreeChart.DEFAULT_TITLE_FONT, plot, showLegend);
    applyCommonStyles(chart, ch);
    // Read after the plot is built, so the bounds are the ones the axis took from the dataset or
    // from a fixed scale.
    setAxisMaxMin(chart, new Double(plot.getRangeAxis().getRange().getUpperBound()), new Double(plot.getRangeAxis().getRange().getLowerBound()));

    // A null parameter name makes the image base name just the chart name.
    saveChart(outputDir, chart, null, reportParamsMap, ch);
  }

  protected CategoryDataset buildDataset(Chart chart, ResultSet rs)
    throws FirenzeException {
    DefaultCategoryDataset dataset = new DefaultCategoryDataset();
    ColumnSeriesSet seriesSet = chart.getChartData().getSqlDataset().getSeries().getColumnSeriesSet();

    // Series type is compared null-safely against exactly "Index".
    boolean useIndexAsSeries = StringUtils.equalsNullSafe(chart.getChartData().getSqlDataset().getSeriesType(),
      "Index");
    try {
      // The result set is read once to its end.
      while (rs.next()) {
        String indexValue = rs.getString(seriesSet.getIndexColumn());
        for (Iterator it = seriesSet.getColumnSeries().iterator(); it.hasNext();) {
          ColumnSeries colSeries = (ColumnSeries)it.next();
          String columnValue = colSeries.getLabel();
          // JDBC getDouble returns 0 for SQL NULL, so missing values are plotted as zero.
          double value = rs.getDouble(colSeries.getSqlValues().getValueColumn());
          // For rows ("Jan", 3, 5) and ("Feb", 4, 6) with series labelled Sales and Cost, the
          // default makes Sales and Cost the series over categories Jan and Feb; with "Index" the
          // months become series and Sales and Cost the categories. A repeated index value
          // replaces the earlier value for the same pair.
          if (useIndexAsSeries) {
            dataset.addValue(value, indexValue, columnValue);
          } else {
            dataset.addValue(value, columnValue, indexValue);
          }
        }
      }
    } catch (SQLException e) {
      throw new FirenzeException("Unable to build CategoryDataset", e);
    }

    return dataset;
  }


}
