/*
 * Copies every row of the EventsDumpQuery result set into a six-column result set. The numeric
 * facility and severity codes are replaced by their names from the SyslogUtils reverse maps, and
 * the result is then sorted by a CollectionComparator. The three-argument overload returns null.
 */
package com.zalrador.firenze.webui.controller.reports.handler;

import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.common.utils.SyslogUtils;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.utils.CollectionComparator;
import com.zalrador.firenze.webui.utils.SimpleResultSet;
import com.zalrador.firenze.webui.utils.SimpleResultSetColumn;
import com.zalrador.firenze.webui.utils.SimpleResultSetMetaData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

public class SyslogEventsDumpHandler implements ResultSetHandler
{	
	public ResultSet getResultSet(QueryConfig[] configs,
			QueryHandler handler, String resultSetName) 
	{
		return null;
	}

	@Override
	public ResultSet getResultSet(QueryConfig[] configs,
			QueryHandler handler) {
		  // The result set is looked up by exact config name.
		  ResultSet rs = getResultSet(configs, "EventsDumpQuery");
		  String md = "";
		  String ipaddress = "";
		  String sampletime = "";
		  String message = "";

		  SimpleResultSetColumn col1 = new SimpleResultSetColumn("ManagedDevice", Types.VARCHAR);
		  SimpleResultSetColumn col2 = new SimpleResultSetColumn("Sampletime", Types.DATE);
		  SimpleResultSetColumn col3 = new SimpleResultSetColumn("IPAddress", Types.VARCHAR);
		  SimpleResultSetColumn col4 = new SimpleResultSetColumn("Facility", Types.VARCHAR);
		  SimpleResultSetColumn col5 = new SimpleResultSetColumn("Severity", Types.VARCHAR);
		  SimpleResultSetColumn col6 = new SimpleResultSetColumn("Message", Types.VARCHAR);
		  
		  SimpleResultSetColumn[]cols = {col1, col2, col3, col4, col5, col6};
		  SimpleResultSetMetaData metaData = new SimpleResultSetMetaData(cols);
		  SimpleResultSet new_rs = new SimpleResultSet(metaData);
		  
		  try {			
			  while (rs.next()) {
				  md = rs.getString(1);
				  // The sample time is copied in its string form from getString and is not
				  // converted.
				  sampletime = rs.getString(2);
				  ipaddress = rs.getString(3);
				  // getInt returns 0 for an SQL NULL, so a null code is looked up as 0.
				  int facility = rs.getInt(4);
				  int severity = rs.getInt(5);
				  message = rs.getString(6);
				  
				  // Each code is translated through its reverse map into the text stored in the
				  // row.
				  String facilityStr = SyslogUtils.SYSLOG_FACILITY_REVERSE_MAP.get(facility);
				  String severityStr = SyslogUtils.SYSLOG_SEVERITY_REVERSE_MAP.get(severity);
				  
				  ArrayList row = new ArrayList();
					row.add(md);
					row.add(sampletime);
					row.add(ipaddress);
					row.add(facilityStr);
					row.add(severityStr);
					row.add(message);
										
					new_rs.addRow(row);
			  }
		  
			  // Rewinds the source cursor so it can be read again from its first row.
			  rs.beforeFirst();
	     } catch (SQLException ex) 
	     {
		 }
		  
		  // The sort runs after the catch, so rows copied before an SQLException are still sorted
		  // and returned.
		  CollectionComparator c = new CollectionComparator("Number", "desc", 1);
          new_rs.sort(c);		  
          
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

}
