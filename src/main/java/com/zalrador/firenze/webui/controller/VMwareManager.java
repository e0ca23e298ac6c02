/*
 * Reads VMware event names from the VMwareEventNames table into a sorted TreeSet. Both public
 * methods call getDataFromQuery with the column "name". That method runs a fixed query on a plain
 * Statement from an RdbControl connection and turns SQL errors into FirenzeException.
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.TreeSet;

public class VMwareManager {
	private static final String EVENT_NAME_SQL = "select name from VMwareEventNames order by name asc";

	private static final FirenzeLogger logServer = ServerLogger.getLogger();
	private static final FirenzeLogger logErr = ErrorLogger.getLogger();
	private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

	public static TreeSet getEventNames() throws FirenzeException {
		return getDataFromQuery("name");
	}

	/**
	 * Gives the same result as getEventNames.
	 */
	public static TreeSet getEventNamesDWR() throws FirenzeException {
		return getDataFromQuery("name");
	}

	/**
	 * Only the column to read varies; the SQL is always EVENT_NAME_SQL, so the column must be one
	 * that query selects.
	 */
	private static TreeSet getDataFromQuery(String column) throws FirenzeException {
		TreeSet names = new TreeSet();
		ResultSet rs = null;
		try {
			Connection conn = RdbControl.getConnection();
			if (conn == null) {
				// With no connection, the caller gets the localized NO_REPOSITORY_CONNECTION
				// message instead of an SQL error.
				throw new FirenzeException(RB.getString("NO_REPOSITORY_CONNECTION"));
			}
			Statement stmt = conn.createStatement();
			rs = stmt.executeQuery(EVENT_NAME_SQL);
			while (rs.next()) {
				String name = rs.getString(column);
				// Adding to the TreeSet removes duplicates and sorts by String order.
				names.add(name);
			}
		} catch (SQLException sqle) {
			throw new FirenzeException(sqle);
		} finally {
            RdbUtils.cleanUpJdbc(rs, null, null);
		}
		return names;
	}
}
