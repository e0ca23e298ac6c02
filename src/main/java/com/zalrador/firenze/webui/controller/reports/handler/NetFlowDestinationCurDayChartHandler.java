/*
 * Builds a chart result set of the ten destinations with the most traffic so far today for one
 * device. It reads one netflow log file per hour, from hour 00 through the current hour. Each
 * readable line adds packets and bytes to a per-destination total in a Hashtable. The totals
 * become rows of destination, megabytes and packets in new_rs, which is sorted, and at most ten of
 * its rows are copied into the returned top_rs.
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

public class NetFlowDestinationCurDayChartHandler
  implements ResultSetHandler
{
  public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler, String resultSetName)
  {
    return null;
  }

  public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler)
  {
    // Takes the result set of the first config named DeviceNameQuery, or null when no config has
    // that name.
    ResultSet rs = getResultSet(configs, "DeviceNameQuery");

    // Types 12 and 8 are java.sql.Types VARCHAR and DOUBLE; both result sets use this metadata.
    SimpleResultSetColumn col1 = new SimpleResultSetColumn("DestinationName", 12);
    SimpleResultSetColumn col2 = new SimpleResultSetColumn("DestinationMegabytes", 8);
    SimpleResultSetColumn col3 = new SimpleResultSetColumn("DestinationPackets", 8);
    SimpleResultSetMetaData metaData = new SimpleResultSetMetaData(new SimpleResultSetColumn[] { col1, col2, col3 });

    SimpleResultSet new_rs = new SimpleResultSet(metaData);
    SimpleResultSet top_rs = new SimpleResultSet(metaData);

    Hashtable dataHash = new Hashtable();
    dataHash.clear();

    String deviceName = "";
    try
    {
      // The last row's value wins; a null rs throws, and the empty catch keeps the initial
      // deviceName.
      while (rs.next()) {
        deviceName = rs.getString(1);
      }
    }
    catch (Exception e)
    {
    }

    Calendar cal = Calendar.getInstance();

    // Fields 1, 2, 5 and 11 are YEAR, zero-based MONTH, DAY_OF_MONTH and HOUR_OF_DAY; the date is
    // read once, so every hour file uses the same day.
    int year = cal.get(1);
    int month = cal.get(2) + 1;
    int day = cal.get(5);
    int cur_hour = cal.get(11);

    String monthStr = Integer.toString(month);
    String dayStr = Integer.toString(day);

    // Month and day get a leading zero, so month 4 becomes "04" in each file name.
    if (monthStr.length() == 1) {
      monthStr = "0" + monthStr;
    }
    if (dayStr.length() == 1) {
      dayStr = "0" + dayStr;
    }

    ArrayList row = null;

    // The current hour is included, so at hour 14 the files for hours 00 to 14 are read, fifteen
    // in all.
    for (int hour = 0; hour <= cur_hour; ++hour)
    {
      String hourStr = Integer.toString(hour);

      if (hourStr.length() == 1) {
        hourStr = "0" + hourStr;
      }

      // The file name is the year, month, day and two-digit hour under the device folder in
      // ss\log, joined with backslashes.
      String dataFileString = 
        FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\log\\" + 
        deviceName + "\\" + 
        Integer.toString(year) + monthStr + dayStr + "_" + 
        hourStr + "_netflow.txt";
      // Each hour has its own try, so a missing or unreadable file skips only that hour.
      FileInputStream fstream = null;
      try
      {
        // A missing file throws here; the empty catch drops that hour, and the finally closes the
        // stream if it was opened.
        fstream = new FileInputStream(dataFileString);

        DataInputStream in = new DataInputStream(fstream);
        BufferedReader br = new BufferedReader(new InputStreamReader(in));

        String pattern = ",";

        String line;
        while ((line = br.readLine()) != null) {
          String[] dataFields = line.split(pattern);

          // Field 3 is the destination key; field 6 is packets and field 7 bytes.
          // A short or non-numeric line is skipped.
          String dataKey;
          Double[] dataValue;
          try {
            dataKey = dataFields[3];

            // [0] packets, [1] bytes
            dataValue = new Double[] { Double.parseDouble(dataFields[6]), 
              Double.parseDouble(dataFields[7]) };
          } catch (RuntimeException lineEx) {
            continue;
          }

          // Either branch stores dataValue for a new key; the size check only skips the lookup on
          // the first entry.
          if (dataHash.size() == 0)
          {
            dataHash.put(dataKey, dataValue);
          }
          else
          {
            Double[] hashValue = new Double[2];

            hashValue = (Double[])dataHash.get(dataKey);

            if (hashValue == null)
            {
              dataHash.put(dataKey, dataValue);
            }
            else
            {
              // Both names alias the array held in the table, so the sums update the stored
              // totals, and the put re-stores that same array.
              Double[] packetTotals = hashValue;

              packetTotals[0] = Double.valueOf(packetTotals[0].doubleValue() + dataValue[0].doubleValue());

              Double[] byteTotals = hashValue;

              byteTotals[1] = Double.valueOf(byteTotals[1].doubleValue() + dataValue[1].doubleValue());

              dataHash.put(dataKey, hashValue);
            }
          }
        }
        in.close();
        fstream.close();
      } catch (Exception ex) {
      }
      finally {
        if (fstream != null) {
          try { fstream.close(); } catch (Exception ex) { }
        }
      }
    }
    // Keys and values come from parallel enumerations advanced together, pairing each key with the
    // value taken in the same step.
    Enumeration keys = dataHash.keys();
    Enumeration values = dataHash.elements();

    while (keys.hasMoreElements()) {
      String enumKey = (String)keys.nextElement();
      Double[] enumValue = (Double[])values.nextElement();

      row = new ArrayList();
      row.add(0, enumKey);
      // Bytes divided by 1024 twice give megabytes, so 524288 bytes become 0.5; packets come from
      // slot 0.
      row.add(1, Double.valueOf(enumValue[1].doubleValue() / 1024.0D / 1024.0D));
      row.add(2, enumValue[0]);

      new_rs.addRow(row);
    }

    // The order comes from CollectionComparator with these arguments, and the loop below copies at
    // most ten of the leading rows.
    CollectionComparator c = new CollectionComparator("Number", "desc", 1);
    new_rs.sort(c);
    try
    {
      int count = 0;
      new_rs.beforeFirst();
      // The count is checked before it grows, so an eleventh row stops the loop; columns are read
      // by 1-based index.
      while (new_rs.next()) {
        if (count >= 10) break;
        ++count;
        ArrayList topRow = new ArrayList();
        topRow.add(0, new_rs.getString(1));
        topRow.add(1, Double.valueOf(new_rs.getDouble(2)));
        topRow.add(2, Double.valueOf(new_rs.getDouble(3)));

        top_rs.addRow(topRow);
      }
    }
    catch (Exception e)
    {
    }

    // With no readable files for today, top_rs is returned with no rows.
    return top_rs;
  }

  /**
   * A linear search; a config with a null name is skipped, and null is returned when no name
   * matches.
   */
  private ResultSet getResultSet(QueryConfig[] configs, String name) {
    for (int i = 0; i < configs.length; ++i) {
      if ((configs[i].getName() == null) || (!configs[i].getName().equals(name)))
        continue;
      return configs[i].getResultSet();
    }

    return null;
  }
}
