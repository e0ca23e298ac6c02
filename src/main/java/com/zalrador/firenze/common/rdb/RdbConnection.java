/*
 * Wraps a pooled physical JDBC connection so that each Connection call is delegated to it and
 * reported to an IRdbObserver. Success is reported through notifyObserver(), and an SQLException
 * through notifyObserver(ex) before it is rethrown. Statements created here are wrapped in
 * RdbStatement, RdbPreparedStatement or RdbCallableStatement, each given this wrapper as its
 * parent. The constructor records the physical connection's auto-commit, read-only, catalog and
 * isolation settings. close() writes those settings back and checks the connection in to its
 * RdbConnectionPool, while expire() closes it outright. After either call the wrapper drops its
 * connection and pool references, so it cannot be reused.
 */
package com.zalrador.firenze.common.rdb;

import com.zalrador.firenze.common.logging.StaticLogger;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Map;

/**
 * Unchecked warnings come from the raw Map that getTypeMap and setTypeMap pass to and from the
 * driver.
 */
@SuppressWarnings({"unchecked"})
public class RdbConnection extends RdbObservable implements Connection {
    // Pool that receives conn back in close(). close() and expire() both set it to null.
    private RdbConnectionPool connPool;
    // Physical driver connection that every call delegates to. It is null once the wrapper is
    // closed or expired, and from then on the delegating methods throw NullPointerException, which
    // their SQLException handlers do not catch or report.
    private Connection conn;
    // Describes this wrapper only, not the physical connection. isClosed() returns it, and close()
    // uses it so that its work runs at most once.
    private boolean closed;

    // These four fields are snapshots taken at construction and restored by reset(). Changes a
    // borrower makes to these settings are therefore undone before the connection goes back to the
    // pool.
    private boolean autoCommit;
    private boolean isReadOnly;
    private String catalog;
    private int transactionIsolation;

    public RdbConnection(RdbConnectionPool connPool, Connection conn,
                         IRdbObserver o) {
        // The observer is set before anything else. RdbConnectionPool.getConnection() passes null
        // here when the caller supplies no observer.
        setObserver(o);
        this.connPool = connPool;
        this.conn = conn;
        // If a read fails, the error is only logged. Any setting not yet read keeps its field
        // default (false, false, null or 0), and reset() later writes back whatever the fields
        // hold.
        try {
            autoCommit = conn.getAutoCommit();
            isReadOnly = conn.isReadOnly();
            catalog = conn.getCatalog();
            transactionIsolation = conn.getTransactionIsolation();
        } catch (Exception e) {
            StaticLogger.logError("RdbConnection initialization did not complete.", e);
        }
    }

    public Statement createStatement() throws SQLException {
        try {
            // The no-argument form explicitly asks for a forward-only, read-only result set, the
            // JDBC defaults. It passes this wrapper as the new statement's parent.
            Statement stmt = new RdbStatement(this, conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY));
            notifyObserver();
            return stmt;
        } catch (SQLException ex) {
            // Every delegating method follows this pattern: the failure is reported to the
            // observer first, then the same exception is rethrown unchanged, so callers still see
            // the driver's own exception.
            notifyObserver(ex);
            throw ex;
        }
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        try {
            // Prepared statements are wrapped the same way, with this connection as the parent of
            // the RdbPreparedStatement.
            PreparedStatement stmt = new RdbPreparedStatement(this, conn.prepareStatement(sql));
            notifyObserver();
            return stmt;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        try {
            CallableStatement stmt = new RdbCallableStatement(this, conn.prepareCall(sql));
            notifyObserver();
            return stmt;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public String nativeSQL(String sql) throws SQLException {
        try {
            String str = conn.nativeSQL(sql);
            notifyObserver();
            return str;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    // Changes only the live connection; the autoCommit snapshot field is not updated. For example,
    // after setAutoCommit(false) on a connection captured with true, close() switches it back to
    // true.
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        try {
            conn.setAutoCommit(autoCommit);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    // Reads the live value from the driver, not the snapshot field, so it reflects any change made
    // through setAutoCommit.
    public boolean getAutoCommit() throws SQLException {
        try {
            boolean ret = conn.getAutoCommit();
            notifyObserver();
            return ret;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    // Commits the physical connection's current transaction. Only this call and rollback() end a
    // transaction explicitly; close() does neither and only restores settings.
    public void commit() throws SQLException {
        try {
            conn.commit();
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void rollback() throws SQLException {
        try {
            conn.rollback();
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    // Restores the settings captured when this wrapper was created, before the
    // underlying connection goes back to the pool.
    private void reset() {
        // Failures are reported to the observer and swallowed, so close() still checks the
        // connection in when a restore fails. Any setting after the failing one is then left as
        // the borrower set it.
        try {
            // Under JDBC, switching auto-commit back on in the middle of a transaction commits
            // that transaction. So if the snapshot is true and the borrower left work uncommitted
            // with auto-commit off, that work is committed here rather than discarded.
            conn.setAutoCommit(autoCommit);
            conn.setReadOnly(isReadOnly);
            conn.setCatalog(catalog);
            conn.setTransactionIsolation(transactionIsolation);
            // Warnings are cleared so that whoever checks this connection out next does not see
            // this borrower's warnings.
            conn.clearWarnings();
            notifyObserver();
        } catch (Exception e) {
            notifyObserver(e);
        }
    }

    public void close() throws SQLException {
        // Guards close() so that repeated calls, including the one from finalize(), do nothing
        // after the first.
        if (!closed) {
            // reset() must run before checkIn, because once the connection is back in the pool it
            // can be handed to another caller while still carrying this borrower's settings.
            reset();
            connPool.checkIn(conn);
            closed = true;
            // References are dropped only after check-in, so this wrapper cannot touch a
            // connection that the pool now owns.
            conn = null;
            connPool = null;
            removeAllChildren();
        }
    }

    // Closes the physical connection instead of returning it to the pool, and skips reset(). A
    // connection that is already closed or already dropped is not closed again. The wrapper is
    // marked closed in every case except when isClosed() or close() on the driver throws, in which
    // case the exception goes to the observer and is rethrown.
    public void expire() throws SQLException {
        try {
            if (conn != null && !conn.isClosed()) {
                conn.close();
            }
            closed = true;
            conn = null;
            connPool = null;
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public boolean isClosed() throws SQLException {
        // Returns the wrapper's flag without asking the driver. It stays false even if the
        // physical connection has died, until close() or expire() runs.
        return closed;
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        try {
            // The metadata object comes straight from the driver and is not wrapped. Under JDBC
            // its getConnection() returns the physical connection, not this wrapper.
            DatabaseMetaData dmd = conn.getMetaData();
            notifyObserver();
            return dmd;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    // Like setAutoCommit, this method, setCatalog and setTransactionIsolation change only the live
    // connection. close() puts back the values captured at construction, so these changes last
    // only for the current borrower.
    public void setReadOnly(boolean readOnly) throws SQLException {
        try {
            conn.setReadOnly(readOnly);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public boolean isReadOnly() throws SQLException {
        try {
            boolean ret = conn.isReadOnly();
            notifyObserver();
            return ret;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void setCatalog(String catalog) throws SQLException {
        try {
            conn.setCatalog(catalog);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public String getCatalog() throws SQLException {
        try {
            String str = conn.getCatalog();
            notifyObserver();
            return str;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    // The level is one of the Connection.TRANSACTION_* constants and is passed to the driver as
    // given.
    public void setTransactionIsolation(int level) throws SQLException {
        try {
            conn.setTransactionIsolation(level);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public int getTransactionIsolation() throws SQLException {
        try {
            int i = conn.getTransactionIsolation();
            notifyObserver();
            return i;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public SQLWarning getWarnings() throws SQLException {
        try {
            SQLWarning sw = conn.getWarnings();
            notifyObserver();
            return sw;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    // Clears warnings on the physical connection immediately; reset() does the same again on
    // close().
    public void clearWarnings() throws SQLException {
        try {
            conn.clearWarnings();
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        try {
            // Caller-chosen type and concurrency go to the driver unchanged, and the result is
            // wrapped in RdbStatement like the no-argument form.
            Statement stmt = new RdbStatement(this, conn.createStatement(resultSetType, resultSetConcurrency));
            notifyObserver();
            return stmt;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        try {
            PreparedStatement stmt = new RdbPreparedStatement(this, conn.prepareStatement(sql, resultSetType, resultSetConcurrency));
            notifyObserver();
            return stmt;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
        try {
            CallableStatement stmt = new RdbCallableStatement(this, conn.prepareCall(sql, resultSetType, resultSetConcurrency));
            notifyObserver();
            return stmt;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public Map getTypeMap() throws SQLException {
        try {
            // The map is returned as the driver gives it. Through the raw Map type, the caller can
            // put entries of any type into it.
            Map m = conn.getTypeMap();
            notifyObserver();
            return m;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void setTypeMap(Map typeMap) throws SQLException {
        try {
            conn.setTypeMap(typeMap);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    // Holdability is not among the settings reset() restores, and neither are client info, schema,
    // network timeout or the type map. A change made here therefore stays on the physical
    // connection after close().
    public void setHoldability(int holdability) throws SQLException {
        try {
            conn.setHoldability(holdability);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public int getHoldability() throws SQLException {
        try {
            int i = conn.getHoldability();
            notifyObserver();
            return i;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public Savepoint setSavepoint() throws SQLException {
        try {
            // Savepoint objects come from the driver unwrapped. rollback(Savepoint) and
            // releaseSavepoint hand them back to the same physical connection unchanged.
            Savepoint sp = conn.setSavepoint();
            notifyObserver();
            return sp;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public Savepoint setSavepoint(String name) throws SQLException {
        try {
            Savepoint sp = conn.setSavepoint(name);
            notifyObserver();
            return sp;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void rollback(Savepoint savepoint) throws SQLException {
        try {
            conn.rollback(savepoint);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        try {
            conn.releaseSavepoint(savepoint);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        try {
            // The three-argument forms add holdability to the type and concurrency that are passed
            // through.
            Statement stmt = new RdbStatement(this, conn.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
            notifyObserver();
            return stmt;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        try {
            PreparedStatement stmt = new RdbPreparedStatement(this, conn.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
            notifyObserver();
            return stmt;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        try {
            CallableStatement stmt = new RdbCallableStatement(this, conn.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
            notifyObserver();
            return stmt;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        try {
            PreparedStatement stmt = new RdbPreparedStatement(this, conn.prepareStatement(sql, autoGeneratedKeys));
            notifyObserver();
            return stmt;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    // Names the columns whose generated values become available after execution, by 1-based index
    // here and by name in the next overload.
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        try {
            PreparedStatement stmt = new RdbPreparedStatement(this, conn.prepareStatement(sql, columnIndexes));
            notifyObserver();
            return stmt;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        try {
            PreparedStatement stmt = new RdbPreparedStatement(this, conn.prepareStatement(sql, columnNames));
            notifyObserver();
            return stmt;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    protected void finalize() throws Throwable {
        try {
            // Only a wrapper that still holds its connection, meaning neither closed nor expired,
            // is closed here, which returns the connection to the pool.
            if (conn != null) {
                close();
            }
        } catch (Exception e) {
            // Errors are printed rather than thrown, so super.finalize() in the finally block
            // always runs.
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    public String toString() {
        // Appends the physical connection's string form; after close or expire this shows null.
        return super.toString() + ":" + conn;
    }

    public void abort(java.util.concurrent.Executor arg1) throws java.sql.SQLException {
        try {
            // Aborts the physical connection directly. The wrapper's closed flag and pool
            // reference are left unchanged, so a later close() still runs reset() and checkIn on
            // that connection.
            conn.abort(arg1);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.sql.Array createArrayOf(String arg1, Object[] arg2) throws java.sql.SQLException {
        try {
            // Arrays, and likewise the Blob, Clob, NClob, SQLXML and Struct objects created below,
            // come from the driver unwrapped.
            java.sql.Array result = conn.createArrayOf(arg1, arg2);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.sql.Blob createBlob() throws java.sql.SQLException {
        try {
            java.sql.Blob result = conn.createBlob();
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.sql.Clob createClob() throws java.sql.SQLException {
        try {
            java.sql.Clob result = conn.createClob();
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.sql.NClob createNClob() throws java.sql.SQLException {
        try {
            java.sql.NClob result = conn.createNClob();
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.sql.SQLXML createSQLXML() throws java.sql.SQLException {
        try {
            java.sql.SQLXML result = conn.createSQLXML();
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.sql.Struct createStruct(String arg1, Object[] arg2) throws java.sql.SQLException {
        try {
            java.sql.Struct result = conn.createStruct(arg1, arg2);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.util.Properties getClientInfo() throws java.sql.SQLException {
        try {
            java.util.Properties result = conn.getClientInfo();
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public String getClientInfo(String arg1) throws java.sql.SQLException {
        try {
            String result = conn.getClientInfo(arg1);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public int getNetworkTimeout() throws java.sql.SQLException {
        try {
            int result = conn.getNetworkTimeout();
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public String getSchema() throws java.sql.SQLException {
        try {
            String result = conn.getSchema();
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public boolean isValid(int arg1) throws java.sql.SQLException {
        try {
            // Under JDBC the timeout is in seconds and 0 means no timeout. The answer describes
            // the physical connection, not this wrapper's closed flag.
            boolean result = conn.isValid(arg1);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public boolean isWrapperFor(Class<?> arg1) throws java.sql.SQLException {
        try {
            // Asks the driver connection, so both this method and unwrap answer in terms of the
            // driver's classes. unwrap never returns this wrapper.
            boolean result = conn.isWrapperFor(arg1);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    // Connection declares only SQLClientInfoException for both setClientInfo methods, so that is
    // the exception caught, reported and rethrown here.
    public void setClientInfo(String arg1, String arg2) throws java.sql.SQLClientInfoException {
        try {
            conn.setClientInfo(arg1, arg2);
            notifyObserver();
        } catch (java.sql.SQLClientInfoException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void setClientInfo(java.util.Properties arg1) throws java.sql.SQLClientInfoException {
        try {
            conn.setClientInfo(arg1);
            notifyObserver();
        } catch (java.sql.SQLClientInfoException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void setNetworkTimeout(java.util.concurrent.Executor arg1, int arg2) throws java.sql.SQLException {
        try {
            // Under JDBC the timeout is in milliseconds and the executor runs the driver's timeout
            // work. Neither value is restored on close().
            conn.setNetworkTimeout(arg1, arg2);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void setSchema(String arg1) throws java.sql.SQLException {
        try {
            conn.setSchema(arg1);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public <T> T unwrap(Class<T> arg1) throws java.sql.SQLException {
        try {
            T result = conn.unwrap(arg1);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }
}
