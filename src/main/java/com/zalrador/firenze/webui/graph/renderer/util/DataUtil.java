package com.zalrador.firenze.webui.graph.renderer.util;

import com.zalrador.firenze.webui.graph.model.IDataSeries;
import com.zalrador.firenze.webui.graph.model.IDataSeriesIterator;

public class DataUtil {
	/**
	 * Fetches first row's value for given column.
	 * 
	 * @param series
	 * @param column column index  
	 * @return value for first row, or null if the series is empty
	 */
	public static Object getFirstValue(IDataSeries series, int column) {
		IDataSeriesIterator it = series.iterator();
		// An empty series returns null, so callers must handle a missing first value.
		if(it.next()){
			return it.getValue(column);
		}else{
			return null;
		}
	}
}
