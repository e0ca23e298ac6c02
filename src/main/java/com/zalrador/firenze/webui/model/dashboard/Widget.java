/*
 * A dashboard widget: its identity is six strings inherited from WidgetImpl (application,
 * component, statistic, managed device, instance and measured object). It also carries display
 * state, such as the data collection, units, column numbers, chart, tick labels, a history series
 * and archived values kept as strings. equals and compareTo look only at the six identity strings,
 * so two widgets with different display state still match.
 */
package com.zalrador.firenze.webui.model.dashboard;

import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.model.dashboard.impl.WidgetImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.jfree.chart.JFreeChart;

/**
 * Widget is defined by 
 *  Application, Component, Statistic, ManagedDevice, Instance and MeasuredObject.
 */

public class Widget extends WidgetImpl
{
	 public FirenzeCollection collection = null;
	 public String statisticData = "";
	 public String units = "";
	 public int columnNumber = 0;
	 public Integer[] primaryColumnNumber = null;
	 public String displayStatisticName = "";
	 public Date lastArchivedTime;
	 public String rowId;

	 /**
	  * A raw list read back through a String cast, so any non-String added, for example through
	  * addAllArchivedValues, causes a ClassCastException in getArchivedValueByIndex.
	  */
	 public ArrayList archivedValues = new ArrayList();
	 public JFreeChart  chart;
	 public String tickLabels = "";
	 /**
	  * Starts as an empty series. The getter returns this same object, so callers fill it in
	  * place.
	  */
	 public TimeSeriesData historyData = new TimeSeriesData();
	 
	 public TimeSeriesData getHistoryData()
	 {
	 	return historyData; 
	 }
	 
	 public FirenzeCollection getCollection() { return collection; }
	 public void setCollection(FirenzeCollection c) 
	 {
	 	collection = c; 
	 }
	 
	 public String getStatisticData() { return statisticData; }
	 public void setStatisticData(String s) 
	 {
	 	statisticData = s; 
	 }
	 
	 public String getUnits() { return units; }
	 public void setUnits(String s) 
	 {
	 	units = s; 		
	 }
	 
	 /**
	  * Returns the stored array itself, so changes made to it by the caller show up in this
	  * widget.
	  */
	 public Integer[] getPrimaryColumnNumber() { return primaryColumnNumber; }
	 public void setPrimaryColumnNumber(Integer[] intVal) 
	 {
	 	primaryColumnNumber = intVal; 
	 }
	 
	 public String getDisplayStatisticName() { return displayStatisticName; }
	 public void setDisplayStatisticName(String s) 
	 {
	 	displayStatisticName = s; 
	 }
	 	 
	 public int getColumnNumber() { return columnNumber; }
	 public void setColumnNumber(int n) 
	 {
	 	columnNumber = n; 
	 }
	 
	 public JFreeChart getChart() { return chart; }
	 
	 public void setChart(JFreeChart c) 
	 {
	 	chart = c; 
	 	
	 }
	 	 
	 public Date getLastArchivedTime() { return lastArchivedTime; }
	 public void setLastArchivedTime(Date d) 
	 {
	 	lastArchivedTime = d; 
	 }
	 
	 public String getRowId() { return rowId; }
	 public void setRowId(String s) 
	 {
	 	rowId = s; 
	 }
	 	 
	 public ArrayList getArchivedValues() { return archivedValues; }
	 public String getArchivedValueByIndex(int index) 
	 {
	 	return (String)archivedValues.get(index); 
	 }
	 
	 /**
	  * Inserts at the given position and shifts later values right. The index must lie from 0 to
	  * the current size.
	  */
	 public void addArchivedValues(int index, String val) 
	 {
	 	archivedValues.add(index, val); 
	 }
	 
	 public void addArchivedValues(String val) 
	 {
	 	archivedValues.add(val); 
	 }
	 
	 /**
	  * Uses the int overload of List.remove, so it removes by position, not by value.
	  */
	 public void removeArchivedValue(int index) 
	 {
	 	archivedValues.remove(index); 
	 }
	 
	 public void clearArchivedValues() 
	 {
	 	archivedValues.clear(); 
	 }
	 
	 /**
	  * Replaces an existing value, so the index must already exist.
	  */
	 public void setArchivedValue(int index, String val) 
	 {
	 	archivedValues.set(index, val); 
	 }
	 	 
	 public void addAllArchivedValues(Collection c) 
	 {
	 	archivedValues.addAll(c); 
	 }
	 	 
	 public String getTickLabels() { return tickLabels; }
	 public void setTickLabels(String s) 
	 {
	 	tickLabels = s; 
	 }
	 	 
	 @Override
	 public boolean equals(Object obj)
		{
			if (obj instanceof Widget)
			{
				Widget other = (Widget)obj;
				// Uses a null-safe comparison, so a null field on both widgets counts as equal.
				return (StringUtils.equalsNullSafe(this.getApplication(), other.getApplication()) &&
	                    StringUtils.equalsNullSafe(this.getComponent(), other.getComponent()) &&
	                    StringUtils.equalsNullSafe(this.getStatistic(), other.getStatistic()) &&
	                    StringUtils.equalsNullSafe(this.getManagedDevice(), other.getManagedDevice()) &&
	                    StringUtils.equalsNullSafe(this.getInstance(), other.getInstance()) &&
	                    StringUtils.equalsNullSafe(this.getMeasuredObject(), other.getMeasuredObject()));
			}
			else
				return false;
		}
		
	 /**
	  * Despite its name, returns a boolean match, not an ordering. It applies the same six-field
	  * test as equals to raw values, so a widget can be found without building one.
	  */
	 public boolean compareTo(String app, String comp, String stat, String md, String instance, String mo)
	 {
		 return (StringUtils.equalsNullSafe(this.getApplication(), app) &&
                 StringUtils.equalsNullSafe(this.getComponent(), comp) &&
                 StringUtils.equalsNullSafe(this.getStatistic(), stat) &&
                 StringUtils.equalsNullSafe(this.getManagedDevice(), md) &&
                 StringUtils.equalsNullSafe(this.getInstance(), instance) &&
                 StringUtils.equalsNullSafe(this.getMeasuredObject(), mo));
	 }
}
