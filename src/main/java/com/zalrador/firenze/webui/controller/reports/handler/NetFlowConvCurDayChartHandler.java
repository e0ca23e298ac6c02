/*
 * Builds chart data for the ten conversations with the most traffic on one device, from midnight
 * through the current hour of today. The device name is read from the DeviceNameQuery result set,
 * and the date comes from the system clock. Each hourly NetFlow log that exists is read, and its
 * lines are totalled in a hashtable keyed by source and destination. These totals become rows of
 * megabytes and packets, which are sorted and cut to ten.
 */
package com.zalrador.firenze.webui.controller.reports.handler;

import com.zalrador.firenze.common.model.reports.QueryHandler;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * NetFlow top conversations chart handler for the current day.
 * 
 */
public class NetFlowConvCurDayChartHandler implements ResultSetHandler {

	/**
	 * @see ResultSetHandler#getResultSet(com.zalrador.firenze.webui.controller.reports.QueryConfig[],com.zalrador.firenze.common.model.reports.QueryHandler,String)
	 */
	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler, String resultSetName) {
		return null;
	}

	/**
	 * @see ResultSetHandler#getResultSet(QueryConfig[],QueryHandler)
	 */
	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler) {
		ResultSet rs = getResultSet(configs, "DeviceNameQuery");

		/*
		 * Net Flow conversation is between two IP addresses
		 */
		
		SimpleResultSetColumn col1 = new SimpleResultSetColumn("Conversation", Types.VARCHAR);
		SimpleResultSetColumn col2 = new SimpleResultSetColumn("ConversationMegabytes", Types.DOUBLE);
		SimpleResultSetColumn col3 = new SimpleResultSetColumn("ConversationPackets", Types.DOUBLE);
		SimpleResultSetMetaData metaData = new SimpleResultSetMetaData(new SimpleResultSetColumn[] { col1, col2, col3 });

		SimpleResultSet new_rs = new SimpleResultSet(metaData);
		SimpleResultSet top_rs = new SimpleResultSet(metaData);

		Hashtable convHash = new Hashtable();
		convHash.clear();
		
		String deviceName = "";
		String dataFileString = "";
		
		try {
			while ( rs.next() )
			{
				// Keeps the last row's first column; an empty or null result set leaves the name
				// empty.
				deviceName = rs.getString(1);
			}
		}
		catch (Exception ex)
		{

		}

		// get the current date and hour
		Calendar cal = Calendar.getInstance();
		
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int cur_hour = cal.get(Calendar.HOUR_OF_DAY);
		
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

		String hourStr;
		int hour;

		// Hours run from 0 up to and including cur_hour, so when the current hour is 14 the
		// fifteen files 00 to 14 are tried.
		for ( hour=0; hour<=cur_hour; hour++ )
		{
			hourStr = Integer.toString(hour);
			if ( hourStr.length() == 1 )
			{
				hourStr = "0"+hourStr;
			}				
			dataFileString = FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\log\\" +deviceName + "\\" + Integer.toString(year) + monthStr+dayStr + "_" + hourStr + "_netflow.txt";
			FileInputStream fstream = null;
			try
			{					
				// A missing hour file throws here and is skipped by the empty catch below.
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
						// Source and destination fields make the key, so each direction is a
						// separate conversation; a short or non-numeric line jumps to the next
						// one.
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
						// The returned array is the stored one, so the additions below change the
						// table directly: 30 then 20 packets for a pair leave 50.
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
					// Closes the stream when reading fails partway; after a normal close the
					// second close has no effect.
					try { fstream.close(); } catch (Exception ex) { }
				}
			}
		} // end for loop

		// move hash map contents into resultset

		Enumeration keys = convHash.keys();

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
			// Index 1 holds bytes, shown as megabytes (2097152 bytes give 2.0), and index 0 holds
			// packets.
			row.add(1,(double)enumValue[1]/1024/1024);	
			row.add(2,enumValue[0]);	
			new_rs.addRow(row);					
		}

		CollectionComparator c = new CollectionComparator("Number", "desc", 1);
		
		new_rs.sort(c);
		
		row = null;
		int count = 0;

		try
		{
			new_rs.beforeFirst();
			// After the sort, no more than the leading ten rows are copied into top_rs.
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

	/**
	 * Returns the result set of the first config with the given name, or null when none matches.
	 */
	private ResultSet getResultSet(QueryConfig[] configs, String name) {
		for (int i = 0; i < configs.length; i++) {
			if (configs[i].getName() != null && configs[i].getName().equals(name))
				return configs[i].getResultSet();
		}
		return null;
	}

}
