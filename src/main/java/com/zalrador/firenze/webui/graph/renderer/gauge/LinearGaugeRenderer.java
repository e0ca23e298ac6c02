/*
 * Draws a one-value gauge: a caller-supplied axis along one direction and a fixed 0 to 1 range
 * across it, so the marker spans the full cross extent. render builds a Linear2DPositionCalculator
 * from both axes and the size, then draws the axis and ticks with LinearAxisRenderer. It then
 * takes the first value of the series and marks it as a bar or a line, depending on GaugeStyle.
 * setAxis and setSeries need to be called before render, which reads both.
 */
package com.zalrador.firenze.webui.graph.renderer.gauge;

import com.zalrador.firenze.webui.graph.model.IAxis;
import com.zalrador.firenze.webui.graph.model.IDataSeries;
import com.zalrador.firenze.webui.graph.model.demo.FixedRangeAxis;
import com.zalrador.firenze.webui.graph.renderer.IGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.coordinates.Linear2DPositionCalculator;
import com.zalrador.firenze.webui.graph.renderer.util.DataUtil;
import com.zalrador.firenze.webui.graph.renderer.xyplot.LinearAxisRenderer;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class LinearGaugeRenderer implements IGraphRenderer {

    private IDataSeries series;

    /**
     * The actual axis we draw on.
     */
    private IAxis axis;


    /**
     * Fixed 0 to 1 axis spanning the gauge across the drawn axis
     */
    private IAxis rangeAxis;
    private GaugeStyle style = new GaugeStyle();

    public LinearGaugeRenderer() {
        rangeAxis = new FixedRangeAxis("range", new Double(0), new Double(1));
    }


    public void render(Graphics2D g, double w, double h) {

        // The domain axis and the 0 to 1 cross axis share this calculator, so every point below is
        // placed in the same coordinates as the drawn axis.
        Linear2DPositionCalculator calc = new Linear2DPositionCalculator(axis, rangeAxis, style.horizontalDomainAxis, w, h);
        LinearAxisRenderer r = new LinearAxisRenderer(style.axisStyle, style.tickStyle, axis, rangeAxis, true, style.horizontalDomainAxis);
        r.render(g, calc);

        Object value = DataUtil.getFirstValue(series, 0);

        if (style.fillFromRangeStart) {

            // Cross values 0 and 1 are the two edges of the gauge, so the bar covers its full
            // width from the origin to the value.
            Point2D start = calc.getPoint(axis.getOrigin(), new Double(0));
            Point2D end = calc.getPoint(value, new Double(1));


            double x = start.getX();
            double y = start.getY();
            double w1 = end.getX() - x;
            double h1 = end.getY() - y;


            // A value below the origin, or a vertical axis, can put the end before the start and
            // give a negative extent. Moving the corner keeps the size positive, e.g. start x 80
            // and end x 30 give w1 -50, so x becomes 30 and w1 50.
            if (w1 < 0) {
                x += w1;
                w1 = -w1;
            }

            if (h1 < 0) {
                y += h1;
                h1 = -h1;
            }


            Rectangle2D rect = new Rectangle2D.Double(x, y, w1, h1);
            style.markerStyle.drawShape(g, rect);
        } else {
            Point2D start = calc.getPoint(value, new Double(0));
            Point2D end = calc.getPoint(value, new Double(1));

            // Only the stroke settings apply to the line form; the fill flag of the marker style
            // plays no part here.
            style.markerStyle.configureGraphicsForStroke(g);
            g.draw(new Line2D.Double(start, end));

        }

    }



    public IAxis getAxis() {
        return axis;
    }
    public void setAxis(IAxis axis) {
        this.axis = axis;
    }
    public IDataSeries getSeries() {
        return series;
    }
    public void setSeries(IDataSeries series) {
        this.series = series;
    }



    public GaugeStyle getStyle() {
        return style;
    }



    public void setStyle(GaugeStyle style) {
        this.style = style;
    }


}
