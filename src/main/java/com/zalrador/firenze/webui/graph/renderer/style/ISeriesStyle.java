/*
 * Graphics style that switches between per-series settings by index and draws a shape with the
 * settings of the current index.
 */
package com.zalrador.firenze.webui.graph.renderer.style;

import java.awt.Graphics2D;
import java.awt.Shape;

public interface ISeriesStyle extends IGraphicsStyle {

    public void setCurrentIndex(int currentIndex);

    public void drawShape(Graphics2D g, Shape s);
}
