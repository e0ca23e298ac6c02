package com.zalrador.firenze.webui.graph.custom.statisticdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.laures.cewolf.taglib.CewolfChartFactory;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.general.Dataset;
import org.jfree.data.xy.XYSeriesCollection;

import org.junit.Test;

public class StatisticDashboardChartsTest {

    /** Builds a chart as the cewolf tags of the dashboard do: producer, chart factory, post-processor, image. */
    private static JFreeChart chart(Map<String, String> params) throws Exception {
        StatisticDashboardGraphFactory.registerFirenzeCharts();
        Dataset data = (Dataset) new ChartDatasetProducer().produceDataset(params);
        JFreeChart chart = CewolfChartFactory.getChartInstance(params.get("chartType"), params.get("statisticName"), "", "", data);
        new ChartDataPostProcessor().processChart(chart, params);
        BufferedImage image = chart.createBufferedImage(240, 200);
        assertEquals(240, image.getWidth());
        return chart;
    }

    private static Map<String, String> params(String chartType, String values) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("chartType", chartType);
        params.put("statisticName", "CPU busy");
        params.put("statisticValue", values);
        params.put("units", "%");
        params.put("warningValue", "70");
        params.put("criticalValue", "90");
        params.put("refresh", "120");
        return params;
    }

    /** The dial shows the latest sample with normal, warning and critical bands, its needle in the warning colour. */
    @Test
    public void dialShowsLatestValueInItsBand() throws Exception {
        MeterPlot plot = (MeterPlot) chart(params("dial", "85;40;30")).getPlot();

        assertEquals(85.0, plot.getDataset().getValue().doubleValue(), 0.001);
        assertEquals(3, plot.getIntervals().size());
        assertEquals(90.0, plot.getRange().getUpperBound(), 0.001);
        assertEquals(Color.orange, plot.getNeedlePaint());
    }

    /** Scaled by 1000 (values over 100000), the needle is coloured by the scaled value, like the bands. */
    @Test
    public void scaledDialNeedleIsInItsBand() throws Exception {
        Map<String, String> params = params("dial", "850000;400000");
        params.put("units", "bytes");
        params.put("warningValue", "700000");
        params.put("criticalValue", "900000");
        MeterPlot plot = (MeterPlot) chart(params).getPlot();

        assertEquals(900.0, plot.getRange().getUpperBound(), 0.001);
        assertEquals(Color.orange, plot.getNeedlePaint());
    }

    /** The history line puts older samples further back by the refresh interval (in minutes), with the two limits as lines. */
    @Test
    public void xyHistoryWithThresholdLines() throws Exception {
        XYPlot plot = (XYPlot) chart(params("xy", "10;20;30")).getPlot();

        XYSeriesCollection data = (XYSeriesCollection) plot.getDataset();
        assertEquals(3, data.getSeriesCount());
        assertEquals(-4.0, data.getSeries(0).getX(0).doubleValue(), 0.001);
        assertEquals(30.0, data.getSeries(0).getY(0).doubleValue(), 0.001);
        assertEquals(90.0, data.getSeries("critical").getY(0).doubleValue(), 0.001);
    }
}
