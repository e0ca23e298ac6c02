package com.zalrador.firenze.webui.graph.custom.sladashboard;

import com.zalrador.firenze.common.rdb.SlaStatus;
import com.zalrador.firenze.webui.graph.model.demo.SimpleDataSeries;
import com.zalrador.firenze.webui.graph.renderer.IGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.pie.PieChartRenderer;
import com.zalrador.firenze.webui.graph.renderer.pie.PieChartStyle;
import com.zalrador.firenze.webui.graph.renderer.style.IColorConstants;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Pie of the share of time in each SLA status, in the colours of the status bars; statuses with no
 * time get no slice.
 */
public class StatusPieChart implements IGraphRenderer {

    private PieChartRenderer renderer;

    public StatusPieChart(double good, double degraded, double unacceptable, double down, double maintenance) {
        SlaStatus[] statuses = {SlaStatus.HEALTHY, SlaStatus.DEGRADED, SlaStatus.UNACCEPTABLE, SlaStatus.DOWN,
                SlaStatus.REGULAR_MAINTENANCE};
        double[] values = {good, degraded, unacceptable, down, maintenance};
        Color[] colors = {IColorConstants.greenLight, IColorConstants.yellowLight, IColorConstants.orange,
                IColorConstants.red, IColorConstants.blue};

        SimpleDataSeries series = new SimpleDataSeries(2);
        ArrayList paints = new ArrayList();
        for (int i = 0; i < values.length; i++) {
            if (values[i] > 0) {
                series.addDatapoint(new Object[] {statuses[i].getName(), new Double(values[i])});
                paints.add(colors[i]);
            }
        }

        PieChartStyle style = new PieChartStyle();
        style.getStyle().setFill(true);
        style.getStyle().setStroke(false);
        style.getStyle().setDrawLabels(false);
        style.getStyle().setSeriesPaint((Color[]) paints.toArray(new Color[paints.size()]));
        renderer = new PieChartRenderer(style);
        renderer.setSeries(series);
    }

    public void render(Graphics2D g, double w, double h) {
        if (renderer.getSeries().getDatapointCount() > 0)
            renderer.render(g, w, h);
    }
}
