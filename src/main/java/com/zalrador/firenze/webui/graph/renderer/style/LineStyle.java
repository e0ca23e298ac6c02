/*
 * Stroke and color for plain lines, black at width 0.25 by default; configureGraphics applies both
 * to a Graphics2D, and AxisStyle builds on it.
 */
package com.zalrador.firenze.webui.graph.renderer.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

public class LineStyle implements IGraphicsStyle {
    private Color color = Color.black;
    private BasicStroke style = new BasicStroke(0.25f);

    public LineStyle() {}

    public void configureGraphics(Graphics2D g) {
        g.setStroke(style);
        // setColor also replaces the Graphics2D paint, so an earlier fill paint stops applying.
        g.setColor(color);
    }

    public Color getColor() {
        return color;
    }
    public void setColor(Color color) {
        this.color = color;
    }
    public BasicStroke getStyle() {
        return style;
    }
    public void setStyle(BasicStroke style) {
        this.style = style;
    }



}
