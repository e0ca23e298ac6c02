package com.zalrador.firenze.common.rdb;

import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.engine.Event;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the database layer, and the SQL that depends on the database product (MaxDB).
 */
public final class RdbUtils {
	/** MaxDB's error for a lock or table state that a new try may pass. */
	private static final int RETRY_ERROR = 3007;

	private RdbUtils() {
	}

	/**
	 * Closes what is not null, in the order result set, statement, connection; errors are logged.
	 */
	public static void cleanUpJdbc(ResultSet rs, Statement stmt, Connection conn) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException ex) {
			StaticLogger.logDebug("Error closing a result set", ex);
		}
		try {
			if (stmt != null) {
				stmt.close();
			}
		} catch (SQLException ex) {
			StaticLogger.logDebug("Error closing a statement", ex);
		}
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException ex) {
			StaticLogger.logDebug("Error closing a connection", ex);
		}
	}

	public static void cleanUpJdbc(ResultSet rs) {
		cleanUpJdbc(rs, null, null);
	}

	public static void cleanUpJdbc(Connection conn) {
		cleanUpJdbc(null, null, conn);
	}

	/**
	 * @param tries the tries left, in its first element; counted down here
	 * @return true if the error is error 3007 and a try is left
	 */
	public static boolean retryError3007(SQLException ex, int[] tries) {
		if (Math.abs(ex.getErrorCode()) != RETRY_ERROR || tries[0] <= 0) {
			return false;
		}
		tries[0]--;
		StaticLogger.logDebug("Retrying after database error " + ex.getErrorCode() + ", tries left: " + tries[0]);
		return true;
	}

	/**
	 * @return the event of the id from the Events table, or else from the EventShutoff table
	 *         (which keeps the events that were disabled)
	 */
	public static Event loadEvent(String id) throws RdbException {
		Connection conn = RdbControl.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.prepareStatement("select EventXml from Events where Id = ?");
			stmt.setString(1, id);
			rs = stmt.executeQuery();
			if (rs.next()) {
				Event event = new Event(rs.getString(1));
				event.setId(id);
				return event;
			}
			cleanUpJdbc(rs, stmt, null);
			stmt = conn.prepareStatement(
					"select EventXml, WebuiUser, Comments, Expiration, InsertAt from EventShutoff where Id = ?");
			stmt.setString(1, id);
			rs = stmt.executeQuery();
			if (rs.next()) {
				Event event = new Event(rs.getString(1));
				event.setId(id);
				event.setUser(rs.getString(2));
				event.setComments(rs.getString(3));
				event.setSuspensionExpiration(rs.getTimestamp(4));
				event.setInsertAt(rs.getTimestamp(5));
				return event;
			}
			throw new RdbException("No event with id " + id);
		} catch (RdbException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new RdbException("Unable to load event " + id + ": " + ex, ex);
		} finally {
			cleanUpJdbc(rs, stmt, conn);
		}
	}

	public static boolean tableExists(String table, Connection conn) throws RdbException {
		ResultSet rs = null;
		try {
			rs = conn.getMetaData().getTables(null, null, table.toUpperCase(), null);
			return rs.next();
		} catch (SQLException ex) {
			throw new RdbException("Unable to read the metadata of table " + table + ": " + ex, ex);
		} finally {
			cleanUpJdbc(rs);
		}
	}

	/**
	 * @param sqlType the java.sql.Types the column must have, or null for any
	 */
	public static boolean columnExists(String table, String column, Integer sqlType, Connection conn)
			throws RdbException {
		ResultSet rs = null;
		try {
			rs = conn.getMetaData().getColumns(null, null, table.toUpperCase(), column.toUpperCase());
			while (rs.next()) {
				if (sqlType == null || rs.getInt("DATA_TYPE") == sqlType.intValue()) {
					return true;
				}
			}
			return false;
		} catch (SQLException ex) {
			throw new RdbException("Unable to read the metadata of table " + table + ": " + ex, ex);
		} finally {
			cleanUpJdbc(rs);
		}
	}

	/**
	 * @return the primary key column that comes first in the key, or null if the table has none
	 */
	public static String getFirstPrimaryKeyColumn(String table, Connection conn) throws RdbException {
		ResultSet rs = null;
		try {
			rs = conn.getMetaData().getPrimaryKeys(null, null, table.toUpperCase());
			String name = null;
			int first = Integer.MAX_VALUE;
			while (rs.next()) {
				if (rs.getInt("KEY_SEQ") < first) {
					first = rs.getInt("KEY_SEQ");
					name = rs.getString("COLUMN_NAME");
				}
			}
			return name;
		} catch (SQLException ex) {
			throw new RdbException("Unable to read the metadata of table " + table + ": " + ex, ex);
		} finally {
			cleanUpJdbc(rs);
		}
	}

	/**
	 * @param index the position of the column, from 1
	 * @return its name, or null if the table has fewer columns
	 */
	public static String getColumnName(String table, int index, Connection conn) throws RdbException {
		ResultSet rs = null;
		try {
			rs = conn.getMetaData().getColumns(null, null, table.toUpperCase(), null);
			while (rs.next()) {
				if (rs.getInt("ORDINAL_POSITION") == index) {
					return rs.getString("COLUMN_NAME");
				}
			}
			return null;
		} catch (SQLException ex) {
			throw new RdbException("Unable to read the metadata of table " + table + ": " + ex, ex);
		} finally {
			cleanUpJdbc(rs);
		}
	}

	/**
	 * @return the column type of the database for the data type and size
	 */
	public static String resolveSqlType(DataType type, int size) {
		switch (type.getSqlType()) {
			case Types.INTEGER:
				return "INTEGER";
			case Types.BOOLEAN:
				return "BOOLEAN";
			case Types.BINARY:
				return "VARCHAR(" + size + ") BYTE";
			case Types.DATE:
				return "DATE";
			case Types.TIME:
				return "TIME";
			case Types.TIMESTAMP:
				return "TIMESTAMP";
			case Types.DECIMAL:
				return "FIXED(" + size + "," + type.getPrecision() + ")";
			default:
				return "VARCHAR(" + size + ")";
		}
	}

	public static String getAutoIncrementSqlType() {
		return "FIXED(10) DEFAULT SERIAL";
	}

	public static String getAlterTableQuery(String table, IColumn[] columns) {
		StringBuffer sb = new StringBuffer("ALTER TABLE " + table + " ADD (");
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(columns[i].getName()).append(' ').append(columns[i].getSqlType());
		}
		return sb.append(')').toString();
	}

	/**
	 * Runs the statement on a connection of the repository.
	 * 
	 * @return the number of rows changed
	 */
	public static int executeUpdate(String sql) throws RdbException {
		Connection conn = RdbControl.getConnection();
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			return stmt.executeUpdate(sql);
		} catch (SQLException ex) {
			throw new RdbException("Error running " + sql + ": " + ex, ex);
		} finally {
			cleanUpJdbc(null, stmt, conn);
		}
	}

	/**
	 * @return the statement that refreshes the optimizer statistics of all tables
	 */
	public static String getUpdateStatisticsQuery() {
		return "UPDATE STATISTICS *";
	}

	/**
	 * @param tables true for the names of the data tables ("D_" + name), false for the names of
	 *            the consolidations (their views)
	 */
	public static String[] getConsolidationNames(boolean tables) throws RdbException {
		Connection conn = RdbControl.getConnection();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery("select Application, Component from Consolidations");
			List names = new ArrayList();
			while (rs.next()) {
				names.add((tables ? "D_" : "") + rs.getString(1) + rs.getString(2));
			}
			return (String[]) names.toArray(new String[names.size()]);
		} catch (SQLException ex) {
			throw new RdbException("Unable to read the consolidations: " + ex, ex);
		} finally {
			cleanUpJdbc(rs, stmt, conn);
		}
	}

	/**
	 * @return the name of the consolidation (or of its table) as it was registered, for a name in
	 *         any case; the name itself if there is no such consolidation
	 */
	public static String bouncyCaseConsolidationName(String name) throws RdbException {
		String[] names = getConsolidationNames(name.toUpperCase().startsWith("D_"));
		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(name)) {
				return names[i];
			}
		}
		return name;
	}

	/**
	 * @return the query for the first rows of the table
	 */
	public static String getSampleTableQuery(String table, int rows) {
		return "SELECT * FROM " + table + " WHERE ROWNO <= " + rows;
	}
}
