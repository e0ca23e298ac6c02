/*
 * Reshapes the rows of the query config named EventsDumpQuery into a seven-column table of
 * computer, date, severity, name, instance, measured object and text, then sorts it. The
 * two-argument getResultSet takes the source from the private name lookup, copies each row with
 * its date string parsed, and rewinds the source; the three-argument overload only forwards to it.
 * Source columns arrive as computer, date, name, instance, measured object, severity, text, so
 * severity moves to third place in the output.
 */
package com.zalrador.firenze.webui.controller.reports.handler;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.utils.CollectionComparator;
import com.zalrador.firenze.webui.utils.SimpleResultSet;
import com.zalrador.firenze.webui.utils.SimpleResultSetColumn;
import com.zalrador.firenze.webui.utils.SimpleResultSetMetaData;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ApplicationEventsDumpHandler implements ResultSetHandler 
{
	public ResultSet getResultSet(final QueryConfig[] queryConfigs, final QueryHandler queryHandler) throws FirenzeException
	{
		ResultSet rs = getResultSet(queryConfigs, "EventsDumpQuery");
		String md = "";
		String severity = "";
		String name = "";
        String instance = "";
		String measuredobject = "";
		String text = "";

        SimpleResultSetColumn col1 = new SimpleResultSetColumn("Computer", Types.VARCHAR);
        SimpleResultSetColumn col2 = new SimpleResultSetColumn("DateTime", Types.DATE);
        SimpleResultSetColumn col3 = new SimpleResultSetColumn("Severity", Types.VARCHAR);
        SimpleResultSetColumn col4 = new SimpleResultSetColumn("Name", Types.VARCHAR);
        SimpleResultSetColumn col5 = new SimpleResultSetColumn("Instance", Types.VARCHAR);
        SimpleResultSetColumn col6 = new SimpleResultSetColumn("MeasuredObject", Types.VARCHAR);
        SimpleResultSetColumn col7 = new SimpleResultSetColumn("Text", Types.VARCHAR);
        
        SimpleResultSetMetaData metaData = new SimpleResultSetMetaData(new SimpleResultSetColumn[] {col1, col2, col3, col4, col5, col6, col7});
        SimpleResultSet new_rs = new SimpleResultSet(metaData);
        
        try
        {
			while (rs.next())
			{
				md = rs.getString(1);
				String raw = rs.getString(2);
				// Keeps only the first three fraction digits so the string parses to milliseconds;
				// for example a fraction of .345678 becomes .345, while exactly three fraction
				// digits stay as they are, because the match needs at least one more digit.
				String trimmed = raw.replaceFirst("(\\.\\d{3})\\d{1,3}+", "$1");
				Date datetime;
				
				try
				{
					datetime = DateTime.parseDate(trimmed);
				}
				catch (ParseException pe)
				{
					// An unparseable date does not drop the row: the current time is used instead
					// and the exception is printed.
					datetime = Calendar.getInstance().getTime();
					WebuiUtils.out.println(pe);
				}
				
				name = rs.getString(3);
				instance = rs.getString(4);
				measuredobject = rs.getString(5);
				severity = rs.getString(6);
				text = rs.getString(7);
				
				// Values go in the order of the metadata columns built above, not the source
				// column order.
				ArrayList row = new ArrayList();
				row.add(md);
				row.add(datetime);
				row.add(severity);
				row.add(name);
				row.add(instance);
				row.add(measuredobject);
				row.add(text);
				
				new_rs.addRow(row);
			}
			
			// Rewinds the shared source result set so another reader can iterate it from the
			// start.
			rs.beforeFirst();
        }
        catch (SQLException ex)
        {
        }
        
        // Sorts once after all rows are in, passing type Number, order desc and column index 1,
        // which is DateTime here.
        CollectionComparator comparator = new CollectionComparator("Number", "desc", 1);
        new_rs.sort(comparator);
		
		return(new_rs);
	}
	
	
	/**
	 * Ignores resultSetName and returns the same table as the two-argument form.
	 */
	public ResultSet getResultSet(final QueryConfig[] queryConfigs, final QueryHandler queryHandler, final String resultSetName) throws FirenzeException
	{
		return(getResultSet(queryConfigs, queryHandler));
	}
	

	// --- Internal ---

	private ResultSet getResultSet(final QueryConfig[] queryConfigs, final String name)
	{
		// Returns the result set of the first config whose name matches exactly; configs with a
		// null name are skipped, and null comes back when none matches.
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
