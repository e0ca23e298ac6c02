/*
 * Turns rows of (IP, device, object, severity, count) from the SyslogQuery result set into one row
 * per device IP. Each output row holds a count column for each severity and a total. A new output
 * row starts whenever the IP changes from the previous input row, so the source must be ordered by
 * IP to get one row per IP. Finished rows are inserted at positions given by getIndex, and the
 * whole set is then sorted by a CollectionComparator. The three-argument overload returns null.
 */
package com.zalrador.firenze.webui.controller.reports.handler;

import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.utils.CollectionComparator;
import com.zalrador.firenze.webui.utils.SimpleResultSet;
import com.zalrador.firenze.webui.utils.SimpleResultSetColumn;
import com.zalrador.firenze.webui.utils.SimpleResultSetMetaData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public class SyslogChartHandler implements ResultSetHandler
{	

	public ResultSet getResultSet(QueryConfig[] configs,
			QueryHandler handler, String resultSetName) {
		return null;
	}


	@Override
	public ResultSet getResultSet(QueryConfig[] configs,
			QueryHandler handler) {
		  ResultSet rs = getResultSet(configs, "SyslogQuery");
		  String mdip = "";
		  String prev_mdip = "";
		  String md = "";
		  String mo = "";
		  
		  SimpleResultSetColumn col1 = new SimpleResultSetColumn("MdIP", Types.VARCHAR);
		  SimpleResultSetColumn col2 = new SimpleResultSetColumn("ManagedDevice", Types.VARCHAR);
		  SimpleResultSetColumn col3 = new SimpleResultSetColumn("MeasuredObject", Types.VARCHAR);
		  SimpleResultSetColumn col4 = new SimpleResultSetColumn("EmergencyCount", Types.DOUBLE);
		  SimpleResultSetColumn col5 = new SimpleResultSetColumn("AlertCount", Types.DOUBLE);
		  SimpleResultSetColumn col6 = new SimpleResultSetColumn("CriticalCount", Types.DOUBLE);
		  SimpleResultSetColumn col7 = new SimpleResultSetColumn("ErrorCount", Types.DOUBLE);
		  SimpleResultSetColumn col8 = new SimpleResultSetColumn("WarningCount", Types.DOUBLE);
		  SimpleResultSetColumn col9 = new SimpleResultSetColumn("NoticeCount", Types.DOUBLE);
		  SimpleResultSetColumn col10 = new SimpleResultSetColumn("InformationalCount", Types.DOUBLE);
		  SimpleResultSetColumn col11 = new SimpleResultSetColumn("DebugCount", Types.DOUBLE);
		  SimpleResultSetColumn col12 = new SimpleResultSetColumn("TotalCount", Types.DOUBLE);
		  
		  SimpleResultSetColumn[]cols = {col1, col2, col3, col4, col5, col6, col7, col8, col9, col10, col11, col12};
		  SimpleResultSetMetaData metaData = new SimpleResultSetMetaData(cols);
		  
		  SimpleResultSet new_rs = new SimpleResultSet(metaData);
		  
		  try {
              // Holds the severity sums of the rows already inserted, in ascending order. Equal
              // sums are stored once.
              TreeSet indexSet = new TreeSet();
              ArrayList row = null;
              boolean rowAdded = false;
              double total = 0;
        
			  while (rs.next()) {
				  mdip = rs.getString(1);
				  md = rs.getString(2);
				  mo = rs.getString(3);
	              String severity = rs.getString(4);
	              double count = rs.getDouble(5);
	              
	              // A change of IP flushes the previous group's row before a fresh one is started.
	              // A null IP leaves prev_mdip unchanged and never equals it, so each input row
	              // with a null IP starts its own group.
	              if (prev_mdip.equals(mdip) == false) {
	                  if (row != null) {
	                      int idx = getIndex(row, indexSet);
	                      new_rs.addRow(idx, row);
	                      rowAdded = true;
	                      total = 0;
	                  }
	
	                  if (mdip != null) {
	                      prev_mdip = mdip;
	                  }
	
	                  // Twelve cells: IP, device, object, eight severity counts and the total,
	                  // each count starting at 0.
	                  row = new ArrayList();
	                  row.add(0, mdip);
	                  row.add(1, md);
	                  row.add(2, mo);
	                  row.add(3, new Double(0));
	                  row.add(4, new Double(0));
	                  row.add(5, new Double(0));
	                  row.add(6, new Double(0));
	                  row.add(7, new Double(0));
	                  row.add(8, new Double(0));
	                  row.add(9, new Double(0));
	                  row.add(10, new Double(0));
	                  row.add(11, new Double(0));
	                  rowAdded = false;
	              }
	              // severity 0-7 maps to the count columns 3-10
	              int type = Integer.parseInt(severity);
	              // These are rewritten on every input row, so the device and object names come
	              // from the last row of the group.
	              row.set(0, mdip);
	              row.set(1, md);
	              row.set(2, mo);
	              // The cell is set, not added to, so a severity repeated within a group keeps
	              // only its last count while the total keeps adding. For example, counts 5 and 2
	              // for severity 3 give 2 in column 6 and 7 in the total.
	              row.set(type + 3, new Double(count));
	              total += count;
	              // The running total is written after every input row, so column 11 holds the
	              // group's full sum once the group ends.
	              row.set(11, new Double(total));
	          }
	          // rowAdded is reset whenever a new row starts, so this appends the final group,
	          // without a computed index, whenever any input row was read.
	          if (rowAdded == false && row != null) {
	              new_rs.addRow(row);
	          }
	          // The final order comes from this sort, with arguments Number, desc and 1, applied
	          // after all rows are in place.
	          CollectionComparator c = new CollectionComparator("Number", "desc", 1);
	          new_rs.sort(c);
	          // Rewinds the source cursor so it can be read again from its first row.
	          rs.beforeFirst();
         } catch (SQLException ex) {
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
	
	 /**
	  * Returns the insert position for a row: the number of distinct stored sums greater than or
	  * equal to the row's severity sum, so larger sums go nearer the front. For example, with
	  * stored sums {2, 5, 9}, a sum of 6 gives 1, a sum of 10 gives 0 and a sum of 1 gives 3. An
	  * empty set gives 0. The sum is then recorded.
	  */
	 private int getIndex(ArrayList row, TreeSet indexSet)
	    {
	        // Only the eight severity cells are summed; the total in column 11 is left out.
	        double val = (Double) row.get(3) + (Double) row.get(4) + (Double) row.get(5) +
	                     (Double) row.get(6) + (Double) row.get(7) + (Double) row.get(8) +
	                     (Double) row.get(9) + (Double) row.get(10);
	        int idx = 0;
	        Iterator i = indexSet.iterator();
	
	        // idx counts the stored sums strictly below val, walking in ascending order until one
	        // is at least val.
	        while (i.hasNext()) {
	            Double dbl = (Double) i.next();
	
	            if (val <= dbl.doubleValue()) {
	                break;
	            }
	
	            idx++;
	        }
	
	        // Converts that count into the number of stored sums that are at least val. It falls
	        // to 0 when every stored sum is smaller or the set is empty.
	        if (indexSet.size() > 0 && (indexSet.size() - idx) > 0) {
	            idx = indexSet.size() - idx;
	        } else {
	            idx = 0;
	        }
	
	        indexSet.add(new Double(val));
	
	        return idx;
	    }
}
