/*
 * Named palette for the graph renderers: single colors, fixed series arrays, a lookup table of
 * color names and a parser for hex strings. getColor looks a name up in namedColors and falls back
 * to parsing it as hex. getColorFromHex returns white for null, short or unparsable input, so
 * neither lookup returns null.
 */
package com.zalrador.firenze.webui.graph.renderer.style;

import java.awt.Color;
import java.util.HashMap;

public class IColorConstants {


    public final static Color green = new Color(0x66, 0x99, 0x00);
    public final static Color greenLight = new Color(0x99, 0xcc, 0x33);
    public final static Color yellow = new Color(0xff, 0xe5, 0x11);
    /**
     * yellowLight is the same Color object as yellow, so both names give one shade.
     */
    public final static Color yellowLight = yellow;
    public final static Color orange = new Color(0xff, 0x93, 0x11);
    public final static Color red = new Color(0xff, 0x55, 0x33);
    public final static Color blue = new Color(0x66, 0x99, 0xcc);
    public final static Color gray = new Color(0xA0, 0xA0, 0xA0);
    public final static Color black = new Color(0, 0, 0);


    public final static Color blues_1 = new Color(0, 34, 68);
    public final static Color blues_2 = new Color(0, 51, 85);
    public final static Color blues_3 = new Color(0, 62, 102);
    public final static Color blues_4 = new Color(17, 85, 119);
    public final static Color blues_5 = new Color(0x66, 0x97, 0xcc);


    /**
     * Parsed when the class loads; this is what the name green maps to, while the field green is
     * listed as dark green.
     */
    public final static Color greenGood = getColorFromHex("#99CC33");

    public final static Color[] blueSeries = new Color[] { blues_5, blues_2, blues_4, blues_1, blues_3};

    public final static Color[] statusSeriesRedFirst = new Color[] { red, orange, yellow, greenLight, blue};
    public final static Color[] statusSeriesGreenFirst = new Color[] { greenLight, yellow, orange, red};

    /**
     * A separate array from those getDefaultSeries returns on later calls, so changing entries
     * here does not reach styles that call the method.
     */
    public final static Color[] defaultSeries = getDefaultSeries();

    /**
     * Builds a fresh 36-entry array on each call, so a caller can change its copy without
     * affecting others.
     */
    public final static Color[] getDefaultSeries() {

    	Color[] colors = new Color[]  {getColorFromHex("#00bb88"),
								    	getColorFromHex("#eecc00"),
								    	getColorFromHex("#CC6464"),
								    	new Color(0x66, 0x00, 0xcc),
								    	new Color(0x00, 0x29, 0x66),
								    	new Color(0x29, 0xff, 0x00),
								    	new Color(0xff, 0x00, 0x29),
								    	new Color(0x66, 0x00, 0x99),
								    	new Color(0x00, 0x29, 0xff),
								    	new Color(0xff, 0x00, 0xff),
								    	new Color(0x66, 0x29, 0x29),
								    	new Color(0x66, 0x66, 0x29),
								    	new Color(0xff, 0x99, 0x66),
								    	new Color(0x00, 0x00, 0x00),
								    	new Color(0xff, 0xff, 0x00),
								    	new Color(0x80, 0xff, 0x80),
								    	new Color(0x80, 0xff, 0xff),
								    	new Color(0x00, 0x34, 0x80),
								    	new Color(0x00, 0x00, 0x80),
								    	new Color(0x34, 0x80, 0x00),
								    	new Color(0xff, 0x80, 0x00),
								    	new Color(0x00, 0x80, 0xc0),
								    	new Color(0x80, 0x00, 0x34),
								    	new Color(0x80, 0x80, 0x34),
								    	new Color(0xff, 0x80, 0xc0),
								    	new Color(0xff, 0x00, 0x80),
								    	new Color(0x80, 0x80, 0x00),
								    	new Color(0x80, 0x80, 0xc0),
								    	new Color(0x34, 0x00, 0x80),
								    	new Color(0xc0, 0xc0, 0xc0),
								    	new Color(0xff, 0x00, 0xc0),
								    	new Color(0x00, 0xff, 0x80),
								    	new Color(0x00, 0x80, 0xff),
								    	new Color(0xff, 0x80, 0x80),
								    	new Color(0x00, 0x80, 0x80),
								    	new Color(0xc0, 0x34, 0x00),
									};

        return colors;
    }

    /**
     * Must stay above the static block that fills it, because static initialization runs in text
     * order.
     */
    public final static HashMap namedColors = new HashMap();

    static {
        namedColors.put("dark green", green);
        namedColors.put("green", greenGood);
        namedColors.put("light green", greenLight);
        namedColors.put("yellow", yellow);
        namedColors.put("light yellow", yellowLight);
        namedColors.put("red", red);
        namedColors.put("orange", orange);
        namedColors.put("blue", blue);
        namedColors.put("gray", gray);
        namedColors.put("light blue", blues_5);
    }

    /**
     * Names match exactly, including case and spaces, e.g. light blue gives blues_5, while Light
     * Blue falls through to hex parsing and yields white.
     */
    public static Color getColor(String name) {
        Color c = (Color)namedColors.get(name);

        if (c == null) c = getColorFromHex(name);

        return c;
    }

    public static Color getColorFromHex(String rgb) {
        // Input must be longer than six characters, so a six-digit value needs the leading #:
        // #99CC33 parses but 99CC33 returns white.
        if (rgb == null || rgb.length() <= 6) return Color.white;

        String value = rgb;
        if (rgb.startsWith("#")) {
            value = rgb.substring(1);
        }

        int hexcolor;

        try {
            // Color(int) reads the low 24 bits as red, green and blue, e.g. 99CC33 gives red 0x99,
            // green 0xCC, blue 0x33. Eight hex digits above 7FFFFFFF overflow int, fail to parse
            // and yield white.
            hexcolor = Integer.parseInt(value, 16);
        } catch (NumberFormatException e) {
            return Color.white;
        }

        return new Color(hexcolor);
    }

}
