/*
 * Builds a chart table of the ten leading protocols across netflow logs of one device over a date
 * and hour range. The device name and a TimeCondition both come from the config named
 * "DeviceNameQuery". The condition gives begin and end dates, an hour range and a string of
 * allowed weekday digits. Protocol names are first loaded from a definitions file into one
 * Hashtable. Each matching day's hourly log files are then read, and counts are summed per
 * protocol key into a second Hashtable. When the day walk reaches the end date, the totals are
 * labelled and sorted, and the first ten rows are returned.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

public class NetFlowProtChartHandler implements ResultSetHandler {

	/**
	 * Built once when the class loads, from the Firenze home at that moment; its lines are read as
	 * key,name pairs.
	 */
	private final static String protocolDefinitionFileString = (FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\config\\NetFlowProtocols.txt" );

	/**
	 * The three-argument form ignores its inputs and always returns null.
	 */
	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler, String resultSetName) {
		return null;
	}

	public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler) {

		ResultSet rs = getResultSet(configs, "DeviceNameQuery");
		// The condition must be non-null and its hour strings whole numbers, because the hour
		// parsing below sits outside any try block and would throw out of this method.
		TimeCondition timeCondition = getTimeCondition(configs, "DeviceNameQuery");

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		Calendar begCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();

        // If the end date is missing or not in yyyy-MM-dd form, endCal keeps the current date.
        try {
            endCal.setTime(dateFormat.parse(timeCondition.getDateRangeEnd()));
        } catch (Exception ex) { }

		int endMonth = endCal.get(Calendar.MONTH) + 1;
		int endDay = endCal.get(Calendar.DAY_OF_MONTH);
		int endYear = endCal.get(Calendar.YEAR);

		// Hours run from begHour up to but not including endHour; for example 8 and 10 read the
		// files for hours 08 and 09, and equal values read none.
		int begHour = Integer.parseInt(timeCondition.getHourRangeBegin());
		int endHour = Integer.parseInt(timeCondition.getHourRangeEnd());

		String dayRange = timeCondition.getDayRange();

		// Day-range digit characters indexed by DAY_OF_WEEK - 1 ('7' for Sunday, '1'..'6' for Monday..Saturday)
		int dayMatch[] = {55,49,50,51,52,53,54};

		SimpleResultSetColumn col1 = new SimpleResultSetColumn(
				"ProtocolName", java.sql.Types.VARCHAR);
		SimpleResultSetColumn col2 = new SimpleResultSetColumn(
			    "ProtocolMegabytes", java.sql.Types.DOUBLE);
		SimpleResultSetColumn col3 = new SimpleResultSetColumn(
		        "ProtocolPackets", java.sql.Types.DOUBLE);

		SimpleResultSetColumn [] cols = { col1, col2, col3 };
		SimpleResultSetMetaData metaData = new SimpleResultSetMetaData(cols);

		SimpleResultSet new_rs = new SimpleResultSet(metaData);
		SimpleResultSet top_rs = new SimpleResultSet(metaData);

        // protHash maps a protocol key to its display name; dataHash maps a protocol key to its
        // field-6 and field-7 totals, summed over every file read on every day.
        Hashtable protHash = new Hashtable();
        protHash.clear();

        Hashtable dataHash = new Hashtable();
        dataHash.clear();

        String deviceName = "";

        // With no matching config, rs is null, the loop throws into the empty catch, and
        // deviceName stays empty.
        try {
		    while (rs.next()) {
                deviceName = rs.getString(1);
			}
		}catch (Exception ex) { }

        try {    	

		    // If this file is missing, the catch below leaves protHash empty and every protocol
		    // gets the generic label.
		    FileInputStream fstream = new FileInputStream(protocolDefinitionFileString);
				
		    DataInputStream in = new DataInputStream(fstream);
    	    BufferedReader br = new BufferedReader(new InputStreamReader(in));
		    String line;

            String pattern = ",";

            ArrayList row = null;

		    while ((line = br.readLine()) != null)   { 
		        String[] protDef = line.split(pattern);

			    // A line with fewer than two fields throws out of this loop, so only the lines
			    // before it are loaded; a repeated key keeps the name from its last line.
			    String protKey = protDef[0];
			    String protName = protDef[1];

                protHash.put(protKey, protName);
            }

            in.close();
            fstream.close();

        } catch (Exception ex) {
        }

        try {    	

		    // As with the end date, a missing or unparsable begin date leaves begCal at the
		    // current date.
		    begCal.setTime(dateFormat.parse(timeCondition.getDateRangeBegin()));
        } catch (Exception ex) { }

		int month = begCal.get(Calendar.MONTH) + 1;
		int day = begCal.get(Calendar.DAY_OF_MONTH);
		int year = begCal.get(Calendar.YEAR);
		// DAY_OF_WEEK runs 1..7 starting on Sunday, so weekday-1 indexes dayMatch.
		int weekday = begCal.get(Calendar.DAY_OF_WEEK);

		// Walks forward one day at a time from the begin date. It returns on the day equal to the
		// end date, or at once, having read no days, when the end date falls before the begin date.
		while (true) {
			boolean pastEnd = year > endYear || (year == endYear && (month > endMonth || (month == endMonth && day > endDay)));
		
			// indexOf(int) looks for the character with that code, so a day is read only when its
			// digit appears anywhere in dayRange.
			if (dayRange.indexOf(dayMatch[weekday-1]) >= 0 && !pastEnd) {

			    // Month and day are padded to two digits, so 3 becomes "03"; the hour is padded
			    // the same way inside the loop.
			    String monthStr = Integer.toString(month);
			    String dayStr = Integer.toString(day);

			    if (monthStr.length() == 1) {
			        monthStr = "0" + monthStr;
			    }
			    if (dayStr.length() == 1) {
			        dayStr = "0" + dayStr;
			    }

                ArrayList row = null;
			
				for (int hour=begHour; hour < endHour;hour++) {

			         String hourStr = Integer.toString(hour);

			         if (hourStr.length() == 1) {
			           hourStr = "0" + hourStr;
			         }

				     // Same name pattern as the hourly charts: year, two-digit month and day, "_",
				     // two-digit hour, "_netflow.txt" under ss\log\<device>.
				     String dataFileString = (FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\log\\"+deviceName+"\\"
				        +Integer.toString(year)+monthStr+dayStr+"_"+hourStr+"_netflow.txt");

				    // Each hour has its own catch, so a missing file drops only that
				    // hour and later hours are still read.
				    FileInputStream fstream = null;
				    try {
				    	
					    fstream = new FileInputStream(dataFileString);
							
					    DataInputStream in = new DataInputStream(fstream);
			    	    BufferedReader br = new BufferedReader(new InputStreamReader(in));
					    
					    String line;

			            String pattern = ",";

					    while ((line = br.readLine()) != null)   { 
					        String[] dataFields = line.split(pattern);

						    // A line with fewer than eight fields or a non-numeric count is
						    // skipped.
						    String dataKey;

			                Double [] dataValue = new Double[2];
			                try {
			                    // Field 5 is the key here; fields 6 and 7 are the summed values,
			                    // parsed as doubles.
			                    dataKey = dataFields[5];
			                    dataValue[0] = Double.parseDouble(dataFields[6]);
			                    dataValue[1] = Double.parseDouble(dataFields[7]);
			                } catch (RuntimeException lineEx) {
			                    continue;
			                }

			                // A key seen before has its stored array added to in place, so totals
			                // keep growing across every hour and day read.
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

				    } catch (Exception ex) {
				    }
				    finally {
				    	// The finally closes the stream even after a read error; on the normal
				    	// path in.close() has already closed it, and the second close is wrapped
				    	// in its own catch.
				    	if (fstream != null) {
				    		try { fstream.close(); } catch (Exception ex) { }
				    	}
				    }
				}
            }

			// This test comes after the reading step, so the end date's own files are read before
			// the table is built and returned.
			if ((month == endMonth && day == endDay && year == endYear) || pastEnd) {

    	        // Keys and values come from two enumerations of the unchanged table, advanced
    	        // together one pair per row.
    	        Enumeration keys = dataHash.keys();
    	        Enumeration values = dataHash.elements();

                ArrayList row = null;

	            while (keys.hasMoreElements()) {

	                String enumKey = (String)keys.nextElement();
	                Double [] enumValue = (Double [])values.nextElement();

	                String protocolString;
	                String hashKey = enumKey;
	                // A key missing from the definitions gets a generic label; key "99" with no
	                // entry becomes "Protocol 99".
	                String hashValue = (String)protHash.get(hashKey);

	                if (hashValue != null) {
	                    protocolString = hashValue;
	                } else {
	                    protocolString = "Protocol " + hashKey;
	                }

	                row = new ArrayList();
	                row.add(0, protocolString);
                    // Column 1 is the field-7 total divided by 1024 twice (3145728 becomes 3.0)
                    // and column 2 is the field-6 total.
                    row.add(1, (Double)(enumValue[1]/1024/1024) );
                    row.add(2, enumValue[0]);
	                new_rs.addRow(row);
                }

                // The sort runs before the copy, so the rows taken below are those at the head of
                // the sorted order.
                CollectionComparator c = new CollectionComparator("Number","desc", 1);
                new_rs.sort(c);

			    try {
			        ArrayList topRow = null;
			        int count = 0;
			        new_rs.beforeFirst();
			        // At most ten rows are copied; an error while copying is swallowed, and the
			        // rows already copied are still returned.
			        while (new_rs.next() && count < 10) {
			            count++;
			            topRow = new ArrayList();
			            topRow.add(0,new_rs.getString(1));
			            topRow.add(1,(Double)new_rs.getDouble(2));
			            topRow.add(2,(Double)new_rs.getDouble(3));
			            top_rs.addRow(topRow);
			        }

			    }catch (Exception ex) {
			    }
			    return top_rs;
            }
			// Adding one day rolls month and year over as needed, and the four fields are read
			// again for the next pass.
			begCal.add(Calendar.DATE,1);

			month = begCal.get(Calendar.MONTH) + 1;
			day = begCal.get(Calendar.DAY_OF_MONTH);
			year = begCal.get(Calendar.YEAR);
			weekday = begCal.get(Calendar.DAY_OF_WEEK);
		}
    }

    /**
     * Returns the result set of the first config with a matching non-null name, or null if none
     * matches.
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

    /**
     * Uses the same first-match rule, then reads that config's TIME_CONDITION parameter; when no
     * config has the name it returns null.
     */
    private TimeCondition getTimeCondition(QueryConfig[] configs, String name) {
        for (int i = 0; i < configs.length; i++) {
            if ((configs[i].getName() != null)
                    && (configs[i].getName().equals(name))) {
                return configs[i].getQueryParameters().getQueryParameter("TIME_CONDITION").getTimeCondition();
            }
        }
        return null;
    }
}
