/*
 * Draws the ticks and labels of one graph axis. render walks the tick sequence and maps each value
 * to the point where it meets the other axis's origin. It picks a side for the label, then asks
 * the style's form renderer first to measure the tick with draw false and then to draw it. When
 * overlap hiding is on, a tick whose measured boxes hit a box of an earlier fully drawn tick keeps
 * only its line. The static helpers place lines and text in Java2D screen coordinates, with y
 * growing downward, and restore the graphics transform after each label.
 */
package com.zalrador.firenze.webui.graph.renderer.util;

import com.zalrador.firenze.webui.graph.renderer.IGraphComponentRenderer;
import com.zalrador.firenze.webui.graph.renderer.coordinates.I2DPositionCalculator;
import com.zalrador.firenze.webui.graph.renderer.style.ITickFormRenderer;
import com.zalrador.firenze.webui.graph.renderer.style.TickStyle;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.Iterator;

public class TickRenderer implements IGraphComponentRenderer {

	/**
	 * render advances this sequence and never resets it here, so each call consumes the values it
	 * has left.
	 */
	private ITickSequence seq;
	private boolean drawDomainTicks;
	private boolean horizontal;
	private Object domainOrigin;
	private Object rangeOrigin;
	private TickStyle style;
	private static final boolean DRAW_BOUNDING_BOXES = false;
	
	/**
	 * Text directions for drawTextNearPoint: DIR_DOWN turns the label a quarter turn clockwise on
	 * screen, DIR_UP a quarter turn the other way, and DIR_NORMAL or any other value leaves it
	 * unrotated.
	 */
	public static final int DIR_DOWN = 2;
	public static final int DIR_NORMAL = 0;
	public static final int DIR_UP = 1;
	
	/**
	 * Label sides relative to the tick's start point; POS_ANGLE and any unknown value fall to the
	 * default branches, which place the tick and text along an angle instead.
	 */
	public static final int POS_ABOVE = 1;
	public static final int POS_ANGLE = -1;
	public static final int POS_BELOW = 0;
	public static final int POS_LEFT = 2;
	public static final int POS_RIGHT = 3;
	
	/**
	 * Wraps the single box from the static drawTick in a one-element array, matching the array of
	 * boxes that render collects for overlap tests.
	 */
	public static final ITickFormRenderer DEFAULT_FORM_RENDERER = new ITickFormRenderer() {
		public Rectangle2D[] drawTick(Graphics2D g, Point2D start, Object label, int pos, double angle, TickStyle style,boolean draw) {			
			Rectangle2D rect = TickRenderer.drawTick(g, start, label, pos, angle, style, draw);
			return new Rectangle2D[]{rect};
		}
	};
	
	
	
	public TickRenderer(ITickSequence seq, boolean drawDomainTicks, boolean horizontalDomainAxis, Object domainOrigin, Object rangeOrigin, TickStyle style) {
		this.seq = seq;
		// True when both flags match: domain ticks on a horizontal domain axis, or range ticks
		// when the domain axis is vertical, so the axis carrying these ticks runs left to right.
		horizontal = !(drawDomainTicks ^ horizontalDomainAxis);
		this.drawDomainTicks = drawDomainTicks;
		this.domainOrigin = domainOrigin;
		this.rangeOrigin = rangeOrigin;
		this.style = style;
	}
	
	/* (non-Javadoc)
	 * @see com.zalrador.firenze.webui.graph.renderer.IGraphComponentRenderer#render(java.awt.Graphics2D, com.zalrador.firenze.webui.graph.renderer.coordinates.I2DPositionCalculator)
	 */
	public void render(Graphics2D g, I2DPositionCalculator calc) {
		// Applied once before the loop, so every tick measured and drawn in this call starts from
		// the same configured Graphics2D.
		style.configureGraphics(g);
		
		// Holds the boxes of fully drawn ticks only; a tick reduced to its line adds nothing, so
		// later labels are tested only against labels that are actually shown.
		ArrayList tickBoundingBoxes = new ArrayList();
		
		while(seq.hasNext()) {
			Object tickVal = seq.next();

			Point2D start; // where the tick line will start.
			// Domain ticks sit at (tickVal, rangeOrigin) and range ticks at (domainOrigin,
			// tickVal), so each tick starts on the other axis's origin line.
			if(drawDomainTicks) {
				start = calc.getPoint(tickVal,rangeOrigin);  // draw the tick line at the intersect with the other axis.
			} else {
				start = calc.getPoint(domainOrigin,tickVal); // draw the tick line at the intersect with the other axis.
			}
			
			
			int pos;
			// Horizontal axes put labels below or above and vertical ones left or right, as chosen
			// by isLeftOrBelow; the angle passed on is always 0, so these fixed sides decide
			// placement.
			if(horizontal) {
				if(style.isLeftOrBelow()) {
					pos = POS_BELOW;
				} else {
					pos = POS_ABOVE;
				}
			} else {
				if(style.isLeftOrBelow()) {
					pos = POS_LEFT;
				} else {
					pos = POS_RIGHT;
				}
			}
			
			
			// measure the tick without drawing it.
			Rectangle2D[] rect = style.getRenderer().drawTick(g,start,tickVal,pos,0,style,false);

			boolean draw = true;
			
			
			boolean overlapping = false;
			
			// Every measured box is tested against every earlier kept box; the break leaves only
			// the inner loop, but overlapping stays true once set, and null boxes are skipped.
			if(style.isHideOverlappingTicks()) {
			
				Iterator iter = tickBoundingBoxes.iterator();
				while(iter.hasNext()) {
					Rectangle2D otherRect = (Rectangle2D) iter.next();
					
					for(int i = 0; i<rect.length; i++) {
						if(rect[i] != null && otherRect.intersects(rect[i])) {
							overlapping = true;
							break;
						}						
					}
					
					
				}
			}
				
						
			if(draw) {
								
				// An overlapping tick keeps its line but loses its label, and its boxes are not
				// recorded.
				if(overlapping && style.isHideOverlappingTicks()) {
					// draw tick line only.
					drawTickLine(g,start,pos,0,style, true);
					
				} else {
					// draw entire tick
					style.getRenderer().drawTick(g,start,tickVal,pos,0,style,true);
					// These boxes come from the measuring pass before the draw, so what is
					// recorded is the size the tick was measured at.
					for(int i = 0; i<rect.length; i++) {
						if(rect[i] != null) {
							tickBoundingBoxes.add(rect[i]); // only add valid rects.
						}
					}
				}
			}
		}
	}

	/**
	 * Picks a step of 1, 2 or 5 times a power of ten, aiming at about 15 steps over the range. For
	 * range 300, roughFreq is 20, order 1, scaled value 2.0, giving 50; for range 1000, 66 scales
	 * to 6.6 and gives 100. A range below 15 floors roughFreq to 0, the log is negative infinity,
	 * the scaled value becomes NaN, no branch matches and 1 is returned.
	 */
	public static double calculateTickFrequency(double range) {
		// yeah, this looks a bit duplicated, but it makes the incremental process very clear.
		double roughFreq = Math.floor(range / 15);

		double order = Math.floor(Math.log(roughFreq) / Math.log(10));
		roughFreq /= Math.pow(10, order);
		
		double freq = 1;
		if (roughFreq < 1) {
			freq = 1 * Math.pow(10, order);
		} else if (roughFreq < 2) {
			freq = 2 * Math.pow(10, order);
		} else if (roughFreq < 5) {
			freq = 5 * Math.pow(10, order);
		} else if (roughFreq <= 10) {
			freq = Math.pow(10, order + 1);

		}
		return freq;
	}

	/**
	 * Angle-based form of drawTick: passes POS_ANGLE, so line and label follow angle, in radians
	 * counterclockwise on screen from the positive x axis.
	 */
	public static Rectangle2D drawTick(Graphics2D g, Point2D start, Object label, double angle, TickStyle style, boolean draw) {
		return drawTick(g,start,label,POS_ANGLE,angle,style,draw);
	}


	/**
	 * Computes the same end point as drawTick but draws only the line, when draw is set and the
	 * style prints lines; the result is the line's bounds, with no label.
	 */
	public static Rectangle2D drawTickLine(Graphics2D g, Point2D start, int pos, double angle, TickStyle style, boolean draw) {

		Point2D end = null; // where the tick line will end.
		Point2D textEdge = null; // where the text will end.
		double tickLength = style.getTickLength();
		double textOffset = style.getTextOffset();
		Format format = style.getFormat();
		
		// Screen y grows downward, so below adds tickLength to y and above subtracts it; textEdge
		// lies textOffset further out in the same direction.
		switch(pos) {
		
			case POS_BELOW:
				end = new Point2D.Double(start.getX(),start.getY() + tickLength);
				textEdge = new Point2D.Double(start.getX(),start.getY() + tickLength + textOffset);
				break;
			
			case POS_ABOVE:
				end = new Point2D.Double(start.getX(),start.getY() - tickLength);
				textEdge = new Point2D.Double(start.getX(),start.getY() - tickLength - textOffset);
				break;
			
			case POS_LEFT:
				end = new Point2D.Double(start.getX() - tickLength,start.getY());
				textEdge = new Point2D.Double(start.getX() - tickLength - textOffset,start.getY());
				break;
				
			case POS_RIGHT:
				end = new Point2D.Double(start.getX() + tickLength,start.getY());
				textEdge = new Point2D.Double(start.getX() + tickLength + textOffset,start.getY());
				break;
				
			case POS_ANGLE:
				// defer to below code.

			default:
				// With angle π/2 and tickLength 5 the end is 5 pixels straight up from start,
				// since calculateNewPoint subtracts the sine term from y.
				end = GeometryUtil.calculateNewPoint(start, tickLength,angle);
				textEdge = GeometryUtil.calculateNewPoint(start, tickLength + textOffset,angle);
				break;
		}
		
		if(end != null) {
			// draw tick line
					
			Line2D tickLine = new Line2D.Double(start, end);
			Rectangle2D textBounds = null;
			
			if(draw && style.isPrintLine()) {
				g.draw(tickLine);
			}
			
			return tickLine.getBounds2D();
		} 
		
		return null;		
		
	}
	
	/**
	 * Draws or, with draw false, only measures one tick: the line from start out to tickLength,
	 * then the label formatted by the style's Format and placed from textEdge. The result is the
	 * union of line and label bounds, so overlap tests cover both.
	 */
	public static Rectangle2D drawTick(Graphics2D g, Point2D start, Object label, int pos, double angle, TickStyle style, boolean draw) {

		Point2D end = null; // where the tick line will end.
		Point2D textEdge = null; // where the text will end.
		double tickLength = style.getTickLength();
		double textOffset = style.getTextOffset();
		Format format = style.getFormat();
		
		switch(pos) {
		
			case POS_BELOW:
				end = new Point2D.Double(start.getX(),start.getY() + tickLength);
				textEdge = new Point2D.Double(start.getX(),start.getY() + tickLength + textOffset);
				break;
			
			case POS_ABOVE:
				end = new Point2D.Double(start.getX(),start.getY() - tickLength);
				textEdge = new Point2D.Double(start.getX(),start.getY() - tickLength - textOffset);
				break;
			
			case POS_LEFT:
				end = new Point2D.Double(start.getX() - tickLength,start.getY());
				textEdge = new Point2D.Double(start.getX() - tickLength - textOffset,start.getY());
				break;
				
			case POS_RIGHT:
				end = new Point2D.Double(start.getX() + tickLength,start.getY());
				textEdge = new Point2D.Double(start.getX() + tickLength + textOffset,start.getY());
				break;
				
			case POS_ANGLE:
				// defer to below code.

			default:
				end = GeometryUtil.calculateNewPoint(start, tickLength,angle);
				textEdge = GeometryUtil.calculateNewPoint(start, tickLength + textOffset,angle);
				break;
		}
		
		if(end != null) {
			// draw tick line
					
			Line2D tickLine = new Line2D.Double(start, end);
			Rectangle2D textBounds = null;
			
			if(draw && style.isPrintLine()) {
				g.draw(tickLine);
			}
			
			
			if(style.isPrintLabel()) {
				// Tick spacing is passed as padding, which widens the label's box on the text's
				// trailing side only.
				textBounds = drawTextNearPoint(g,textEdge,pos,angle,style.getTickDirection(),format.format(label),draw,style.getTickSpacing(),style.getMaxLabelLength(),style);
			}
			// textBounds is null when labels are off or the label's transformed box could not be
			// measured; then only the line's bounds are returned.
			if(textBounds != null) {
				return textBounds.createUnion(tickLine.getBounds2D());
			} else {
				return tickLine.getBounds2D();
			}
		}
		
		return null;		
		
	}
			
	/**
	 * 
	 * @param textEdge the point where the angle line and textbox will cross.
	 * @param pos the position of the resulting text relative to the textEdge.
	 * @param angleFromPoint the angle where the text should run from "textEdge".
	 * @param dir the text direction.
	 * @param padding an extra space between the text and the position point.
	 * @param maxTextLength labels wider than this are shortened with an ellipsis.
	 * @return the bounds of the text.
	 */
	public static Rectangle2D drawTextNearPoint(Graphics2D g, Point2D textEdge, int pos, double angleFromPoint, int dir, String label, boolean draw, double padding, double maxTextLength) {
		// Passes no style, so the background fill in the private overload never runs from this
		// entry point.
		return drawTextNearPoint(g,textEdge,pos,angleFromPoint,dir,label,draw,padding, maxTextLength,null);
	}
	
	
	/**
	 * Measures the label and shortens it if too wide, then builds one transform that moves the
	 * text to textEdge, offsets it half its box toward pos, rotates it for dir and centres the
	 * string. The label's box is returned in the caller's coordinates, and the Graphics2D
	 * transform is restored before returning.
	 */
	private static Rectangle2D drawTextNearPoint(Graphics2D g, Point2D textEdge, int pos, double angleFromPoint, int dir, String label, boolean draw, double padding, double maxTextLength,TickStyle tickStyle) {
		FontMetrics metrics = g.getFontMetrics();
		Rectangle2D bounds = metrics.getStringBounds(label, g);

		LineMetrics lm = metrics.getLineMetrics(label, g);
		double descent = lm.getDescent();
		double width = bounds.getWidth();
		double height = metrics.getHeight();
		double ascent = lm.getAscent();
		
		// Tries the label minus its last three characters plus "...", then drops one more
		// character each round while still too wide. The shortest result is the first two
		// characters plus the ellipsis; a four-character label is kept whole since the loop never
		// runs.
		if(maxTextLength > 0 && width > maxTextLength && label.length() > 3) {
			String str = label.substring(0,label.length() - 3);
			String elipsis = "...";
			String newLabel = label;
			while(maxTextLength > 0 && width > maxTextLength && str.length() > 1) {
				newLabel = str + elipsis;
				bounds = metrics.getStringBounds(newLabel, g);
				lm = metrics.getLineMetrics(newLabel, g);
				descent = lm.getDescent();
				width = bounds.getWidth();
				height = metrics.getHeight();
				ascent = lm.getAscent();
				str = str.substring(0, str.length() - 1);
			}
			label = newLabel;
		}
		
		// Unrotated sizes kept for the bounding box, since width and height are swapped below for
		// vertical text.
		double textWidth = width;
		double textHeight = height;
		
		// Saved so the transform applied for this label is undone at the end and the next tick
		// starts from the caller's transform.
		AffineTransform oldXform = g.getTransform();
		
		// start by positioning the text to be drawn on a NORMAL_POS (i.e. renderBelowPoint) tick.
		
		double startOffsetX = -width/2;
		double startOffsetY =  ascent/3; // FIXME: improve metrics to properly align text.
		
		// startOffsetX, computed before any swap, shifts the string left by half its width so its
		// middle sits on the anchor.
		double rotate = 0d;
		double tmp;

		// rotate for direction.
		switch (dir) {
			// Vertical text's on-screen footprint is ascent wide and as tall as the string is
			// long; width and height are swapped so the placement below uses that footprint.
			case DIR_DOWN:
				rotate = Math.PI/2;
				tmp = height;
				height = width;
				width = ascent;
				break;
			case DIR_UP:
				rotate = -Math.PI/2;
				tmp = height;
				height = width;
				width = ascent;
				break;
			default:
				break;
		}
		
		
		double centerX = 0d;
		double centerY = 0d;
		
		// The label's centre moves half its box away from textEdge toward pos, so its near edge
		// touches that point; below with height 12, the centre sits 6 pixels under textEdge.
		switch(pos) {
			case POS_BELOW:
				centerX = 0;
				centerY = height/2;
				break;
			
			case POS_ABOVE:
				centerX = 0;
				centerY = -height/2;
				break;
			
			case POS_LEFT:
				centerX = -width/2;
				centerY = 0;
				break;
				
			case POS_RIGHT:
				centerX = width/2;
				centerY = 0;
				break;
				
			// Casts a ray from the box centre opposite to the tick's angle and moves the centre so
			// the edge point the ray hits lands on textEdge. Box 40 by 10, angle 0: the ray from
			// (20,5) meets the left edge at (0,5), giving centerX 20 and centerY 0, so the label
			// starts at textEdge and runs right. With no hit the centre stays on textEdge.
			case POS_ANGLE:
				// defer to below code.

			default:
				// find intersect of angle with rect, and that will be the offset ideally.
				// fallback to text center.
				
				Rectangle2D r = new Rectangle2D.Double(0,0,width,height);
				Point2D start = new Point2D.Double(width/2,height/2);
				Point2D end = GeometryUtil.calculateNewPoint(start, width + height, angleFromPoint + Math.PI);
				
				Line2D l = new Line2D.Double(start, end);
				
				Point2D[] inter = GeometryUtil.findLineIntersects(l,r,false);
				
				if(inter.length > 0) {
					centerX = width/2 - inter[0].getX();
					centerY = height/2 - inter[0].getY();
				}
				break;
		}
		
		// Concatenation applies the last step first to text coordinates: shift by the start
		// offset, rotate about the centre, then move by the centre offset and to textEdge.
		AffineTransform tf = new AffineTransform();
		
		AffineTransform tf1 = AffineTransform.getTranslateInstance(textEdge.getX(), textEdge.getY());
		tf.concatenate(tf1);
		
		AffineTransform tf2 = AffineTransform.getTranslateInstance(centerX, centerY);
		tf.concatenate(tf2);
		
		AffineTransform tf3 = AffineTransform.getRotateInstance(rotate);
		tf.concatenate(tf3);
		
		AffineTransform tf4 = AffineTransform.getTranslateInstance(startOffsetX, startOffsetY);
		tf.concatenate(tf4);
		
		Rectangle2D rect = null;
		// Composed onto the current transform, so drawString at 0,0 below lands at the computed
		// place in the caller's space.
		g.transform(tf);
		// Box in text space from the ascent line to the descent line, with padding added after the
		// end of the text.
		Rectangle2D boundingRect = new Rectangle2D.Double(0,-ascent,textWidth + padding,ascent+descent); 
		
		// Fill only for labels below the axis whose style has a background set; it uses a
		// translucent white, not the style's value.
		if(tickStyle != null && tickStyle.getBackground() != null && pos == POS_BELOW) {
			Paint p = g.getPaint();
			g.setPaint(new Color(1f,1f,1f,.2f));
			g.fill(boundingRect);
			g.setPaint(p);
		}
		try {
			// Built from tf alone rather than the Graphics2D transform, so the bounds are in the
			// same space as start and textEdge.
			Shape s = tf.createTransformedShape(boundingRect);
			rect = s.getBounds2D();
		} catch (Exception e) {
			// no bounds if the transformed shape can't be measured.
			e.printStackTrace();
			rect = null;
		}
		
		// Labels are always drawn in black; the previous paint is put back so the next tick line
		// keeps its paint.
		if(draw) {
			Paint p = g.getPaint();
			g.setPaint(Color.black);
			g.drawString(label, 0, 0);
			g.setPaint(p);
		}
		
		g.setTransform(oldXform);
		
		return rect;
		
		
		
	}

	
	
}
