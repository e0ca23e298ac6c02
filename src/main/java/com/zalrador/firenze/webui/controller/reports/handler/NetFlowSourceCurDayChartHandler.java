/*
 * Builds a top-ten table of traffic sources for one device, covering today from hour 00 up to and
 * including the current hour. The device folder comes from the last row of the "DeviceNameQuery"
 * result. Each hour's comma-separated log file is summed per source into packet and byte totals,
 * which become rows of name, megabytes and packets, sorted and cut to ten.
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

public class NetFlowSourceCurDayChartHandler implements ResultSetHandler
{
	/**
	 * Always returns null; only the two-argument overload produces rows.
	 */
	public ResultSet getResultSet(QueryConfig[] queryConfigs, QueryHandler queryHandler, String queryName)
	{
		return null;
	}

	/**
	 * Reads today's hour files in order, merges their lines into one table keyed by source, and
	 * returns the first ten sorted rows.
	 */
	public ResultSet getResultSet(QueryConfig[] queryConfigs, QueryHandler queryHandler)
	{
		ResultSet	deviceNames = getResultSet(queryConfigs, "DeviceNameQuery");

		SimpleResultSetColumn column1 = new SimpleResultSetColumn("SourceName", Types.VARCHAR);
		SimpleResultSetColumn column2 = new SimpleResultSetColumn("SourceMegabytes", Types.DOUBLE);
		SimpleResultSetColumn column3 = new SimpleResultSetColumn("SourcePackets", Types.DOUBLE);

		SimpleResultSetMetaData	metaData = new SimpleResultSetMetaData(new SimpleResultSetColumn[] { column1, column2, column3 });
		SimpleResultSet resultSet = new SimpleResultSet(metaData);
		SimpleResultSet topRows = new SimpleResultSet(metaData);
		Hashtable ht = new Hashtable();
		ht.clear();
		String  deviceName = "";

		// get the name of the device
		try {
			// Keeps the first column of the last row; with no rows, or a null result whose
			// exception is swallowed, deviceName stays "".
			while (deviceNames.next())
				deviceName = deviceNames.getString(1);
		}
		catch(Exception ex) {
		}

		// One clock reading fixes the date and the last hour for the whole run, so an hour change
		// during reading does not widen the range.
		Calendar cal = Calendar.getInstance();
		int    year = cal.get(Calendar.YEAR);
		int	   month = cal.get(Calendar.MONTH)+1;
		int    day = cal.get(Calendar.DAY_OF_MONTH);
		int	   currentHour = cal.get(Calendar.HOUR_OF_DAY);
		ArrayList  row = null;
		String	m = Integer.toString(month);
		String	d = Integer.toString(day);
		if (m.length () == 1)
			m = "0"+m;
		if (d.length () == 1)
			d = "0"+d;

		// The upper bound is inclusive: at 14:xx the loop reads hours 00 through 14, which is
		// fifteen files.
		for (int ii = 0; ii <= currentHour; ii++) {
			String	h = Integer.toString(ii);
			if (h.length () == 1)
				h = "0"+h;

				// Builds home\ss\log\device\yyyyMMdd_HH_netflow.txt, with month, day and hour
				// padded to two digits.
				String  dataFileString = FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\log\\" + deviceName + "\\" +
											Integer.toString(year) + m + d + "_" + h + "_netflow.txt";
				// A missing file only skips that hour. Totals already gathered are kept.
				FileInputStream	fis = null;
				try {
					fis = new FileInputStream(dataFileString);
					DataInputStream dis_1 = new DataInputStream(fis);
					BufferedReader	br_1 = new BufferedReader(new InputStreamReader(dis_1));
					String	strLine_1;
					String	pattern = ",";
					while ((strLine_1 = br_1.readLine()) != null) {
						String[] tokens = strLine_1.split(pattern);
						// Each line needs at least eight comma-separated fields: field 1 is the
						// source, field 6 the packets and field 7 the bytes.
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
						// The first parsed line goes straight into the table; later lines add into
						// an existing entry or create a new one.
						if (ht.size() == 0) {
							ht.put(key, currentInRow);
						}
						else {
							Double[]	temp = new Double[2];
							temp = (Double[]) ht.get(key);
							if (temp != null) {
								// Sums in place in the stored array; the put that follows stores
								// the same array again.
								temp[0] += currentInRow[0];
								temp[1] += currentInRow[1];
								ht.put(key, temp);
							}
							else {
								ht.put(key, currentInRow);
							}
						}
					}
					// fis is closed here and again in finally, which also covers a read that
					// throws midway.
					dis_1.close ();
					fis.close ();
				}
				catch (Exception ex) {
				}
				finally {
					if (fis != null) {
						try { fis.close (); } catch (Exception ex) { }
					}
				}
		}
		// Keys and values come from two enumerations read side by side; the pairing depends on
		// both walking the unchanged table in the same order.
		Enumeration keys = ht.keys();
		Enumeration values = ht.elements();
		while (keys.hasMoreElements()) {
			String	h = (String) keys.nextElement();
			Double[]	b = (Double[]) values.nextElement();	
			row = new ArrayList();
			row.add(0, h);				   // source name
			// Bytes become megabytes by dividing by 1024 twice; 1048576 bytes give 1.0.
			row.add(1, new Double((b[1]/1024)/1024));  // megabytes in
			row.add(2, b[0]);			   // packets in
			resultSet.addRow(row);
		}
		// Which ten sources survive depends only on this comparator's ordering.
		CollectionComparator comparator = new CollectionComparator("Number", "desc",1);
		resultSet.sort(comparator);
		try {
			row = null;
			int count = 0;
			resultSet.beforeFirst();
			while (resultSet.next()) {
				// Copies sorted rows 0 to 9; the post-increment makes the eleventh row hit the
				// break.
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

		// Holds at most ten rows; it is empty if no hour file for today could be read.
		return topRows;
	}

	/**
	 * Returns the result set of the first config whose name equals identifier, or null when no
	 * name matches.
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


}
