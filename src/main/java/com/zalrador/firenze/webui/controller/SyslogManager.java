package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.utils.SyslogUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyslogManager {
	//regular expression to capture a facility number followed by an underscore and the rest of the name
	private static Pattern pat = Pattern.compile("(\\d{1,2})(_{1})(.*)");
	
	private static final String PROMOTED_EVENT_NAME_SQL = "select name from SyslogEventNames order by name asc";

	private static final FirenzeLogger logServer = ServerLogger.getLogger();
	private static final FirenzeLogger logErr = ErrorLogger.getLogger();
	private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

	public static TreeSet getPromotedEventNames() throws FirenzeException {
		TreeSet names = getDataFromQuery("name", PROMOTED_EVENT_NAME_SQL);

		return names;
	}

	public static TreeSet getPromotedEventNamesDWR() throws FirenzeException {
		return getDataFromQuery("name", PROMOTED_EVENT_NAME_SQL);
	}

	/**
	 * Each stored name is rewritten from "<facility number>_<rest>" to "<facility name>_<rest>". A
	 * null repository connection and any SQLException both surface as FirenzeException.
	 */
	private static TreeSet getDataFromQuery(String column, String sqlStatement) throws FirenzeException {
		TreeSet names = new TreeSet();
		Connection conn = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			conn = RdbControl.getConnection();
			if (conn == null) {
				throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
			}
			st = conn.prepareStatement(sqlStatement);
			rs = st.executeQuery();
			while (rs.next()) {
				String name = rs.getString(column);
			    //parse individual names
				String facility = null;
				String ipaddress = null;
				// A name that does not match the pattern leaves both parts null, so the blank
				// check below drops it.
				Matcher m = pat.matcher(name);
				//the number three comes from the number of groups defined in the regex pattern (pat) located at the top of this class
				if(m.matches() && m.groupCount() == 3) {
					//this block of code get the facility name
					int intVal = 0;
					try {
						intVal = Integer.parseInt(m.group(1));
						facility = SyslogUtils.SYSLOG_FACILITY_REVERSE_MAP.get(intVal);
						
						//this block of code extracts the ip address
						ipaddress = m.group(3);
					} catch(NumberFormatException ex) {
						logErr.log("Could not get facility number from a record " + m.group(0), ex);
						continue;
					}
				}
				//skip names without a facility or ip address
				if(StringUtils.isWhiteSpace(facility) || 
				   StringUtils.isWhiteSpace(ipaddress))
					continue;
				
				// Different facility numbers that map to the same facility name with the same
				// suffix collapse into one set entry.
				names.add(facility + "_" + ipaddress);
			}
		} catch (SQLException sqle) {
			throw new FirenzeException(sqle);
		} finally {
		    RdbUtils.cleanUpJdbc(rs, st, conn);
		}
		return names;
	}
}
