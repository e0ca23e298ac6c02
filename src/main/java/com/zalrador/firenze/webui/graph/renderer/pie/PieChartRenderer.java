/*
 * Draws a pie chart from a series whose column 1 holds numeric slice sizes and whose column 0
 * holds labels. render walks the series twice. The first pass totals the sizes, which become the
 * maximum of a FixedRangeAxis fed to RadiansPositionCalculator. The second turns each running
 * total into an angle and cuts a slice between the previous and current angles with drawPieSlice,
 * setting the PieDataStyle index per slice so each slice takes its own entry from the style's
 * arrays. Labels sit at the edge of each slice's mid-angle and are skipped if their bounds meet a
 * label already drawn.
 */
package com.zalrador.firenze.webui.graph.renderer.pie;

import com.zalrador.firenze.webui.graph.model.IDataSeries;
import com.zalrador.firenze.webui.graph.model.IDataSeriesIterator;
import com.zalrador.firenze.webui.graph.model.demo.FixedRangeAxis;
import com.zalrador.firenze.webui.graph.renderer.IGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.coordinates.RadiansPositionCalculator;
import com.zalrador.firenze.webui.graph.renderer.util.GeometryUtil;
import com.zalrador.firenze.webui.graph.renderer.util.TickRenderer;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

public class PieChartRenderer implements IGraphRenderer {

    private IDataSeries series;
    private PieChartStyle style;


/**
 * render reads style.style and style.tickStyle, so a style must be set before drawing.
 */
public PieChartRenderer(PieChartStyle s) {
	this.style = s;
}


    public void render(Graphics2D g, double w, double h) {

        double maxValue = 0;
        IDataSeriesIterator it = series.iterator();

        //Find the whole amount first so we know what the slices represent
        while (it.next()) {
            // Column 1 must hold a Number; any other type fails the cast.
            Number val = (Number)it.getValue(1);
            maxValue += val.doubleValue();
        }

        // The axis runs from 0 to the total, so RadiansPositionCalculator maps each running sum to
        // an angle against the whole.
        FixedRangeAxis axis = new FixedRangeAxis("Range", new Double(0), new Double(maxValue));
        RadiansPositionCalculator calc = new RadiansPositionCalculator(axis);

        Point2D center = new Point2D.Double(w/2, h/2);
        // Half the shorter side keeps the circle inside the area, e.g. 300 by 200 gives center
        // (150, 100) and radius 100.
        double radius = Math.min(w, h)/2;

        it = series.iterator();

        int seriesIndex = 0;
        double runningVal = 0;

        // The first slice starts where 0 falls on the axis; each later slice starts where the
        // previous one ended.
        double lastAngle = calc.getValueOnAxis(new Double(0));
        ArrayList previousTickBounds = new ArrayList();

        while (it.next()) {

            // Picks which entry of the cycled paint, stroke and color arrays this slice uses.
            style.style.setCurrentIndex(seriesIndex);

            Number val = (Number)it.getValue(1);
            // The end angle uses the sum including this slice, e.g. values 2, 3 and 5 end at the
            // axis points for 2, 5 and 10.
            double thisAngle = calc.getValueOnAxis(new Double(val.doubleValue() + runningVal));

            Shape slice;

            // Equality with the total happens when every other value is zero, e.g. series 0, 4, 0
            // draws the 4 as a whole circle.
            if (val.doubleValue() == maxValue) {
                //A slice holding the whole total is drawn as a full circle
                slice = new Ellipse2D.Double(center.getX()-radius, center.getY()-radius, radius*2, radius*2);
            } else {
                slice = drawPieSlice(g, center, radius, lastAngle, thisAngle);
            }

            style.style.drawShape(g, slice);

            //Draw labels
            if (style.style.isDrawLabels()) {
                Object label = it.getValue(0);

                // The label is anchored on the circle edge at the mean of the start and end
                // angles.
                double tickAngle = (lastAngle + thisAngle) /2;

                Point2D tickStart = GeometryUtil.calculateNewPoint(center, radius, tickAngle);
                // This call, with false, only supplies bounds for the overlap check; the call with
                // true further down does the drawing.
                Rectangle2D bounds = TickRenderer.drawTick(g, tickStart, label, tickAngle, style.tickStyle, false);

                //Skip labels that would overlap one already drawn
                boolean draw = true;
                // The list starts empty, so the first label is always drawn.
                Iterator iter = previousTickBounds.iterator();
                while (iter.hasNext()) {
                    Rectangle2D rect = (Rectangle2D)iter.next();
                    if (rect.intersects(bounds)) {
                        draw = false;
                        break;
                    }
                }

                if (draw) {
                    TickRenderer.drawTick(g, tickStart, label, tickAngle, style.tickStyle, true);
                    previousTickBounds.add(bounds);
                }

            }

            // Advancing only after drawing keeps each slice's start equal to the previous slice's
            // end, so slices meet without gaps.
            lastAngle = thisAngle;
            runningVal += val.doubleValue();
            seriesIndex++;
        }

    }


    /**
     * Builds a slice by cutting the circle with a four-sided polygon: the center, points at twice
     * the radius on the start and end angles, and a fourth point at twice the radius on the
     * bisector. Doubling the radius keeps the polygon edges outside the circle, so the circle's
     * arc forms the curved edge. Nothing is drawn on g here; the caller draws the returned Area.
     */
    private Shape drawPieSlice(Graphics2D g, Point2D center, double radius, double lastAngle, double thisAngle) {

        Point2D startPoint = GeometryUtil.calculateNewPoint(center, radius*2, lastAngle);
        Point2D endPoint = GeometryUtil.calculateNewPoint(center, radius*2, thisAngle);

        boolean intersectWedge;
        Point2D trapazoidPoint;

        // For a slice wider than pi the polygon points the other way, at the bisector plus pi, and
        // is subtracted from the circle, leaving the large slice. For example angles 0 and 4
        // differ by more than pi, so the fourth point lies at angle 2 plus pi.
        if (Math.abs(thisAngle-lastAngle) > Math.PI) {
            intersectWedge = false;
            trapazoidPoint = GeometryUtil.calculateNewPoint(center, radius*2, ((thisAngle+lastAngle)/2)+Math.PI);

        } else {
            trapazoidPoint = GeometryUtil.calculateNewPoint(center, radius*2, ((thisAngle+lastAngle)/2));
            intersectWedge = true;
        }


        // The path returns to its start point, so Area treats it as one closed polygon.
        GeneralPath wedge = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 5);
        wedge.moveTo((float)startPoint.getX(), (float)startPoint.getY());
        wedge.lineTo((float)center.getX(), (float)center.getY());
        wedge.lineTo((float)endPoint.getX(), (float)endPoint.getY());
        wedge.lineTo((float)trapazoidPoint.getX(), (float)trapazoidPoint.getY());
        wedge.lineTo((float)startPoint.getX(), (float)startPoint.getY());


        Ellipse2D circle = new Ellipse2D.Double(center.getX()-radius, center.getY()-radius, radius*2, radius*2);

        Area wedgeArea = new Area(wedge);
        Area circleArea = new Area(circle);

        if (intersectWedge) {
            circleArea.intersect(wedgeArea);
        } else {
            circleArea.subtract(wedgeArea);
        }


        return circleArea;

    }



    public IDataSeries getSeries() {
        return series;
    }
    public void setSeries(IDataSeries series) {
        this.series = series;
    }
    public PieChartStyle getStyle() {
        return style;
    }
    public void setStyle(PieChartStyle style) {
        this.style = style;
    }



}
