package com.zalrador.firenze.webui.graph.renderer.frame;

import com.zalrador.firenze.webui.graph.model.IDataSeries;
import com.zalrador.firenze.webui.graph.model.IDataSeriesSet;
import com.zalrador.firenze.webui.graph.renderer.IGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.style.FilledAreaStyle;
import com.zalrador.firenze.webui.graph.renderer.style.ISeriesStyle;
import com.zalrador.firenze.webui.graph.renderer.style.LabelStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * Draws a column of colour swatches with series names. The series names and series style must be
 * set before rendering, or rendering fails.
 */
public class LegendRenderer implements IGraphRenderer {
	public static final int XANCHOR_LEFT = 0;
	public static final int XANCHOR_CENTER = 1;
	public static final int XANCHOR_RIGHT = 2;
	public static final int YANCHOR_TOP = 0;
	public static final int YANCHOR_CENTER = 1;
	public static final int YANCHOR_BOTTOM = 2;
	
	private String[] seriesNames;
	private ISeriesStyle style;
	private LabelStyle labelStyle;
	private FilledAreaStyle boundingBoxStyle = new FilledAreaStyle();
	
	/**
	 * Creates a legend renderer with configurable label style and series style
	 */
	public LegendRenderer() {
		labelStyle = new LabelStyle();
		labelStyle.setColor(new Color(.5f,.5f,.5f,1));
	
		boundingBoxStyle.setStroke(false);
		boundingBoxStyle.setFill(true);
		boundingBoxStyle.setSeriesColor(new Color[] {new Color(.8f,.8f,.8f,1)});
		boundingBoxStyle.setSeriesPaint(new Color[] {new Color(1,1,1,.6f)});
		
		
	}
	/**
	 * Creates a legend renderer with a pre-set series name list and series style
	 * @param names series names to use for config
	 * @param style series style to configure paint
	 */
	public LegendRenderer(String[] names, ISeriesStyle style)
	{
		this();
		this.seriesNames = names;
		this.style = style;
	}
	
	public LegendRenderer(IDataSeriesSet series, ISeriesStyle style)
	{
		this();
		this.style = style;
		String[] names = new String[series.getSeries().size()];

		int i = 0;
		// The names keep the order of the series set, so swatch i uses style index i.
		for(Iterator iter=series.getSeries().iterator(); iter.hasNext(); i++) {
			 IDataSeries ser = (IDataSeries) iter.next();
			names[i] = ser.getLabel();
		}
		
		this.seriesNames = names;
	}
		
	/**
	 * Runs in two passes: the first only measures, so the background box can be painted under the
	 * entries drawn in the second pass. The w and h arguments are ignored.
	 */
	public void render(Graphics2D g, double w, double h)
	{
		//calculate the size...
		Rectangle2D boundingBox = this.drawLegend(g,false);
		
		//fill and stroke...
		boundingBoxStyle.drawShape(g, boundingBox);
		//paste our legend onto the chart.
		this.drawLegend(g,true);
	}

	/**
	 * renders the annotation to position the anchor position described by xAnchor/yAnchor params.
	 * @param g graphics2D to paint into
	 * @param anchor coordinate of the anchor position specified by xAnchor/yAnchor 
	 * @param xAnchor left,center,or right of the rendered text block
	 * @param yAnchor top,center,or bottom of the rendered text block
	 */
	public void renderNearPoint(Graphics2D g, Point2D anchor,int xAnchor, int yAnchor) {
		
		Rectangle2D boundingBox = this.drawLegend(g, false);
		double realX,realY;
		// Shifts the origin so that the chosen anchor corner or centre of the legend box lies on
		// the given point. Unknown anchor values act as left or top.
		switch(xAnchor)
		{
		case XANCHOR_CENTER: realX = anchor.getX() - boundingBox.getWidth() / 2.0; break;
		case XANCHOR_RIGHT: realX = anchor.getX() - boundingBox.getWidth(); break;
		default: realX = anchor.getX(); break;
		}
		
		switch(yAnchor)
		{
		case YANCHOR_CENTER: realY = anchor.getY() - boundingBox.getHeight() / 2.0; break;
		case YANCHOR_BOTTOM: realY = anchor.getY() - boundingBox.getHeight(); break;
		default: realY = anchor.getY(); break;
		}
		
		//position the origin
		AffineTransform oldXf = g.getTransform();
		AffineTransform xf = (AffineTransform) oldXf.clone();
		xf.translate(realX, realY);
		g.setTransform(xf);
		//render the legend 0,0 in upper left corner
		render(g,0,0);
		//restore
		g.setTransform(oldXf);
	}
	
	/**
	 * draws the legend entries, or when draw is false only measures them
	 * @param g
	 * @param draw
	 * @return bounding box of the legend
	 */
	private Rectangle2D drawLegend(Graphics2D g,boolean draw)
	{
		Rectangle2D boundingBox = new Rectangle2D.Double(0,0,0,0);
		int rectY = 6;
		int textY = 11;
		int labelSpacing = 15;
		int textX = 24;
		int rectX = 7;
		for(int i=0;i<seriesNames.length;i++) {
			//posit rect
			Rectangle2D rect = new Rectangle2D.Double(rectX,rectY,10,10);
			// The style index is set even when only measuring, so both passes leave the style in
			// the same state.
			style.setCurrentIndex(i);
			if(draw)
				style.drawShape(g,rect);
			boundingBox = boundingBox.createUnion(rect);
			

			//render label
			Point2D textAnchor = new Point2D.Double(textX,textY);
			if(draw)
				labelStyle.drawLabel(g,seriesNames[i],textAnchor, 1000);
			else {
				// Text bounds are only measured in the sizing pass; the drawing pass skips them.
				Rectangle2D textRect = labelStyle.getBounds(g,seriesNames[i],textAnchor, 1000);
				boundingBox = boundingBox.createUnion(textRect);
			}

			//advance
			rectY += labelSpacing;
			textY += labelSpacing;
		}
		// Adds a 5-pixel margin past the content on the right and bottom. For example, content
		// reaching 100 by 40 extends the box to 105 by 45.
		boundingBox.add(boundingBox.getWidth()+5, boundingBox.getHeight()+5);
		return boundingBox;
	}


 
}
