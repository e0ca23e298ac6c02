/*
 * Font, size and paint for a text label, plus how it is placed around an anchor point, handed on
 * to TickRenderer.drawTextNearPoint. getBounds and drawLabel make the same call with the draw flag
 * false or true, so measuring and then drawing with one style give matching bounds. Both set the
 * font on the passed Graphics2D and leave it changed.
 */
package com.zalrador.firenze.webui.graph.renderer.style;

import com.zalrador.firenze.webui.graph.renderer.util.TickRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class LabelStyle implements Cloneable {

	int pos = 3;
	double angle = 0f;
	int dir = 0;
	double padding = 1d;

	Paint color = Color.black;
	/**
	 * At use the font is resized to the size field through deriveFont, so this font's own point
	 * size is not what is drawn.
	 */
	Font font = new Font("SansSerif", Font.PLAIN, 9);
	double size = 9d;

public LabelStyle() {
}

@Override
public Object clone() {

	try {
		return super.clone();
	} catch (CloneNotSupportedException ex) {
		// Wrapping in an unchecked exception lets clone be declared without a throws clause.
		throw new RuntimeException("This should clone");
	}

}


public LabelStyle(int pos, int dir) {
	this.pos = pos;
	this.dir = dir;
}



/**
 * Measures without drawing: the paint is left alone, but the font is set because the text size
 * depends on it.
 */
public Rectangle2D getBounds(Graphics2D g, String text, Point2D anchor, double maxLength) {

	g.setFont(font.deriveFont((float)size));
	return TickRenderer.drawTextNearPoint(g, anchor, pos, 0.0, dir, text, false, 0.0, maxLength);
}


public void drawLabel(Graphics2D g, String text, Point2D anchor, double maxLength) {

	g.setPaint(color);
	g.setFont(font.deriveFont((float)size));
	TickRenderer.drawTextNearPoint(g, anchor, pos, 0.0, dir, text, true, 0.0, maxLength);

}


public double getAngle() {
	return angle;
}
public void setAngle(double angle) {
	this.angle = angle;
}
public Paint getColor() {
	return color;
}
public void setColor(Paint color) {
	this.color = color;
}
public int getDir() {
	return dir;
}
public void setDir(int dir) {
	this.dir = dir;
}
public double getPadding() {
	return padding;
}
public void setPadding(double padding) {
	this.padding = padding;
}
public int getPos() {
	return pos;
}
public void setPos(int pos) {
	this.pos = pos;
}
public Font getFont() {
	return font;
}
public void setFont(Font font) {
	this.font = font;
}
public double getSize() {
	return size;
}
public void setSize(double size) {
	this.size = size;
}
}
