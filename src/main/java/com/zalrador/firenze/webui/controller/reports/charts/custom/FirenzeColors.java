/*
 * Constant palette, stroke and tick font shared by the meter and thermometer plots, plus three
 * status names. The meter's getColor compares interval labels with those names, ignoring case, to
 * pick red, yellow or green for critical, warning or normal.
 */
package com.zalrador.firenze.webui.controller.reports.charts.custom;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

public class FirenzeColors
{

  public static final Color	red					= new Color(255, 51, 0);
  public static final Color	yellow					= new Color(238, 136, 0);
  public static final Color	green					= new Color(102, 153, 0);
  public static final Color	gray					= Color.gray;
  public static final Color	black					= Color.black;
  public static final Color	white					= Color.white;

  public static final Stroke	defaultStroke			= new BasicStroke(
															1.0f);
  public static final Font	defaultTickFont			= new Font(
															"SansSerif",
															Font.BOLD, 10);
  public static final String	critical				= "Critical";
  public static final String	warning					= "Warning";
  public static final String	normal					= "Normal";

}
