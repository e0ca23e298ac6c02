/*
 * Stand-in for the SAP DB / MaxDB JDBC driver's ConversionExceptionSapDB: a column value could not
 * be converted to the Java type asked for (e.g. getDouble on a non-numeric string).
 */
package com.sap.dbtech.jdbc.translators;

import java.sql.SQLException;

public class ConversionExceptionSapDB extends SQLException {

	public ConversionExceptionSapDB(String message) {
		super(message, "22018", -3016);
	}
}
