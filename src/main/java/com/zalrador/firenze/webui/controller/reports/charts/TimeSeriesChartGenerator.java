/*
 * Builds a time series chart from query rows, where each declared column series becomes one
 * TimeSeries keyed by the timestamp in its x column. generateColumnSeriesCharts fills the series
 * row by row, may append two flat reference lines taken from report parameters, and hands the
 * collection to saveTimeCharts. saveTimeCharts builds the date and number axes, picks a renderer
 * from the time style and saves the chart. Every point uses a millisecond period, whatever the
 * dataset scale says.
 */
package com.zalrador.firenze.webui.controller.reports.charts;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.ColumnSeries;
import com.zalrador.firenze.common.model.reports.ColumnSeriesSet;
import com.zalrador.firenze.common.model.reports.SqlDataset;
import com.zalrador.firenze.common.model.reports.TimeStyle;
import com.zalrador.firenze.common.utils.StringUtils;
import com.sap.dbtech.jdbc.translators.ConversionExceptionSapDB;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StackedXYAreaRenderer;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYAreaRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.general.SeriesException;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class TimeSeriesChartGenerator extends AbstractChartGenerator {

	@Override
    public void generateChart(File outputDir, Chart chart, ResultSet rs, HashMap reportParamsMap) throws FirenzeException {
        //First the dataset is built from all the sql datasets

        //get the column data set 
        SqlDataset datasetDecl = chart.getChartData().getSqlDataset();
        TimeSeriesCollection dataset = null;

        //Generate a chart with one series per column
        generateColumnSeriesCharts(outputDir, chart, datasetDecl.getSeries().getColumnSeriesSet(), reportParamsMap, rs, datasetDecl.getScale());
        
        
    }

    /**
     * The series array follows the iteration order of the column series, and each row is read in
     * that same order, so index i always refers to the same column series.
     */
    private void generateColumnSeriesCharts(File outputDir, Chart chart, ColumnSeriesSet seriesSet, HashMap reportParams, ResultSet rs, String scale) throws FirenzeException {

        TimeSeriesCollection dataset = null;
        Object oldIndexObj = null;
        TimeSeries[] series = null;


        dataset = new TimeSeriesCollection();
        int intSize = seriesSet.getColumnSeries().size();
        // adiciona uma serie para linha horizontal da degradacao do servico
        if ((reportParams.get("ScName") != null) && (reportParams.get("CosDegradedValue") != null) && (reportParams.get("CosUnacceptableValue") != null)) {
            // Two slots are reserved at the end for the Degraded and Unacceptable lines; for
            // example, 3 column series give an array of 5, with slots 3 and 4 kept for those
            // lines.
            intSize += 2;
        }
        series = new TimeSeries[intSize];
        int i = 0;
        for (Iterator it = seriesSet.getColumnSeries().iterator(); it.hasNext();) {
            ColumnSeries colSer = (ColumnSeries) it.next();
            series[i] = new TimeSeries(colSer.getLabel(), getChartTimeClass(scale));
            // Series are added to the collection while still empty and are filled in place as rows
            // are read.
            dataset.addSeries(series[i]);
            i++;
        }
        try {
            while (rs.next()) {

                //Loop over the columns
                i = 0;
                for (Iterator it = seriesSet.getColumnSeries().iterator(); it.hasNext();) {
                    ColumnSeries colSer = (ColumnSeries) it.next();
                    // A row with a null timestamp adds no point to this series.
                    Date xVal = rs.getTimestamp(colSer.getSqlValues().getXColumn());

                    // A conversion exception from the database driver while reading the value
                    // drops only that point; other columns and later rows carry on.
                    try {
                        double value = rs.getDouble(colSer.getSqlValues().getValueColumn());
                        if (xVal != null) {
                            // addOrUpdate replaces the value when a later row falls on the same
                            // millisecond, so duplicate timestamps keep the last row's value.
                            series[i].addOrUpdate(getChartTime(scale, xVal), new Double(value));
                        }
                    } catch (ConversionExceptionSapDB ce) {
                        //do nothing for now, we have a null
                    }
                    
                    i++;
                }
            }

            //Adiciona duas linhas horizontais para a degradação do serviço
            if ((reportParams.get("ScName") != null) && !StringUtils.isWhiteSpace((String) reportParams.get("CosDegradedValue")) && !StringUtils.isWhiteSpace((String) reportParams.get("CosUnacceptableValue"))) {
                Double degradedValue = Double.parseDouble((String) reportParams.get("CosDegradedValue"));
                Double unacceptableValue = Double.parseDouble((String) reportParams.get("CosUnacceptableValue"));
                
                series[intSize - 2] = new TimeSeries("Degraded", getChartTimeClass(scale));
                dataset.addSeries(series[intSize - 2]);
                series[intSize - 1] = new TimeSeries("Unacceptable", getChartTimeClass(scale));
                dataset.addSeries(series[intSize - 1]);
                // Each reference line spans only series 0's first to last period (a TimeSeries
                // keeps its periods in time order) with two points at the same value; for example,
                // series 0 running from t0 to t1 with a degraded value of 80 gives a flat line at
                // 80 from t0 to t1. If series 0 is empty, the lines are added with no points.
                if (!series[0].getTimePeriods().isEmpty()) {
                    RegularTimePeriod minTime = series[0].getTimePeriod(0);
                    RegularTimePeriod maxTime = series[0].getTimePeriod(series[0].getTimePeriods().size() - 1);
                    series[intSize - 2].addOrUpdate(minTime, degradedValue);
                    series[intSize - 2].addOrUpdate(maxTime, degradedValue);
                    series[intSize - 1].addOrUpdate(minTime, unacceptableValue);
                    series[intSize - 1].addOrUpdate(maxTime, unacceptableValue);
                }
            }

            // A null parameter name is passed, so this call saves one chart holding every series.
            saveTimeCharts(outputDir, chart, dataset, null, reportParams);


        } catch (SeriesException e) {
            // Series and SQL errors are both printed and then wrapped in FirenzeException with the
            // same message.
            e.printStackTrace();
            throw new FirenzeException("Error while generating the result set for the query", e);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new FirenzeException("Error while generating the result set for the query", e);
        }



    }

    private void saveTimeCharts(File outputDir, Chart chart, TimeSeriesCollection dataset, String paramName, HashMap reportParams) throws FirenzeException {
        // Each x value is treated as a point in time rather than as a period.
        dataset.setDomainIsPointsInTime(true);
        // getShowLegend is unboxed here, so the style must set it.
        boolean showLegend = chart.getChartStyle().getShowLegend();

        ValueAxis timeAxis = buildDateAxis(chart.getChartStyle().getDomainAxis().getAxisStyle());
        timeAxis.setLowerMargin(0.02);  // reduce the default margins
        timeAxis.setUpperMargin(0.02);


        NumberAxis valueAxis = buildNumberAxis(chart.getChartStyle().getRangeAxis().getAxisStyle());
        // The value axis is not forced to include zero, so its range follows the data.
        valueAxis.setAutoRangeIncludesZero(false);

        //Plot
        XYPlot plot = new XYPlot(dataset, timeAxis, valueAxis, null);

        XYItemRenderer renderer;

        TimeStyle timeStyle = chart.getChartStyle().getTimeStyle();

        // With no time style, the renderer draws lines only.
        if (timeStyle == null) {
            renderer = new StandardXYItemRenderer(StandardXYItemRenderer.LINES);
        } else {
            // For an area, AREA or AREA_AND_SHAPES is chosen; otherwise the LINES and SHAPES flags
            // are OR'd, so line plus points sets both, and neither leaves plotStyle at 0. Stacked
            // is only checked when an area is drawn.
            int plotStyle = 0;

            if (timeStyle.getDrawArea()) {
                //Draw the area
                plotStyle = XYAreaRenderer.AREA;
                if (timeStyle.getDrawPoints()) {
                    plotStyle = XYAreaRenderer.AREA_AND_SHAPES;
                }
            } else {
                if (timeStyle.getDrawLine()) {
                    plotStyle |= StandardXYItemRenderer.LINES;
                }
                if (timeStyle.getDrawPoints()) {
                    plotStyle |= StandardXYItemRenderer.SHAPES;
                }
            }

            if (timeStyle.getDrawArea()) {
                if (timeStyle.getStacked()) {
                    renderer = new StackedXYAreaRenderer(plotStyle);
                } else {
                    renderer = new XYAreaRenderer(plotStyle);
                }
            } else {
                //draw lines and/or points
                renderer = new StandardXYItemRenderer(plotStyle);
            }
        }

        plot.setRenderer(renderer);

        JFreeChart ch = new JFreeChart(chart.getChartStyle().getTitle(), JFreeChart.DEFAULT_TITLE_FONT, plot, showLegend);

        applyCommonStyles(chart, ch);
        
        // The range axis bounds after building are passed to setAxisMaxMin, upper bound first and
        // lower bound second.
        setAxisMaxMin(chart, new Double(plot.getRangeAxis().getRange().getUpperBound()), new Double(plot.getRangeAxis().getRange().getLowerBound()));

        saveChart(outputDir, chart, paramName, reportParams, ch);



    }

    /**
     * The scale is not consulted: every timestamp becomes a Millisecond period.
     */
    private RegularTimePeriod getChartTime(String scale, Date date) {
        return new Millisecond(date);
    }
    
    /**
     * Matches getChartTime, so each series' declared period class agrees with the periods added to
     * it.
     */
    private Class getChartTimeClass(String scale) throws FirenzeException {
        return Millisecond.class;
    }
    
    public static void main(String[] args) {

    }
}
