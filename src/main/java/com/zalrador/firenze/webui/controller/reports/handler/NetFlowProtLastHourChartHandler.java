/*
 * Builds a chart table of the ten protocols with the most NetFlow traffic for one device during
 * the hour before the current one. The device name comes from the last row of the
 * "DeviceNameQuery" result set. Protocol keys are mapped to display names from a comma-separated
 * definitions file. The single log file for the previous hour is read, and its lines are summed
 * per protocol key into packet and byte totals. Those totals become rows of name, megabytes and
 * packets, which are sorted and copied, at most ten, into the returned result set.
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

public class NetFlowProtLastHourChartHandler implements ResultSetHandler {
    /**
     * Resolved once, when the class is loaded, from the home directory plus a fixed path written
     * with backslash separators.
     */
    private static final String protocolDefinitionFileString   = FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\config\\NetFlowProtocols.txt";
    public NetFlowProtLastHourChartHandler() {
    }

    @Override
    public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler, String resultSetName) {
        // This overload ignores its arguments and always returns null; the two-argument overload
        // does the work.
        return null;
    }

    @Override
    public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler) {
        String protocolString = "";
        // Null when no config has that name; rs.next() then throws in the try below and deviceName
        // stays empty.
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
            // Only the first column of the last row is kept, so the last device name wins.
            while (rs.next()) {
                deviceName = rs.getString(1);
            }
        } catch (Exception ex) {}        	
    	try {
			// Lines are split on commas into key and name. A missing file or a line with no comma
			// ends loading and keeps what was read; these failures are not printed.
			FileInputStream fstream = new FileInputStream(protocolDefinitionFileString);
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line = "";
			String pattern = ",";
			while ((line = br.readLine()) != null) {
				String[] protDef = line.split(pattern);
				String protKey = protDef[0];
				String protName = protDef[1];
				protHash.put(protKey, protName);
			}
			in.close();
			fstream.close();
    	} catch (Exception ex) {}
    	try {
	        Calendar cal = Calendar.getInstance();
	        // add() carries into larger fields, so at 00:xx this moves to hour 23 of the previous
	        // day, and month and year follow at their boundaries.
	        cal.add(Calendar.HOUR_OF_DAY,-1);
	        int year = cal.get(Calendar.YEAR);
	        // Read after the shift so the date parts match the earlier hour. Calendar.MONTH is
	        // zero-based, hence the +1.
	        int month = cal.get(Calendar.MONTH) + 1;
	        int day = cal.get(Calendar.DAY_OF_MONTH);
	        int hour = cal.get(Calendar.HOUR_OF_DAY);
        	String monthStr = Integer.toString(month);
        	String dayStr = Integer.toString(day);
        	String hourStr = Integer.toString(hour);
        	if (monthStr.length() == 1) {
        		monthStr = "0" + monthStr;
        	}
        	if (dayStr.length() == 1) {
        		dayStr = "0" + dayStr;
        	}
        	// Pads to two digits, for example hour 7 becomes "07", giving names of the form
        	// yyyyMMdd_HH_netflow.txt.
        	if (hourStr.length() == 1) {
        		hourStr = "0" + hourStr;
        	}
	        String dataFileString = FirenzeUtils
					.getFirenzeHome()
					.getAbsolutePath()
					+ "\\ss\\log\\"+deviceName+"\\"
	        		+ Integer.toString(year)+monthStr+dayStr+"_"+hourStr+"_netflow.txt";
    		// If the previous hour has no file, control jumps to the catch below and an empty
    		// table is returned.
    		FileInputStream fstream = new FileInputStream(dataFileString);
    		DataInputStream in = new DataInputStream(fstream);
    		BufferedReader br = new BufferedReader(new InputStreamReader(in));
    		String line = "";
    		String pattern = ",";
    		ArrayList row = null;
    		while ((line = br.readLine()) != null) {
				String[] dataFields = line.split(pattern);
				// Same field layout as the other handlers: key at 5, packets at 6, bytes at 7; a
				// short or non-numeric line is skipped.
				String dataKey;
				Double[] dataValue = new Double[2];
				try {
					dataKey = dataFields[5];
					dataValue[0] = Double.parseDouble(dataFields[6]);
					dataValue[1] = Double.parseDouble(dataFields[7]);
				} catch (RuntimeException lineEx) {
					continue;
				}
				// Both branches leave one array per key with running packet and byte totals; a
				// repeated key has its stored array updated in place.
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
        	// Pairs the nth key with the nth element, relying on both enumerations walking the
        	// unchanged table in the same order.
        	Enumeration keys = dataHash.keys();
        	Enumeration values = dataHash.elements();
        	while (keys.hasMoreElements()) {
	        	String enumKey = (String)keys.nextElement();
	        	Double[] enumValue = (Double[])values.nextElement();
	        	String hashKey = enumKey;
	        	String hashValue;
	        	hashValue = (String)protHash.get(hashKey);
	        	if (hashValue != null) {
	        		protocolString = hashValue;
	        	} else {
	        		// A key absent from the definitions, for example "47", becomes "Protocol 47".
	        		protocolString = "Protocol "+hashKey;
	        	}
        		row = new ArrayList();
        		row.add(0, protocolString);
        		// Bytes become binary megabytes: 3145728 / 1024 / 1024 = 3.0. Packets are passed
        		// through as summed.
        		row.add(1, (enumValue[1]/1024/1024));
        		row.add(2, enumValue[0]);
        		new_rs.addRow(row);
    		}
    		// Row order is whatever CollectionComparator defines for these arguments; only the
    		// first ten rows of it are copied.
    		CollectionComparator c = new CollectionComparator("Number", "desc", 1);
    		new_rs.sort(c);
    	   	ArrayList topRow = null;
    	   	int count = 0;
			new_rs.beforeFirst();
			// next() runs before the count test, so copying stops after ten rows or at the end.
			// Columns are 1-based.
			while (new_rs.next() && count < 10) {
				count++;
        		topRow = new ArrayList();
        		topRow.add(0, new_rs.getString(1));
        		topRow.add(1, new_rs.getDouble(2));
        		topRow.add(2, new_rs.getDouble(3));
        		top_rs.addRow(topRow);
    		}
		} catch (Exception ex) {
			// Failures in reading, summing or copying are printed to standard error, and the empty
			// or partial table is still returned.
			ex.printStackTrace();
		}
		return top_rs;
    }

    /**
     * Returns the result set of the first config whose name equals the given one, skipping null
     * names, or null if none match.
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
