/*
 * Builds a chart of the top ten applications by netflow volume for one device across a date,
 * weekday and hour window. The device name comes from the config named DeviceNameQuery, and so
 * does its TIME_CONDITION parameter. Each line of the application definition file names an
 * application and the values that identify it. For each application the code walks every day in
 * the range, reads that day's hourly netflow files for the device, and sums bytes and packets. The
 * totals are then sorted and the first ten rows are copied into the returned set.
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

public class NetFlowAppChartHandler implements ResultSetHandler {
	
	/**
	 * Each line is comma-separated: field 0 is the application label, and every later field is a
	 * value compared with fields 2 and 4 of the netflow lines.
	 */
	private static final String applicationDefinitionFileString	= FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\config\\NetFlowApplications.txt";	
	
	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler, String resultSetName)
	{
		return null;
	}

	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler)
	{			
		ResultSet rs = getResultSet(configs, "DeviceNameQuery") ;
		TimeCondition timeCondition = getTimeCondition(configs, "DeviceNameQuery") ;
		
		SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd");
		Calendar begCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		try {
			// If the end date does not parse as yyyy-MM-dd, endCal keeps the current date and
			// time.
			endCal.setTime(dateFormat.parse(timeCondition.getDateRangeEnd()));
		} catch (Exception ex){}
		
		int endMonth	= endCal.get(Calendar.MONTH) + 1;
		int endDay		= endCal.get(Calendar.DAY_OF_MONTH);
		int endYear		= endCal.get(Calendar.YEAR);
		
		// Hours are parsed from strings; the begin hour is inclusive and the end hour exclusive.
		int begHour = Integer.parseInt(timeCondition.getHourRangeBegin()) ;
		int endHour = Integer.parseInt(timeCondition.getHourRangeEnd()) ;
		
		String dayRange = timeCondition.getDayRange() ;

		// Day-range characters by DAY_OF_WEEK: '7' for Sunday, '1' to '6' for Monday to Saturday.
		int dayMatch[] = { 55, 49, 50, 51, 52, 53, 54 } ;
		
		SimpleResultSetColumn col1, col2, col3;
		col1 = new SimpleResultSetColumn("Application", Types.VARCHAR) ; 
		col2 = new SimpleResultSetColumn("ApplicationMegabytes", Types.DOUBLE) ;
		col3 = new SimpleResultSetColumn("ApplicationPackets", Types.DOUBLE) ;
	
		SimpleResultSetColumn []cols = {col1, col2, col3};
	
		SimpleResultSetMetaData metaData = new SimpleResultSetMetaData(cols) ;
		SimpleResultSet new_rs = new SimpleResultSet(metaData) ;
		SimpleResultSet top_rs = new SimpleResultSet(metaData) ;
		
		String deviceName = "";
		try
		{
			// With several rows, the last row's first column is the device used.
			while (rs.next()) 
			{
				// Get the name of the device for which to process netflow
				// data.
				deviceName = rs.getString(1) ;
			}
		}
		catch (Exception ex)
		{ }
		
		try
		{
			// Read applications included in this report
		    FileInputStream fstreamApp = new FileInputStream(applicationDefinitionFileString);
		    DataInputStream inApp = new DataInputStream(fstreamApp);
		    BufferedReader brApp = new BufferedReader(new InputStreamReader(inApp));
		    String lineApp;
		    String pattern = ",";
		    ArrayList row = null ;
		    while ((lineApp = brApp.readLine()) != null)   {
		    	String appDef[] = lineApp.split(pattern) ;
		    	double totalBytes = 0 ;
		    	double totalPackets = 0 ;
		    	// The begin date is parsed again for each application line, so every application
		    	// rescans the full date range and all its files.
		    	begCal.setTime(dateFormat.parse(timeCondition.getDateRangeBegin()));
		    	int month	= begCal.get(Calendar.MONTH) + 1;
				int day		= begCal.get(Calendar.DAY_OF_MONTH);
				int year	= begCal.get(Calendar.YEAR);
				int weekday = begCal.get(Calendar.DAY_OF_WEEK);
				do
				{
					// An end date before the begin date reads no days.
					if (year > endYear || (year == endYear && (month > endMonth || (month == endMonth && day > endDay))))
						break ;

                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekday-1 indexes
                    // dayMatch. indexOf(int) searches for that character code.
                    if (dayRange.indexOf(dayMatch[weekday-1]) >= 0)
                    {
						// Sum the netflow files of this day within the hour range.
						String monthStr	= Integer.toString(month);
						String dayStr	= Integer.toString(day);
						if (monthStr.length() == 1)
							monthStr = "0" + monthStr ;
						if (dayStr.length() == 1)
							dayStr = "0" + dayStr ;
						
						// With begin 8 and end 17, files for hours 08 to 16 are read: nine per
						// day.
						for (int i = begHour; i < endHour; i++)
						{
		                    String hour = Integer.toString(i) ;
		                    if (hour.length() == 1)
		                        hour = "0" + hour ;
		                    // The file name is yyyyMMdd_HH_netflow.txt with zero-padded month, day
		                    // and hour, inside a folder named after the device.
		                    String dataFileString = FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\log\\" + deviceName + "\\" + Integer.toString(year) + monthStr + dayStr + "_" + hour + "_netflow.txt" ; 
						    FileInputStream fstream = null;
						    try {
							    fstream = new FileInputStream(dataFileString);
							    DataInputStream in = new DataInputStream(fstream);
							    BufferedReader br = new BufferedReader(new InputStreamReader(in));
							    String line;
							    while ((line = br.readLine()) != null) {
								    String dataFields[] = line.split(pattern) ;
								    // A short line or a non-numeric field skips only that line.
								    try {
								    for (int j = 1; j < appDef.length; j++)
								    {
								    	// Field 2 and field 4 are checked separately, and field 7
								    	// is added as bytes and field 6 as packets. A line
								    	// matching in both fields, or matching several definition
								    	// values, is counted once per match.
								    	if (dataFields[2].compareTo(appDef[j]) == 0)
								    	{
								        	totalBytes += Double.parseDouble(dataFields[7]) ;
								        	totalPackets += Double.parseDouble(dataFields[6]) ;
								        }
								    }
								    for (int j = 1; j < appDef.length; j++)
								    {
								    	if (dataFields[4].compareTo(appDef[j]) == 0)
								    	{
								        	totalBytes += Double.parseDouble(dataFields[7]) ;
								        	totalPackets += Double.parseDouble(dataFields[6]) ;
								        }
								    }
								    } catch (RuntimeException lineEx) {
								    }
							    }
							    in.close();
							    fstream.close();
						    } catch (Exception ex) { } //Catch exception if there is no data file.
						    finally {
						    	if (fstream != null) {
						    		try { fstream.close(); } catch (Exception ex) { }
						    	}
						    }
						}
					}
					// The loop stops after the end date.
					if (month == endMonth && day == endDay && year == endYear)
						break ;
						
					// Calendar.add carries over into the next month and year, so the last day of a
					// month steps to day 1 of the following one.
					begCal.add(Calendar.DAY_OF_MONTH, 1);
						
                    month	= begCal.get(Calendar.MONTH) + 1;
                    day		= begCal.get(Calendar.DAY_OF_MONTH);
                    year	= begCal.get(Calendar.YEAR);
                    weekday = begCal.get(Calendar.DAY_OF_WEEK);

				} while (true) ;
		    	
				// Column one is Application, column 2 is MBytes, column 3 is Packets.
				row = new ArrayList() ;
				row.add(0, appDef[0]) ;
				// Bytes become megabytes by dividing by 1024 twice: 3145728 bytes give 3.0.
				row.add(1, (new Double(totalBytes/1024/1024))) ;
				row.add(2, new Double(totalPackets)) ;
				
				new_rs.addRow(row) ;
			}
			// Close the input stream
			inApp.close();
			fstreamApp.close();
			
			// Sort by MBytes descending
			CollectionComparator c = new CollectionComparator("Number", "desc", 1);
			new_rs.sort(c);
	        
	        // Only grab first 10 to return
	        
	        ArrayList topRow = null;
	        int count = 0;
	        new_rs.beforeFirst();
	        // Every row is walked, but only the first ten after the sort are copied. Fewer than
	        // ten applications copy them all.
	        while (new_rs.next()) {
	        	if (count < 10) {
		        	count++;
		        	topRow = new ArrayList();
		        	topRow.add(0, new_rs.getString(1));
		        	topRow.add(1, new Double(new_rs.getDouble(2)));
		        	topRow.add(2, new Double(new_rs.getDouble(3)));
		        	top_rs.addRow(topRow);
	        	}
	        }
			
		}
		catch (Exception ex)
		{ }

		return top_rs ;
	}
			
	private ResultSet getResultSet(QueryConfig[] configs, String name)
	{
		for (int i = 0; i < configs.length; i++)
		{
			if (configs[i].getName() != null && configs[i].getName().equals(name))
				return configs[i].getResultSet();
		}
		return null ;
	}
	
	/**
	 * Returns the TIME_CONDITION parameter of the first config with a non-null matching name, or
	 * null when none matches.
	 */
	private TimeCondition getTimeCondition(QueryConfig[] configs, String name)
	{
		for (int i = 0; i < configs.length; i++)
		{
			if (configs[i].getName() != null && configs[i].getName().equals(name))
			{
				return configs[i].getQueryParameters().getQueryParameter("TIME_CONDITION").getTimeCondition() ;
			}
		}
		return null ;
	}
}
