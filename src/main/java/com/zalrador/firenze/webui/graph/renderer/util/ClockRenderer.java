/*
 * Tick form renderer that, for each tick whose hour is a multiple of everyNHours, draws a short
 * tick line and a small analog clock showing that tick's hour and minute. Under qualifying
 * midnights it also draws a date label with a short marker line. drawTick works out every anchor
 * point along the tick direction from the style's tick length and text offset. It then hands the
 * clock to drawClockNearPoint and the date text to TickRenderer.drawTextNearPoint. With draw false
 * it paints no line, clock or marker, passes the flag on to the text helper and still returns the
 * same bounds, so a call can measure layout before another paints.
 */
package com.zalrador.firenze.webui.graph.renderer.util;

import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.webui.graph.renderer.style.IColorConstants;
import com.zalrador.firenze.webui.graph.renderer.style.ITickFormRenderer;
import com.zalrador.firenze.webui.graph.renderer.style.TickStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Calendar;
import java.util.Date;

/**
 * Draws a clock near a tick whose value is an hour number or a Date.
 * Uses the tick's hour to determine colors.  Only draws for ticks falling on <code>everyNHours</code>.
 * At midnight a date label is drawn beneath the clock.
 */
public class ClockRenderer implements ITickFormRenderer {

	/**
	 * Clock diameter in pixels. It also sets how far the date label sits beyond the clock, because
	 * every date anchor adds size to the tick distance.
	 */
	private double size = 10;
	private int everyNHours = 4;
	private double dateOffset = 4;
	/**
	 * Extra pixels by which the date marker line reaches past the date text anchor.
	 */
	private double dateTickLengthFudge = 2;
	private boolean onlySunday = false;
	/**
	 * A negative value means every midnight gets a date label. setStartDate replaces it with a day
	 * of year, so that only midnights on that day number get one. onlySunday is checked first and
	 * ignores this field.
	 */
	private int startDayOfYear = -1;
	/* (non-Javadoc)
	 * @see com.zalrador.firenze.webui.graph.renderer.style.ITickFormRenderer#drawTick(java.awt.Graphics2D, java.awt.geom.Point2D, java.lang.Object, int, double, com.zalrador.firenze.webui.graph.renderer.style.TickStyle, boolean)
	 */
	public Rectangle2D[] drawTick(Graphics2D g, Point2D start, Object label,
			int pos, double angle, TickStyle style, boolean draw) {
		Point2D end=null;
		Point2D textEdge=null;
		Point2D dateTextEdge=null;
		Point2D dateLineStart=null;
		Point2D dateLineEnd=null;
		double tickLength = style.getTickLength();
		double textOffset = style.getTextOffset();
		style.getFormat();
		int hour;
		int minute = 0;
		Date date = null;
		boolean noon = false;
		// A numeric label is read as an hour with minute 0 and never yields a date label. A Date
		// is split into fields by a Calendar in the default time zone.
		if(label instanceof Number){
			hour = ((Number)label).intValue();
		}else if(label instanceof Date){
			Calendar c = Calendar.getInstance();
			c.setTime((Date)label);
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
			// Only hour 0 can carry a date label. The minute is not checked, so 00:30 qualifies as
			// well as 00:00.
			if(hour == 0){
				if(onlySunday){
					if(dayOfWeek == Calendar.SUNDAY){
						date = c.getTime();
					}
				}else{
					if(startDayOfYear < 0){
						date = c.getTime();
					}else{
						if(c.get(Calendar.DAY_OF_YEAR) == startDayOfYear){
						date = c.getTime();
						}
					}
				}
			}
			
		}else{
			// Labels of any other type draw nothing and return an empty array.
			return new Rectangle2D[]{};
		}
		// Filters on the hour only, so with everyNHours 4 a tick at 04:30 passes and one at 05:00
		// does not. An everyNHours of 0 makes this modulo throw ArithmeticException.
		if(hour % everyNHours != 0){
			//  only print ticks on every Nth hour
			return new Rectangle2D[]{};
		}
		
		// The slots hold the tick line bounds, the clock bounds and the date label bounds.
		// Unfilled slots stay null, for example slot 2 when no date applies or slot 1 when labels
		// are off.
		Rectangle2D[] rect = new Rectangle2D[3];
			
		// pos selects the side of the axis the tick extends to; anything else uses the angle
		switch(pos){
		case 0:
			end = new Point2D.Double(start.getX(),start.getY() + tickLength);
			textEdge = new Point2D.Double(start.getX(),start.getY() + tickLength + textOffset);
			dateTextEdge = new Point2D.Double(start.getX(),start.getY() + tickLength + textOffset + size + dateOffset);
			dateLineEnd = new Point2D.Double(start.getX(),start.getY() + tickLength + textOffset + size + dateOffset + dateTickLengthFudge);
			dateLineStart = new Point2D.Double(start.getX(),start.getY() + tickLength + textOffset*2 + size);
			break;
		case 1:
			end = new Point2D.Double(start.getX() ,start.getY() - tickLength);
			textEdge = new Point2D.Double(start.getX(),start.getY() - tickLength - textOffset);
			dateTextEdge = new Point2D.Double(start.getX(),start.getY() - tickLength - textOffset - size - dateOffset);
			dateLineEnd = new Point2D.Double(start.getX(),start.getY() - tickLength - textOffset - size - dateOffset - dateTickLengthFudge);
			dateLineStart = new Point2D.Double(start.getX(),start.getY() - tickLength - textOffset*2 - size);
			break;
		case 2:
			end = new Point2D.Double(start.getX() - tickLength, start.getY());
			textEdge = new Point2D.Double(start.getX() - tickLength - textOffset, start.getY());
			dateTextEdge = new Point2D.Double(start.getX() - tickLength - textOffset - size - dateOffset, start.getY());
			dateLineEnd = new Point2D.Double(start.getX() - tickLength - textOffset - size - dateOffset - dateTickLengthFudge, start.getY());
			dateLineStart = new Point2D.Double(start.getX() - tickLength - textOffset*2 - size, start.getY());
			break;
			
		case 3:
			end = new Point2D.Double(start.getX() + tickLength, start.getY());
			textEdge = new Point2D.Double(start.getX() + tickLength + textOffset, start.getY());
			dateTextEdge = new Point2D.Double(start.getX() + tickLength + textOffset + size + dateOffset, start.getY());
			dateLineEnd = new Point2D.Double(start.getX() + tickLength + textOffset + size + dateOffset + dateTickLengthFudge, start.getY());
			dateLineStart = new Point2D.Double(start.getX() + tickLength + textOffset*2 + size, start.getY());
			break;
		// Any other pos places each anchor at the same distances along angle, using GeometryUtil.
		default:
			end = GeometryUtil.calculateNewPoint(
					start, tickLength, angle);
			textEdge = GeometryUtil.calculateNewPoint(start, tickLength + textOffset, angle);
			dateTextEdge = GeometryUtil.calculateNewPoint(start, tickLength + textOffset + size + dateOffset, angle);
			dateLineEnd = GeometryUtil.calculateNewPoint(start, tickLength + textOffset + size + dateOffset + dateTickLengthFudge, angle);
			dateLineStart = GeometryUtil.calculateNewPoint(start, tickLength + textOffset*2 + size, angle);
			break;
		}
		
		
		if(end !=null){
			Line2D tickLine = new Line2D.Double(start,end);
			rect[0] = tickLine.getBounds2D();
			Rectangle2D textBounds = null;
			
			// Slot 0 is filled even when draw is false, so a non-drawing call still yields layout.
			if(draw && style.isPrintLine() ){
				g.draw(tickLine);	
			}
			if(style.isPrintLabel()){

				// The clock's near edge is placed on textEdge and turned according to the style's
				// tick direction.
				rect[1] =drawClockNearPoint(g, textEdge, pos, angle, 
						style.getTickDirection(), 
						hour,minute,
						draw,size);
				// The marker line starts one extra text offset past the clock and ends
				// dateTickLengthFudge beyond the date anchor.
				if(draw && (date != null || noon) ){
					Line2D dateTickLine = new Line2D.Double(dateLineStart,dateLineEnd);
					// This marker line is drawn only when draw is true.
					g.draw(dateTickLine);
				}
				if(date != null){
					// The date text gets no extra offset and is capped by the style's max label
					// length.
					String dateLabel = DateTime.formatDate(date, DateTime.DATE_ONLY);
					rect[2] =TickRenderer.drawTextNearPoint(g, dateTextEdge, pos, angle, 
							style.getTickDirection(), 
							dateLabel,
							draw,0,style.getMaxLabelLength());
				}else if(noon){
					rect[2] =TickRenderer.drawTextNearPoint(g, dateTextEdge, pos, angle, 
							style.getTickDirection(), 
							"PM",
							draw,0,style.getMaxLabelLength());
				}
			}
		}
		return rect;
	}

	
	
	/**
	 * Convenience form for a whole hour, which passes minute 0 to the full form.
	 */
	public static Rectangle2D drawClockNearPoint(Graphics2D g, Point2D textEdge, int pos, double angleFromPoint,int dir, int hour,boolean draw, double size){
		return drawClockNearPoint(g, textEdge, pos,  angleFromPoint, dir,  hour, 0,  draw,  size);
	}
	
	/**
	 * Draws a size-by-size clock showing hour and minute, with its edge facing the tick touching
	 * textEdge. It returns the clock's bounds in the caller's coordinates. The graphics transform
	 * is restored before returning, and the hint, colour, paint and stroke are restored after
	 * painting.
	 */
	public static Rectangle2D drawClockNearPoint(Graphics2D g, Point2D textEdge, int pos, double angleFromPoint,int dir, int hour,int minute,boolean draw, double size){
		g.getFontMetrics();
		//width and height of the clock oriented in direction given.
		double width;
		double height;
		double startOffsetX;
		double startOffsetY;
		AffineTransform oldXform = g.getTransform();
		width = size;
		height = size;

		// Shifting by half the box centres the clock's local box on the origin before any
		// rotation.
		startOffsetX = -width/2;
		startOffsetY = -height/2;
		double rotate = 0;
		double tmp;
		// dir 1 and dir 2 turn the clock a quarter turn each way and swap width and height, which
		// are equal here.
		switch(dir){
			case 1:
				rotate = -Math.PI/2;
				//swap height and width
				tmp = height;
				height= width;
				width = tmp;
				break;
			case 2:
				rotate = Math.PI/2;
				//swap height and width
				tmp = height;
				height= width;
				width = tmp;
				break;
				default:
					//already zero
		}
		
		double centerX=0;
		double centerY=0;
		// Moves the centre half a box away from textEdge in the pos direction, so that the near
		// edge lands on textEdge: pos 0 puts the clock below, 1 above, 2 left and 3 right.
		switch(pos){
		case 0:
			centerX = 0;
			centerY = height/2;
			break;
		case 1:
			centerX = 0;
			centerY = -height/2;
			break;
		case 2:
			centerX = -width/2;
			centerY = 0;
			break;
		case 3:
			centerX =  width/2;
			centerY = 0;
			break;
			default:
				//figure out which plane gives the point of intersection for the tick's extended line
				Rectangle2D r = new Rectangle2D.Double(0,0,width,height);
				Point2D start = new Point2D.Double(width/2,height/2);
				Point2D end = GeometryUtil.calculateNewPoint(start, width+height, angleFromPoint + Math.PI );
				Line2D l = new Line2D.Double(start,end);
				Point2D[] inter = GeometryUtil.findLineIntersects(l, r,false);
				if( inter.length >0){
					centerX = width/2 - inter[0].getX();
					centerY = height/2 - inter[0].getY();
				}else{
					//use previous setting
				}
		}
		
		// Concatenated transforms apply to points last-first: centre the box, rotate, offset the
		// centre, then move to textEdge. With size 10, pos 0, dir 0 and textEdge (50,20), local
		// (0,0) maps to (45,20), so the box spans x 45 to 55 and y 20 to 30.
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
		//start printing
		g.transform(tf);
		//here rect needs to be calculated based on the rotation
        Rectangle2D rect2 = new Rectangle2D.Double(0, 0, width, height);
	    try {
	    	// The bounds come from transforming the local box with tf, not from g, so they are in
	    	// the caller's coordinates. If that fails, null is returned.
	    	Shape s = tf.createTransformedShape(rect2);
			rect = s.getBounds2D();
	    
	    } catch (Exception e) {
	          e.printStackTrace();
	          rect = null;
	    }
		
		if ( draw ){
			Ellipse2D e = new Ellipse2D.Double(0,0, width, height);
			Point2D start = new Point2D.Double(width/2,height/2);
			// The minute hand reaches the rim at radius height/2, and the hour hand reaches two
			// thirds of that.
			Point2D bigHandEnd = GeometryUtil.calculateNewPoint(start, height/2, angleForMinute(minute));
			Line2D bigHand = new Line2D.Double(start,bigHandEnd);
			Point2D littleHandEnd = GeometryUtil.calculateNewPoint(start, height/3, angleForHour(hour,minute));
			Line2D littleHand = new Line2D.Double(start,littleHandEnd);
			// Saves every setting changed below so the caller's graphics state can be put back
			// after painting.
			Object ai = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			Color oldColor = g.getColor();
			Paint oldPaint = g.getPaint();
			Stroke oldStroke = g.getStroke();
			
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setStroke(new BasicStroke(1.0f));
			// The fill depends on the hour, while the outline and both hands always use the same
			// gray.
			g.setPaint(getBackgroundForTime(hour));
			g.fill(e);
			g.setPaint(getClockForTime(hour));
			g.draw(e);
			g.draw(bigHand);
			g.draw(littleHand);
			
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, ai);
			g.setColor(oldColor);
			g.setPaint(oldPaint);
			g.setStroke(oldStroke);
		}
		// Restores the transform in every case, including when draw is false.
		g.setTransform(oldXform);
		
		return rect;
		
	}
	
	/**
	 * Returns one colour for hours 8 through 18 inclusive and another for all other hours.
	 */
	private static Color getBackgroundForTime(int hour){
		if(hour >= 8 && hour <= 18){
			return new Color(0xffffcc);
		}else{
			return new Color(0xefefef);
		}
		
	}
	private static Color getClockForTime(int hour){
			return IColorConstants.gray;
	}
	
	/**
	 * The hour hand angle starts at π/2 for 12 and drops by π/6 per hour plus the rounded minute's
	 * share. For 14:40 this gives hour 2 and minute 40, so π/2 − (π/3 + π/9) = π/18.
	 */
	private static double angleForHour(int hour24,int minute){
		int hour = hour24 % 12;
		minute = roundMinuteToFive(minute);
		return Math.PI/2 - (Math.PI*2* hour  / 12 + Math.PI * 2 * minute/(12 * 60));
	}
	
	/**
	 * The minute angle starts at π/2 and drops by π/30 per minute, so 15 gives 0. The rounded
	 * value 60 gives −3π/2, the same direction as 0.
	 */
	private static double angleForMinute(int minute){
		minute = roundMinuteToFive(minute);
		return Math.PI/2 - (Math.PI*2*minute)/60;
	}
	
	/**
	 * Rounds to the nearest multiple of five, with remainders 0 to 2 rounding down and 3 to 4
	 * rounding up: 42 gives 40, 43 gives 45 and 58 gives 60.
	 */
	private static int roundMinuteToFive(int minute){
		int rem = minute % 5;
		if( rem < 3){
			minute = minute - rem;
		}else{
			minute = minute + 5 - rem;
		}
		return minute;
	}

	public double getSize() {
		return size;
	}
	/**
	 * Size in pixels of the clock, not the length of the tick.
	 */
	public void setSize(double size) {
		this.size = size;
	}

	public int getEveryNHours() {
		return everyNHours;
	}

	/**
	 * For Date labels, the hours shown are those from 0 to 23 that are divisible by this value, so
	 * 5 shows 0, 5, 10, 15 and 20. A value of 0 makes drawTick throw.
	 */
	public void setEveryNHours(int everyNHours) {
		this.everyNHours = everyNHours;
	}

	public boolean getOnlySunday() {
		return onlySunday;
	}

	public void setOnlySunday(boolean onlySunday) {
		// When true, only Sunday midnights get a date label and any start date is ignored.
		this.onlySunday = onlySunday;
	}

	/**
	 * Keeps only the day of year in the default time zone, so the date label shows at midnight on
	 * that day number in every year.
	 */
	public void setStartDate(Date startDate) {
		Calendar d = Calendar.getInstance();
		d.setTime(startDate);
		startDayOfYear = d.get(Calendar.DAY_OF_YEAR);
	}

}
