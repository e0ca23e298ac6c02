/*
 * Stand-in for the SAP DB / MaxDB JDBC driver's DatabaseException: an error reported by the
 * database, carrying the MaxDB error code (e.g. -4004 unknown table) as its vendor code and the
 * MaxDB message text ("[-4004]: Unknown table name:X").
 */
package com.sap.dbtech.jdbc.exceptions;

import java.sql.SQLException;

public class DatabaseException extends SQLException {

	public DatabaseException(String message, String sqlState, int vendorCode) {
		super(message, sqlState, vendorCode);
	}
}
