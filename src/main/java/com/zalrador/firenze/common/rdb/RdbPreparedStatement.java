/*
 * Wraps a driver PreparedStatement so that every parameter setter, execution call and metadata
 * lookup reports to the observer machinery inherited from RdbStatement. Each method casts the
 * inherited stm field to PreparedStatement and forwards the call unchanged. It then calls
 * notifyObserver() on success, or notifyObserver(ex) on an SQLException before rethrowing it.
 * executeQuery and executeUpdate add a retry loop that continues only while
 * RdbUtils.retryError3007 allows it, and query results come back wrapped in RdbResultSet tied to
 * this statement. setDouble is the one setter that alters its argument, turning near-zero values
 * into an integer zero.
 */
package com.zalrador.firenze.common.rdb;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Every cast of stm below relies on the constructor having been given a PreparedStatement, and the
 * Statement-level methods inherited from RdbStatement act on that same driver object.
 */
public class RdbPreparedStatement extends RdbStatement implements
		PreparedStatement {

	/**
	 * Passes the driver statement to RdbStatement, which stores it in stm and registers this
	 * wrapper as a child of conn, so the connection knows about the statement from construction
	 * onward.
	 */
	public RdbPreparedStatement(RdbConnection conn, PreparedStatement stm) {
		super(conn, stm);
	}
	
	/**
	 * Runs the prepared query through executeQueryPrivate, looping on SQLException until
	 * RdbUtils.retryError3007 returns false, at which point the last exception is rethrown; a
	 * successful attempt returns straight out of the loop.
	 */
	public ResultSet executeQuery() throws SQLException {
		// The budget starts at 3 and lives in a one-element array so retryError3007 can change the
		// count that later iterations see; this loop never changes it, so the number of attempts
		// is decided entirely inside that helper.
		int[] tries = {3};
		while (true) {
			try {
				return executeQueryPrivate();
			} catch (SQLException ex) {
				// The exception is checked before any rethrow, so a failure the helper declines to
				// retry surfaces on the spot and unchanged.
				if (RdbUtils.retryError3007(ex, tries)==false) {
					throw ex;
				}
			}
		}
	}

	/**
	 * A single attempt: the driver result set is wrapped in RdbResultSet with this statement
	 * passed along, and the observer is notified only after wrapping succeeds.
	 */
	private ResultSet executeQueryPrivate() throws SQLException {
		try {
			ResultSet rs = new RdbResultSet(
					((PreparedStatement) stm).executeQuery(), this);
			notifyObserver();
			return rs;
		} catch (SQLException ex) {
			// Because this runs inside each attempt, the observer gets one failure notification
			// per failed try, including tries that the caller then retries.
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * Same retry scheme as executeQuery, with a starting value of 3 in a one-element array, but
	 * returning the driver's update count.
	 */
	public int executeUpdate() throws SQLException {
		int[] tries = {3};
		while (true) {
			try {
				return executeUpdatePrivate();
			} catch (SQLException ex) {
				if (RdbUtils.retryError3007(ex, tries)==false) {
					throw ex;
				}
			}
		}
	}

	/**
	 * One attempt at the driver update; its row count is returned as is, and each failure is
	 * reported to the observer before the retry loop sees it.
	 */
	private int executeUpdatePrivate() throws SQLException {
		try {
			int result = ((PreparedStatement) stm).executeUpdate();
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * Setter pattern used throughout: delegate to the driver, then notify. parameterIndex is
	 * forwarded without checking, so an out-of-range index is left to the driver, whose
	 * SQLException is reported to the observer and rethrown.
	 */
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		try {
			((PreparedStatement) stm).setNull(parameterIndex, sqlType);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setBoolean(int parameterIndex, boolean value)
			throws SQLException {
		try {
			((PreparedStatement) stm).setBoolean(parameterIndex, value);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setByte(int parameterIndex, byte value) throws SQLException {
		try {
			((PreparedStatement) stm).setByte(parameterIndex, value);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setShort(int parameterIndex, short value) throws SQLException {
		try {
			((PreparedStatement) stm).setShort(parameterIndex, value);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setInt(int parameterIndex, int value) throws SQLException {
		try {
			((PreparedStatement) stm).setInt(parameterIndex, value);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setLong(int parameterIndex, long value) throws SQLException {
		try {
			((PreparedStatement) stm).setLong(parameterIndex, value);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setFloat(int parameterIndex, float value) throws SQLException {
		try {
			((PreparedStatement) stm).setFloat(parameterIndex, value);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * Values whose magnitude is below 0.000001 are replaced before binding. The bound is strict,
	 * so 0.000001 itself still goes through setDouble. For example 5e-7 and -3e-8 both become 0.0
	 * and are bound with setInt(parameterIndex, 0).
	 */
	public void setDouble(int parameterIndex, double value)
			throws SQLException {
		try {
			// values this close to zero are stored as an exact integer zero
			if (Math.abs(value) < 0.000001) {
				value = 0.0;
			}
			
			// Negative zero compares equal to 0.00 and also takes the setInt path, while NaN fails
			// both tests and reaches the driver's setDouble unchanged, as do the infinities.
			if (value == 0.00) {
				((PreparedStatement) stm).setInt(parameterIndex, 0);
			} else {
				((PreparedStatement) stm).setDouble(parameterIndex, value);
			}
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setBigDecimal(int parameterIndex, BigDecimal value)
			throws SQLException {
		try {
			((PreparedStatement) stm).setBigDecimal(parameterIndex, value);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setString(int parameterIndex, String value)
			throws SQLException {
		try {
			((PreparedStatement) stm).setString(parameterIndex, value);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setBytes(int parameterIndex, byte[] value) throws SQLException {
		try {
			((PreparedStatement) stm).setBytes(parameterIndex, value);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setDate(int parameterIndex, Date value) throws SQLException {
		try {
			((PreparedStatement) stm).setDate(parameterIndex, value);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setTime(int parameterIndex, Time value) throws SQLException {
		try {
			((PreparedStatement) stm).setTime(parameterIndex, value);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setTimestamp(int parameterIndex, Timestamp value)
			throws SQLException {
		try {
			((PreparedStatement) stm).setTimestamp(parameterIndex, value);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * The int length is forwarded unchanged; the long-length and length-free overloads further
	 * down follow the same delegate-then-notify pattern.
	 */
	public void setAsciiStream(int parameterIndex, InputStream value, int length)
			throws SQLException {
		try {
			((PreparedStatement) stm)
					.setAsciiStream(parameterIndex, value, length);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setUnicodeStream(int parameterIndex, InputStream value,
			int length) throws SQLException {
		try {
			((PreparedStatement) stm).setUnicodeStream(parameterIndex, value,
					length);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setBinaryStream(int parameterIndex, InputStream value,
			int length) throws SQLException {
		try {
			((PreparedStatement) stm).setBinaryStream(parameterIndex, value,
					length);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * Clears the bound values on the driver statement only; this class keeps no copy of
	 * parameters, so there is nothing local to reset.
	 */
	public void clearParameters() throws SQLException {
		try {
			((PreparedStatement) stm).clearParameters();
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * scale is passed through for the driver to apply; the wrapper does not inspect value or
	 * targetSqlType.
	 */
	public void setObject(int parameterIndex, Object value, int targetSqlType,
			int scale) throws SQLException {
		try {
			((PreparedStatement) stm).setObject(parameterIndex, value,
					targetSqlType, scale);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setObject(int parameterIndex, Object value, int targetSqlType)
			throws SQLException {
		try {
			((PreparedStatement) stm)
					.setObject(parameterIndex, value, targetSqlType);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setObject(int parameterIndex, Object value) throws SQLException {
		try {
			((PreparedStatement) stm).setObject(parameterIndex, value);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * Unlike executeQuery and executeUpdate, this makes a single attempt with no retry loop, so
	 * the first SQLException goes to the caller right after the observer is notified. A result set
	 * produced this way is reached through the inherited getResultSet, which wraps it.
	 */
	public boolean execute() throws SQLException {
		try {
			boolean result = ((PreparedStatement) stm).execute();
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * Adds the current parameter values to the driver's batch, which is later run through the
	 * inherited executeBatch.
	 */
	public void addBatch() throws SQLException {
		try {
			((PreparedStatement) stm).addBatch();
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setCharacterStream(int parameterIndex, Reader reader, int length)
			throws SQLException {
		try {
			((PreparedStatement) stm).setCharacterStream(parameterIndex,
					reader, length);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setRef(int parameterIndex, Ref value) throws SQLException {
		try {
			((PreparedStatement) stm).setRef(parameterIndex, value);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setBlob(int parameterIndex, Blob value) throws SQLException {
		try {
			((PreparedStatement) stm).setBlob(parameterIndex, value);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setClob(int parameterIndex, Clob value) throws SQLException {
		try {
			((PreparedStatement) stm).setClob(parameterIndex, value);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setArray(int parameterIndex, Array value) throws SQLException {
		try {
			((PreparedStatement) stm).setArray(parameterIndex, value);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * Returns the driver's ResultSetMetaData as is, without an Rdb wrapper, so calls made on it
	 * are not reported to the observer.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		try {
			ResultSetMetaData rsmd = ((PreparedStatement) stm).getMetaData();
			notifyObserver();
			return rsmd;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * The Calendar is forwarded untouched for the driver to use in time-zone conversion, as JDBC
	 * defines.
	 */
	public void setDate(int parameterIndex, Date value, Calendar cal)
			throws SQLException {
		try {
			((PreparedStatement) stm).setDate(parameterIndex, value, cal);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setTime(int parameterIndex, Time value, Calendar cal)
			throws SQLException {
		try {
			((PreparedStatement) stm).setTime(parameterIndex, value, cal);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setTimestamp(int parameterIndex, Timestamp value, Calendar cal)
			throws SQLException {
		try {
			((PreparedStatement) stm).setTimestamp(parameterIndex, value, cal);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * typeName is forwarded for user-defined and REF types, as JDBC's three-argument setNull
	 * expects.
	 */
	public void setNull(int paramIndex, int sqlType, String typeName)
			throws SQLException {
		try {
			((PreparedStatement) stm).setNull(paramIndex, sqlType, typeName);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setURL(int parameterIndex, URL value) throws SQLException {
		try {
			((PreparedStatement) stm).setURL(parameterIndex, value);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * Like getMetaData, hands back the driver's ParameterMetaData unwrapped, so later use of it
	 * bypasses the observer.
	 */
	public ParameterMetaData getParameterMetaData() throws SQLException {
		try {
			ParameterMetaData pmd = ((PreparedStatement) stm)
					.getParameterMetaData();
			notifyObserver();
			return pmd;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * The long length is forwarded unchanged, so lengths beyond int range reach the driver intact.
	 */
	public void setAsciiStream(int arg1, java.io.InputStream arg2, long arg3) throws java.sql.SQLException {
		try {
			((PreparedStatement) stm).setAsciiStream(arg1, arg2, arg3);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * With no length given, JDBC has the driver read the stream to its end; the stream is neither
	 * read nor closed here.
	 */
	public void setAsciiStream(int arg1, java.io.InputStream arg2) throws java.sql.SQLException {
		try {
			((PreparedStatement) stm).setAsciiStream(arg1, arg2);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setBinaryStream(int arg1, java.io.InputStream arg2, long arg3) throws java.sql.SQLException {
		try {
			((PreparedStatement) stm).setBinaryStream(arg1, arg2, arg3);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setBinaryStream(int arg1, java.io.InputStream arg2) throws java.sql.SQLException {
		try {
			((PreparedStatement) stm).setBinaryStream(arg1, arg2);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setBlob(int arg1, java.io.InputStream arg2, long arg3) throws java.sql.SQLException {
		try {
			((PreparedStatement) stm).setBlob(arg1, arg2, arg3);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setBlob(int arg1, java.io.InputStream arg2) throws java.sql.SQLException {
		try {
			((PreparedStatement) stm).setBlob(arg1, arg2);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setCharacterStream(int arg1, java.io.Reader arg2, long arg3) throws java.sql.SQLException {
		try {
			((PreparedStatement) stm).setCharacterStream(arg1, arg2, arg3);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setCharacterStream(int arg1, java.io.Reader arg2) throws java.sql.SQLException {
		try {
			((PreparedStatement) stm).setCharacterStream(arg1, arg2);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setClob(int arg1, java.io.Reader arg2, long arg3) throws java.sql.SQLException {
		try {
			((PreparedStatement) stm).setClob(arg1, arg2, arg3);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setClob(int arg1, java.io.Reader arg2) throws java.sql.SQLException {
		try {
			((PreparedStatement) stm).setClob(arg1, arg2);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setNCharacterStream(int arg1, java.io.Reader arg2, long arg3) throws java.sql.SQLException {
		try {
			((PreparedStatement) stm).setNCharacterStream(arg1, arg2, arg3);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setNCharacterStream(int arg1, java.io.Reader arg2) throws java.sql.SQLException {
		try {
			((PreparedStatement) stm).setNCharacterStream(arg1, arg2);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setNClob(int arg1, java.io.Reader arg2, long arg3) throws java.sql.SQLException {
		try {
			((PreparedStatement) stm).setNClob(arg1, arg2, arg3);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setNClob(int arg1, java.io.Reader arg2) throws java.sql.SQLException {
		try {
			((PreparedStatement) stm).setNClob(arg1, arg2);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * Binds an existing NClob object, whereas the Reader overloads above hand characters to the
	 * driver to build one.
	 */
	public void setNClob(int arg1, java.sql.NClob arg2) throws java.sql.SQLException {
		try {
			((PreparedStatement) stm).setNClob(arg1, arg2);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setNString(int arg1, String arg2) throws java.sql.SQLException {
		try {
			((PreparedStatement) stm).setNString(arg1, arg2);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * RowId values pass straight to the driver; like every setter here, nothing is cached in the
	 * wrapper.
	 */
	public void setRowId(int arg1, java.sql.RowId arg2) throws java.sql.SQLException {
		try {
			((PreparedStatement) stm).setRowId(arg1, arg2);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setSQLXML(int arg1, java.sql.SQLXML arg2) throws java.sql.SQLException {
		try {
			((PreparedStatement) stm).setSQLXML(arg1, arg2);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}
}
