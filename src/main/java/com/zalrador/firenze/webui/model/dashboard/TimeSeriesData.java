/*
 * Holds a time series as two parallel lists, dates for x and Double values for y. Nothing pairs
 * them, so callers keep the lists the same length by adding to both.
 */
package com.zalrador.firenze.webui.model.dashboard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class TimeSeriesData implements Serializable
{
    private ArrayList<Date> xValues;
    private ArrayList yValues;
    
	
	public TimeSeriesData()
	{
       xValues = new ArrayList<Date>();
       yValues = new ArrayList();
	}
	
	
	public ArrayList<Date> getXValues() { return xValues; }
	public ArrayList getYValues() { return yValues; }
	
	public void addXValues(Date d) { xValues.add(d); }
    public void addYValues(Double v) { yValues.add(v); }
    /**
     * Clears both lists together, which keeps them aligned.
     */
    public void clearAllValues() { xValues.clear(); yValues.clear(); }
    
    public Date[] getXValuesAsArray() { return xValues.toArray(new Date[0]); }
    /**
     * The cast holds because toArray with a Double[] argument returns a Double[]. A non-Double
     * added through the raw list from getYValues makes this throw ArrayStoreException.
     */
    public Double[] getYValuesAsArray() { return (Double[])yValues.toArray(new Double[0]); }
}
