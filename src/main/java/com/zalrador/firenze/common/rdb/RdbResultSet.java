/*
 * Wraps a JDBC ResultSet and reports the calls it forwards to an observer held by RdbObservable.
 * Each delegating method calls the same method on the wrapped set, then calls notifyObserver() on
 * success, or notifyObserver(ex) with the caught SQLException before rethrowing that same
 * exception, so callers get the driver's values and errors unchanged. On construction the wrapper
 * registers itself as a child of its RdbStatement, and close() unregisters it, so the two calls
 * bracket the wrapper's life in the statement's child list. getStatement() returns that wrapping
 * statement instead of the driver's own, and previous() and last() change how the cursor call is
 * issued.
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
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * This class wraps a java.sql.ResultSet object.
 */
public class RdbResultSet extends RdbObservable implements ResultSet {
    /**
     * The driver's result set that the delegating methods forward to; close() tolerates it being
     * null, but the other delegating methods dereference it directly.
     */
    private ResultSet rs;
    /**
     * Parent wrapper statement: it receives addChild in the constructor and removeChild in
     * close(), and getStatement() returns it, so callers navigating back from a result set stay
     * inside the wrapper layer.
     */
    private RdbStatement statement;

    /**
     * stmt must not be null, since addChild is called on it at once and close() later calls
     * removeChild on the same reference.
     */
    public RdbResultSet(ResultSet rs, RdbStatement stmt) {
        this.rs = rs;
        this.statement = stmt;
        // Registers this wrapper with its statement as soon as it exists; close() undoes this with
        // removeChild, so a result set that is never closed stays in the statement's child list.
        stmt.addChild(this);
    }

    /**
     * Moves the cursor one row forward; per JDBC the cursor starts before the first row, so the
     * first call lands on row 1, and false means it has moved past the last row (or the set is
     * empty).
     */
    public boolean next() throws SQLException {
        try {
            boolean b = rs.next();
            // Reported after the move succeeds; the returned flag is held in b so that
            // notification happens before the caller sees the result.
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            // The observer sees the failure first, then the same exception object is rethrown, so
            // the caller's stack trace and SQL state are those the driver produced.
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Closes the driver result set, detaches any children of this wrapper, unregisters from the
     * parent statement and then notifies, in that order.
     */
    public void close() throws SQLException {
        try {
            // A null rs skips the driver close but still runs the unregistering steps below.
            if (rs != null) {
                rs.close();
            }
            // Children are removed only after the driver close returns; if rs.close() throws,
            // execution jumps to the catch, so removeAllChildren and removeChild are not reached
            // for that call.
            removeAllChildren();
            // Drops this wrapper from the statement's child list added in the constructor.
            statement.removeChild(this);
            // Notifies only after both unregistering steps, so an observer sees the wrapper
            // already detached.
            notifyObserver();
        } catch (SQLException ex) {
            // Reports a failure from any of the steps above before rethrowing it.
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Per JDBC this answers for the column most recently read on the wrapped set, so it must be
     * called right after the getter whose value is in question, e.g. getInt returning 0 followed
     * by wasNull() true means the column was SQL NULL.
     */
    public boolean wasNull() throws SQLException {
        try {
            boolean b = rs.wasNull();
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Reads a column by its 1-based index on the current row; SQL NULL comes back as null, so no
     * wasNull check is needed here.
     */
    public String getString(int columnIndex) throws SQLException {
        try {
            String str = rs.getString(columnIndex);
            notifyObserver();
            return str;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Primitive getters cannot return null: per JDBC an SQL NULL yields false here and 0 in the
     * numeric getters, so callers use wasNull() to tell NULL from a real false or 0.
     */
    public boolean getBoolean(int columnIndex) throws SQLException {
        try {
            boolean b = rs.getBoolean(columnIndex);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Same index-based delegation as getInt; conversion and range checks on narrowing to byte are
     * left to the driver.
     */
    public byte getByte(int columnIndex) throws SQLException {
        try {
            byte b = rs.getByte(columnIndex);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public short getShort(int columnIndex) throws SQLException {
        try {
            short s = rs.getShort(columnIndex);
            notifyObserver();
            return s;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Index-based read; a NULL column gives 0, to be told apart via wasNull().
     */
    public int getInt(int columnIndex) throws SQLException {
        try {
            int i = rs.getInt(columnIndex);
            notifyObserver();
            return i;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public long getLong(int columnIndex) throws SQLException {
        try {
            long l = rs.getLong(columnIndex);
            notifyObserver();
            return l;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public float getFloat(int columnIndex) throws SQLException {
        try {
            float f = rs.getFloat(columnIndex);
            notifyObserver();
            return f;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public double getDouble(int columnIndex) throws SQLException {
        try {
            double d = rs.getDouble(columnIndex);
            notifyObserver();
            return d;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Scale-taking form, deprecated in the JDBC interface; the scale is passed through unchanged
     * and rounding is left to the driver.
     */
    public java.math.BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        try {
            BigDecimal bd = rs.getBigDecimal(columnIndex, scale);
            notifyObserver();
            return bd;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns the driver's byte array as is; no copy is made in this method.
     */
    public byte[] getBytes(int columnIndex) throws SQLException {
        try {
            byte[] b = rs.getBytes(columnIndex);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns the driver's date without a Calendar, so time-zone interpretation is whatever the
     * driver uses by default; the Calendar overloads further down let the caller choose.
     */
    public java.sql.Date getDate(int columnIndex) throws SQLException {
        try {
            java.sql.Date d = rs.getDate(columnIndex);
            notifyObserver();
            return d;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.sql.Time getTime(int columnIndex) throws SQLException {
        try {
            java.sql.Time t = rs.getTime(columnIndex);
            notifyObserver();
            return t;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Timestamp read with the driver's default zone handling; see the Calendar overload for
     * explicit zones.
     */
    public java.sql.Timestamp getTimestamp(int columnIndex) throws SQLException {
        try {
            java.sql.Timestamp ts = rs.getTimestamp(columnIndex);
            notifyObserver();
            return ts;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Per JDBC the returned stream is only valid until another column is read or the cursor moves,
     * so callers must consume it first.
     */
    public java.io.InputStream getAsciiStream(int columnIndex) throws SQLException {
        try {
            InputStream is = rs.getAsciiStream(columnIndex);
            notifyObserver();
            return is;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Deprecated JDBC stream getter, forwarded unchanged; the same read-before-moving rule as the
     * other streams applies.
     */
    public java.io.InputStream getUnicodeStream(int columnIndex) throws SQLException {
        try {
            InputStream is = rs.getUnicodeStream(columnIndex);
            notifyObserver();
            return is;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Raw bytes of the column as a stream; consume it before reading any other column on this row.
     */
    public java.io.InputStream getBinaryStream(int columnIndex) throws SQLException {
        try {
            InputStream is = rs.getBinaryStream(columnIndex);
            notifyObserver();
            return is;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Name-based counterpart of getString(int); the name is resolved by the driver, and an unknown
     * name arrives here as the SQLException from the driver.
     */
    public String getString(String columnName) throws SQLException {
        try {
            String s = rs.getString(columnName);
            notifyObserver();
            return s;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Column-name overload; SQL NULL gives false, so check wasNull() when that matters.
     */
    public boolean getBoolean(String columnName) throws SQLException {
        try {
            boolean b = rs.getBoolean(columnName);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public byte getByte(String columnName) throws SQLException {
        try {
            byte b = rs.getByte(columnName);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public short getShort(String columnName) throws SQLException {
        try {
            short s = rs.getShort(columnName);
            notifyObserver();
            return s;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Column-name overload of getInt; a NULL column gives 0.
     */
    public int getInt(String columnName) throws SQLException {
        try {
            int i = rs.getInt(columnName);
            notifyObserver();
            return i;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public long getLong(String columnName) throws SQLException {
        try {
            long l = rs.getLong(columnName);
            notifyObserver();
            return l;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public float getFloat(String columnName) throws SQLException {
        try {
            float f = rs.getFloat(columnName);
            notifyObserver();
            return f;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public double getDouble(String columnName) throws SQLException {
        try {
            double d = rs.getDouble(columnName);
            notifyObserver();
            return d;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Deprecated scale-taking form addressed by column name, passed straight through.
     */
    public java.math.BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
        try {
            BigDecimal bd = rs.getBigDecimal(columnName, scale);
            notifyObserver();
            return bd;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public byte[] getBytes(String columnName) throws SQLException {
        try {
            byte[] b = rs.getBytes(columnName);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.sql.Date getDate(String columnName) throws SQLException {
        try {
            java.sql.Date d = rs.getDate(columnName);
            notifyObserver();
            return d;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.sql.Time getTime(String columnName) throws SQLException {
        try {
            java.sql.Time t = rs.getTime(columnName);
            notifyObserver();
            return t;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.sql.Timestamp getTimestamp(String columnName) throws SQLException {
        try {
            java.sql.Timestamp ts = rs.getTimestamp(columnName);
            notifyObserver();
            return ts;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.io.InputStream getAsciiStream(String columnName) throws SQLException {
        try {
            InputStream is = rs.getAsciiStream(columnName);
            notifyObserver();
            return is;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.io.InputStream getUnicodeStream(String columnName) throws SQLException {
        try {
            InputStream is = rs.getUnicodeStream(columnName);
            notifyObserver();
            return is;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.io.InputStream getBinaryStream(String columnName) throws SQLException {
        try {
            InputStream is = rs.getBinaryStream(columnName);
            notifyObserver();
            return is;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns the driver's warning chain for this result set; it is not merged with the
     * statement's warnings here.
     */
    public SQLWarning getWarnings() throws SQLException {
        try {
            SQLWarning sw = rs.getWarnings();
            notifyObserver();
            return sw;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Clears the warning chain on the wrapped set, so a later getWarnings() returns only warnings
     * raised after this call.
     */
    public void clearWarnings() throws SQLException {
        try {
            rs.clearWarnings();
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns the driver's cursor name unchanged.
     */
    public String getCursorName() throws SQLException {
        try {
            String s = rs.getCursorName();
            notifyObserver();
            return s;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Metadata comes from the driver unwrapped, so calls made on it are not reported to the
     * observer.
     */
    public java.sql.ResultSetMetaData getMetaData() throws SQLException {
        try {
            ResultSetMetaData r = rs.getMetaData();
            notifyObserver();
            return r;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * The Java type of the result is chosen by the driver from the column's SQL type.
     */
    public Object getObject(int columnIndex) throws SQLException {
        try {
            Object o = rs.getObject(columnIndex);
            notifyObserver();
            return o;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Name-based getObject; type mapping is the driver's default, see the Map overloads for custom
     * mapping.
     */
    public Object getObject(String columnName) throws SQLException {
        try {
            Object o = rs.getObject(columnName);
            notifyObserver();
            return o;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Maps a column name to its 1-based index, e.g. the second column of the select list gives 2;
     * the result can be passed to any index-based method here.
     */
    public int findColumn(String columnName) throws SQLException {
        try {
            int i = rs.findColumn(columnName);
            notifyObserver();
            return i;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Character stream for the column; like the byte streams it should be read before moving to
     * another column or row.
     */
    public java.io.Reader getCharacterStream(int columnIndex) throws SQLException {
        try {
            Reader r = rs.getCharacterStream(columnIndex);
            notifyObserver();
            return r;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.io.Reader getCharacterStream(String columnName) throws SQLException {
        try {
            Reader r = rs.getCharacterStream(columnName);
            notifyObserver();
            return r;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Non-deprecated BigDecimal getter; the value keeps the scale the driver reports, and NULL
     * gives null.
     */
    public java.math.BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        try {
            BigDecimal bd = rs.getBigDecimal(columnIndex);
            notifyObserver();
            return bd;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Name-based BigDecimal read; NULL gives null.
     */
    public java.math.BigDecimal getBigDecimal(String columnName) throws SQLException {
        try {
            BigDecimal bd = rs.getBigDecimal(columnName);
            notifyObserver();
            return bd;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Per JDBC this is false for an empty result set even before next() is called, which
     * previous() below relies on only for non-empty sets.
     */
    public boolean isBeforeFirst() throws SQLException {
        try {
            boolean b = rs.isBeforeFirst();
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * True once the cursor has moved past the last row, e.g. after next() has returned false on a
     * non-empty set.
     */
    public boolean isAfterLast() throws SQLException {
        try {
            boolean b = rs.isAfterLast();
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public boolean isFirst() throws SQLException {
        try {
            boolean b = rs.isFirst();
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public boolean isLast() throws SQLException {
        try {
            boolean b = rs.isLast();
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Repositions to before the first row; per JDBC this needs a scrollable result set, otherwise
     * the driver throws and the failure is reported.
     */
    public void beforeFirst() throws SQLException {
        try {
            rs.beforeFirst();
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Moves past the last row; a following previous() lands on the last row.
     */
    public void afterLast() throws SQLException {
        try {
            rs.afterLast();
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Moves to row 1; false means the set is empty.
     */
    public boolean first() throws SQLException {
        try {
            boolean b = rs.first();
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Reaches the last row through absolute(-1) rather than rs.last().
     */
    public boolean last() throws SQLException {
        try {
            // A negative row in absolute counts back from the end, so -1 is the last row, -2 the
            // one before it; the result is false when there are no rows.
            boolean b = rs.absolute(-1);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Current 1-based row number, or 0 when there is no current row.
     */
    public int getRow() throws SQLException {
        try {
            int i = rs.getRow();
            notifyObserver();
            return i;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Positive rows count from the start, negative from the end, and 0 places the cursor before
     * the first row; e.g. absolute(3) on a 5-row set lands on row 3.
     */
    public boolean absolute(int row) throws SQLException {
        try {
            boolean b = rs.absolute(row);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Moves by an offset from the current row; relative(0) leaves the cursor where it is, e.g.
     * from row 4 relative(-2) lands on row 2.
     */
    public boolean relative(int rows) throws SQLException {
        try {
            boolean b = rs.relative(rows);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Steps back one row, but asks the driver whether the cursor is already before the first row
     * and in that case returns false without calling rs.previous().
     */
    public boolean previous() throws SQLException {
        try {
            boolean b;
            // Checked first so a cursor before the first row is not asked to move back further;
            // this needs one extra driver call per previous().
            if (rs.isBeforeFirst()) {
                // Result when already before the first row: no move was made and there is no
                // current row.
                b = false;
            } else {
                // Delegates the real move; false here means the cursor has just moved before the
                // first row. An empty set gives isBeforeFirst() false, so it also reaches this
                // call.
                b = rs.previous();
            }
            // One notification covers both branches, including the early false answer.
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Passes a direction hint to the driver; an unsupported value is rejected by the driver and
     * reported.
     */
    public void setFetchDirection(int direction) throws SQLException {
        try {
            rs.setFetchDirection(direction);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public int getFetchDirection() throws SQLException {
        try {
            int i = rs.getFetchDirection();
            notifyObserver();
            return i;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Passes a fetch-size hint for how many rows the driver loads at a time; the effect depends on
     * the driver.
     */
    public void setFetchSize(int rows) throws SQLException {
        try {
            rs.setFetchSize(rows);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public int getFetchSize() throws SQLException {
        try {
            int i = rs.getFetchSize();
            notifyObserver();
            return i;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns the driver's scroll type; the scroll methods above need a scrollable type or the
     * driver throws.
     */
    public int getType() throws SQLException {
        try {
            int i = rs.getType();
            notifyObserver();
            return i;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns whether the wrapped set is read-only or updatable; the update methods below need the
     * updatable kind.
     */
    public int getConcurrency() throws SQLException {
        try {
            int i = rs.getConcurrency();
            notifyObserver();
            return i;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * These row-state checks report what the driver detected for the current row; many drivers
     * return false when they cannot detect changes.
     */
    public boolean rowUpdated() throws SQLException {
        try {
            boolean b = rs.rowUpdated();
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public boolean rowInserted() throws SQLException {
        try {
            boolean b = rs.rowInserted();
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public boolean rowDeleted() throws SQLException {
        try {
            boolean b = rs.rowDeleted();
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * The update methods change the current row, or the insert row after moveToInsertRow(), only
     * in the result set; nothing reaches the database until updateRow() or insertRow() is called.
     */
    public void updateNull(int columnIndex) throws SQLException {
        try {
            rs.updateNull(columnIndex);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Buffered column change by index; committed by updateRow() or insertRow(), discarded by
     * cancelRowUpdates().
     */
    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        try {
            rs.updateBoolean(columnIndex, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateByte(int columnIndex, byte x) throws SQLException {
        try {
            rs.updateByte(columnIndex, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateShort(int columnIndex, short x) throws SQLException {
        try {
            rs.updateShort(columnIndex, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateInt(int columnIndex, int x) throws SQLException {
        try {
            rs.updateInt(columnIndex, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateLong(int columnIndex, long x) throws SQLException {
        try {
            rs.updateLong(columnIndex, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateFloat(int columnIndex, float x) throws SQLException {
        try {
            rs.updateFloat(columnIndex, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateDouble(int columnIndex, double x) throws SQLException {
        try {
            rs.updateDouble(columnIndex, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Writes a BigDecimal into the pending row; a null x is passed to the driver unchanged.
     */
    public void updateBigDecimal(int columnIndex, java.math.BigDecimal x) throws SQLException {
        try {
            rs.updateBigDecimal(columnIndex, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Buffered string change; to store SQL NULL the caller can use updateNull instead.
     */
    public void updateString(int columnIndex, String x) throws SQLException {
        try {
            rs.updateString(columnIndex, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateBytes(int columnIndex, byte[] x) throws SQLException {
        try {
            rs.updateBytes(columnIndex, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateDate(int columnIndex, java.sql.Date x) throws SQLException {
        try {
            rs.updateDate(columnIndex, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateTime(int columnIndex, java.sql.Time x) throws SQLException {
        try {
            rs.updateTime(columnIndex, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateTimestamp(int columnIndex, java.sql.Timestamp x) throws SQLException {
        try {
            rs.updateTimestamp(columnIndex, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * The int length tells the driver how many bytes to read from x; the stream is read by the
     * driver and not closed here.
     */
    public void updateAsciiStream(int columnIndex, java.io.InputStream x, int length) throws SQLException {
        try {
            rs.updateAsciiStream(columnIndex, x, length);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateBinaryStream(int columnIndex, java.io.InputStream x, int length) throws SQLException {
        try {
            rs.updateBinaryStream(columnIndex, x, length);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Length is a character count read from the reader by the driver.
     */
    public void updateCharacterStream(int columnIndex, java.io.Reader x, int length) throws SQLException {
        try {
            rs.updateCharacterStream(columnIndex, x, length);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * The scale is passed to the driver for decimal and numeric values and has no meaning for
     * other types.
     */
    public void updateObject(int columnIndex, Object x, int scale) throws SQLException {
        try {
            rs.updateObject(columnIndex, x, scale);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Column type conversion for x is chosen by the driver.
     */
    public void updateObject(int columnIndex, Object x) throws SQLException {
        try {
            rs.updateObject(columnIndex, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Name-based updates behave like the index-based ones above: changes are buffered until
     * updateRow() or insertRow().
     */
    public void updateNull(String columnName) throws SQLException {
        try {
            rs.updateNull(columnName);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateBoolean(String columnName, boolean x) throws SQLException {
        try {
            rs.updateBoolean(columnName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateByte(String columnName, byte x) throws SQLException {
        try {
            rs.updateByte(columnName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateShort(String columnName, short x) throws SQLException {
        try {
            rs.updateShort(columnName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateInt(String columnName, int x) throws SQLException {
        try {
            rs.updateInt(columnName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateLong(String columnName, long x) throws SQLException {
        try {
            rs.updateLong(columnName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateFloat(String columnName, float x) throws SQLException {
        try {
            rs.updateFloat(columnName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateDouble(String columnName, double x) throws SQLException {
        try {
            rs.updateDouble(columnName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Name-based BigDecimal update, buffered until the row is written.
     */
    public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException {
        try {
            rs.updateBigDecimal(columnName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateString(String columnName, String x) throws SQLException {
        try {
            rs.updateString(columnName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateBytes(String columnName, byte[] x) throws SQLException {
        try {
            rs.updateBytes(columnName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateDate(String columnName, Date x) throws SQLException {
        try {
            rs.updateDate(columnName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateTime(String columnName, Time x) throws SQLException {
        try {
            rs.updateTime(columnName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateTimestamp(String columnName, Timestamp x) throws SQLException {
        try {
            rs.updateTimestamp(columnName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Name-based stream update; length is in bytes and the stream is consumed by the driver.
     */
    public void updateAsciiStream(String columnName, InputStream x, int length) throws SQLException {
        try {
            rs.updateAsciiStream(columnName, x, length);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateBinaryStream(String columnName, InputStream x, int length) throws SQLException {
        try {
            rs.updateBinaryStream(columnName, x, length);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateCharacterStream(String columnName, Reader reader, int length) throws SQLException {
        try {
            rs.updateCharacterStream(columnName, reader, length);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Name-based updateObject with a scale for decimal values.
     */
    public void updateObject(String columnName, Object x, int scale) throws SQLException {
        try {
            rs.updateObject(columnName, x, scale);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateObject(String columnName, Object x) throws SQLException {
        try {
            rs.updateObject(columnName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Writes the insert row to the database; per JDBC the cursor must be on the insert row,
     * reached via moveToInsertRow(), and every required column set first.
     */
    public void insertRow() throws SQLException {
        try {
            rs.insertRow();
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Writes the buffered column changes of the current row to the database; it cannot be called
     * while on the insert row.
     */
    public void updateRow() throws SQLException {
        try {
            rs.updateRow();
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Deletes the current row from the result set and the database.
     */
    public void deleteRow() throws SQLException {
        try {
            rs.deleteRow();
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Reloads the current row from the database, dropping any updates not yet written with
     * updateRow().
     */
    public void refreshRow() throws SQLException {
        try {
            rs.refreshRow();
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Discards buffered updates of the current row; it only has an effect if called before
     * updateRow().
     */
    public void cancelRowUpdates() throws SQLException {
        try {
            rs.cancelRowUpdates();
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Moves to the buffer row used for building inserts; the previous cursor position is
     * remembered by the driver for moveToCurrentRow().
     */
    public void moveToInsertRow() throws SQLException {
        try {
            rs.moveToInsertRow();
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns from the insert row to the row the cursor was on before moveToInsertRow().
     */
    public void moveToCurrentRow() throws SQLException {
        try {
            rs.moveToCurrentRow();
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Answers without touching the wrapped set and without notifying, so this call is never
     * reported and cannot fail.
     */
    public Statement getStatement() throws SQLException {
        // Returns the wrapping statement passed to the constructor, not rs.getStatement(), so the
        // caller stays within the observed wrapper objects.
        return statement;
    }

    /**
     * The map associates SQL type names with Java classes for custom type mapping; it is passed to
     * the driver unchanged.
     */
    public Object getObject(int i, java.util.Map map) throws SQLException {
        try {
            Object o = rs.getObject(i, map);
            notifyObserver();
            return o;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns the driver's Ref unwrapped.
     */
    public java.sql.Ref getRef(int i) throws SQLException {
        try {
            Ref r = rs.getRef(i);
            notifyObserver();
            return r;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * The Blob comes straight from the driver, so reading from it is not reported to the observer.
     */
    public java.sql.Blob getBlob(int i) throws SQLException {
        try {
            Blob b = rs.getBlob(i);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Clob returned as the driver gives it.
     */
    public java.sql.Clob getClob(int i) throws SQLException {
        try {
            Clob c = rs.getClob(i);
            notifyObserver();
            return c;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns the driver's SQL ARRAY object; its elements are read through the driver's object,
     * not through this wrapper.
     */
    public java.sql.Array getArray(int i) throws SQLException {
        try {
            Array a = rs.getArray(i);
            notifyObserver();
            return a;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Name-based getObject with a custom type map.
     */
    public Object getObject(String colName, java.util.Map map) throws SQLException {
        try {
            Object o = rs.getObject(colName, map);
            notifyObserver();
            return o;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.sql.Ref getRef(String colName) throws SQLException {
        try {
            Ref r = rs.getRef(colName);
            notifyObserver();
            return r;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.sql.Blob getBlob(String colName) throws SQLException {
        try {
            Blob b = rs.getBlob(colName);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.sql.Clob getClob(String colName) throws SQLException {
        try {
            Clob c = rs.getClob(colName);
            notifyObserver();
            return c;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.sql.Array getArray(String colName) throws SQLException {
        try {
            Array a = rs.getArray(colName);
            notifyObserver();
            return a;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * The Calendar supplies the time zone used to build the date when the database does not store
     * one.
     */
    public java.sql.Date getDate(int columnIndex, java.util.Calendar cal) throws SQLException {
        try {
            Date d = rs.getDate(columnIndex, cal);
            notifyObserver();
            return d;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Name-based date read using the caller's Calendar for zone handling.
     */
    public java.sql.Date getDate(String columnName, java.util.Calendar cal) throws SQLException {
        try {
            Date d = rs.getDate(columnName, cal);
            notifyObserver();
            return d;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Time read with an explicit Calendar for the time zone.
     */
    public java.sql.Time getTime(int columnIndex, java.util.Calendar cal) throws SQLException {
        try {
            Time t = rs.getTime(columnIndex, cal);
            notifyObserver();
            return t;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.sql.Time getTime(String columnName, java.util.Calendar cal) throws SQLException {
        try {
            Time t = rs.getTime(columnName, cal);
            notifyObserver();
            return t;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Timestamp read with the caller's Calendar deciding the time zone.
     */
    public java.sql.Timestamp getTimestamp(int columnIndex, java.util.Calendar cal) throws SQLException {
        try {
            Timestamp t = rs.getTimestamp(columnIndex, cal);
            notifyObserver();
            return t;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Name-based timestamp read with an explicit Calendar.
     */
    public java.sql.Timestamp getTimestamp(String columnName, java.util.Calendar cal) throws SQLException {
        try {
            Timestamp t = rs.getTimestamp(columnName, cal);
            notifyObserver();
            return t;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Per JDBC a value that is not a well-formed URL makes the driver throw, which is reported and
     * rethrown.
     */
    public java.net.URL getURL(int columnIndex) throws SQLException {
        try {
            URL u = rs.getURL(columnIndex);
            notifyObserver();
            return u;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public java.net.URL getURL(String columnName) throws SQLException {
        try {
            URL u = rs.getURL(columnName);
            notifyObserver();
            return u;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Buffered Ref update, written by updateRow() or insertRow().
     */
    public void updateRef(int columnIndex, java.sql.Ref x) throws SQLException {
        try {
            rs.updateRef(columnIndex, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateRef(String columnName, java.sql.Ref x) throws SQLException {
        try {
            rs.updateRef(columnName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Buffered Blob update by index, written with the row.
     */
    public void updateBlob(int columnIndex, java.sql.Blob x) throws SQLException {
        try {
            rs.updateBlob(columnIndex, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateBlob(String columnName, java.sql.Blob x) throws SQLException {
        try {
            rs.updateBlob(columnName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Buffered Clob update by index.
     */
    public void updateClob(int columnIndex, java.sql.Clob x) throws SQLException {
        try {
            rs.updateClob(columnIndex, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateClob(String columnName, java.sql.Clob x) throws SQLException {
        try {
            rs.updateClob(columnName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Buffered SQL ARRAY update by index.
     */
    public void updateArray(int columnIndex, java.sql.Array x) throws SQLException {
        try {
            rs.updateArray(columnIndex, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    public void updateArray(String columnName, java.sql.Array x) throws SQLException {
        try {
            rs.updateArray(columnName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Joins the superclass's text with the wrapped result set's own toString, so logs show which
     * driver object this wrapper holds; a null rs prints as null.
     */
    @Override
    public String toString() {
        // String concatenation calls toString on rs, so this reads no rows and does not notify.
        return super.toString() + ":" + rs;
    }

    public java.sql.RowId getRowId(int columnIndex) throws java.sql.SQLException {
        return null;
    }

    public java.sql.RowId getRowId(String columnLabel) throws java.sql.SQLException {
        return null;
    }

    public void updateRowId(int columnIndex, java.sql.RowId x) throws java.sql.SQLException {
    }

    public void updateRowId(String columnLabel, java.sql.RowId x) throws java.sql.SQLException {
    }

    public int getHoldability() throws java.sql.SQLException {
        return 0;
    }

    public boolean isClosed() throws java.sql.SQLException {
        return false;
    }

    public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {
        return false;
    }

    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
        return null;
    }

    public void updateNString(int columnIndex, String nString) throws java.sql.SQLException {
    }

    public void updateNString(String columnLabel, String nString) throws java.sql.SQLException {
    }

    public void updateCharacterStream(int columnIndex, java.io.Reader x, long length) throws java.sql.SQLException {
    }

    public void updateCharacterStream(String columnLabel, java.io.Reader x, long length) throws java.sql.SQLException {
    }

    @Override
    public void updateNClob(int columnIndex, NClob nClob) throws SQLException {

    }

    @Override
    public void updateNClob(String columnLabel, NClob nClob) throws SQLException {

    }

    public java.sql.NClob getNClob(int columnIndex) throws java.sql.SQLException {
        return null;
    }

    public java.sql.NClob getNClob(String columnLabel) throws java.sql.SQLException {
        return null;
    }

    public java.sql.SQLXML getSQLXML(int columnIndex) throws java.sql.SQLException {
        return null;
    }

    public java.sql.SQLXML getSQLXML(String columnLabel) throws java.sql.SQLException {
        return null;
    }

    public void updateSQLXML(int columnIndex, java.sql.SQLXML xmlObject) throws java.sql.SQLException {
    }

    public void updateSQLXML(String columnLabel, java.sql.SQLXML xmlObject) throws java.sql.SQLException {
    }

    public String getNString(int columnIndex) throws java.sql.SQLException {
        return null;
    }

    public String getNString(String columnLabel) throws java.sql.SQLException {
        return null;
    }

    public java.io.Reader getNCharacterStream(int columnIndex) throws java.sql.SQLException {
        return null;
    }

    public java.io.Reader getNCharacterStream(String columnLabel) throws java.sql.SQLException {
        return null;
    }

    public void updateNCharacterStream(int columnIndex, java.io.Reader x, long length) throws java.sql.SQLException {
    }

    public void updateNCharacterStream(String columnLabel, java.io.Reader reader, long length) throws java.sql.SQLException {
    }

    public void updateAsciiStream(int columnIndex, java.io.InputStream x, long length) throws java.sql.SQLException {
    }

    public void updateBinaryStream(int columnIndex, java.io.InputStream x, long length) throws java.sql.SQLException {
    }

    public void updateCharacterStream(int columnIndex, java.io.Reader x) throws java.sql.SQLException {
    }

    public void updateAsciiStream(String columnLabel, java.io.InputStream x, long length) throws java.sql.SQLException {
    }

    public void updateBinaryStream(String columnLabel, java.io.InputStream x, long length) throws java.sql.SQLException {
    }

    public void updateNCharacterStream(int columnIndex, java.io.Reader x) throws java.sql.SQLException {
    }

    public void updateNCharacterStream(String columnLabel, java.io.Reader reader) throws java.sql.SQLException {
    }

    public void updateCharacterStream(String columnLabel, java.io.Reader reader) throws java.sql.SQLException {
    }

    public void updateAsciiStream(int columnIndex, java.io.InputStream x) throws java.sql.SQLException {
    }

    public void updateBinaryStream(int columnIndex, java.io.InputStream x) throws java.sql.SQLException {
    }

    public void updateAsciiStream(String columnLabel, java.io.InputStream x) throws java.sql.SQLException {
    }

    public void updateBinaryStream(String columnLabel, java.io.InputStream x) throws java.sql.SQLException {
    }

    public void updateBlob(int columnIndex, java.io.InputStream inputStream, long length) throws java.sql.SQLException {
    }

    public void updateBlob(String columnLabel, java.io.InputStream inputStream, long length) throws java.sql.SQLException {
    }

    public void updateBlob(int columnIndex, java.io.InputStream inputStream) throws java.sql.SQLException {
    }

    public void updateBlob(String columnLabel, java.io.InputStream inputStream) throws java.sql.SQLException {
    }

    public void updateClob(int columnIndex, java.io.Reader reader, long length) throws java.sql.SQLException {
    }

    public void updateClob(String columnLabel, java.io.Reader reader, long length) throws java.sql.SQLException {
    }

    public void updateClob(int columnIndex, java.io.Reader reader) throws java.sql.SQLException {
    }

    public void updateClob(String columnLabel, java.io.Reader reader) throws java.sql.SQLException {
    }

    public void updateNClob(int columnIndex, java.io.Reader reader, long length) throws java.sql.SQLException {
    }

    public void updateNClob(String columnLabel, java.io.Reader reader, long length) throws java.sql.SQLException {
    }

    public void updateNClob(int columnIndex, java.io.Reader reader) throws java.sql.SQLException {
    }

    public void updateNClob(String columnLabel, java.io.Reader reader) throws java.sql.SQLException {
    }

    public <T> T getObject(int columnIndex, Class<T> type) throws java.sql.SQLException {
        return null;
    }

    public <T> T getObject(String columnLabel, Class<T> type) throws java.sql.SQLException {
        return null;
    }

}
