/*
 * Draws one graph part, such as an axis or the bars, using a shared 2D position calculator.
 */
package com.zalrador.firenze.webui.graph.renderer;

import com.zalrador.firenze.webui.graph.renderer.coordinates.I2DPositionCalculator;

import java.awt.Graphics2D;

public interface IGraphComponentRenderer
{
	public void render(Graphics2D g, I2DPositionCalculator calc);
}
