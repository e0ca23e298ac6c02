/*
 * Holds the layout settings a GraphFrame reads when rendering: four paddings, a background paint,
 * and for each side an optional label text, an offset and a LabelStyle. The fields are
 * package-private, and GraphFrame reads most of them directly, so code outside the package must
 * use the getters and setters. getWidth and getHeight turn a chart size into the full frame size.
 */
package com.zalrador.firenze.webui.graph.renderer.frame;

import com.zalrador.firenze.webui.graph.renderer.style.LabelStyle;

import java.awt.Color;
import java.awt.Paint;

public class GraphFrameStyle {
	/**
	 * Padding is subtracted from the size GraphFrame receives to get the chart area; no sign check
	 * is made, so negative values enlarge that area.
	 */
	double paddingTop = 0, paddingBottom = 0,paddingLeft= 0,paddingRight= 0;
	Paint background = Color.white;
	/**
	 * A null text, the default, makes GraphFrame skip that side's label.
	 */
	String northText,westText,eastText,southText;
	/**
	 * Offsets default to 0 and push each label away from the chart: north up, south down, west
	 * left and east right.
	 */
	double northOffset,westOffset,southOffset,eastOffset;
	/**
	 * North and south labels are always limited to the chart width, whatever their style's
	 * direction.
	 */
	LabelStyle northStyle = new LabelStyle(3,0);
	LabelStyle southStyle = new LabelStyle(3,0);

	public LabelStyle getEastStyle() {
		return eastStyle;
	}
	public void setEastStyle(LabelStyle eastStyle) {
		this.eastStyle = eastStyle;
	}
	public LabelStyle getNorthStyle() {
		return northStyle;
	}
	public void setNorthStyle(LabelStyle northStyle) {
		this.northStyle = northStyle;
	}
	public LabelStyle getSouthStyle() {
		return southStyle;
	}
	public void setSouthStyle(LabelStyle southStyle) {
		this.southStyle = southStyle;
	}
	public LabelStyle getWestStyle() {
		return westStyle;
	}
	public void setWestStyle(LabelStyle westStyle) {
		this.westStyle = westStyle;
	}
	/**
	 * Only the east and west styles' getDir result changes how long GraphFrame lets a label run.
	 */
	LabelStyle eastStyle = new LabelStyle(3,0);
	LabelStyle westStyle = new LabelStyle(2,0);
	
	

	public GraphFrameStyle()
	{
		
	}
	
	public Paint getBackground() {
		return background;
	}
	
	/**
	 * Arguments run top, bottom, left, right; passing them in clockwise order would misplace the
	 * chart.
	 */
	public void setPadding(double top, double bottom, double left,
			double right) {
		this.paddingTop = top;
		this.paddingBottom = bottom;
		this.paddingLeft = left;
		this.paddingRight = right;
	}
	
	/**
	 * Inverse of GraphFrame's chart width: chart width 320 with left padding 50 and right padding
	 * 30 gives 400.
	 */
	public double getWidth(double chartWidth) {
		return chartWidth + paddingLeft+paddingRight;
	}
	
	/**
	 * Likewise, chart height 200 with top padding 20 and bottom padding 40 gives 260.
	 */
	public double getHeight(double chartHeight) {
		return chartHeight + paddingTop + paddingBottom;
	}
	
	public void setBackground(Paint background) {
		this.background = background;
	}

	public double getPaddingBottom() {
		return paddingBottom;
	}

	public void setPaddingBottom(double paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	public double getPaddingLeft() {
		return paddingLeft;
	}

	public void setPaddingLeft(double paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public double getPaddingRight() {
		return paddingRight;
	}

	public void setPaddingRight(double paddingRight) {
		this.paddingRight = paddingRight;
	}

	public double getPaddingTop() {
		return paddingTop;
	}

	public void setPaddingTop(double paddingTop) {
		this.paddingTop = paddingTop;
	}
	public String getEastText() {
		return eastText;
	}
	public void setEastText(String eastText) {
		this.eastText = eastText;
	}
	public String getNorthText() {
		return northText;
	}
	public void setNorthText(String northText) {
		this.northText = northText;
	}
	public String getSouthText() {
		return southText;
	}
	public void setSouthText(String southText) {
		this.southText = southText;
	}
	public String getWestText() {
		return westText;
	}
	public void setWestText(String westText) {
		this.westText = westText;
	}
	public double getEastOffset() {
		return eastOffset;
	}
	public void setEastOffset(double eastOffset) {
		this.eastOffset = eastOffset;
	}
	public double getNorthOffset() {
		return northOffset;
	}
	public void setNorthOffset(double northOffset) {
		this.northOffset = northOffset;
	}
	public double getSouthOffset() {
		return southOffset;
	}
	public void setSouthOffset(double southOffset) {
		this.southOffset = southOffset;
	}
	public double getWestOffset() {
		return westOffset;
	}
	public void setWestOffset(double westOffset) {
		this.westOffset = westOffset;
	}
}
