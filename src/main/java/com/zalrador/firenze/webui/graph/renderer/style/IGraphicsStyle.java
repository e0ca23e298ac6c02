package com.zalrador.firenze.webui.graph.renderer.style;

import java.awt.Graphics2D;

/**
 * All the configuration variables for how a graphics object should be set up to draw similar dots/ points/ shapes.
 */
public interface IGraphicsStyle {

	/**
	 * Sets the stroke, color or paint on g; later drawing calls then use it.
	 */
	public void configureGraphics(Graphics2D g);
}
