/*
 * Builds a table of the ten busiest traffic sources for one device over a date and hour range
 * taken from the report's time condition. The device folder and the time condition both come from
 * the query config named "DeviceNameQuery". Each selected day and hour maps to one comma-separated
 * log file, whose lines are summed per source into a table of packet and byte totals. The totals
 * become rows of name, megabytes and packets, which are sorted and trimmed to the first ten.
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

public class NetFlowSourceChartHandler implements ResultSetHandler
{
	/**
	 * Returns null for every input; all the work is in the two-argument form.
	 */
	public ResultSet getResultSet(QueryConfig[] queryConfigs, QueryHandler queryHandler, String queryName)
	{
		return null;
	}

	/**
	 * Walks the days from the range begin to its end, reads the hour files of the days that pass
	 * the day-range filter, then converts, sorts and trims the per-source totals.
	 */
	public ResultSet getResultSet(QueryConfig[] queryConfigs, QueryHandler queryHandler)
	{
		ResultSet	deviceNames = getResultSet(queryConfigs, "DeviceNameQuery");
		TimeCondition timeCondition = getTimeCondition(queryConfigs, "DeviceNameQuery");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		Calendar cal = Calendar.getInstance();
		Calendar end = Calendar.getInstance();
		try {
			// If the end date does not parse as yyyy-MM-dd, end keeps the current moment.
			end.setTime(sdf.parse(timeCondition.getDateRangeEnd()));
		}
		catch (Exception ex) {
		}
		// Calendar months start at 0, so 1 is added to compare against the 1-based month used in
		// file names; for example, MONTH 2 becomes 3.
		int	   endMonth = end.get(Calendar.MONTH)+1;
		int    endDay = end.get(Calendar.DAY_OF_MONTH);
		int    endYear = end.get(Calendar.YEAR);
		// These lines sit outside any try, so a non-integer hour value throws
		// NumberFormatException out of this method.
		int	   beginHour = Integer.parseInt(timeCondition.getHourRangeBegin());	  // starting time, in hours
		int	   endHour = Integer.parseInt(timeCondition.getHourRangeEnd());		  // ending time, in hours
		String dayRange = timeCondition.getDayRange();
		// map the expected numbers for the day of week to their correspondence in the
		// dayRange string
		int[]	dayMap = {55, 49, 50, 51, 52, 53, 54};

		SimpleResultSetColumn column1 = new SimpleResultSetColumn("SourceName", Types.VARCHAR);
		SimpleResultSetColumn column2 = new SimpleResultSetColumn("SourceMegabytes", Types.DOUBLE);
		SimpleResultSetColumn column3 = new SimpleResultSetColumn("SourcePackets", Types.DOUBLE);

		SimpleResultSetMetaData	metaData = new SimpleResultSetMetaData(new SimpleResultSetColumn[] { column1, column2, column3 });
		SimpleResultSet resultSet = new SimpleResultSet(metaData);
		SimpleResultSet topRows = new SimpleResultSet(metaData);
		// Maps each source name to a Double[2] of {packets, bytes}, summed over every file read in
		// the whole range.
		Hashtable ht = new Hashtable();
		ht.clear();
		String  deviceName = "";

		try {
			// Only the first column of the last row is kept; with no rows, or a null result set
			// whose exception is swallowed, deviceName stays "" and the path gets an empty folder
			// segment.
			while (deviceNames.next())
				deviceName = deviceNames.getString(1);
		}
		catch(Exception ex) {
		}

		try {
			// An unparseable begin date leaves cal at the current moment, so the walk starts
			// today.
			cal.setTime(sdf.parse(timeCondition.getDateRangeBegin()));
		}
		catch (Exception ex) {
		}
		int	   month = cal.get(Calendar.MONTH)+1;
		int    day = cal.get(Calendar.DAY_OF_MONTH);
		int    year = cal.get(Calendar.YEAR);
		int    day_of_week = cal.get(Calendar.DAY_OF_WEEK);
		ArrayList  row = null;
		// The loop visits every day from begin to end inclusive. It exits after an exact match with
		// the end date, or before reading a day past the end date, so a begin date later than the
		// end date reads no days.
		while(true) {	 // this loops on the days
			if (year > endYear || (year == endYear && (month > endMonth || (month == endMonth && day > endDay))))
				break;
			// only days whose day of week is in the day range
			if (dayRange.indexOf(dayMap[day_of_week-1]) >= 0) {
				// File names need two-digit fields: month 3 becomes "03" and day 7 becomes "07";
				// values of 10 or more are unchanged.
				String  m = Integer.toString(month);
				String  d = Integer.toString(day);
				if (m.length () == 1)
					m = "0"+m;
				if (d.length () == 1)
					d = "0"+d;
				
				// beginHour is inclusive and endHour exclusive: begin 8 and end 10 read hours "08"
				// and "09", and equal values read no hour.
				for (int ii = beginHour; ii < endHour; ii++) {
					String	h = Integer.toString(ii);
					if (h.length () == 1)
						h = "0"+h;

					// The path is the home folder, then ss\log\, the device name and a file named
					// yyyyMMdd_HH_netflow.txt, joined with backslashes.
					String  dataFileString = FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\log\\" + deviceName + "\\" +
												Integer.toString(year) + m + d + "_" + h + "_netflow.txt";
					// A missing hour file lands in the catch. Earlier files' totals are kept.
					FileInputStream	fis = null;
					try {
						fis = new FileInputStream(dataFileString);
						DataInputStream dis_1 = new DataInputStream(fis);
						BufferedReader	br_1 = new BufferedReader(new InputStreamReader(dis_1));
						String strLine_1;
						String	pattern = ",";
						while ((strLine_1 = br_1.readLine()) != null) {
							String[] tokens = strLine_1.split(pattern);
							// Each line needs at least eight comma-separated fields: field 1 is
							// the source, field 6 the packets and field 7 the bytes.
							// A short or non-numeric line is skipped.
							String	key;
							Double[]	currentInRow = new Double[2];	 // 0: packets in; 1: bytes in
							try {
								key = tokens[1];
								currentInRow[0] = Double.parseDouble(tokens[6]);
								currentInRow[1] = Double.parseDouble(tokens[7]);
							} catch (RuntimeException lineEx) {
								continue;
							}
							// The first line read is stored directly; after that each key is
							// looked up and either summed into or added.
							if (ht.size() == 0) {
								ht.put(key, currentInRow);
							}
							else {
								Double[]	temp = new Double[2];
								temp = (Double[]) ht.get(key);
								if (temp != null) {
									// The stored array is changed in place, so the put that
									// follows stores the same object again.
									temp[0] += currentInRow[0];
									temp[1] += currentInRow[1];
									ht.put(key, temp);
								}
								else {
									ht.put(key, currentInRow);
								}
							}
						}
						// The finally block closes fis again on every path, including when a read
						// throws partway; errors from that close are ignored.
						dis_1.close ();
						fis.close ();
					}
					catch (Exception ex) {
					}
					finally {
						if (fis != null) {
							try {
								fis.close ();
							}
							catch (Exception ex) {
							}
						}
					}
				}
			}
			if ((month == endMonth) && (day == endDay) && (year == endYear))
				break;
			// cal.add rolls month and year over, so the walk runs from December 31 to January 1 of
			// the next year.
			cal.add(Calendar.DATE, 1);
			month = cal.get(Calendar.MONTH)+1;
			day = cal.get(Calendar.DAY_OF_MONTH);
			year = cal.get(Calendar.YEAR);
			day_of_week = cal.get(Calendar.DAY_OF_WEEK);
		}
		// Keys and values are read in step from two enumerations, so each pair depends on both
		// walking the unchanged table in the same order.
		Enumeration keys = ht.keys();
		Enumeration values = ht.elements();
		while (keys.hasMoreElements()) {
			String	h = (String) keys.nextElement();
			Double[]	b = (Double[]) values.nextElement();
			row = new ArrayList();
			row.add(0, h);				   // source name
			// Bytes are divided by 1024 twice: 3145728 bytes become 3.0 megabytes.
			row.add(1, new Double((b[1]/1024)/1024));  // megabytes in
			row.add(2, b[0]);			   // packets in
			resultSet.addRow(row);
		}
		// The sort order comes from this comparator, so it alone decides which sources make the
		// top ten.
		CollectionComparator comparator = new CollectionComparator("Number", "desc",1);
		resultSet.sort(comparator);
		try {
			row = null;
			int count = 0;
			resultSet.beforeFirst();
			while (resultSet.next()) {
				// count++ compares before incrementing, so rows 0 through 9 are copied and the
				// eleventh row ends the loop.
				if (count++ < 10) {
					row = new ArrayList();
					row.add(0, resultSet.getString(1));
					row.add(1, new Double(resultSet.getDouble(2)));
					row.add(2, new Double(resultSet.getDouble(3)));

					topRows.addRow(row);
				}
				else 
					break;
			}
		}
		catch (Exception ex) {
		}
		// Holds at most ten rows; it is empty when no hour file was found or no line parsed.
		return topRows;
	}

	/**
	 * Returns the result set of the first config whose name equals identifier, or null when none
	 * matches.
	 */
	private ResultSet getResultSet(QueryConfig[] queryConfigs, String identifier)
	{
		for (int i=0; i<queryConfigs.length; i++) 
		{
			if (queryConfigs[i].getName() != null && queryConfigs[i].getName().equals(identifier)) 
			{
				return queryConfigs[i].getResultSet();
			}
		}
		return null;
	}


	/**
	 * Reads the TIME_CONDITION parameter of the first config named identifier; returns null when
	 * no name matches.
	 */
	private TimeCondition getTimeCondition(QueryConfig[] queryConfigs, String identifier)
	{
		for (int i=0; i<queryConfigs.length; i++) 
		{
			if (queryConfigs[i].getName() != null && queryConfigs[i].getName().equals(identifier)) 
			{
				return queryConfigs[i].getQueryParameters().getQueryParameter("TIME_CONDITION").getTimeCondition();
			}
		}
		return null;
	}
}
