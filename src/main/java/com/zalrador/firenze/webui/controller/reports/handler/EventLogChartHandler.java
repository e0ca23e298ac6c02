/*
 * Pivots rows of the EventLogQuery result set, each a managed device, a numeric severity code and
 * a count, into one row per device with five count columns for codes 1 to 5. The two-argument
 * getResultSet fills a device row while consecutive source rows share that device, inserts the
 * finished row at the position getIndex derives, appends the final row, sorts the table and
 * rewinds the source. getIndex keeps a TreeSet of error-plus-warning sums that lives for one
 * getResultSet run. The three-argument form returns null.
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
import java.util.Iterator;
import java.util.TreeSet;

public class EventLogChartHandler implements ResultSetHandler 
{
	public ResultSet getResultSet(final QueryConfig[] queryConfigs, final QueryHandler queryHandler, final String resultSetName) 
	{
		return(null);
	}
	
	
	public ResultSet getResultSet(final QueryConfig[] queryConfigs, final QueryHandler queryHandler) 
	{
		ResultSet rs = getResultSet(queryConfigs, "EventLogQuery");
		String md = "";
		String prev_md = "";
		
        SimpleResultSetColumn col1 = new SimpleResultSetColumn("ManagedDevice", Types.VARCHAR);
        SimpleResultSetColumn col2 = new SimpleResultSetColumn("ErrorCount", Types.DOUBLE);
        SimpleResultSetColumn col3 = new SimpleResultSetColumn("WarningCount", Types.DOUBLE);
        SimpleResultSetColumn col4 = new SimpleResultSetColumn("InformationCount", Types.DOUBLE);
        SimpleResultSetColumn col5 = new SimpleResultSetColumn("SuccessAuditCount", Types.DOUBLE);
        SimpleResultSetColumn col6 = new SimpleResultSetColumn("FailureAuditCount", Types.DOUBLE);

        SimpleResultSetMetaData metaData = new SimpleResultSetMetaData
        										(new SimpleResultSetColumn[] {col1, col2, col3, col4, col5, col6});

        SimpleResultSet new_rs = new SimpleResultSet(metaData);
        
        try
        {
        	TreeSet indexSet = new TreeSet();
        	ArrayList row = null;
        	boolean rowAdded = false;
        	
        	while (rs.next())
        	{
        		md = rs.getString(1);
        		String severity = rs.getString(2);
        		double count = rs.getDouble(3);

        		// Rows for one device must be adjacent: a device seen again after another one gets
        		// a second row. prev_md starts as an empty string, so the first device opens a
        		// row.
        		if (!prev_md.equals(md))
        		{
        			if (row != null)
        			{
        				// Need to find index in list where new row can be added.
        				
        				int idx = getIndex(row, indexSet);
        				
        				new_rs.addRow(idx, row);
        				rowAdded = true;
        			}
        			
        			// A null device leaves prev_md unchanged, so every following row with a null
        			// device opens a fresh row.
        			if (md != null) prev_md = md;
        			
        			// Counts start at zero so codes absent for a device stay 0.
        			row = new ArrayList();
        			row.add(0, md);
        			row.add(1, new Double(0));
        			row.add(2, new Double(0));
        			row.add(3, new Double(0));
        			row.add(4, new Double(0));
        			row.add(5, new Double(0));
        			
        			rowAdded = false;
        		}

        		int type = Integer.parseInt(severity);
        		
        		// Codes outside 1 to 5 are skipped, though the device row was already opened
        		// above.
        		if (type < 1 || type > 5) continue;
        		
        		row.set(0, md);

        		if (type == 1)
        		{
        			row.set(1, new Double(count));
        		}
        		else if (type == 2)
        		{
        			row.set(2, new Double(count));
        		}
        		else if (type == 3)
        		{
        			row.set(3, new Double(count));
        		}
        		else if (type == 4)
        		{
        			row.set(4, new Double(count));
        		}
        		else if (type == 5)
        		{
        			row.set(5, new Double(count));
        		}
        	}

			// The last device row is never inserted inside the loop, so it is appended at the end
			// without an index.
			if (!rowAdded && row != null)
			{
				// This is the last row so that it be easier to add it now.
				
				new_rs.addRow(row);
			}
			
			CollectionComparator comparator = new CollectionComparator("Number", "desc", 1);
			new_rs.sort(comparator);

			rs.beforeFirst();
        }
        catch (SQLException ex)
        {
        }
		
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


	/**
	 * Returns how many distinct earlier sums are at least this row's sum, then records the sum.
	 * With stored sums {2, 5, 9}: a sum of 6 passes 2 and 5, idx is 2, and 3 minus 2 gives 1; a
	 * sum of 10 passes all three and gives 0; a sum of 1 gives 3. Equal sums collapse in the set,
	 * so the result can be lower than the number of rows already added.
	 */
	private int getIndex(final ArrayList row, final TreeSet indexSet)
	{
		double val = ((Double) row.get(1)).doubleValue() + 
						((Double) row.get(2)).doubleValue();
		
		int idx = 0;
	    for (Iterator i = indexSet.iterator(); i.hasNext();)
	    {
	    	Double dbl = (Double) i.next();
	    	if (val <= dbl.doubleValue()) break;
	    	
	    	idx++;
	    }
	    
	    if (indexSet.size() > 0 && (indexSet.size() - idx) > 0)
	    {
	    	idx = indexSet.size() - idx;
	    }
	    else
	    {
	    	idx = 0;
	    }
	    
	    indexSet.add(new Double(val));
	    
	    return(idx);
	}
}
