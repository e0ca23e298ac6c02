/*
 * Turns the rows of the CriticalEventsTimeQuery result set, each a sample timestamp and a
 * critical-event count, into a two-column time series without hourly holes. The two-argument
 * getResultSet walks the source once, inserting zero-count rows wherever consecutive samples are
 * more than an hour apart, and then rewinds the source; the three-argument form returns null.
 */
package com.zalrador.firenze.webui.controller.reports.handler;

import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.utils.SimpleResultSet;
import com.zalrador.firenze.webui.utils.SimpleResultSetColumn;
import com.zalrador.firenze.webui.utils.SimpleResultSetMetaData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

public class CriticalEventsTimeHandler implements ResultSetHandler 
{
	public ResultSet getResultSet(final QueryConfig[] queryConfigs, final QueryHandler queryHandler, final String resultSetName) 
	{
		return(null);
	}
	
	
	public ResultSet getResultSet(final QueryConfig[] queryConfigs, final QueryHandler queryHandler) 
	{
		ResultSet rs = getResultSet(queryConfigs, "CriticalEventsTimeQuery");
		
		Date hr = null;
		Date prev_hr = null;

        SimpleResultSetColumn col1 = new SimpleResultSetColumn("SampleTime", Types.TIMESTAMP);
        SimpleResultSetColumn col2 = new SimpleResultSetColumn("CriticalCount", Types.DOUBLE);
        SimpleResultSetMetaData  metaData = new SimpleResultSetMetaData(new SimpleResultSetColumn[] {col1, col2});
        SimpleResultSet new_rs = new SimpleResultSet(metaData);
        
        try
        {
        	ArrayList row = null;
        	
        	// One hour in milliseconds, 3,600,000, which fits in an int before being widened to
        	// long.
        	final long oneHour = 1000 * 60 * 60;
        	
        	while (rs.next())
        	{
        		hr = rs.getTimestamp(1);
        		double count = rs.getDouble(2);
        		
        		// No gap check on the first row, since prev_hr is still null; a timestamp earlier
        		// than the previous one gives a negative difference and is simply appended.
        		if (prev_hr != null && (hr.getTime() - prev_hr.getTime()) > oneHour)
        		{
        			// Add entries for every hour that is missing between previous and current.

        			prev_hr = new Timestamp(prev_hr.getTime() + oneHour);
        			// Zero rows go in at hourly steps while they stay strictly before the current
        			// sample: previous 10:00 and current 13:00 give zero rows at 11:00 and 12:00,
        			// and a current 11:30 gives only 11:00.
        			while (prev_hr.getTime() < hr.getTime())
        			{
        				row = new ArrayList();
        				// The zero rows start one hour after the previous sample's time,
        				// so no time appears twice.
        				row.add(0, prev_hr);
        				row.add(1, new Double(0));
        				
        				new_rs.addRow(row);
        				prev_hr = new Timestamp(prev_hr.getTime() + oneHour);
        			}
        		}
        		
        		row = new ArrayList();
        		row.add(0, hr);
        		row.add(1, new Double(count));
        		
        		new_rs.addRow(row);
        		
        		// Gaps are measured from the last real sample, not from the last zero row.
        		prev_hr = hr;
        	}
        	
        	rs.beforeFirst();
        }
        catch (SQLException ex)
        {
        }
		
		// Rows keep the source order; nothing is sorted here.
		return(new_rs);
	}


	// --- Internal ---

	private ResultSet getResultSet(final QueryConfig[] queryConfigs, final String name)
	{
		for (int i = 0; i < queryConfigs.length; i++)
		{
			if (queryConfigs[i].getName() != null && queryConfigs[i].getName().equals(name))
			{
				return(queryConfigs[i].getResultSet());
			}
		}
		
		return(null);
	}
}
