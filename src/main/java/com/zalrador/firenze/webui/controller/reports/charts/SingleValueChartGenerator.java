/*
 * Base class for charts that show a single number. generateChart reads the first result row and
 * takes the value column of the first declared column series. It passes that value to the
 * subclass's buildChart to get a plot, wraps the plot in a legend-free JFreeChart with a small
 * plain title at the bottom, applies the shared styles and saves the chart.
 */
package com.zalrador.firenze.webui.controller.reports.charts;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.ColumnSeries;

import java.awt.Font;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.Plot;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.data.general.ValueDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.VerticalAlignment;

public abstract class SingleValueChartGenerator extends AbstractChartGenerator {




    @Override
    public void generateChart(File outputDir, Chart chart, ResultSet rs, HashMap reportParamsMap) throws FirenzeException {

        String title = chart.getChartStyle().getTitle();
        ValueDataset dataset = null;
        try {
            //We know only one row works
            if (rs.next()) {
                for (Iterator it = chart.getChartData().getSqlDataset().getSeries().getColumnSeriesSet().getColumnSeries().iterator(); it.hasNext();) {
                    ColumnSeries series = (ColumnSeries) it.next();
                    // The loop body runs at most once: it reads the value column of the first
                    // series and then breaks.
                    dataset = new DefaultValueDataset(rs.getDouble(series.getSqlValues().getValueColumn()));
                    //Break after the first one because we only need the value;
                    break;
                }
            }
        } catch (SQLException e) {
            //Unable to get the value column so that means that the report definition is screwed
            throw new FirenzeException("Unable to generate your chart because the value column doesn't exist. Check the report defination.", e);
        }


        Plot plot = buildChart(chart, dataset);

        // The default title font is derived to plain 10 point, and the final false argument leaves
        // out the legend.
        JFreeChart ch = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT.deriveFont(Font.PLAIN, 10), plot, false);
        ch.getTitle().setPosition(RectangleEdge.BOTTOM);
        ch.getTitle().setVerticalAlignment(VerticalAlignment.TOP);


        applyCommonStyles(chart, ch);

        saveChart(outputDir, chart, null, reportParamsMap, ch);


    }

    /**
     * Subclasses turn the value dataset, which may be null, into a plot; title, styling and saving
     * are handled by generateChart.
     */
    protected abstract Plot buildChart(Chart chart, ValueDataset dataset);
}
