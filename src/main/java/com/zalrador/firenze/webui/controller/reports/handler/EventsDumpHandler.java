/*
 * Copies event log rows from one of two queries into a display table, turning the numeric type
 * into a name and both time columns into dates. The two-argument getResultSet picks
 * EventsDumpFoldedQuery when the handler's name contains Folded and EventsDumpQuery otherwise; the
 * folded variant also reads an eleventh source column and puts it first as Count. Each row's
 * TimeWritten goes through parseEventLogTimeStamp and its Sampletime through DateTime.FULL_LOCAL,
 * and a failed parse on either uses the current time. The table is sorted once at the end; the
 * three-argument form returns null.
 */
package com.zalrador.firenze.webui.controller.reports.handler;

import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.EventLogUtils;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class EventsDumpHandler implements ResultSetHandler 
{
	/**
	 * Captures the digits up to a dot plus three fraction digits, lazily skips further fraction
	 * digits, and captures an optional sign and trailing digits as separate groups.
	 */
	public static final String EVENT_LOG_TIME_STAMP_PREP = "(\\d+\\.\\d\\d\\d)\\d*?([+-])?(\\d+)?";
	public static final Pattern EVENT_LOG_TIME_STAMP_PREP_PATTERN = Pattern.compile(EVENT_LOG_TIME_STAMP_PREP);

	/**
	 * Fourteen date-time digits, a dot and three millisecond digits.
	 */
	public static final SimpleDateFormat EVENT_LOG_TIME_STAMP = new SimpleDateFormat("yyyyMMddHHmmss.SSS");

	public ResultSet getResultSet(final QueryConfig[] queryConfigs, final QueryHandler queryHandler, final String resultSetName)
	{
		return(null);
	}
	
	
	public ResultSet getResultSet(final QueryConfig[] queryConfigs, final QueryHandler queryHandler)
	{
		String handlerName = queryHandler.getName();
		boolean isFolded = false;
		ResultSet rs;

		// Any handler name containing Folded, anywhere and case-sensitive, selects the folded
		// query and layout.
		if (handlerName != null && handlerName.indexOf("Folded") != -1)
		{
			isFolded = true;
			rs = getResultSet(queryConfigs, "EventsDumpFoldedQuery");
		}
		else
		{
			rs = getResultSet(queryConfigs, "EventsDumpQuery");
		}

		String md = "";
		String logfile = "";
		String sampletime = "";
		String timewritten = "";
		String text = "";
		String source = "";
		String category = "";
		String computer = "";

		int count = 0;
		
        SimpleResultSetColumn col1 = new SimpleResultSetColumn("ManagedDevice", Types.VARCHAR);
        SimpleResultSetColumn col2 = new SimpleResultSetColumn("Logfile", Types.VARCHAR);
        SimpleResultSetColumn col3 = new SimpleResultSetColumn("Type", Types.INTEGER);
        SimpleResultSetColumn col4 = new SimpleResultSetColumn("TimeWritten", Types.DATE);
        SimpleResultSetColumn col5 = new SimpleResultSetColumn("Source", Types.VARCHAR);
        SimpleResultSetColumn col6 = new SimpleResultSetColumn("Category", Types.VARCHAR);
        SimpleResultSetColumn col7 = new SimpleResultSetColumn("Event", Types.INTEGER);
        SimpleResultSetColumn col8 = new SimpleResultSetColumn("Computer", Types.VARCHAR);
        SimpleResultSetColumn col9 = new SimpleResultSetColumn("Text", Types.VARCHAR);
        SimpleResultSetColumn col10 = new SimpleResultSetColumn("Sampletime", Types.DATE);
		SimpleResultSetMetaData metaData;

		if (!isFolded)
		{
			metaData = new SimpleResultSetMetaData
				(new SimpleResultSetColumn[] {col1, col2, col3, col4, col5, col6, col7, col8, col9, col10});
		}
		else
		{
	        // The folded layout has eleven columns with Count in front, shifting every other
	        // column one place right.
	        SimpleResultSetColumn col0 = new SimpleResultSetColumn("Count", Types.INTEGER);

			metaData = new SimpleResultSetMetaData
				(new SimpleResultSetColumn[] {col0, col1, col2, col3, col4, col5, col6, col7, col8, col9, col10});
		}

        SimpleResultSet new_rs = new SimpleResultSet(metaData);
        
        try
        {
			while (rs.next())
			{
				// Source columns are read by position 1 to 10, plus 11 for the folded count, so
				// the query must return them in this order.
				md = rs.getString(1);
				logfile = rs.getString(2);
				int severity = rs.getInt(3);
				timewritten = rs.getString(4);
				source = rs.getString(5);
				category = rs.getString(6);
				int event_id = rs.getInt(7);
				computer = rs.getString(8);
				text = rs.getString(9);
				sampletime = rs.getString(10);

				if (isFolded)
				{
					count = rs.getInt(11);
				}

				// The integer type is boxed to look up its name in the reverse map, and that name
				// is what lands in the Type column.
				String eventType = EventLogUtils.EVENTLOG_TYPE_REVERSE_MAP.get(severity);
				
				Date sampletimeAsDate;
				
				try
				{
					sampletimeAsDate = DateTime.FULL_LOCAL.parse(sampletime);
				}
				catch (ParseException pe)
				{
					sampletimeAsDate = Calendar.getInstance().getTime();
					WebuiUtils.out.println(pe);
				}

				String timewrittenParsed = null;
				Date timestampAsDate;
				
				try 
				{
					timestampAsDate = parseEventLogTimeStamp(timewritten);
				}
				catch (ParseException pe) 
				{
				    timestampAsDate = Calendar.getInstance().getTime();
				    WebuiUtils.out.println(pe);
				}

				ArrayList row = new ArrayList();

				if (isFolded)
				{
					row.add(new Integer(count));
				}

				row.add(md);
				row.add(logfile);
				row.add(eventType);
				row.add(timestampAsDate);
				row.add(source);
				row.add(category);
				row.add(new Integer(event_id));
				row.add(computer);
				row.add(text);
				row.add(sampletimeAsDate);
				
				new_rs.addRow(row);
			}
			
			rs.beforeFirst();
        }
        catch (SQLException ex)
        {
        }
        
        // Column index 1 is Logfile in the plain layout and ManagedDevice in the folded one,
        // because Count shifts the columns.
        CollectionComparator comparator = new CollectionComparator("Number", "desc", 1);
        new_rs.sort(comparator);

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
	
	// Cuts the fraction to milliseconds and drops a trailing UTC offset before parsing.
	private Date parseEventLogTimeStamp(final String timestamp) throws ParseException 
	{
		final String raw = timestamp;
		// A fraction .345678 followed by +060 becomes .345+060 here, and the next step strips the
		// +060, leaving .345 for DateTime.parseDate; exactly three fraction digits are left alone.
		final String trimmed = raw.replaceFirst("(\\.\\d{3})\\d{1,3}+","$1");
		final String withoutZone = trimmed.replaceFirst("[+-]\\d+$", "");
		return DateTime.parseDate(withoutZone);
	}
}
