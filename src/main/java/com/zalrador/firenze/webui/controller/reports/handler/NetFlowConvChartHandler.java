/*
 * Builds chart data for the ten conversations with the most traffic on one device over a chosen
 * date and hour range. The device name comes from the DeviceNameQuery result set. The range comes
 * from the TIME_CONDITION parameter of the same config, found by getTimeCondition. Days are walked
 * from the begin date to the end date, and weekdays missing from the day range are skipped. For
 * every selected day, the hourly NetFlow logs inside the hour range are read, with totals kept per
 * source and destination pair in a hashtable. These totals become rows, which are sorted and cut
 * to ten.
 */
package com.zalrador.firenze.webui.controller.reports.handler;

import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.utils.CollectionComparator;
import com.zalrador.firenze.webui.utils.SimpleResultSet;
import com.zalrador.firenze.webui.utils.SimpleResultSetColumn;
import com.zalrador.firenze.webui.utils.SimpleResultSetMetaData;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * NetFlow top conversations chart handler for a selected time range.
 * 
 */
public class NetFlowConvChartHandler implements ResultSetHandler {

	/**
	 * @see ResultSetHandler#getResultSet(QueryConfig[],com.zalrador.firenze.common.model.reports.QueryHandler,String)
	 */
	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler, String resultSetName) {
		return null;
	}

	/**
	 * @see ResultSetHandler#getResultSet(QueryConfig[],QueryHandler)
	 */
	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler) {
		ResultSet rs = getResultSet(configs, "DeviceNameQuery");
		TimeCondition timeCondition = getTimeCondition(configs, "DeviceNameQuery");
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		Calendar begCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		
		try {
			// If the end date cannot be read, endCal keeps the current date, so the walk then ends
			// today.
			endCal.setTime(dateFormat.parse(timeCondition.getDateRangeEnd()));
		} catch (Exception e) {}
		
		int endMonth = endCal.get(Calendar.MONTH) + 1;
		int endDay = endCal.get(Calendar.DAY_OF_MONTH);
		int endYear = endCal.get(Calendar.YEAR);
		
		// The hour range includes begHour and excludes endHour: 8 and 10 read hours 08 and 09, and
		// equal values read no file.
		int begHour = Integer.parseInt(timeCondition.getHourRangeBegin());
		int endHour = Integer.parseInt(timeCondition.getHourRangeEnd());

		String dayRange  = timeCondition.getDayRange();
		
		// characters '7','1'..'6' for Calendar.DAY_OF_WEEK 1..7
		int[] dayMatch = { 55,49,50,51,52,53,54 };	
		/*
		 * Net Flow conversation is between two IP addresses
		 */
		
		SimpleResultSetColumn col1 = new SimpleResultSetColumn("Conversation", Types.VARCHAR);
		SimpleResultSetColumn col2 = new SimpleResultSetColumn("ConversationMegabytes", Types.DOUBLE);
		SimpleResultSetColumn col3 = new SimpleResultSetColumn("ConversationPackets", Types.DOUBLE);
		SimpleResultSetMetaData metaData = new SimpleResultSetMetaData(new SimpleResultSetColumn[] { col1, col2, col3 });

		SimpleResultSet new_rs = new SimpleResultSet(metaData);
		SimpleResultSet top_rs = new SimpleResultSet(metaData);

		// Keys are "source to destination" strings; values are two-element arrays holding packets
		// at index 0 and bytes at index 1.
		Hashtable convHash = new Hashtable();
		convHash.clear();

		String deviceName = "";
		String dataFileString = "";
		
		try {
			// As in the other handlers, the last row's first column is the device; no rows or a
			// null result set leave it empty.
			while ( rs.next() )
			{
				deviceName = rs.getString(1);
			}
		}
		catch (Exception ex)
		{

		}

		try {
			// An unreadable begin date leaves begCal at the current date, so the walk starts
			// today.
			begCal.setTime(dateFormat.parse(timeCondition.getDateRangeBegin()));
		} catch (Exception e) {}
				
		int month = begCal.get(Calendar.MONTH) + 1;
		int day = begCal.get(Calendar.DAY_OF_MONTH);
		int year = begCal.get(Calendar.YEAR);
		int weekday = begCal.get(Calendar.DAY_OF_WEEK);;
		
			int hour;
			String hourStr;
			
			// Walks one day at a time from the begin date and stops only after processing the
			// exact end date; a begin date after the end date processes no days.
			do
			{
				// Compares year first, then month, then day, so a later month in an earlier year
				// still counts as before the end.
				if ( year > endYear || (year == endYear && (month > endMonth || (month == endMonth && day > endDay))) ){break;}

				// check day of week to make sure it is selected
				if ( dayRange.indexOf(dayMatch[weekday-1]) >= 0 )
				{
					String monthStr = Integer.toString(month);
					String dayStr = Integer.toString(day);
					
					if ( monthStr.length() == 1 )
					{
						monthStr = "0"+monthStr;
					}
					if ( dayStr.length() == 1 )
					{
						dayStr = "0"+dayStr;
					}
					

					for ( hour=begHour; hour<endHour; hour++ )
					{
						hourStr = Integer.toString(hour);
						if ( hourStr.length() == 1 )
						{
							hourStr = "0"+hourStr;
						}				
						// Month and day were padded above and the hour here, giving names of the
						// form yyyyMMdd_HH_netflow.txt.
						dataFileString = FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\log\\" +deviceName + "\\" + Integer.toString(year) + monthStr+dayStr + "_" + hourStr + "_netflow.txt";
						FileInputStream fstream = null;
						try
						{					
							// A missing hour file throws here; the empty catch skips that hour,
							// and the finally closes whatever was opened.
							fstream = new FileInputStream(dataFileString);

							// Get the object of DataInputStream
							DataInputStream in = new DataInputStream(fstream);
							BufferedReader br = new BufferedReader(new InputStreamReader(in));
					
							String line;
							
							//Read File Line By Line
							String pattern = ",";
							
							while ((line = br.readLine()) != null)   {
								String[] dataFields = line.split(pattern);
								
								// create a combined key from source ip and destination ip address
								String convKey;

								// store a value of Double packets and double bytes
								Double[] convValue = new Double[2];
								// A short or non-numeric line is skipped.
								try {
									// Fields 1 and 3 form the key, so traffic from A to B and from
									// B to A is totalled under two keys; a short line or bad
									// number skips to the next line.
									convKey = dataFields[1]+" to "+dataFields[3];
									convValue[0]=Double.parseDouble(dataFields[6]);
									convValue[1]=Double.parseDouble(dataFields[7]);
								} catch (RuntimeException lineEx) {
									continue;
								}
								
								if ( convHash.size() == 0 )
								{
									convHash.put(convKey, convValue);
								}
								else
								{
									Double[] hashValue = new Double[2];
									// get returns the stored array itself, so adding into it
									// updates the table: 100 then 50 packets for one pair leave
									// 150.
									hashValue = (Double[]) convHash.get(convKey);
									if ( hashValue != null )
									{
										hashValue[0] += convValue[0];
										hashValue[1] += convValue[1];
										convHash.put(convKey, hashValue);
									}
									else
									{
										convHash.put(convKey, convValue);
									}
								}
							}   //end while
							in.close();
							fstream.close();
						}
						catch (Exception ex)
						{

						}
						finally {
							if (fstream != null) {
								try { fstream.close(); } catch (Exception ex) { }
							}
						}
					} // end for loop
				}
				
				// Get next day to process.  If this is eq last day processed, then come out of loop
				if ( month == endMonth && day == endDay && year == endYear ){break;}
			
				// Adding a day rolls over month and year ends, so the walk moves from the last day
				// of a month to the first of the next.
				begCal.add(Calendar.DAY_OF_MONTH, 1);
				month = begCal.get(Calendar.MONTH) + 1;
				day = begCal.get(Calendar.DAY_OF_MONTH);
				year = begCal.get(Calendar.YEAR);
				weekday = begCal.get(Calendar.DAY_OF_WEEK);;
					
			}while(true);
			
			// move hash map contents into resultset

			Enumeration keys = convHash.keys();

			// Each key is paired with the value taken from this enumeration at the same step.
			Enumeration values = convHash.elements();

			String enumKey;
			Double[] enumValue;

			ArrayList row = null;

			while (keys.hasMoreElements())
			{
				enumKey = (String) keys.nextElement();
				enumValue = (Double[]) values.nextElement();
				
				row = new ArrayList();

				row.add(0,enumKey);
				// Index 1 holds bytes and index 0 packets, so the megabytes column gets
				// bytes/1024/1024 and the packets column the raw sum.
				row.add(1,(double)enumValue[1]/1024/1024);	
				row.add(2,enumValue[0]);	
				new_rs.addRow(row);					
			}

			// Rows are reordered by this comparator, then at most the first ten are copied into
			// top_rs.
			CollectionComparator c = new CollectionComparator("Number", "desc", 1);
			new_rs.sort(c);
			
			row = null;
			int count = 0;

			try
			{
				new_rs.beforeFirst();
				while (new_rs.next() && count < 10)
				{
					count++;

					row = new ArrayList();
					row.add(0,new_rs.getString(1));
					row.add(1,new_rs.getDouble(2));	
					row.add(2,new_rs.getDouble(3));	
					top_rs.addRow(row);	
				}
			}
			catch (Exception ex)
			{

			}
		return top_rs;
	}

	private ResultSet getResultSet(QueryConfig[] configs, String name) {
		for (int i = 0; i < configs.length; i++) {
			if (configs[i].getName() != null && configs[i].getName().equals(name))
				return configs[i].getResultSet();
		}
		return null;
	}

	/**
	 * Returns the TimeCondition of the TIME_CONDITION parameter of the first config with the given
	 * name, or null when no name matches.
	 */
	private TimeCondition getTimeCondition(QueryConfig[] configs, String name) {
		for (int i = 0; i < configs.length; i++) {
			if (configs[i].getName() != null && configs[i].getName().equals(name))
				return configs[i].getQueryParameters().getQueryParameter("TIME_CONDITION").getTimeCondition();
		}
		return null;
	}


}
