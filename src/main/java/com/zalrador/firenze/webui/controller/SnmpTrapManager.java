/*
 * Reads the promoted SNMP trap event names from the SnmpTrapEventNames table and returns them in a
 * TreeSet. Both public methods run the same query through getDataFromQuery. That method takes a
 * connection from RdbControl, reads the given column from each row and wraps SQL errors in
 * FirenzeException.
 */
package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.RB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.TreeSet;

public class SnmpTrapManager {
	private static final String PROMOTED_EVENT_NAME_SQL = "select name from SnmpTrapEventNames order by name asc";

	private static final FirenzeLogger logServer = ServerLogger.getLogger();
	private static final FirenzeLogger logErr = ErrorLogger.getLogger();
	private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

	public static TreeSet getPromotedEventNames() throws FirenzeException {
		TreeSet names = getDataFromQuery("name", PROMOTED_EVENT_NAME_SQL);

		return names;
	}

	/**
	 * Returns the same set as getPromotedEventNames; only the name differs.
	 */
	public static TreeSet getPromotedEventNamesDWR() throws FirenzeException {
		return getDataFromQuery("name", PROMOTED_EVENT_NAME_SQL);
	}

	private static TreeSet getDataFromQuery(String column, String sqlStatement) throws FirenzeException {
		TreeSet names = new TreeSet();
		Connection conn = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			conn = RdbControl.getConnection();
			if (conn == null) {
				// A missing repository connection is reported with the resource-bundle message for
				// NO_REPOSITORY_CONNECTION rather than as an SQLException.
				throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
			}
			st = conn.prepareStatement(sqlStatement);
			rs = st.executeQuery();
			while (rs.next()) {
				String name = rs.getString(column);
				// The TreeSet drops duplicate names and keeps them in natural String order,
				// whatever order the query returns.
				names.add(name);
			}
		} catch (SQLException sqle) {
			throw new FirenzeException(sqle);
		} finally {
		    // Result set, statement and connection are released together whether the query
		    // succeeds or throws.
		    RdbUtils.cleanUpJdbc(rs, st, conn);
		}
		return names;
	}
}
