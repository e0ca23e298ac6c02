/*
 * Answers JDBC column metadata queries from an in-memory array of SimpleResultSetColumn objects
 * fixed at construction. Each per-column method passes its 1-based JDBC index through getColumn,
 * which checks it and maps it to the 0-based array slot, then returns the matching column
 * property. Label and name both come from the column's name. Schema, table and catalog names are
 * null, and every column is reported read-only and not writable.
 */
package com.zalrador.firenze.webui.utils;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class SimpleResultSetMetaData implements ResultSetMetaData {
	/**
	 * The constructor stores the caller's array itself, so later changes the caller makes to that
	 * array show up in the answers given here.
	 */
	private SimpleResultSetColumn[] columns;
	
	/**
	 * A null array is rejected with NullPointerException. An empty array is accepted and gives a
	 * column count of zero, after which every index lookup throws SQLException.
	 */
	public SimpleResultSetMetaData(SimpleResultSetColumn[] cols) {
		if (cols == null) 
			throw new NullPointerException("Columns cannot be null");
		else
			columns = cols;
	}
	
	/**
	 * Converts the 1-based JDBC index to an array slot. With 3 columns, index 1 reads columns[0]
	 * and index 3 reads columns[2], while 0 or 4 throws SQLException.
	 */
	private SimpleResultSetColumn getColumn(int idx) throws SQLException {
		if (idx < 1 || idx > columns.length) {
			throw new SQLException("Chosen index not valid.");
		}
		return columns[idx-1];
	}
	
	public int getColumnCount() { return columns.length; }
	public boolean isAutoIncrement(int columnIndex) throws SQLException {
		return getColumn(columnIndex).isAutoIncrement();
	}
	public boolean isCaseSensitive(int columnIndex) throws SQLException {
		return getColumn(columnIndex).isCaseSensitive();
	}
	public boolean isSearchable(int columnIndex) throws SQLException {
		return getColumn(columnIndex).isSearchable();
	}
	public boolean isCurrency(int columnIndex) throws SQLException {
		return getColumn(columnIndex).isCurrency();
	}
	public int isNullable(int columnIndex) throws SQLException {
		return getColumn(columnIndex).isNullable();
	}
	public boolean isSigned(int columnIndex) throws SQLException {
		return getColumn(columnIndex).isSigned();
	}

	public int getColumnDisplaySize(int columnIndex) throws SQLException {
		throw new UnsupportedOperationException("Method getColumnDisplaySize() not yet implemented.");
	}

	public String getColumnLabel(int columnIndex) throws SQLException {
		return getColumn(columnIndex).getName();
	}

	public String getColumnName(int columnIndex) throws SQLException {
		return getColumn(columnIndex).getName();
	}

	public String getSchemaName(int columnIndex) throws SQLException {
		return null;
	}

	public int getPrecision(int columnIndex) throws SQLException {
		return getColumn(columnIndex).getPrecision();
	}

	public int getScale(int columnIndex) throws SQLException {
		return getColumn(columnIndex).getScale();
	}

	public String getTableName(int columnIndex) throws SQLException {
		return null;
	}

	public String getCatalogName(int columnIndex) throws SQLException {
		return null;
	}

	public int getColumnType(int columnIndex) throws SQLException {
		return getColumn(columnIndex).getType();
	}

	public String getColumnTypeName(int columnIndex) throws SQLException {
		return getColumn(columnIndex).getTypeName();
	}

	public boolean isReadOnly(int columnIndex) throws SQLException {
		return true;
	}

	public boolean isWritable(int columnIndex) throws SQLException {
		return false;
	}

	public boolean isDefinitelyWritable(int columnIndex) throws SQLException {
		return false;
	}

	public String getColumnClassName(int columnIndex) throws SQLException {
		return getColumn(columnIndex).getClassName();
	}

    public boolean isWrapperFor(Class<?> p0) throws SQLException {
        throw new UnsupportedOperationException("Method isWrapperFor() not yet implemented.");
    }

    public <T> T unwrap(Class<T> p0) throws SQLException {
        throw new UnsupportedOperationException("Method unwrap() not yet implemented.");
    }
}
