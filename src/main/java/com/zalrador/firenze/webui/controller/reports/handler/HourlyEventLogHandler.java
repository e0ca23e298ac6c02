/*
 * Turns the rows of the config named HourlyEventLogQuery (hour, numeric severity code, count) into
 * one row per hour, with a count column for each severity code from 1 to 5. The private name
 * lookup supplies the source result set, and the two-argument method builds a six-column
 * SimpleResultSet from it. Source rows must arrive grouped by hour, because a new output row
 * starts whenever the hour changes.
 */
package com.zalrador.firenze.webui.controller.reports.handler;

import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.utils.SimpleResultSet;
import com.zalrador.firenze.webui.utils.SimpleResultSetColumn;
import com.zalrador.firenze.webui.utils.SimpleResultSetMetaData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

public class HourlyEventLogHandler implements ResultSetHandler {
	
	/**
	 * Returns null for every input; only the two-argument form builds a result.
	 */
	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler, String resultSetName)
	{
		return null;
	}

	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler)
	{	
		ResultSet rs  ;
		
		rs = getResultSet(configs, "HourlyEventLogQuery");

		String hr = "" ;
		String _hr = "" ;
		SimpleResultSetColumn col1, col2, col3, col4, col5, col6;
		col1 = new SimpleResultSetColumn("HourOfDay", Types.VARCHAR) ; 
		col2 = new SimpleResultSetColumn("ErrorCount", Types.DOUBLE) ;
		col3 = new SimpleResultSetColumn("WarningCount", Types.DOUBLE) ;
		col4 = new SimpleResultSetColumn("InformationCount", Types.DOUBLE);
		col5 = new SimpleResultSetColumn("SuccessAuditCount", Types.DOUBLE) ;
		col6 = new SimpleResultSetColumn("FailureAuditCount", Types.DOUBLE) ;
		
		SimpleResultSetColumn []cols = {col1, col2, col3, col4, col5, col6};
		
		SimpleResultSetMetaData metaData = new SimpleResultSetMetaData(cols) ;
		SimpleResultSet new_rs = new SimpleResultSet(metaData) ;

		try
		{
			ArrayList row = null ;
			while (rs.next()) 
			{
				hr = rs.getString(1) ;
				String severity = rs.getString(2) ;
				double count = rs.getDouble(3) ;
				
				// Consecutive source rows with the same hour merge into one row, so ("10","1",4)
				// then ("10","3",7) give "10", 4.0, 0, 7.0, 0, 0.
				if (!_hr.equals(hr))
				{
					// A null hour keeps the previous hour as the key, so every null-hour row
					// starts its own output row.
					if (hr != null)
						_hr = hr ; 

					row = new ArrayList() ;
					row.add(0, "") ;
					row.add(1, new Double(0)) ;
					row.add(2, new Double(0)) ;
					row.add(3, new Double(0)) ;
					row.add(4, new Double(0)) ;
					row.add(5, new Double(0)) ;
					new_rs.addRow(row) ;
				}
				// Severity must be a numeric string; a code outside 1 to 5 leaves the row with an
				// empty hour and zero counts.
				int type	= Integer.parseInt(severity);
				if (type >= 1 && type <= 5)
				{
					row.set(0, hr) ;
					if (type == 1)
						row.set(1, new Double(count)) ;
					else if (type == 2)
						row.set(2, new Double(count)) ;
					else if (type == 3)
						row.set(3, new Double(count)) ;
					else if (type == 4)
						row.set(4, new Double(count)) ;
					else if (type == 5)
						row.set(5, new Double(count)) ;
				}
			}
			
	    	// Rewinds the source set so it can be read again from the start; an SQLException skips
	    	// this and returns the rows built so far.
	    	rs.beforeFirst();
		}
		catch (SQLException ex) {
		}
		
		return new_rs ;
				
	}
	
	/**
	 * Returns the result set of the first config whose non-null name equals the given name, or
	 * null when none matches.
	 */
	private ResultSet getResultSet(QueryConfig[] configs, String name)
	{
		for (int i = 0; i < configs.length; i++)
		{
			if (configs[i].getName() != null && configs[i].getName().equals(name))
				return configs[i].getResultSet();
		}
		return null ;
	}
}
