package com.zalrador.firenze.webui.graph.renderer.style;

import com.zalrador.firenze.webui.graph.renderer.util.TickRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Styling for tick marks including color, text label, line width, and dashes
 * for each line making up the tick.  Includes tick length as well as offset and
 * direction of text labels.
 */
public class TickStyle implements IGraphicsStyle{
	
	private boolean leftOrBelow = true;
	private boolean printLabel =true;
	private boolean printLine =true;
	private boolean hideOverlappingTicks =true;
	private double tickFrequency=1;
	private double tickLength =3;
	private double textOffset=2;
	private double maxLabelLength=0;
	/**
	 * Default label format; numbers get integer or one-decimal formatting, anything else falls
	 * back to toString.
	 */
	private Format format =new NullFormat();
	private Font font = new Font("SansSerif",Font.PLAIN,9);
	private LineStyle lineStyle;
	private int tickDirection=0;
	private double tickSpacing=10;
	private ITickFormRenderer renderer = TickRenderer.DEFAULT_FORM_RENDERER;
	
	/**
	 * Picks a number format by the value's order of magnitude, e.g. 42 is printed "42", 0.5 is
	 * printed "0.5", and 0.01 falls back to Double.toString.
	 */
	private static class NullFormat extends Format{
		
		NumberFormat fraction;
		NumberFormat integer;
		public NullFormat(){
			fraction = NumberFormat.getNumberInstance();
			integer = NumberFormat.getIntegerInstance();
			fraction.setMaximumFractionDigits(1);
			fraction.setMinimumFractionDigits(1);
		}

		public StringBuffer format(Object obj, StringBuffer toAppendTo,
				FieldPosition pos) {
			if(obj instanceof Number){
				double val = ((Number)obj).doubleValue();
				// Base-10 magnitude of the value; zero gives negative infinity and so takes the
				// toString branch, NaN fails both comparisons and does the same.
				double order = Math.log(Math.abs(val))/Math.log(10);
				// Values of 10 or more in magnitude print as whole numbers.
				if(order >= 1){
					integer.format(val, toAppendTo, pos);
				}else if (order > -1){
					fraction.format(val, toAppendTo, pos);
				}else{
					toAppendTo.append(obj.toString());
				}
			}else{
				toAppendTo.append(obj.toString());
			}
			
			return toAppendTo;
		}

		/**
		 * Parsing is not supported; always returns null and leaves pos untouched.
		 */
		public Object parseObject(String source, ParsePosition pos) {
			return null;
		}
		
	}

	/**
	 * no op.
	 * 
	 * @return Color.RED - this is usually ignored
	 */
	public Color getBackground() {
		return Color.RED;
	}
	

	public Format getFormat() {
		return format;
	}

	public void setFormat(Format format) {
		this.format = format;
	}

	/**
	 * Applies the text font and line style.
	 */
	public void configureGraphics(Graphics2D g) {
		// Either the font or the line style may be null, and then that part of the graphics state
		// is left as it is.
		if(font != null){
			g.setFont(font);
		}
		if(lineStyle !=null){
			lineStyle.configureGraphics(g);
		}
	}

	public boolean isPrintLabel() {
		return printLabel;
	}

	public void setPrintLabel(boolean printLabel) {
		this.printLabel = printLabel;
	}

	public double getTextOffset() {
		return textOffset;
	}

	public void setTextOffset(double textOffset) {
		this.textOffset = textOffset;
	}
	public Font getFont() {
		return font;
	}
	public void setFont(Font font) {
		this.font = font;
	}
	public LineStyle getLineStyle() {
		return lineStyle;
	}
	public void setLineStyle(LineStyle lineStyle) {
		this.lineStyle = lineStyle;
	}
	public double getTickFrequency() {
		return tickFrequency;
	}
	public void setTickFrequency(double tickFrequency) {
		this.tickFrequency = tickFrequency;
	}
	public double getTickLength() {
		return tickLength;
	}
	public void setTickLength(double tickLength) {
		this.tickLength = tickLength;
	}
	public boolean isLeftOrBelow() {
		return leftOrBelow;
	}
	public void setLeftOrBelow(boolean leftOrBelow) {
		this.leftOrBelow = leftOrBelow;
	}
	/**
	 * Preferred direction for text of ticks.
	 * @see TickRenderer#TEXT_ALIGN_HORIZONTAL
	 * @see TickRenderer#TEXT_ALIGN_VERTICAL
	 * @see TickRenderer#TEXT_ALIGN_OPPOSITE_HORIZONTAL
	 * @see TickRenderer#TEXT_ALIGN_OPPOSITE_VERTICAL
	 * @see #setTickDirection(int)
	 */
	public int getTickDirection() {
		return tickDirection;
	}
	/**
	 * @param tickDirection
	 * @see TickRenderer#TEXT_ALIGN_HORIZONTAL
	 * @see TickRenderer#TEXT_ALIGN_VERTICAL
	 * @see TickRenderer#TEXT_ALIGN_OPPOSITE_HORIZONTAL
	 * @see TickRenderer#TEXT_ALIGN_OPPOSITE_VERTICAL
	 */
	public void setTickDirection(int tickDirection) {
		this.tickDirection = tickDirection;
	}
	
	/**
	 * Minimum space that each tick and associated text will occupy.
	 * Used to calculate the total number of ticks to put on the axis.
	 */
	public double getTickSpacing() {
		return tickSpacing;
	}

	/**
	 * Width (if horizontal axis) filled by each tick.
	 * Should be set to be at least big enough to hold the text plus a little empty space.
	 * 
	 * @param tickSpacing
	 */
	public void setTickSpacing(double tickSpacing) {
		this.tickSpacing = tickSpacing;
	}

	/**
	 * Setting must be supported by relevant ITickSequence.
	 */
	public boolean isHideOverlappingTicks() {
		return hideOverlappingTicks;
	}

	/**
	 * Setting must be supported by relevant ITickSequence.
	 */
	public void setHideOverlappingTicks(boolean hideOverlappingTicks) {
		this.hideOverlappingTicks = hideOverlappingTicks;
	}
	
	/**
	 * Which class draws the ticks.  Most of the tick styling will be
	 * ignored if the tick renderer is changed.
	 */
	public ITickFormRenderer getRenderer() {
		return renderer;
	}
	/**
	 * Which class draws the ticks.  Most of the tick styling will be
	 * ignored if the tick renderer is changed.
	 */
	public void setRenderer(ITickFormRenderer renderer) {
		this.renderer = renderer;
	}

	public boolean isPrintLine() {
		return printLine;
	}

	public void setPrintLine(boolean printLine) {
		this.printLine = printLine;
	}

	public double getMaxLabelLength() {
		return maxLabelLength;
	}

	public void setMaxLabelLength(double maxLabelLength) {
		this.maxLabelLength = maxLabelLength;
	}

}
