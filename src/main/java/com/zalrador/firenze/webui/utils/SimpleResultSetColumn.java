package com.zalrador.firenze.webui.utils;

import java.sql.ResultSetMetaData;
import java.sql.Types;

/**
 * One column of a SimpleResultSet: its name and java.sql.Types code; the type name, Java class,
 * precision and sign follow from the code.
 */
public class SimpleResultSetColumn {
	private String name;
	private int type;

	public SimpleResultSetColumn(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() { return name; }
	public int getType() { return type; }

	public String getTypeName() {
		switch (type) {
		case Types.VARCHAR: return "VARCHAR";
		case Types.INTEGER: return "INTEGER";
		case Types.DOUBLE: return "DOUBLE";
		case Types.DATE: return "DATE";
		case Types.TIMESTAMP: return "TIMESTAMP";
		default: return "OTHER";
		}
	}

	public String getClassName() {
		switch (type) {
		case Types.VARCHAR: return String.class.getName();
		case Types.INTEGER: return Integer.class.getName();
		case Types.DOUBLE: return Double.class.getName();
		case Types.DATE: return java.sql.Date.class.getName();
		case Types.TIMESTAMP: return java.sql.Timestamp.class.getName();
		default: return Object.class.getName();
		}
	}

	public int getPrecision() {
		switch (type) {
		case Types.INTEGER: return 10;
		case Types.DOUBLE: return 15;
		default: return 0;
		}
	}

	public int getScale() { return 0; }
	public boolean isAutoIncrement() { return false; }
	public boolean isCaseSensitive() { return type == Types.VARCHAR; }
	public boolean isCurrency() { return false; }
	public boolean isSearchable() { return true; }
	public boolean isSigned() { return type == Types.INTEGER || type == Types.DOUBLE; }
	public int isNullable() { return ResultSetMetaData.columnNullableUnknown; }
}
