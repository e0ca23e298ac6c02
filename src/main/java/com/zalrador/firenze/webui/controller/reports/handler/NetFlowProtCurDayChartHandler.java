/*
 * Builds a chart table of the ten protocols with the most NetFlow traffic for one device over the
 * current day so far. The device name comes from the last row of the "DeviceNameQuery" result set.
 * Protocol keys are mapped to display names from a comma-separated definitions file. Each hourly
 * log file from hour 00 up to the current hour is read and its lines summed per protocol key. The
 * totals become rows of name, megabytes and packets, which are sorted and then copied, at most
 * ten, into the returned result set. Failures are swallowed, so a problem shows up as fewer or no
 * rows rather than an exception.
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

public class NetFlowProtCurDayChartHandler implements ResultSetHandler {
    /**
     * Resolved once, when the class is loaded, from the home directory plus a fixed path written
     * with backslash separators.
     */
    private static final String protocolDefinitionFileString   = FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\config\\NetFlowProtocols.txt";
    public NetFlowProtCurDayChartHandler() {
    }

    @Override
    public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler, String resultSetName) {
        // This overload ignores its arguments and always returns null; the two-argument overload
        // does the work.
        return null;
    }

    @Override
    public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler) {
        // Null when no config has that name; rs.next() then throws inside the try below and
        // deviceName stays empty.
        ResultSet rs = getResultSet(configs, "DeviceNameQuery");
        SimpleResultSetColumn col1 = new SimpleResultSetColumn("ProtocolName", Types.VARCHAR);
        SimpleResultSetColumn col2 = new SimpleResultSetColumn("ProtocolMegabytes", Types.DOUBLE);
        SimpleResultSetColumn col3 = new SimpleResultSetColumn("ProtocolPackets", Types.DOUBLE);
        SimpleResultSetMetaData metaData = new SimpleResultSetMetaData(new SimpleResultSetColumn[]{col1, col2, col3});
        SimpleResultSet new_rs = new SimpleResultSet(metaData);
        SimpleResultSet top_rs = new SimpleResultSet(metaData);
        Hashtable protHash = new Hashtable();
        protHash.clear();
        Hashtable dataHash = new Hashtable();
        dataHash.clear();
        String deviceName = "";
        try {
            // Only the first column of the last row is kept, so with several rows the last device
            // name wins.
            while (rs.next()) {
                deviceName = rs.getString(1);
            }
        } catch (Exception ex) {}        	
    	try {
			// Each line is split on commas into key and name. Any exception, such as a missing
			// file or a line with no comma, ends loading and keeps the entries read so far. Keys
			// left unmapped get a generic label later.
			FileInputStream fstream = new FileInputStream(protocolDefinitionFileString);
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line = "";
			String pattern = ",";
			ArrayList row = null;
			while ((line = br.readLine()) != null) {
				String[] protDef = line.split(pattern);
				String protKey = protDef[0];
				String protName = protDef[1];
				protHash.put(protKey, protName);
			}
			in.close();
			fstream.close();
    	} catch (Exception ex) {}
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int cur_hour = cal.get(Calendar.HOUR_OF_DAY);
        ArrayList row = null;
        // The bound is inclusive: at 14:xx this reads the 15 files for hours 00 through 14.
        for (int hour = 0; hour <= cur_hour; hour++) {
        	String monthStr = Integer.toString(month);
        	String dayStr = Integer.toString(day);
        	String hourStr = Integer.toString(hour);
        	// Pads to two digits, for example hour 7 becomes "07", so file names follow
        	// yyyyMMdd_HH_netflow.txt.
        	if (monthStr.length() == 1) {
        		monthStr = "0" + monthStr;
        	}
        	if (dayStr.length() == 1) {
        		dayStr = "0" + dayStr;
        	}
        	if (hourStr.length() == 1) {
        		hourStr = "0" + hourStr;
        	}
        	String dataFileString = FirenzeUtils
    				.getFirenzeHome()
    				.getAbsolutePath()
    				+ "\\ss\\log\\"+deviceName+"\\"
            		+ Integer.toString(year)+monthStr+dayStr+"_"+hourStr+"_netflow.txt";
            // Each hour has its own try, so a missing file skips only that hour and later
            // hours are still read.
            FileInputStream fstream = null;
            try {
    			fstream = new FileInputStream(dataFileString);
    			DataInputStream in = new DataInputStream(fstream);
    			BufferedReader br = new BufferedReader(new InputStreamReader(in));
    			String line = "";
    			String pattern = ",";
    			while ((line = br.readLine()) != null) {
    				String[] dataFields = line.split(pattern);
    				// Field 5 is the protocol key, field 6 is added up as packets and field 7 as
    				// bytes; a line with fewer than eight fields or a non-numeric count is skipped.
    				String dataKey;
    				Double[] dataValue = new Double[2];
    				try {
    					dataKey = dataFields[5];
    					dataValue[0] = Double.parseDouble(dataFields[6]);
    					dataValue[1] = Double.parseDouble(dataFields[7]);
    				} catch (RuntimeException lineEx) {
    					continue;
    				}
    				
    				// Both branches end with one array per key holding running packet and byte
    				// totals. A key seen again has its stored array updated in place, so totals
    				// add up across lines and across hours.
    				if (dataHash.size() == 0) {
    					dataHash.put(dataKey, dataValue);
    				} else {
    					Double[] hashValue = new Double[2];
    					hashValue = (Double[])dataHash.get(dataKey);
    					
    					if (hashValue != null) {
    						hashValue[0] += dataValue[0];
    						hashValue[1] += dataValue[1];
    						dataHash.put(dataKey,  hashValue);
    					} else {
	    					dataHash.put(dataKey,  dataValue);
    					}
    				}
    			}
    			in.close();
    			fstream.close();
        	} catch (Exception ex) {}
        	finally {
        		if (fstream != null) {
        			try { fstream.close(); } catch (Exception ex) { }
        		}
        	}
        }
    	// Pairs the nth key with the nth element, which relies on both enumerations walking the
    	// unchanged table in the same order.
    	Enumeration keys = dataHash.keys();
    	Enumeration values = dataHash.elements();
    	while (keys.hasMoreElements()) {
        	String protocolString;
        	String enumKey = (String)keys.nextElement();
        	Double[] enumValue = (Double[])values.nextElement();
        	
        	String hashKey = enumKey;
        	String hashValue;
        	hashValue = (String)protHash.get(hashKey);
        	if (hashValue != null) {
        		protocolString = hashValue;
        	} else {
        		// A key missing from the definitions file, for example "47", is labelled "Protocol
        		// 47".
        		protocolString = "Protocol "+hashKey;
        	}
    		row = new ArrayList();
    		row.add(0, protocolString);
    		// Bytes are shown as binary megabytes: 3145728 / 1024 / 1024 = 3.0. Packets stay as
    		// summed.
    		row.add(1, (enumValue[1]/1024/1024));
    		row.add(2, enumValue[0]);
    		new_rs.addRow(row);
		}

		// The row order is whatever CollectionComparator defines for these arguments; the copy
		// below keeps the first ten rows of that order.
		CollectionComparator c = new CollectionComparator("Number", "desc", 1);
		new_rs.sort(c);
		try {
		   	ArrayList topRow = null;
		   	int count = 0;
			new_rs.beforeFirst();
			// next() runs before the count test, so the loop stops after ten rows or at the end.
			// Result set columns are 1-based here.
			while (new_rs.next() && count < 10) {
				count++;
	    		topRow = new ArrayList();
	    		topRow.add(0, new_rs.getString(1));
	    		topRow.add(1, new_rs.getDouble(2));
	    		topRow.add(2, new_rs.getDouble(3));
	    		top_rs.addRow(topRow);
			}
		} catch (Exception ex) {}
		return top_rs;
    }

    /**
     * Returns the result set of the first config whose name equals the given one, skipping configs
     * with a null name, or null if none match.
     */
    private ResultSet getResultSet(QueryConfig[] configs, String name) {
        for (int i = 0; i < configs.length; i++) {
            if (configs[i].getName() != null &&
                configs[i].getName().equals(name)) {
                return configs[i].getResultSet();
            }
        }

        return null;
    }

}
