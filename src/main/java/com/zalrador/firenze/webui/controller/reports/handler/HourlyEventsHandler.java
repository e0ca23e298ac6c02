/*
 * Turns the rows of the config named HourlyEventsQuery (hour, severity name, count) into one row
 * per hour, with Critical, Major and Minor counts. Gaps between consecutive integer hours are
 * filled with zero rows, so the chart gets a continuous run of hours. Source rows must be grouped
 * by hour in ascending order for the gap check to add anything. The three-argument overload always
 * returns null.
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

public class HourlyEventsHandler implements ResultSetHandler {
	
	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler, String resultSetName)
	{
		return null;
	}

	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler)
	{	
		ResultSet rs  ;
		
		rs = getResultSet(configs, "HourlyEventsQuery");

		String hr = "" ;
		String _hr = "" ;

		SimpleResultSetColumn col1, col2, col3, col4;
		col1 = new SimpleResultSetColumn("HourOfDay", Types.VARCHAR) ; 
		col2 = new SimpleResultSetColumn("CriticalCount", Types.DOUBLE) ;
		col3 = new SimpleResultSetColumn("MajorCount", Types.DOUBLE) ;
		col4 = new SimpleResultSetColumn("MinorCount", Types.DOUBLE);
		
		SimpleResultSetColumn []cols = {col1, col2, col3, col4};
		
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
				
				// A change of hour closes the current row and starts a new one; rows with the same
				// hour fill one output row.
				if (!_hr.equals(hr))
				{
					// The first row only sets the key, since _hr is still empty; after that each
					// non-null hour must parse as an integer.
					if (hr != null && _hr.length() > 0)
					{
						// Check for missing hours.
						int intPrevHr = Integer.valueOf(_hr) ;
						int intHr	  = Integer.valueOf(hr) ;
						
						// Going from hour "3" to "6" adds zero rows "4" and "5" before row "6". A
						// drop or a step of one adds nothing.
						if ((intHr - intPrevHr) > 1)
						{
							intPrevHr++ ;
							while (intPrevHr != intHr)
							{
								// Fill each missing hour with zero counts.
								row = new ArrayList() ;
								row.add(0, String.valueOf(intPrevHr)) ;
								row.add(1, new Double(0)) ;
								row.add(2, new Double(0)) ;
								row.add(3, new Double(0)) ;
								new_rs.addRow(row) ;
								
								intPrevHr++ ;
							}
						}
					}
					
					if (hr != null)
						_hr = hr ; 

					row = new ArrayList() ;
					row.add(0, hr) ;
					row.add(1, new Double(0)) ;
					row.add(2, new Double(0)) ;
					row.add(3, new Double(0)) ;

					new_rs.addRow(row) ;
				}
				
				// Severity names other than these three add no counts but still leave their hour's
				// row in place.
				if ("Critical".equals(severity) || "Major".equals(severity) || "Minor".equals(severity))
				{
					row.set(0, hr) ;
					if ("Critical".equals(severity))
						row.set(1, new Double(count)) ;
					else if ("Major".equals(severity))
						row.set(2, new Double(count)) ;
					else if ("Minor".equals(severity))
						row.set(3, new Double(count)) ;
				}
			}
			
	    	// An SQLException skips the rewind and returns the rows gathered so far.
	    	rs.beforeFirst();
		}
		catch (SQLException ex) {
		}
		
		return new_rs ;
				
	}
	
	/**
	 * Linear search for the first config with a non-null matching name; returns null if none
	 * matches.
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
