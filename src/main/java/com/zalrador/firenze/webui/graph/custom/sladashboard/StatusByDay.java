/*
 * Draws each day's percentage share per status as stacked bars on a fixed 0 to 100 axis, reusing
 * the per-status series map of StatusByHour. The public addDataPoint splits one day's six shares
 * across six status series and keeps a reference date. render builds a BarGraphRenderer over those
 * series, with a clock-style domain tick renderer given that date and the week count. All points
 * must be added before render, which reads the series and the date as they stand.
 */
package com.zalrador.firenze.webui.graph.custom.sladashboard;

import com.zalrador.firenze.common.rdb.SlaStatus;
import com.zalrador.firenze.webui.graph.model.demo.FixedRangeAxis;
import com.zalrador.firenze.webui.graph.model.demo.SimpleDataSeries;
import com.zalrador.firenze.webui.graph.renderer.bar.BarGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.bar.BarGraphStyle;
import com.zalrador.firenze.webui.graph.renderer.style.FilledAreaStyle;
import com.zalrador.firenze.webui.graph.renderer.style.IColorConstants;
import com.zalrador.firenze.webui.graph.renderer.style.LineStyle;
import com.zalrador.firenze.webui.graph.renderer.util.ClockRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Date;
import java.util.Iterator;

public class StatusByDay extends StatusByHour {

    /**
     * Passed to the tick renderer to request Sunday-only ticks when it is above 1. The factory
     * builder overwrites it before rendering.
     */
    public int numWeeks;
    /**
     * Starts at construction time and only moves forward, to a later day passed in. The same Date
     * object is changed in place, not replaced.
     */
    private Date startDay = new Date();

    public StatusByDay() {
        numWeeks = 4;
    }

    public void addDataPoint(Date day, double good, double degraded, double unacceptable, double down, double maintenance, double suspended) {
        // Each share goes to the series keyed by that status's integer code; for example, the good
        // value lands in the HEALTHY series.
        addDataPoint(day, SlaStatus.HEALTHY.asInt(), good);
        addDataPoint(day, SlaStatus.DEGRADED.asInt(), degraded);
        addDataPoint(day, SlaStatus.UNACCEPTABLE.asInt(), unacceptable);
        addDataPoint(day, SlaStatus.DOWN.asInt(), down);
        addDataPoint(day, SlaStatus.REGULAR_MAINTENANCE.asInt(), maintenance);
        addDataPoint(day, SlaStatus.ADHOC_MAINTENANCE.asInt(), suspended);
        if (startDay.compareTo(day) < 0)
            startDay.setTime(day.getTime());
    }

    /**
     * A status with no series in seriesMap has its point dropped, but its day still updates
     * startDay.
     */
    protected void addDataPoint(Date day, int status, double percent) {
        SimpleDataSeries s = (SimpleDataSeries) seriesMap.get(new Integer(status));
        if(s != null) {
            s.addDatapoint(new Object[] {day, new Double(percent)});
        }
        // compareTo below 0 means day is later than startDay, so an earlier day never moves it
        // back.
        if (startDay.compareTo(day) < 0) {
            startDay.setTime(day.getTime());
        }
    }

    @Override
    public void render(Graphics2D g, double w, double h) {
        // A fixed 0 to 100 range, so stacked shares that add up to 100 fill the full plot height.
        FixedRangeAxis rangeAxis = new FixedRangeAxis("y", new Double(0), new Double(100));
        BarGraphStyle style = new BarGraphStyle();
        style.getDomainTickStyle().setLineStyle(new LineStyle());
        style.getDomainTickStyle().getLineStyle().setColor(Color.black);
        style.getDomainTickStyle().setPrintLine(false);
        style.getDomainTickStyle().setTextOffset(1);
        style.getDomainTickStyle().setTickLength(1);
        style.getRangeTickStyle().setTickFrequency(50);

        BarGraphRenderer renderer = new BarGraphRenderer(rangeAxis, style);

        // Series are added in the iteration order of the inherited map.
        Iterator iter = seriesMap.values().iterator();
        while(iter.hasNext()) {
            SimpleDataSeries ser = (SimpleDataSeries) iter.next();
            renderer.addSeries(ser);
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
        // Starts the paint sequence at the first color of the array above.
        dataStyle.setCurrentIndex(0);

        // Bars are 5 pixels wide, with 1-pixel gaps between categories and between series.
        style.setDataBarWidth(5);
        style.setCategorySpaceWidth(1);
        style.setSeriesSpaceWidth(1);

        style.setLeftOffset(5);
        style.getDomainTickStyle().setTickFrequency(4);

        ClockRenderer clockRenderer = new ClockRenderer();
        style.getDomainTickStyle().setRenderer(clockRenderer);
        clockRenderer.setSize(0);
        // Sunday-only ticks are requested whenever more than one week is shown.
        clockRenderer.setOnlySunday(numWeeks > 1);
        clockRenderer.setStartDate(startDay);
        style.getDomainTickStyle().setTickDirection(0);

        renderer.render(g, w, h);
    }

}
