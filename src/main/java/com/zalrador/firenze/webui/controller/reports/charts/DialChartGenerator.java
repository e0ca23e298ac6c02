/*
 * Turns one query value into a chord-shaped meter plot. The inherited generateChart reads the
 * value and calls buildChart, which sets the dial scale from the range axis style and then adds
 * coloured bands from the optional dial style before the plot is returned for titling and saving.
 * The main method builds a sample chart definition with a 0 to 100 scale and one 150 by 150 PNG
 * output and runs the generator on it.
 */
package com.zalrador.firenze.webui.controller.reports.charts;

import com.zalrador.firenze.common.model.reports.AxisStyle;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.ChartStyle;
import com.zalrador.firenze.common.model.reports.DialStyle;
import com.zalrador.firenze.common.model.reports.ImageOutput;
import com.zalrador.firenze.common.model.reports.RangeAxis;
import com.zalrador.firenze.webui.controller.reports.charts.custom.FirenzeMeterPlot;

import java.io.File;
import java.util.HashMap;

import org.jfree.chart.plot.DialShape;
import org.jfree.chart.plot.MeterInterval;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.data.Range;
import org.jfree.data.general.ValueDataset;

public class DialChartGenerator extends  SingleValueChartGenerator {


    @Override
    protected Plot buildChart(Chart chart, ValueDataset dataset) {

        MeterPlot plot = new FirenzeMeterPlot(dataset);


        //init the values
        plot.setDialShape(DialShape.CHORD);

        //TODO test this value
        Range chartRange=new Range(  chart.getChartStyle().getRangeAxis().getAxisStyle().getScaleMin(),chart.getChartStyle().getRangeAxis().getAxisStyle().getScaleMax());
        plot.setRange(chartRange);

        Range normalRange=null;


        if (chart.getChartStyle().getDialStyle() != null) {

            DialStyle dialStyle=chart.getChartStyle().getDialStyle();

            if (dialStyle.getCriticalRangeMax()!=null && dialStyle.getCriticalRangeMin()!=null){
                plot.addInterval(new MeterInterval("Critical",  new Range(dialStyle.getCriticalRangeMin(), dialStyle.getCriticalRangeMax())));
            }
            if (dialStyle.getWarningRangeMax()!=null && dialStyle.getWarningRangeMin()!=null){
                plot.addInterval(new MeterInterval("Warning",  new Range(dialStyle.getWarningRangeMin(), dialStyle.getWarningRangeMax())));
            }
            if (dialStyle.getNormalRangeMax()!=null && dialStyle.getNormalRangeMin()!=null){
                plot.addInterval(new MeterInterval("Normal",  new Range(dialStyle.getNormalRangeMin(), dialStyle.getNormalRangeMax())));
            }else if (dialStyle.getWarningRangeMin()!=null){
                plot.addInterval(new MeterInterval("Normal",  new Range(0,dialStyle.getWarningRangeMin())));

            }

            // Units are copied from the dial style whenever one is present.
            plot.setUnits(dialStyle.getUnits());

        }


        return plot;

    }


    //test
    public static void main(String[] args) throws  Exception{
        DialChartGenerator gen= new DialChartGenerator();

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
        imageOutput.setWidth(new Double(150));
        imageOutput.setType("png");

        chart.addImageOutput(imageOutput);


        gen.generateChart(new File("c:\\java\\tmp"),chart,null,new HashMap());

    }

}
