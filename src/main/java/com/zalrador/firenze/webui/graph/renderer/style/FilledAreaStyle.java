/*
 * Draw settings for series shapes, holding arrays of fill paints, strokes and outline colors plus
 * a current index set by the caller. Each configure method takes the array entry at the current
 * index modulo the array length, so a short array repeats. drawShape fills with the paint and then
 * outlines with the stroke and color, as the two flags allow. PieChartRenderer sets the index
 * before each slice.
 */
package com.zalrador.firenze.webui.graph.renderer.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;

public class FilledAreaStyle implements ISeriesStyle {

    private boolean fill = false;
    private boolean stroke = true;

    //Defaults
    private Color[] seriesColor = new Color[]{new Color(50, 50, 50)};
    private Stroke[] seriesStroke = new Stroke[] {new BasicStroke(1f)};
    /**
     * getDefaultSeries builds a new array on each call, so each style gets its own palette array.
     */
    private Paint[] seriesPaint = IColorConstants.getDefaultSeries();

    private int currentIndex;


    public void configureGraphics(Graphics2D g) {
        if (fill) configureGraphicsForFill(g);
        if (stroke) configureGraphicsForStroke(g);
    }


    public void configureGraphicsForFill(Graphics2D g) {
        // The modulo wraps the index: with the 36 default paints, index 37 uses entry 1. A
        // negative index or an empty array throws.
        Paint paint = seriesPaint[currentIndex % seriesPaint.length];
        g.setPaint(paint);
    }


    /**
     * setColor also replaces the Graphics2D paint, so after this the fill paint is no longer in
     * effect.
     */
    public void configureGraphicsForStroke(Graphics2D g) {
        Stroke stroke = seriesStroke[currentIndex % seriesStroke.length];
        g.setStroke(stroke);

        Color color = seriesColor[currentIndex % seriesColor.length];
        g.setColor(color);
    }


    public void drawShape(Graphics2D g, Shape s) {
        // Filling first puts the outline on top of the fill.
        if (fill) {
            configureGraphicsForFill(g);
            g.fill(s);
        }

        if (stroke) {
            configureGraphicsForStroke(g);
            g.draw(s);
        }
    }

    public Paint[] getSeriesPaint() {
        return seriesPaint;
    }

    public void setSeriesPaint(Paint[] seriesPaint) {
        this.seriesPaint = seriesPaint;
    }

    public Stroke[] getSeriesStroke() {
        return seriesStroke;
    }

    public void setSeriesStroke(Stroke[] seriesStroke) {
        this.seriesStroke = seriesStroke;
    }

    public boolean isFill() {
        return fill;
    }

    public void setFill(boolean fill) {
        this.fill = fill;
    }

    public boolean isStroke() {
        return stroke;
    }

    public void setStroke(boolean stroke) {
        this.stroke = stroke;
    }

    public Color[] getSeriesColor() {
        return seriesColor;
    }

    public void setSeriesColor(Color[] seriesColor) {
        this.seriesColor = seriesColor;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

}
