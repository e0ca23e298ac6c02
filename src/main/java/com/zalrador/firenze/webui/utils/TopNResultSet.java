/*
 * Wraps a ResultSet so that iteration stops after count rows.
 */
package com.zalrador.firenze.webui.utils;

import java.sql.ResultSet;
import java.sql.SQLException;

public class TopNResultSet extends ResultSetDecorator {
	private int rowCount = -1;
	
	public TopNResultSet(ResultSet rs, int count) {
		super(rs);
		rowCount = count;
	}
	
	// stops advancing once rowCount rows have been read
	@Override
	public boolean next() throws SQLException {
		// With count 3, once getRow() reports 3, false is returned without moving the wrapped
		// cursor.
		if (this.getRow() < rowCount) {
			return super.next();
		} else {
			return false;
		}
	}
}
