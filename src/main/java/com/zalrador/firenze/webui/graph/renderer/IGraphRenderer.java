/*
 * Draws a complete graph onto a Graphics2D within a w by h area.
 */
package com.zalrador.firenze.webui.graph.renderer;

import java.awt.Graphics2D;

public interface IGraphRenderer
{
	public void render(Graphics2D g, double w, double h);
}
