/*
 * Builds a chart of the top ten applications by netflow volume for one device on the current day,
 * from midnight through the current hour. The device name comes from the config named
 * DeviceNameQuery. Each line of the application definition file names an application and its match
 * values. For each application the code sums bytes and packets from today's hourly netflow files,
 * then sorts the totals and copies the first ten rows into the returned set. The three-argument
 * overload always returns null.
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

public class NetFlowAppCurDayChartHandler implements ResultSetHandler {
	
	/**
	 * Each line is comma-separated: field 0 is the application label, and every later field is
	 * matched against fields 2 and 4 of the netflow lines.
	 */
	private static final String applicationDefinitionFileString	= FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\config\\NetFlowApplications.txt";	

	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler, String resultSetName)
	{
		return null;
	}
	
	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler)
	{			
		ResultSet rs = getResultSet(configs, "DeviceNameQuery") ;
		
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
			// When the query returns several rows, the last row's first column names the device.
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
				// The clock is read again for each application line, and every line rereads all of
				// today's files.
				Calendar cal = Calendar.getInstance();
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH) + 1;
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int cur_hour = cal.get(Calendar.HOUR_OF_DAY);
				// The current hour is included, so at 14:xx files 00 to 14 are read: fifteen
				// files.
				for (int i = 0; i <= cur_hour ; i++)
				{
					// Sum today's netflow files up to and including the current hour.
					String monthStr	= Integer.toString(month);
					String dayStr	= Integer.toString(day);
					if (monthStr.length() == 1)
						monthStr = "0" + monthStr ;
					if (dayStr.length() == 1)
						dayStr = "0" + dayStr ;
                    String hour = Integer.toString(i) ;
                    if (hour.length() == 1)
                        hour = "0" + hour ;
                    // Files are named yyyyMMdd_HH_netflow.txt with zero-padded parts, under a
                    // folder named after the device.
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
						    	// Field 7 is summed as bytes and field 6 as packets. A line
						    	// matching in both field 2 and field 4, or matching several
						    	// values, adds once per match.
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
				// Column one is Application, column 2 is MBytes, column 3 is Packets.
				row = new ArrayList() ;
				row.add(0, appDef[0]) ;
				// Megabytes are bytes divided by 1024 twice: 1048576 bytes give 1.0.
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
		  	// Only the first ten sorted rows are copied; the remaining rows are still read but
		  	// skipped.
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

}
