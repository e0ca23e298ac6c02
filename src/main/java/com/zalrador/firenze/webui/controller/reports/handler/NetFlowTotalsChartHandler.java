/*
 * Builds a three-column result set of traffic totals, with one row per data file for a single
 * device. The device name is read from the config result set named DeviceNameQuery and picks a
 * folder under the directory returned by FirenzeUtils.getFirenzeHome(). Each file in that folder
 * except ip_cache.txt is read as comma-separated lines, and the packet and byte fields are summed.
 * Each file's name, total megabytes and total packets become one row, in the order listFiles
 * returns the files. The three-argument overload returns null.
 */
package com.zalrador.firenze.webui.controller.reports.handler;

import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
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

public class NetFlowTotalsChartHandler implements ResultSetHandler
{
	@Override
	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler,
			String resultSetName) {
		return null;
	}

	@Override
	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler) {
		  // The device name is the first column of the last row. If the query is absent or returns
		  // no rows, the exception is swallowed and the name stays empty, so the path below points
		  // at the log folder itself.
		  ResultSet rs = getResultSet(configs, "DeviceNameQuery");
		  SimpleResultSetColumn col1 = new SimpleResultSetColumn("Filename", Types.VARCHAR);
		  SimpleResultSetColumn col2 = new SimpleResultSetColumn("TotalMegabytes", Types.DOUBLE);
		  SimpleResultSetColumn col3 = new SimpleResultSetColumn("TotalPackets", Types.DOUBLE);
		  SimpleResultSetColumn[]cols = {col1, col2, col3};
		  SimpleResultSetMetaData metaData = new SimpleResultSetMetaData(cols);
		  SimpleResultSet new_rs = new SimpleResultSet(metaData);
		  
		  String deviceName = "";
		  try {
              
			  while (rs.next()) {
				  deviceName = rs.getString(1);
			  }
        
		  } catch (Exception ex) { }
		  
		  // The path is joined with backslash separators. For example, a device named router1
		  // gives <home>\ss\log\router1.
		  String dataDirString = FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\log\\" + deviceName;
          File dir = new File(dataDirString);
          File [] files = dir.listFiles();          
          
          // listFiles returns null when the path is not a readable directory. In that case the
          // result set is returned with its three columns and no rows.
          if (files == null) {
        	  return new_rs;
          }
          
          for (int i = 0; i < files.length; i++) {
        	  
        	  String fileName = files [i].getName();
        	  
        	  // Only a file named exactly ip_cache.txt is skipped. Every other entry still yields
        	  // a row, even one that cannot be opened or read.
        	  if (fileName.compareTo("ip_cache.txt") != 0) {
	        	  String dataFileString = dataDirString + "\\" + fileName;
	              Double packets = 0.0;
	              Double bytes = 0.0;
	              
	              FileInputStream fstream = null;
	              try {
	            	  
	            	  fstream = new FileInputStream(dataFileString);
	            	  DataInputStream in = new DataInputStream(fstream);
	            	  BufferedReader br = new BufferedReader(new InputStreamReader(in));
	            	  
	            	  String line;
	            	  String pattern = ",";
	            	  
	            	  // A line with fewer than eight fields or a non-numeric count is skipped and the
	            	  // rest of the file is still read.
	            	  while ((line = br.readLine()) != null)   {
	            		  // fields 6 and 7 hold the packet and byte counts
	            		  String [] dataFields = line.split(pattern);
		            	  double linePackets, lineBytes;
		            	  try {
		            	  	linePackets = Double.parseDouble(dataFields[6]);
		            	  	lineBytes = Double.parseDouble(dataFields[7]);
		            	  } catch (RuntimeException lineEx) {
		            	  	continue;
		            	  }
		            	  packets += linePackets;
		            	  bytes += lineBytes;
	            	  }
	            	   
	            	  in.close();
	            	  fstream.close();
	            	  
	              } catch (Exception ex) { }
	              finally {
	              	if (fstream != null) {
	              		try { fstream.close(); } catch (Exception ex) { }
	              	}
	              }
	              
	              // The row is added after the read, whether or not it succeeded, so a file that
	              // failed to open or had no usable lines gets 0.0 for both totals.
	              ArrayList row = new ArrayList();
	              row.add(0, fileName);	      
	              // Bytes become megabytes by dividing by 1024 twice. For example, 3145728 bytes
	              // gives 3.0. The packet count is stored unscaled.
	              row.add(1, new Double(bytes / 1024 / 1024));
	              row.add(2, packets);
	              
	              new_rs.addRow(row);
        	  }
          }
          
		  return new_rs;
	}

		
	/**
	 * Returns the result set of the first config whose name equals name exactly, or null when none
	 * matches.
	 */
	private ResultSet getResultSet(QueryConfig[] configs, String name)
	{

        for (int i = 0 ; i < configs.length ; i++) {
            if (configs [i].getName() != null && configs [i].getName().equals(name)) {
                return configs [i].getResultSet();
            }
        }

		return null;
	}
}
