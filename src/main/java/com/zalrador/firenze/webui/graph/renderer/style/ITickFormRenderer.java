package com.zalrador.firenze.webui.graph.renderer.style;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Render the tick labels.
 */
public interface ITickFormRenderer {


    /**
     * Render a tick at this point.
     *
     * @param graphics Graphics object to use. Caller must already configure this (i.e.) set color etc. Renderer can change this as needed.
     * @param tickStart The point to draw the tick at.
     */
    Rectangle2D[] drawTick(Graphics2D graphics, Point2D tickStart, Object value, int orientation, double angle, TickStyle style, boolean draw);
}
