package com.zalrador.firenze.webui.graph.custom.reporting;

/**
 * A threshold line drawn across a time graph at the given value.
 */
public class Threshold
{
	public double value;
}
