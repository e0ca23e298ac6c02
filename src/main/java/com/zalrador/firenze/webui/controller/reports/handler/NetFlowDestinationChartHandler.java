/*
 * Builds a chart result set of the ten destinations with the most traffic for one device, over a
 * date range, a set of weekdays and an hour window. These come from the TIME_CONDITION parameter
 * of the DeviceNameQuery config. The code walks the calendar one day at a time from the begin date
 * to the end date. On each day whose weekday digit appears in the day range, it reads one netflow
 * log file per hour and sums packets and bytes per destination in a Hashtable. The totals become
 * rows of destination, megabytes and packets, which are sorted, and at most ten of them are copied
 * into the returned set.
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

public class NetFlowDestinationChartHandler
  implements ResultSetHandler
{
  public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler, String resultSetName)
  {
    return null;
  }

  public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler)
  {
    ResultSet rs = getResultSet(configs, "DeviceNameQuery");
    // Both lookups use the same config name, so the device name and the time condition come from
    // the same config entry.
    TimeCondition timeCondition = getTimeCondition(configs, "DeviceNameQuery");

    // Dates are parsed as yyyy-MM-dd; if the end string fails to parse, the empty catch leaves
    // endCal at the current time.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Calendar begCal = Calendar.getInstance();
    Calendar endCal = Calendar.getInstance();
    try
    {
      endCal.setTime(dateFormat.parse(timeCondition.getDateRangeEnd()));
    }
    catch (Exception e)
    {
    }
    // Calendar MONTH is zero-based, hence the +1; fields 5 and 1 are DAY_OF_MONTH and YEAR.
    int endMonth = endCal.get(2) + 1;
    int endDay = endCal.get(5);
    int endYear = endCal.get(1);

    // The hour bounds are parsed outside any try, so a non-integer string ends the call with a
    // NumberFormatException.
    int begHour = Integer.parseInt(timeCondition.getHourRangeBegin());
    int endHour = Integer.parseInt(timeCondition.getHourRangeEnd());
    String dayRange = timeCondition.getDayRange();

    // Day characters of the day range, indexed by Calendar weekday - 1: '7' for Sunday, '1'..'6' for Monday..Saturday
    int[] dayMatch = { 55, 49, 50, 51, 52, 53, 54 };

    SimpleResultSetColumn col1 = new SimpleResultSetColumn("DestinationName", 12);
    SimpleResultSetColumn col2 = new SimpleResultSetColumn("DestinationMegabytes", 8);
    SimpleResultSetColumn col3 = new SimpleResultSetColumn("DestinationPackets", 8);
    SimpleResultSetMetaData metaData = new SimpleResultSetMetaData(new SimpleResultSetColumn[] { col1, col2, col3 });

    SimpleResultSet new_rs = new SimpleResultSet(metaData);
    SimpleResultSet top_rs = new SimpleResultSet(metaData);

    Hashtable dataHash = new Hashtable();
    dataHash.clear();

    // deviceName takes the value of the last row of rs; a null rs throws, and the empty catch
    // keeps the initial value.
    String deviceName = "";
    try
    {
      while (rs.next()) {
        deviceName = rs.getString(1);
      }
    }
    catch (Exception e)
    {
    }

    try
    {
      // A begin date that fails to parse leaves begCal at the current time.
      begCal.setTime(dateFormat.parse(timeCondition.getDateRangeBegin()));
    }
    catch (Exception e)
    {
    }

    int month = begCal.get(2) + 1;
    int day = begCal.get(5);
    int year = begCal.get(1);

    int weekday = begCal.get(7);

    // Dates compare as year*10000+month*100+day, so month 12 day 31 gives year*10000+1231, below
    // the next year's value of (year+1)*10000+101.
    boolean dateChanged = year * 10000 + month * 100 + day > endYear * 10000 + endMonth * 100 + endDay;

    // Walks day by day from the begin date, stopping after the day equal to the end date; an end
    // date before the begin date reads no days.
    while (dateChanged == false) {
      // Calendar DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekday-1 indexes
      // dayMatch; a day range of "12345" reads only Monday to Friday.
      int dmIndex = weekday - 1;
      char dayCheck = (char)dayMatch[dmIndex];

      int dayPos = dayRange.indexOf(dayCheck);

      if (dayPos >= 0)
      {
        String monthStr = Integer.toString(month);
        String dayStr = Integer.toString(day);

        if (monthStr.length() == 1) {
          monthStr = "0" + monthStr;
        }
        if (dayStr.length() == 1) {
          dayStr = "0" + dayStr;
        }

        ArrayList row = null;

        // begHour is inclusive and endHour exclusive, so bounds 8 and 17 read hours 08 to 16, and
        // equal bounds read no files.
        for (int hour = begHour; hour < endHour; ++hour)
        {
          String hourStr = Integer.toString(hour);

          if (hourStr.length() == 1) {
            hourStr = "0" + hourStr;
          }

          // The file name is the year, then the two-digit month, day and hour, under the device
          // folder in ss\log, for example ..0307_09_netflow.txt.
          String dataFileString = 
            FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\log\\" + 
            deviceName + "\\" + 
            Integer.toString(year) + monthStr + dayStr + "_" + 
            hourStr + "_netflow.txt";
          // Each hour has its own try, so a missing or unreadable file skips that hour only,
          // keeping totals read so far.
          FileInputStream fstream = null;
          try
          {
            // A missing file throws here; the empty catch drops only that hour, and the finally
            // closes the stream if it was opened.
            fstream = new FileInputStream(dataFileString);

            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));

            String pattern = ",";

            String line;
            while ((line = br.readLine()) != null) {
              String[] dataFields = line.split(pattern);

              // Field 3 is the destination key; field 6 is packets and field 7 bytes, summed
              // across every file in the range.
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

              // An unseen key stores dataValue in either branch; the size check only skips the
              // lookup while the table is empty.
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
                  // Both names alias the stored array, so the sums change the table entry in
                  // place, and the put stores that same array again.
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
      }
      // Hitting the end date exactly sets dateChanged, and continue re-tests the loop condition,
      // which now exits, so the end date is read but no later day is.
      if (month == endMonth) {
        if (day == endDay) {
          if (year == endYear)
          {
            dateChanged = true;
            continue;
          }
        }
      }

      // Field 5 is DAY_OF_MONTH, added with carry, so the day after month 1 day 31 is month 2 day
      // 1; weekday is read again for the new date.
      begCal.add(5, 1);

      month = begCal.get(2) + 1;
      day = begCal.get(5);
      year = begCal.get(1);

      weekday = begCal.get(7);
    }

    // Keys and values come from two enumerations advanced together, so each key pairs with the
    // value taken in the same step.
    Enumeration keys = dataHash.keys();
    Enumeration values = dataHash.elements();
    ArrayList row = null;

    while (keys.hasMoreElements()) {
      String enumKey = (String)keys.nextElement();
      Double[] enumValue = (Double[])values.nextElement();

      row = new ArrayList();
      row.add(0, enumKey);
      // Bytes divided by 1024 twice give megabytes, so 3145728 bytes become 3.0; packets come from
      // slot 0.
      row.add(1, Double.valueOf(enumValue[1].doubleValue() / 1024.0D / 1024.0D));
      row.add(2, enumValue[0]);

      new_rs.addRow(row);
    }

    // The order comes from CollectionComparator with these arguments; the loop then copies at most
    // ten leading rows, and the empty catch swallows any cursor error.
    CollectionComparator c = new CollectionComparator("Number", "desc", 1);
    new_rs.sort(c);
    try
    {
      int count = 0;
      new_rs.beforeFirst();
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

    // An empty range, or one with no readable files, returns top_rs with no rows.
    return top_rs;
  }

  private ResultSet getResultSet(QueryConfig[] configs, String name) {
    for (int i = 0; i < configs.length; ++i) {
      if ((configs[i].getName() == null) || (!configs[i].getName().equals(name)))
        continue;
      return configs[i].getResultSet();
    }

    return null;
  }

  /**
   * Returns the TIME_CONDITION parameter of the first config whose non-null name equals name, or
   * null when none matches.
   */
  private TimeCondition getTimeCondition(QueryConfig[] configs, String name) {
    for (int i = 0; i < configs.length; ++i) {
      if ((configs[i].getName() == null) || (!configs[i].getName().equals(name)))
        continue;
      return configs[i].getQueryParameters().getQueryParameter("TIME_CONDITION").getTimeCondition();
    }

    return null;
  }
}
