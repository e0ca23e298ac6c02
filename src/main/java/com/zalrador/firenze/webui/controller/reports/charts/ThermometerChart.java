/*
 * Turns one query value into a thermometer plot. buildChart sets the scale from the range axis
 * style and, when a thermometer style is present, assigns critical, warning and normal ranges and
 * units directly to the plot. Title, styling and saving come from the inherited generateChart. The
 * main method instead builds the JFreeChart by hand around a fixed value and saves it through
 * saveChart with a 75 by 150 PNG output, without calling buildChart.
 */
package com.zalrador.firenze.webui.controller.reports.charts;

import com.zalrador.firenze.common.model.reports.AxisStyle;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.ChartStyle;
import com.zalrador.firenze.common.model.reports.ImageOutput;
import com.zalrador.firenze.common.model.reports.RangeAxis;
import com.zalrador.firenze.common.model.reports.ThermometerStyle;
import com.zalrador.firenze.webui.controller.reports.charts.custom.FirenzeThermometerPlot;

import java.io.File;
import java.util.HashMap;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.Plot;
import org.jfree.data.Range;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.data.general.ValueDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.VerticalAlignment;

public class ThermometerChart extends SingleValueChartGenerator {


    @Override
    protected Plot buildChart(Chart chart, ValueDataset dataset) {

        FirenzeThermometerPlot plot = new FirenzeThermometerPlot(dataset);
        //TODO test this value
        Range chartRange = new Range(chart.getChartStyle().getRangeAxis().getAxisStyle().getScaleMin(), chart.getChartStyle().getRangeAxis().getAxisStyle().getScaleMax());
        plot.setRange(chartRange);

        Range normalRange = null;


        if (chart.getChartStyle().getThermometerStyle() != null) {

            ThermometerStyle dialStyle = chart.getChartStyle().getThermometerStyle();

            if (dialStyle.getCriticalRangeMax() != null && dialStyle.getCriticalRangeMin() != null) {
                plot.setCriticalRange(new Range(dialStyle.getCriticalRangeMin(), dialStyle.getCriticalRangeMax()));
            }
            if (dialStyle.getWarningRangeMax() != null && dialStyle.getWarningRangeMin() != null) {
                plot.setWarningRange(new Range(dialStyle.getWarningRangeMin(), dialStyle.getWarningRangeMax()));
            }
            if (dialStyle.getNormalRangeMax() != null && dialStyle.getNormalRangeMin() != null) {
                plot.setNormalRange(new Range(dialStyle.getNormalRangeMin(), dialStyle.getNormalRangeMax()));
            }

            // Units are copied whenever a thermometer style exists, independent of which ranges
            // were set.
            plot.setUnits(dialStyle.getUnits());

        }


        return plot;

    }


    //test
    public static void main(String[] args) throws  Exception{
        ThermometerChart gen= new ThermometerChart();
        ValueDataset dataset = new DefaultValueDataset(102);

        FirenzeThermometerPlot plot = new FirenzeThermometerPlot(dataset);
        JFreeChart ch = new JFreeChart("none", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
        ch.getTitle().setPosition(RectangleEdge.BOTTOM);
        ch.getTitle().setVerticalAlignment(VerticalAlignment.TOP);


        Chart chart= new Chart();
        chart.setName("MyChart");
        chart.setChartStyle(new ChartStyle());

        chart.getChartStyle().setTitle("My Dial Chart");
        chart.getChartStyle().setBackgroundColor("FFFFFF");
        chart.getChartStyle().setShowLegend(Boolean.FALSE);

        RangeAxis axis=new RangeAxis();
        axis.setAxisStyle(new AxisStyle());
        axis.getAxisStyle().setScaleAuto(Boolean.FALSE);
        axis.getAxisStyle().setScaleMin(new Double(0));
        axis.getAxisStyle().setScaleMax(new Double (100));
        chart.getChartStyle().setRangeAxis(axis);

        ImageOutput imageOutput= new ImageOutput();
        imageOutput.setHeight(new Double(150));
        imageOutput.setWidth(new Double(75));
        imageOutput.setType("png");

        chart.addImageOutput(imageOutput);


        gen.saveChart(new File("c:\\temp"),chart,null,new HashMap(),ch);

    }

}
