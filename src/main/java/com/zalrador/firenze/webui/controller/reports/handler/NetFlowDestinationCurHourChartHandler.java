/*
 * Builds a three-column chart table of the ten leading destinations in the current hour's netflow
 * log for one device. The device name comes from the last row of the result set held by the config
 * named "DeviceNameQuery". That name picks the log folder, and the clock's current hour picks the
 * file. Lines are totalled per destination in a Hashtable, and the totals become rows of an
 * unsorted table. That table is sorted and its first ten rows are copied into the returned table.
 * Any failure after the device lookup is printed, and the table comes back with whatever rows were
 * already copied, which is none if the file cannot be opened.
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

public class NetFlowDestinationCurHourChartHandler implements ResultSetHandler {

	/**
	 * The three-argument form ignores its inputs and always returns null; only the two-argument
	 * form produces rows.
	 */
	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler, String resultSetName) {
		return null;
	}

	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler) {

		// If no config has that name, rs is null and the loop below throws; the empty catch then
		// leaves deviceName as the empty string, giving an empty device folder in the path.
		ResultSet rs = getResultSet(configs, "DeviceNameQuery");

		SimpleResultSetColumn col1 = new SimpleResultSetColumn(
				"DestinationName", java.sql.Types.VARCHAR);
		SimpleResultSetColumn col2 = new SimpleResultSetColumn(
			    "DestinationMegabytes", java.sql.Types.DOUBLE);
		SimpleResultSetColumn col3 = new SimpleResultSetColumn(
		        "DestinationPackets", java.sql.Types.DOUBLE);

		SimpleResultSetColumn [] cols = { col1, col2, col3 };
		SimpleResultSetMetaData metaData = new SimpleResultSetMetaData(cols);

		// Both tables share one metadata: new_rs holds every destination total and top_rs receives
		// at most ten of them.
		SimpleResultSet new_rs = new SimpleResultSet(metaData);
		SimpleResultSet top_rs = new SimpleResultSet(metaData);

        Hashtable dataHash = new Hashtable();
        dataHash.clear();

        String deviceName = "";
        try {
		    // Each row overwrites deviceName, so only the last row's first column is kept.
		    while (rs.next()) {
                deviceName = rs.getString(1);
			}
		}catch (Exception ex) { }

        try {    	

    	    // Takes the current time in the default time zone; HOUR_OF_DAY gives 0..23.
    	    Calendar cal = Calendar.getInstance();

            int year = cal.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so the +1 turns it into 1..12.
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int hour = cal.get(Calendar.HOUR_OF_DAY);

            String monthStr = Integer.toString(month);
            String dayStr = Integer.toString(day);
            String hourStr = Integer.toString(hour);

            // Pads single digits to two so the name has a fixed width; for example hour 7 becomes
            // "07" while hour 14 stays as is.
            if (monthStr.length() == 1) {
                monthStr = "0" + monthStr;
            }

            if (dayStr.length() == 1) {
                dayStr = "0" + dayStr;
            }

            if (hourStr.length() == 1) {
                hourStr = "0" + hourStr;
            }

            // The file name is the year, two-digit month, two-digit day, "_", two-digit hour and
            // "_netflow.txt". It sits under ss\log\<device> in the Firenze home, joined with
            // backslash separators.
            String dataFileString = (FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\log\\"+deviceName+"\\"
            +Integer.toString(year)+monthStr+dayStr+"_"+hourStr+"_netflow.txt");

		    // A missing file throws here and jumps to the outer catch, so the returned table is
		    // empty.
		    FileInputStream fstream = new FileInputStream(dataFileString);
				
		    DataInputStream in = new DataInputStream(fstream);
    	    BufferedReader br = new BufferedReader(new InputStreamReader(in));
		    String line;

            String pattern = ",";

            ArrayList row = null;

		    while ((line = br.readLine()) != null)   { 
		        String[] dataFields = line.split(pattern);

			    // Each line needs at least eight comma-separated fields. A shorter line or a
			    // non-numeric value is skipped and the read goes on with the next line.
			    String dataKey;
                // Index 0 holds field 6 and index 1 holds field 7; the first array stored for a
                // key is kept as that key's running total.
                Double [] dataValue = new Double[2];
                try {
                    dataKey = dataFields[3];
                    dataValue[0] = Double.parseDouble(dataFields[6]);
                    dataValue[1] = Double.parseDouble(dataFields[7]);
                } catch (RuntimeException lineEx) {
                    continue;
                }

                // A new key's array is stored as is. For a key already seen, the stored array is
                // added to in place: field-6 values 2 and 5 on two lines with the same field 3
                // give a total of 7.
                if (dataHash.size() == 0) {
                    dataHash.put(dataKey,dataValue);
                } else {
                    Double [] hashValue = new Double[2];
                    hashValue = (Double [])dataHash.get(dataKey);

                    if (hashValue != null) {
                        hashValue[0] += dataValue[0];
                        hashValue[1] += dataValue[1];
                        dataHash.put(dataKey, hashValue);
                    } else {
                        dataHash.put(dataKey,dataValue);
                    }
                }
            }

            in.close();
            fstream.close();

            // Keys and values come from two enumerations of the same table, advanced together one
            // of each per row; the table is not changed while they are walked.
            Enumeration keys = dataHash.keys();
            Enumeration values = dataHash.elements();

            while (keys.hasMoreElements()) {
                String enumKey = (String)keys.nextElement();
                Double [] enumValue = (Double [])values.nextElement();

                row = new ArrayList();
                row.add(0, enumKey);
                // Row order is name, then the field-7 total divided by 1024 twice, then the
                // field-6 total; a field-7 total of 3145728 becomes 3.0.
                row.add(1, (Double)(enumValue[1]/1024/1024));
                row.add(2, enumValue[0]);
                new_rs.addRow(row);
            }

            // The sort runs before the copy below, so the rows taken are those at the head of the
            // sorted order.
            CollectionComparator c = new CollectionComparator("Number","desc", 1);
            new_rs.sort(c);

            ArrayList topRow = null;
            int count = 0;
            new_rs.beforeFirst();
            // The loop stops when rows run out or after ten rows, so fewer than ten totals give
            // fewer rows.
            while (new_rs.next() && count < 10) {
                count++;
                topRow = new ArrayList();
                // Reads here use 1-based column positions, while the row lists above were filled
                // at 0-based positions.
                topRow.add(0,new_rs.getString(1));
                topRow.add(1,(Double)new_rs.getDouble(2));
                topRow.add(2,(Double)new_rs.getDouble(3));
                top_rs.addRow(topRow);
            }

        }catch (Exception ex) {
            ex.printStackTrace();
        }

    return top_rs;
}

    /**
     * Returns the result set of the first config whose name equals the given one, or null when
     * none does; configs itself must not be null.
     */
    private ResultSet getResultSet(QueryConfig[] configs, String name) {
        for (int i = 0; i < configs.length; i++) {
            if ((configs[i].getName() != null)
                    && (configs[i].getName().equals(name))) {
                return configs[i].getResultSet();
            }
        }
        return null;
    }
}
