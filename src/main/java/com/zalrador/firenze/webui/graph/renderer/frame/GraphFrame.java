/*
 * Draws a wrapped renderer inside a padded frame and places up to four optional text labels around
 * it. Padding, label texts, offsets and label styles come from a GraphFrameStyle. render moves the
 * graphics origin by the left and top padding and gives the inner renderer the size left after
 * padding. It then restores the transform and draws the labels in frame coordinates.
 */
package com.zalrador.firenze.webui.graph.renderer.frame;

import com.zalrador.firenze.webui.graph.renderer.IGraphRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class GraphFrame implements IGraphRenderer {	

	private GraphFrameStyle style = new GraphFrameStyle();
	private IGraphRenderer graph;
	
	public GraphFrame(IGraphRenderer graph) {
		super();
		this.graph=graph;
	}

	public void render(Graphics2D g, double w, double h) {
		
		// The fill colour has alpha 0, so it is fully transparent.
		g.setPaint(new Color(255,0,255,0));
		g.fill(new Rectangle2D.Double(0,0,w,h-style.paddingTop-style.paddingBottom));
		
		// Antialiasing is switched off and never restored, so the labels and any later drawing on
		// g also run without it.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

		AffineTransform xform = g.getTransform();
		g.transform(AffineTransform.getTranslateInstance(style.paddingLeft,style.paddingTop));
		graph.render(g,w-style.paddingLeft-style.paddingRight,h-style.paddingTop-style.paddingBottom);
		// Restoring the saved transform makes the label positions below relative to the frame's
		// own origin rather than the padded one.
		g.setTransform(xform);
		
		double chartW = w-style.paddingLeft-style.paddingRight;
		double chartH = h-style.paddingTop-style.paddingBottom;
		
		//try to put the labels in...
		if(style.northText != null)
			style.northStyle.drawLabel(g,style.northText, new Point2D.Double(style.paddingLeft,style.paddingTop-style.northOffset),chartW);
		if(style.southText != null)
			style.southStyle.drawLabel(g,style.southText, new Point2D.Double(style.paddingLeft,style.paddingTop+chartH+style.southOffset), chartW);
		if(style.westText != null) 
		{
			double maxLength;
			// Direction 0 limits the label to the space left of its anchor; other directions allow
			// the full chart height.
			if(style.getWestStyle().getDir() == 0)
				maxLength = style.paddingLeft-style.westOffset;
			else
				maxLength = chartH;
			style.westStyle.drawLabel(g,style.westText,new Point2D.Double(style.paddingLeft-style.westOffset,style.paddingTop+chartH/2.0),maxLength);
		}
		if(style.eastText != null)
		{
			double maxLength;
			// Example: w=400, left padding 50, right padding 30 and east offset 5 give chartW=320
			// and a limit of 400-(50+320+5)=25.
			if(style.getEastStyle().getDir() == 0)
				maxLength = w-(style.paddingLeft+chartW+style.eastOffset);
			else
				maxLength = chartH;

			style.eastStyle.drawLabel(g,style.eastText,new Point2D.Double(style.paddingLeft+chartW+style.eastOffset,style.paddingTop+chartH/2.0),maxLength);
		}
	
	}

	public GraphFrameStyle getStyle() {
		return style;
	}

	public void setStyle(GraphFrameStyle style) {
		this.style = style;
	}
	
	
}
