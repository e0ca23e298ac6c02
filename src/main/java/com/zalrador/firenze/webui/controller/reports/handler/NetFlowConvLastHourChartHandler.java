/*
 * Builds a chart result set of the ten conversations found in the previous hour's netflow log file
 * for one device. The device name is the last row of the DeviceNameQuery result set, and the file
 * name comes from the clock moved back one hour. Each readable line adds its packets and bytes to
 * a per-conversation total in a Hashtable. The totals become rows of conversation, megabytes and
 * packets, which are sorted, and at most ten of them are copied into the returned set.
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

public class NetFlowConvLastHourChartHandler
  implements ResultSetHandler
{
  public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler, String resultSetName)
  {
    return null;
  }

  public ResultSet getResultSet(QueryConfig[] configs, QueryHandler handler)
  {
    // Uses the result set of the first config named DeviceNameQuery, or null when no config has
    // that name.
    ResultSet rs = getResultSet(configs, "DeviceNameQuery");

    // Column types 12 and 8 are java.sql.Types VARCHAR and DOUBLE; new_rs and top_rs share this
    // metadata.
    SimpleResultSetColumn col1 = new SimpleResultSetColumn("Conversation", 12);
    SimpleResultSetColumn col2 = new SimpleResultSetColumn("ConversationMegabytes", 8);
    SimpleResultSetColumn col3 = new SimpleResultSetColumn("ConversationPackets", 8);
    SimpleResultSetMetaData metaData = new SimpleResultSetMetaData(new SimpleResultSetColumn[] { col1, col2, col3 });

    SimpleResultSet new_rs = new SimpleResultSet(metaData);
    SimpleResultSet top_rs = new SimpleResultSet(metaData);

    Hashtable convHash = new Hashtable();
    convHash.clear();

    String deviceName = "";
    try
    {
      // Later rows overwrite earlier ones; if rs is null the call throws, and the empty catch
      // keeps the initial deviceName.
      while (rs.next()) {
        deviceName = rs.getString(1);
      }
    }
    catch (Exception e)
    {
    }

    try
    {
      Calendar cal = Calendar.getInstance();

      // HOUR_OF_DAY is stepped back with carry, so at 00:30 the day, and at boundaries the month
      // or year, roll back too, and the file name matches the hour before.
      cal.add(11, -1);

      int year = cal.get(1);
      // MONTH is zero-based, hence the +1; fields 1, 5 and 11 are YEAR, DAY_OF_MONTH and
      // HOUR_OF_DAY.
      int month = cal.get(2) + 1;
      int day = cal.get(5);
      int hour = cal.get(11);

      String monthStr = Integer.toString(month);
      String dayStr = Integer.toString(day);
      String hourStr = Integer.toString(hour);

      // Single digits get a leading zero, so hour 7 becomes "07" in the file name.
      if (monthStr.length() == 1) {
        monthStr = "0" + monthStr;
      }
      if (dayStr.length() == 1) {
        dayStr = "0" + dayStr;
      }
      if (hourStr.length() == 1) {
        hourStr = "0" + hourStr;
      }

      String dataFileString = 
        FirenzeUtils.getFirenzeHome().getAbsolutePath() + "\\ss\\log\\" + 
        deviceName + "\\" + 
        Integer.toString(year) + monthStr + dayStr + "_" + 
        hourStr + "_netflow.txt";

      // A missing file throws here; the outer catch prints the trace, and the method returns
      // top_rs empty.
      FileInputStream fstream = new FileInputStream(dataFileString);

      DataInputStream in = new DataInputStream(fstream);
      BufferedReader br = new BufferedReader(new InputStreamReader(in));

      String pattern = ",";

      ArrayList row = null;

      String line;
      while ((line = br.readLine()) != null) {
        String[] dataFields = line.split(pattern);

        // Fields 1 and 3 form the conversation key, field 6 is packets and field 7 bytes; a
        // malformed line is skipped.
        String convKey;
        Double[] convValue;
        try {
          convKey = dataFields[1] + " to " + dataFields[3];

          // [0] packets, [1] bytes
          convValue = new Double[] { Double.parseDouble(dataFields[6]), 
            Double.parseDouble(dataFields[7]) };
        } catch (RuntimeException malformed) {
          continue;
        }

        // The size check only skips the lookup on the first entry; an unseen key stores convValue
        // in either branch.
        if (convHash.size() == 0)
        {
          convHash.put(convKey, convValue);
        }
        else
        {
          Double[] hashValue = new Double[2];

          hashValue = (Double[])convHash.get(convKey);

          if (hashValue == null)
          {
            convHash.put(convKey, convValue);
          }
          else
          {
            // Both names alias the array held in the table, so adding into them changes the stored
            // totals; the put re-stores that same array.
            Double[] packetTotals = hashValue;

            packetTotals[0] = Double.valueOf(packetTotals[0].doubleValue() + convValue[0].doubleValue());

            Double[] byteTotals = hashValue;

            byteTotals[1] = Double.valueOf(byteTotals[1].doubleValue() + convValue[1].doubleValue());

            convHash.put(convKey, hashValue);
          }
        }
      }
      in.close();
      fstream.close();

      Enumeration keys = convHash.keys();
      Enumeration values = convHash.elements();

      // Keys and values are drawn from two parallel enumerations, pairing each key with the value
      // taken in the same step.
      while (keys.hasMoreElements()) {
        String enumKey = (String)keys.nextElement();
        Double[] enumValue = (Double[])values.nextElement();

        row = new ArrayList();
        row.add(0, enumKey);
        // Bytes divided by 1024 twice give megabytes, so 1048576 bytes become 1.0; packets come
        // from array slot 0.
        row.add(1, Double.valueOf(enumValue[1].doubleValue() / 1024.0D / 1024.0D));
        row.add(2, enumValue[0]);

        new_rs.addRow(row);
      }

      // Row order is whatever CollectionComparator does with these arguments; the copy below keeps
      // the leading ten rows.
      CollectionComparator c = new CollectionComparator("Number", "desc", 1);
      new_rs.sort(c);

      int count = 0;
      // The cursor is reset after the sort; count is checked before it grows, so the loop copies
      // at most ten rows, using 1-based column indexes.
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
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return top_rs;
  }

  /**
   * Returns the result set of the first config whose non-null name equals name, or null if none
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
