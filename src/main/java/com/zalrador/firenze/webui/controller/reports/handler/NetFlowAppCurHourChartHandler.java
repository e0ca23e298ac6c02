/*
 * Builds chart data for the applications with the most traffic on one device in the current hour.
 * The device name comes from the DeviceNameQuery result set. Each line of the application
 * definition file is a name followed by port values. For each such line, the hour's NetFlow log is
 * scanned and packets and bytes are summed over lines whose field 2 or field 4 equals one of those
 * ports. The resulting rows are sorted, and no more than ten are returned.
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
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * NetFlow top applications chart handler for the current hour.
 * 
 */
public class NetFlowAppCurHourChartHandler implements ResultSetHandler {

	private final static String applicationDefinitionFileString = FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\config\\NetFlowApplications.txt";;
	
	/**
	 * @see ResultSetHandler#getResultSet(com.zalrador.firenze.webui.controller.reports.QueryConfig[],com.zalrador.firenze.common.model.reports.QueryHandler,String)
	 */
	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler, String resultSetName) {
		// Ignores its arguments and always returns null; rows come only from the two-argument
		// overload.
		return null;
	}

	/**
	 * @see ResultSetHandler#getResultSet(QueryConfig[],QueryHandler)
	 */
	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler) {
		ResultSet rs = getResultSet(configs, "DeviceNameQuery");
		
		SimpleResultSetColumn col1 = new SimpleResultSetColumn("Application", Types.VARCHAR);
		SimpleResultSetColumn col2 = new SimpleResultSetColumn("ApplicationMegabytes", Types.DOUBLE);
		SimpleResultSetColumn col3 = new SimpleResultSetColumn("ApplicationPackets", Types.DOUBLE);
		SimpleResultSetMetaData metaData = new SimpleResultSetMetaData(new SimpleResultSetColumn[] { col1, col2, col3 });

		SimpleResultSet new_rs = new SimpleResultSet(metaData);
		SimpleResultSet top_rs = new SimpleResultSet(metaData);

		FileInputStream fstreamApp;
		DataInputStream inApp;
		BufferedReader brApp;
		
		String deviceName = "";
		String dataFileString = "";
		
		try {
			// Keeps the first column of the last row. With no rows the name stays empty. A null
			// result set (no matching config) throws here, the exception is swallowed, and the
			// name also stays empty, so the log path has an empty device folder.
			while ( rs.next() )
			{
				deviceName = rs.getString(1);
			}
		}
		catch (Exception ex)
		{

		}

		try
		{
			// get NetFlow application definition file

			fstreamApp = new FileInputStream(applicationDefinitionFileString);
			inApp = new DataInputStream(fstreamApp);
			brApp = new BufferedReader(new InputStreamReader(inApp));
			
			//Read File Line By Line

			String pattern = ",";

			String lineApp;
			ArrayList row = null;

			// Each definition line yields one row, even when no log line matches: "web,80,8080"
			// splits into the name "web" and the ports "80" and "8080".
			while ((lineApp = brApp.readLine()) != null)
			{
				// parse application definition data record
				String[] appDef = lineApp.split(pattern);

				double totalBytes = 0;
				double totalPackets = 0;

				// get the current hour and format the file name
				Calendar cal = Calendar.getInstance();
				
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH) + 1;
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				
				String monthStr = Integer.toString(month);
				String dayStr = Integer.toString(day);
				String hourStr = Integer.toString(hour);
				
				if ( monthStr.length() == 1 )
				{
					monthStr = "0"+monthStr;
				}
				if ( dayStr.length() == 1 )
				{
					dayStr = "0"+dayStr;
				}
				if ( hourStr.length() == 1 )
				{
					hourStr = "0"+hourStr;
				}				
				
				// Month, day and hour are padded to two digits, giving a name of the form
				// yyyyMMdd_HH_netflow.txt, e.g. hour 7 becomes "07".
				dataFileString = FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\log\\" + deviceName + "\\" + Integer.toString(year) + monthStr + dayStr + "_" + hourStr + "_netflow.txt";
				
				// An hour with no flows has no file: the application's totals then stay zero.
				if (new File(dataFileString).exists()) {
				FileInputStream fstream = new FileInputStream(dataFileString);

				// Get the object of DataInputStream
				DataInputStream in = new DataInputStream(fstream);
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
					
				String line;
					
				//Read File Line By Line
				while ((line = br.readLine()) != null)   {
					String[] dataFields = line.split(pattern);
					// A short line or a non-numeric field skips only that line.
					try {
					
					// check source port first

					int j;
					// Ports are compared as strings, so "80" and "080" differ; j starts at 1 to
					// skip the name in appDef[0].
					for (j=1; j < appDef.length; j++ )
					{
						if (dataFields[2].compareTo(appDef[j]) == 0 )
						{
							totalBytes += Double.parseDouble(dataFields[7]);
							totalPackets += Double.parseDouble(dataFields[6]);						
						}						
					}

					// check destination port
					
					for (j=1; j < appDef.length; j++ )
					{
						// This check is independent of the one above, so a line whose source and
						// destination both match adds its counts once for each.
						if (dataFields[4].compareTo(appDef[j]) == 0 )
						{
							totalBytes += Double.parseDouble(dataFields[7]);
							totalPackets += Double.parseDouble(dataFields[6]);						
						}						
					}
					} catch (RuntimeException lineEx) {
					}
					
				}
				in.close();
				fstream.close();
				}

				row = new ArrayList();

				row.add(0,appDef[0]);
				// Field 7 was summed as bytes and field 6 as packets; 5242880 bytes become 5.0
				// megabytes.
				row.add(1,totalBytes/1024/1024);	
				row.add(2,totalPackets);	
				new_rs.addRow(row);					
			}   //end while
			inApp.close();
			fstreamApp.close();
			
			// new_rs is reordered by this comparator, and the loop below keeps its first ten rows,
			// or all of them when there are fewer.
			CollectionComparator c = new CollectionComparator("Number", "desc", 1);
			
			new_rs.sort(c);
			
			row = null;
			int count = 0;
		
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
		}   //end try
		catch(Exception ex)
		{
			// A failure before the copy loop, such as a missing definition file, returns an empty
			// result, because top_rs is filled only at the end.
			ex.printStackTrace();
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
