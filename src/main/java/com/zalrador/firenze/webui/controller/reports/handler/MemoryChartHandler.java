/*
 * Reads device memory rows (device, total, used) from the config named MemoryQuery and returns one
 * row per device holding the used share as a percentage. The rows are then sorted with a
 * CollectionComparator before return. The three-argument overload always returns null.
 */
package com.zalrador.firenze.webui.controller.reports.handler;

import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.utils.CollectionComparator;
import com.zalrador.firenze.webui.utils.SimpleResultSet;
import com.zalrador.firenze.webui.utils.SimpleResultSetColumn;
import com.zalrador.firenze.webui.utils.SimpleResultSetMetaData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

public class MemoryChartHandler implements ResultSetHandler {
	
	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler, String resultSetName)
	{
		return null;
	}

	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler)
	{	
		ResultSet rs  ;
		
		rs = getResultSet(configs, "MemoryQuery");

		String md = "" ;

		SimpleResultSetColumn col1, col2;
		col1 = new SimpleResultSetColumn("ManagedDevice", Types.VARCHAR) ; 
		col2 = new SimpleResultSetColumn("UsedPct", Types.DOUBLE) ;
		
		SimpleResultSetColumn []cols = {col1, col2};
		
		SimpleResultSetMetaData metaData = new SimpleResultSetMetaData(cols) ;
		SimpleResultSet new_rs = new SimpleResultSet(metaData) ;

		try
		{
			ArrayList row = null ;
			while (rs.next()) 
			{
				md = rs.getString(1) ;
				double totalMemory = rs.getDouble(2) ;
				double usedMemory = rs.getDouble(3);
				
				double usedPct = 0 ;
				
				// A zero total yields 0 rather than a division. For example, total 2048 and used
				// 512 give 25.0.
				if (totalMemory != 0)
				{
					usedPct = (usedMemory * 100)/totalMemory ; 
				}
								
				row = new ArrayList() ;
				row.add(md) ;
				row.add(new Double(usedPct)) ;
				
				new_rs.addRow(row) ;
			}
			
	    	// An SQLException skips the rewind, but the rows read so far are still sorted and
	    	// returned.
	    	rs.beforeFirst();
		}
		catch (SQLException ex) {
		}
		
		CollectionComparator c = new CollectionComparator("Number", "desc", 1);
		new_rs.sort(c);
			
		return new_rs ;
				
	}
	
	/**
	 * First config whose non-null name equals the given name, else null.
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
