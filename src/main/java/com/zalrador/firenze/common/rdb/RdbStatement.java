/*
 * Wraps a driver Statement so that each JDBC call is forwarded to it and its outcome reported
 * through RdbObservable's notifyObserver. On an SQLException the wrapper calls notifyObserver(ex),
 * then rethrows. A statement registers itself with its owning RdbConnection on construction and
 * deregisters on close, after first orphaning its own children through removeAllChildren. Result
 * sets from executeQuery, getResultSet and getGeneratedKeys come back wrapped in RdbResultSet
 * linked to this statement. executeQuery(String) and execute(String) retry through
 * RdbUtils.retryError3007, while the other execution methods make one attempt.
 */
package com.zalrador.firenze.common.rdb;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

public class RdbStatement extends RdbObservable implements Statement {
	/**
	 * The driver statement every method delegates to; RdbPreparedStatement casts it to its own
	 * driver type.
	 */
	Statement stm;
	/**
	 * Owning connection, returned by getConnection and used by close to drop this statement from
	 * the connection's children.
	 */
	RdbConnection conn;

	/**
	 * Registration happens before the constructor returns, so a statement that is never closed
	 * stays listed among conn's children; a null conn makes addChild throw a NullPointerException.
	 */
	public RdbStatement(RdbConnection conn, Statement stm) {
		this.conn = conn;
		this.stm = stm;
		conn.addChild(this);
	}

	public ResultSet executeQuery(String sql) throws SQLException {
		// Starts at 3 in a one-element array so retryError3007 can change the count across
		// iterations; the loop itself never changes it.
		int[] tries = {3};
		while (true) {
			try {
				return executeQueryPrivate(sql);
			} catch (SQLException ex) {
				// Each failed attempt has already been reported inside executeQueryPrivate, so a
				// retried failure shows up once per try in the observer.
				if (RdbUtils.retryError3007(ex, tries)==false) {
					throw ex;
				}
			}
		}
	}

	/**
	 * One attempt with no retry; since it is public, callers can reach it directly and skip the
	 * retry loop.
	 */
	public ResultSet executeQueryPrivate(String sql) throws SQLException {
		try {
			ResultSet rs = new RdbResultSet(stm.executeQuery(sql), this);
			notifyObserver();
			return rs;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * Single attempt: unlike executeQuery(String) and execute(String), update-by-SQL has no retry
	 * wrapper.
	 */
	public int executeUpdate(String sql) throws SQLException {
		try {
			int result = stm.executeUpdate(sql);
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * Order matters: the driver statement is closed first, then the children are orphaned, then
	 * this wrapper leaves conn, and only then is success reported. If stm.close() throws, the
	 * later steps are skipped and the children and the link to conn remain.
	 */
	public void close() throws SQLException {
		try {
			// A null driver statement is skipped so the children and the connection link are still
			// cleaned up.
			if (stm != null) {
				stm.close();
			}

			// mark all my child as orphan
			removeAllChildren();
			
			// give up the parent
			conn.removeChild(this);
			
			// On the success path the observer hears of the close only after both unlinking steps
			// are done.
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public int getMaxFieldSize() throws SQLException {
		try {
			int result = stm.getMaxFieldSize();
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setMaxFieldSize(int max) throws SQLException {
		try {
			stm.setMaxFieldSize(max);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public int getMaxRows() throws SQLException {
		try {
			int result = stm.getMaxRows();
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setMaxRows(int max) throws SQLException {
		try {
			stm.setMaxRows(max);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setEscapeProcessing(boolean enable) throws SQLException {
		try {
			stm.setEscapeProcessing(enable);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public int getQueryTimeout() throws SQLException {
		try {
			int result = stm.getQueryTimeout();
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setQueryTimeout(int seconds) throws SQLException {
		try {
			stm.setQueryTimeout(seconds);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void cancel() throws SQLException {
		try {
			stm.cancel();
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public SQLWarning getWarnings() throws SQLException {
		try {
			SQLWarning sw = stm.getWarnings();
			notifyObserver();
			return sw;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void clearWarnings() throws SQLException {
		try {
			stm.clearWarnings();
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setCursorName(String name) throws SQLException {
		try {
			stm.setCursorName(name);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * Same retry loop as executeQuery(String), around executePrivate; the boolean tells whether
	 * the first result is a result set.
	 */
	public boolean execute(String sql) throws SQLException {
		int[] tries = {3};
		while (true) {
			try {
				return executePrivate(sql);
			} catch (SQLException ex) {
				if (RdbUtils.retryError3007(ex, tries)==false) {
					throw ex;
				}
			}
		}
	}

	/**
	 * One attempt, public like executeQueryPrivate, so direct callers get no retry.
	 */
	public boolean executePrivate(String sql) throws SQLException {
		try {
			boolean result = stm.execute(sql);
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public ResultSet getResultSet() throws SQLException {
		try {
			// The driver returns null when the current result is an update count or there are no
			// more results. That null is passed through unwrapped.
			ResultSet drs = stm.getResultSet();
			ResultSet rs = drs == null ? null : new RdbResultSet(drs, this);
			notifyObserver();
			return rs;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public int getUpdateCount() throws SQLException {
		try {
			int result = stm.getUpdateCount();
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public boolean getMoreResults() throws SQLException {
		try {
			boolean result = stm.getMoreResults();
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setFetchDirection(int direction) throws SQLException {
		try {
			stm.setFetchDirection(direction);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public int getFetchDirection() throws SQLException {
		try {
			int result = stm.getFetchDirection();
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setFetchSize(int rows) throws SQLException {
		try {
			stm.setFetchSize(rows);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public int getFetchSize() throws SQLException {
		try {
			int result = stm.getFetchSize();
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public int getResultSetConcurrency() throws SQLException {
		try {
			int result = stm.getResultSetConcurrency();
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public int getResultSetType() throws SQLException {
		try {
			int result = stm.getResultSetType();
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void addBatch(String sql) throws SQLException {
		try {
			stm.addBatch(sql);
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void clearBatch() throws SQLException {
		try {
			stm.clearBatch();
			notifyObserver();
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * Returns the driver's per-command count array unchanged; a BatchUpdateException, being an
	 * SQLException, is reported and rethrown like any other failure.
	 */
	public int[] executeBatch() throws SQLException {
		try {
			int[] result = stm.executeBatch();
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * Returns the wrapping RdbConnection rather than the driver connection, and unlike the other
	 * methods does not notify the observer.
	 */
	public Connection getConnection() throws SQLException {
		return conn;
	}

	public boolean getMoreResults(int current) throws SQLException {
		try {
			boolean result = stm.getMoreResults(current);
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * Generated keys are wrapped in RdbResultSet the same way as query results, linked to this
	 * statement.
	 */
	public ResultSet getGeneratedKeys() throws SQLException {
		try {
			ResultSet rs = new RdbResultSet(stm.getGeneratedKeys(), this);
			notifyObserver();
			return rs;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * The three executeUpdate and three execute overloads that take key options forward those
	 * options as given and each make a single attempt.
	 */
	public int executeUpdate(String sql, int autoGeneratedKeys)
			throws SQLException {
		try {
			int result = stm.executeUpdate(sql, autoGeneratedKeys);
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public int executeUpdate(String sql, int[] columnIndexes)
			throws SQLException {
		try {
			int result = stm.executeUpdate(sql, columnIndexes);
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public int executeUpdate(String sql, String[] columnNames)
			throws SQLException {
		try {
			int result = stm.executeUpdate(sql, columnNames);
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public boolean execute(String sql, int autoGeneratedKeys)
			throws SQLException {
		try {
			boolean result = stm.execute(sql, autoGeneratedKeys);
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public boolean execute(String sql, int[] columnIndexes)
			throws SQLException {
		try {
			boolean result = stm.execute(sql, columnIndexes);
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public boolean execute(String sql, String[] columnNames)
			throws SQLException {
		try {
			boolean result = stm.execute(sql, columnNames);
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public int getResultSetHoldability() throws SQLException {
		try {
			int result = stm.getResultSetHoldability();
			notifyObserver();
			return result;
		} catch (SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}
	
	/**
	 * Appends the driver statement's own toString after a colon, so log output shows both the
	 * wrapper identity and the underlying driver object.
	 */
	@Override
	public String toString() {
		return super.toString()+":"+stm;
	}

	public void closeOnCompletion() throws java.sql.SQLException {
		try {
			stm.closeOnCompletion();
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public boolean isCloseOnCompletion() throws java.sql.SQLException {
		try {
			boolean result = stm.isCloseOnCompletion();
			notifyObserver();
			return result;
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * Reports the driver statement's state; since close on this wrapper closes stm, the two agree
	 * after a successful close.
	 */
	public boolean isClosed() throws java.sql.SQLException {
		try {
			boolean result = stm.isClosed();
			notifyObserver();
			return result;
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public boolean isPoolable() throws java.sql.SQLException {
		try {
			boolean result = stm.isPoolable();
			notifyObserver();
			return result;
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * The question is put to the driver statement, so the answer describes what the driver object
	 * wraps, not this wrapper.
	 */
	public boolean isWrapperFor(Class<?> arg1) throws java.sql.SQLException {
		try {
			boolean result = stm.isWrapperFor(arg1);
			notifyObserver();
			return result;
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	public void setPoolable(boolean arg1) throws java.sql.SQLException {
		try {
			stm.setPoolable(arg1);
			notifyObserver();
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}

	/**
	 * Unwrapping goes through the driver statement, so the returned object comes from the driver
	 * and calls on it bypass the observer.
	 */
	public <T> T unwrap(Class<T> arg1) throws java.sql.SQLException {
		try {
			T result = stm.unwrap(arg1);
			notifyObserver();
			return result;
		} catch (java.sql.SQLException ex) {
			notifyObserver(ex);
			throw ex;
		}
	}
}
