package com.zalrador.firenze.webui.graph.custom.sladashboard;

import com.zalrador.firenze.common.rdb.SlaStatus;
import com.zalrador.firenze.webui.graph.model.demo.FixedRangeAxis;
import com.zalrador.firenze.webui.graph.model.demo.SimpleDataSeries;
import com.zalrador.firenze.webui.graph.renderer.IGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.bar.BarGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.bar.BarGraphStyle;
import com.zalrador.firenze.webui.graph.renderer.style.FilledAreaStyle;
import com.zalrador.firenze.webui.graph.renderer.style.IColorConstants;
import com.zalrador.firenze.webui.graph.renderer.style.LineStyle;
import com.zalrador.firenze.webui.graph.renderer.util.ClockRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hourly stacked status bars: for each hour of the day the percentage of time in each SLA status,
 * with a clock face under every fourth hour.
 */
public class StatusByHour implements IGraphRenderer {

    /**
     * One series per SLA status (key SlaStatus.asInt()), in stacking order.
     */
    protected Map seriesMap = new LinkedHashMap();

    public StatusByHour() {
        SlaStatus[] statuses = {SlaStatus.HEALTHY, SlaStatus.DEGRADED, SlaStatus.UNACCEPTABLE, SlaStatus.DOWN,
                SlaStatus.REGULAR_MAINTENANCE, SlaStatus.ADHOC_MAINTENANCE};
        for (int i = 0; i < statuses.length; i++) {
            SimpleDataSeries s = new SimpleDataSeries(2);
            s.setLabel(statuses[i].getName());
            seriesMap.put(new Integer(statuses[i].asInt()), s);
        }
    }

    public void addDataPoint(int hourOfDay, double good, double degraded, double unacceptable, double down, double maintenance, double suspended) {
        double[] values = {good, degraded, unacceptable, down, maintenance, suspended};
        Iterator iter = seriesMap.values().iterator();
        for (int i = 0; iter.hasNext(); i++) {
            ((SimpleDataSeries) iter.next()).addDatapoint(new Object[] {new Integer(hourOfDay), new Double(values[i])});
        }
    }

    public void render(Graphics2D g, double w, double h) {
        FixedRangeAxis rangeAxis = new FixedRangeAxis("y", new Double(0), new Double(100));
        BarGraphStyle style = new BarGraphStyle();
        style.getDomainTickStyle().setLineStyle(new LineStyle());
        style.getDomainTickStyle().getLineStyle().setColor(Color.black);
        style.getDomainTickStyle().setPrintLine(false);
        style.getDomainTickStyle().setTextOffset(1);
        style.getDomainTickStyle().setTickLength(1);
        style.getRangeTickStyle().setTickFrequency(50);

        BarGraphRenderer renderer = new BarGraphRenderer(rangeAxis, style);
        Iterator iter = seriesMap.values().iterator();
        while (iter.hasNext()) {
            renderer.addSeries((SimpleDataSeries) iter.next());
        }

        style.setStacked(true);
        FilledAreaStyle dataStyle = style.getBarDataStyle();
        dataStyle.setFill(true);
        dataStyle.setStroke(false);
        dataStyle.setSeriesPaint(new Color[] {
                IColorConstants.greenLight,
                IColorConstants.yellowLight,
                IColorConstants.orange,
                IColorConstants.red,
                IColorConstants.blue,
                IColorConstants.blue
        });
        dataStyle.setCurrentIndex(0);

        style.setDataBarWidth(5);
        style.setCategorySpaceWidth(1);
        style.setLeftOffset(5);

        ClockRenderer clockRenderer = new ClockRenderer();
        style.getDomainTickStyle().setRenderer(clockRenderer);
        style.getDomainTickStyle().setTickDirection(0);

        renderer.render(g, w, h);
    }
}
