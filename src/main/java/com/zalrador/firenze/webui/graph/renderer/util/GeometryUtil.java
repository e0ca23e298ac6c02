package com.zalrador.firenze.webui.graph.renderer.util;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;

public class GeometryUtil {

	/**
	 * Returns 0 for a vertical line instead of dividing by zero, so callers cannot tell a vertical
	 * line from a horizontal one.
	 */
	public static double calculateSlope(double x1, double x2, double y1, double y2) {
		if(x1 == x2) {
			// cheat.
			return 0;
		}
		return (y1-y2)/(x1-x2);
	}
	
	
	/**
	 * Gives the y-intercept b of y = m*x + b through (x, y); for m=2, x=3, y=10 it gives 4.
	 */
	public static double calculateOffset(double m, double x, double y) {
		return -(m*x - y);
	}
	
	/**
	 * Sine is negated because screen y grows downward, so theta is counter-clockwise as seen on
	 * screen; theta=PI/2 moves straight up.
	 */
	public static Point2D calculateNewPoint(Point2D start, double distance, double theta) {
		return new Point2D.Double(start.getX() + distance*Math.cos(theta), start.getY() + -distance*Math.sin(theta));
	}

	/**
	 * finds intersects of line l with the straight edges of shape r.
	 */
	public static Point2D[] findLineIntersects(Line2D l, Shape r, boolean infinite) {		
		
		// Edges are only recorded when a segment ends, so a MOVETO alone adds nothing; shapes with
		// curves yield only their straight edges.
		ArrayList points = new ArrayList(4 /* four edges on a box. */);

		PathIterator it = r.getPathIterator(null);
		Point2D startPoint = null;
		Point2D lastPoint = null;
		double[] seg = new double[6]; // segment coordinates; only the first point is used.
		while(!it.isDone()) {
			
			Point2D intersect = null;
			int code = it.currentSegment(seg);
			switch(code) {
				case PathIterator.SEG_MOVETO:
					startPoint = new Point2D.Double(seg[0],seg[1]);
					lastPoint = startPoint;
					break;
				case PathIterator.SEG_CLOSE:
					// Closes the subpath from its last point back to the MOVETO point; without
					// this the closing edge of a polygon is never tested.
					intersect = findIntersect(l,new Line2D.Double(startPoint,lastPoint), infinite);
					break;
				case PathIterator.SEG_LINETO:
					
					Point2D newPoint = new Point2D.Double(seg[0],seg[1]);
					
					intersect = findIntersect(l,new Line2D.Double(lastPoint,newPoint), infinite);
					lastPoint = newPoint;
					// no break.
					
				case PathIterator.SEG_QUADTO:					
					// curves are not supported.
				default:
					break;
			
			}
			
			if(intersect !=null) {
				points.add(intersect);
			}
			
			it.next();
		}
		
		// Points come in path order, one per crossed edge; a line through a corner can report the
		// same point for both edges.
		return (Point2D[]) points.toArray(new Point2D[points.size()]);
	}


	/**
	 * finds the intersection point of two lines, or null if they are parallel
	 * (or, when not infinite, if the segments don't cross).
	 */
	public static Point2D findIntersect(Line2D l1, Line2D l2, boolean infinite) {
	
		// segments that don't cross have no intersection unless treated as infinite lines.
		if(!infinite && !l1.intersectsLine(l2)) return null; 
				
		// Each line is put in the form a*x + b*y + c = 0, so both points of l1 satisfy it.
		double a1= l1.getY2() - l1.getY1();
		double b1= l1.getX1() - l1.getX2();
		double c1= l1.getX2() * l1.getY1() - l1.getX1() * l1.getY2();
	 
		double a2= l2.getY2() - l2.getY1();
		double b2= l2.getX1() - l2.getX2();
		double c2= l2.getX2() * l2.getY1() - l2.getX1() * l2.getY2();
	 
		// Zero also for a zero-length segment, so degenerate input returns null rather than
		// dividing by zero.
		double denom = (a1 * b2 - a2 * b1);
		if (denom == 0) {
			return null; // no intersection / parallel.
		}
		
		double x = (b1 * c2 - b2 * c1) / denom;
		double y = (a2 * c1 - a1 * c2) / denom;

		return new Point2D.Double(x, y);
	}
}
