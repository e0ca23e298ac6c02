package com.zalrador.firenze.webui.utils;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

import com.zalrador.firenze.common.rdb.RdbUtils;

/**
 * A ResultSet that hands every call on to the wrapped one; subclasses override the calls they
 * change (for example next()).
 */
public class ResultSetDecorator implements ResultSet {
    protected ResultSet rs;

    public ResultSetDecorator(ResultSet rs) {
        this.rs = rs;
    }

    /** Closing the returned result set closes its statement too, so none stays open on a shared connection. */
    public static ResultSet closingStatement(final Statement st, ResultSet rs) {
        return new ResultSetDecorator(rs) {
            public void close() throws SQLException {
                RdbUtils.cleanUpJdbc(rs, st, null);
            }
        };
    }

    public boolean absolute(int p0) throws SQLException {
        return rs.absolute(p0);
    }

    public void afterLast() throws SQLException {
        rs.afterLast();
    }

    public void beforeFirst() throws SQLException {
        rs.beforeFirst();
    }

    public void cancelRowUpdates() throws SQLException {
        rs.cancelRowUpdates();
    }

    public void clearWarnings() throws SQLException {
        rs.clearWarnings();
    }

    public void close() throws SQLException {
        rs.close();
    }

    public void deleteRow() throws SQLException {
        rs.deleteRow();
    }

    public int findColumn(String p0) throws SQLException {
        return rs.findColumn(p0);
    }

    public boolean first() throws SQLException {
        return rs.first();
    }

    public Array getArray(int p0) throws SQLException {
        return rs.getArray(p0);
    }

    public Array getArray(String p0) throws SQLException {
        return rs.getArray(p0);
    }

    public InputStream getAsciiStream(String p0) throws SQLException {
        return rs.getAsciiStream(p0);
    }

    public InputStream getAsciiStream(int p0) throws SQLException {
        return rs.getAsciiStream(p0);
    }

    public BigDecimal getBigDecimal(int p0, int p1) throws SQLException {
        return rs.getBigDecimal(p0, p1);
    }

    public BigDecimal getBigDecimal(int p0) throws SQLException {
        return rs.getBigDecimal(p0);
    }

    public BigDecimal getBigDecimal(String p0) throws SQLException {
        return rs.getBigDecimal(p0);
    }

    public BigDecimal getBigDecimal(String p0, int p1) throws SQLException {
        return rs.getBigDecimal(p0, p1);
    }

    public InputStream getBinaryStream(String p0) throws SQLException {
        return rs.getBinaryStream(p0);
    }

    public InputStream getBinaryStream(int p0) throws SQLException {
        return rs.getBinaryStream(p0);
    }

    public Blob getBlob(String p0) throws SQLException {
        return rs.getBlob(p0);
    }

    public Blob getBlob(int p0) throws SQLException {
        return rs.getBlob(p0);
    }

    public boolean getBoolean(String p0) throws SQLException {
        return rs.getBoolean(p0);
    }

    public boolean getBoolean(int p0) throws SQLException {
        return rs.getBoolean(p0);
    }

    public byte getByte(String p0) throws SQLException {
        return rs.getByte(p0);
    }

    public byte getByte(int p0) throws SQLException {
        return rs.getByte(p0);
    }

    public byte[] getBytes(String p0) throws SQLException {
        return rs.getBytes(p0);
    }

    public byte[] getBytes(int p0) throws SQLException {
        return rs.getBytes(p0);
    }

    public Reader getCharacterStream(int p0) throws SQLException {
        return rs.getCharacterStream(p0);
    }

    public Reader getCharacterStream(String p0) throws SQLException {
        return rs.getCharacterStream(p0);
    }

    public Clob getClob(int p0) throws SQLException {
        return rs.getClob(p0);
    }

    public Clob getClob(String p0) throws SQLException {
        return rs.getClob(p0);
    }

    public int getConcurrency() throws SQLException {
        return rs.getConcurrency();
    }

    public String getCursorName() throws SQLException {
        return rs.getCursorName();
    }

    public Date getDate(int p0) throws SQLException {
        return rs.getDate(p0);
    }

    public Date getDate(String p0) throws SQLException {
        return rs.getDate(p0);
    }

    public Date getDate(String p0, Calendar p1) throws SQLException {
        return rs.getDate(p0, p1);
    }

    public Date getDate(int p0, Calendar p1) throws SQLException {
        return rs.getDate(p0, p1);
    }

    public double getDouble(int p0) throws SQLException {
        return rs.getDouble(p0);
    }

    public double getDouble(String p0) throws SQLException {
        return rs.getDouble(p0);
    }

    public int getFetchDirection() throws SQLException {
        return rs.getFetchDirection();
    }

    public int getFetchSize() throws SQLException {
        return rs.getFetchSize();
    }

    public float getFloat(String p0) throws SQLException {
        return rs.getFloat(p0);
    }

    public float getFloat(int p0) throws SQLException {
        return rs.getFloat(p0);
    }

    public int getHoldability() throws SQLException {
        return rs.getHoldability();
    }

    public int getInt(int p0) throws SQLException {
        return rs.getInt(p0);
    }

    public int getInt(String p0) throws SQLException {
        return rs.getInt(p0);
    }

    public long getLong(String p0) throws SQLException {
        return rs.getLong(p0);
    }

    public long getLong(int p0) throws SQLException {
        return rs.getLong(p0);
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        return rs.getMetaData();
    }

    public Reader getNCharacterStream(int p0) throws SQLException {
        return rs.getNCharacterStream(p0);
    }

    public Reader getNCharacterStream(String p0) throws SQLException {
        return rs.getNCharacterStream(p0);
    }

    public NClob getNClob(int p0) throws SQLException {
        return rs.getNClob(p0);
    }

    public NClob getNClob(String p0) throws SQLException {
        return rs.getNClob(p0);
    }

    public String getNString(String p0) throws SQLException {
        return rs.getNString(p0);
    }

    public String getNString(int p0) throws SQLException {
        return rs.getNString(p0);
    }

    public Object getObject(int p0) throws SQLException {
        return rs.getObject(p0);
    }

    public Object getObject(String p0, Map<String, Class<?>> p1) throws SQLException {
        return rs.getObject(p0, p1);
    }

    public Object getObject(String p0) throws SQLException {
        return rs.getObject(p0);
    }

    public <T> T getObject(String p0, Class<T> p1) throws SQLException {
        return rs.getObject(p0, p1);
    }

    public Object getObject(int p0, Map<String, Class<?>> p1) throws SQLException {
        return rs.getObject(p0, p1);
    }

    public <T> T getObject(int p0, Class<T> p1) throws SQLException {
        return rs.getObject(p0, p1);
    }

    public Ref getRef(String p0) throws SQLException {
        return rs.getRef(p0);
    }

    public Ref getRef(int p0) throws SQLException {
        return rs.getRef(p0);
    }

    public int getRow() throws SQLException {
        return rs.getRow();
    }

    public RowId getRowId(String p0) throws SQLException {
        return rs.getRowId(p0);
    }

    public RowId getRowId(int p0) throws SQLException {
        return rs.getRowId(p0);
    }

    public SQLXML getSQLXML(String p0) throws SQLException {
        return rs.getSQLXML(p0);
    }

    public SQLXML getSQLXML(int p0) throws SQLException {
        return rs.getSQLXML(p0);
    }

    public short getShort(String p0) throws SQLException {
        return rs.getShort(p0);
    }

    public short getShort(int p0) throws SQLException {
        return rs.getShort(p0);
    }

    public Statement getStatement() throws SQLException {
        return rs.getStatement();
    }

    public String getString(String p0) throws SQLException {
        return rs.getString(p0);
    }

    public String getString(int p0) throws SQLException {
        return rs.getString(p0);
    }

    public Time getTime(String p0, Calendar p1) throws SQLException {
        return rs.getTime(p0, p1);
    }

    public Time getTime(int p0, Calendar p1) throws SQLException {
        return rs.getTime(p0, p1);
    }

    public Time getTime(String p0) throws SQLException {
        return rs.getTime(p0);
    }

    public Time getTime(int p0) throws SQLException {
        return rs.getTime(p0);
    }

    public Timestamp getTimestamp(int p0) throws SQLException {
        return rs.getTimestamp(p0);
    }

    public Timestamp getTimestamp(String p0, Calendar p1) throws SQLException {
        return rs.getTimestamp(p0, p1);
    }

    public Timestamp getTimestamp(String p0) throws SQLException {
        return rs.getTimestamp(p0);
    }

    public Timestamp getTimestamp(int p0, Calendar p1) throws SQLException {
        return rs.getTimestamp(p0, p1);
    }

    public int getType() throws SQLException {
        return rs.getType();
    }

    public URL getURL(int p0) throws SQLException {
        return rs.getURL(p0);
    }

    public URL getURL(String p0) throws SQLException {
        return rs.getURL(p0);
    }

    public InputStream getUnicodeStream(int p0) throws SQLException {
        return rs.getUnicodeStream(p0);
    }

    public InputStream getUnicodeStream(String p0) throws SQLException {
        return rs.getUnicodeStream(p0);
    }

    public SQLWarning getWarnings() throws SQLException {
        return rs.getWarnings();
    }

    public void insertRow() throws SQLException {
        rs.insertRow();
    }

    public boolean isAfterLast() throws SQLException {
        return rs.isAfterLast();
    }

    public boolean isBeforeFirst() throws SQLException {
        return rs.isBeforeFirst();
    }

    public boolean isClosed() throws SQLException {
        return rs.isClosed();
    }

    public boolean isFirst() throws SQLException {
        return rs.isFirst();
    }

    public boolean isLast() throws SQLException {
        return rs.isLast();
    }

    public boolean isWrapperFor(Class<?> p0) throws SQLException {
        return rs.isWrapperFor(p0);
    }

    public boolean last() throws SQLException {
        return rs.last();
    }

    public void moveToCurrentRow() throws SQLException {
        rs.moveToCurrentRow();
    }

    public void moveToInsertRow() throws SQLException {
        rs.moveToInsertRow();
    }

    public boolean next() throws SQLException {
        return rs.next();
    }

    public boolean previous() throws SQLException {
        return rs.previous();
    }

    public void refreshRow() throws SQLException {
        rs.refreshRow();
    }

    public boolean relative(int p0) throws SQLException {
        return rs.relative(p0);
    }

    public boolean rowDeleted() throws SQLException {
        return rs.rowDeleted();
    }

    public boolean rowInserted() throws SQLException {
        return rs.rowInserted();
    }

    public boolean rowUpdated() throws SQLException {
        return rs.rowUpdated();
    }

    public void setFetchDirection(int p0) throws SQLException {
        rs.setFetchDirection(p0);
    }

    public void setFetchSize(int p0) throws SQLException {
        rs.setFetchSize(p0);
    }

    public <T> T unwrap(Class<T> p0) throws SQLException {
        return rs.unwrap(p0);
    }

    public void updateArray(int p0, Array p1) throws SQLException {
        rs.updateArray(p0, p1);
    }

    public void updateArray(String p0, Array p1) throws SQLException {
        rs.updateArray(p0, p1);
    }

    public void updateAsciiStream(String p0, InputStream p1, long p2) throws SQLException {
        rs.updateAsciiStream(p0, p1, p2);
    }

    public void updateAsciiStream(int p0, InputStream p1, int p2) throws SQLException {
        rs.updateAsciiStream(p0, p1, p2);
    }

    public void updateAsciiStream(int p0, InputStream p1, long p2) throws SQLException {
        rs.updateAsciiStream(p0, p1, p2);
    }

    public void updateAsciiStream(int p0, InputStream p1) throws SQLException {
        rs.updateAsciiStream(p0, p1);
    }

    public void updateAsciiStream(String p0, InputStream p1) throws SQLException {
        rs.updateAsciiStream(p0, p1);
    }

    public void updateAsciiStream(String p0, InputStream p1, int p2) throws SQLException {
        rs.updateAsciiStream(p0, p1, p2);
    }

    public void updateBigDecimal(String p0, BigDecimal p1) throws SQLException {
        rs.updateBigDecimal(p0, p1);
    }

    public void updateBigDecimal(int p0, BigDecimal p1) throws SQLException {
        rs.updateBigDecimal(p0, p1);
    }

    public void updateBinaryStream(int p0, InputStream p1, long p2) throws SQLException {
        rs.updateBinaryStream(p0, p1, p2);
    }

    public void updateBinaryStream(String p0, InputStream p1, int p2) throws SQLException {
        rs.updateBinaryStream(p0, p1, p2);
    }

    public void updateBinaryStream(int p0, InputStream p1, int p2) throws SQLException {
        rs.updateBinaryStream(p0, p1, p2);
    }

    public void updateBinaryStream(String p0, InputStream p1) throws SQLException {
        rs.updateBinaryStream(p0, p1);
    }

    public void updateBinaryStream(String p0, InputStream p1, long p2) throws SQLException {
        rs.updateBinaryStream(p0, p1, p2);
    }

    public void updateBinaryStream(int p0, InputStream p1) throws SQLException {
        rs.updateBinaryStream(p0, p1);
    }

    public void updateBlob(String p0, InputStream p1, long p2) throws SQLException {
        rs.updateBlob(p0, p1, p2);
    }

    public void updateBlob(String p0, InputStream p1) throws SQLException {
        rs.updateBlob(p0, p1);
    }

    public void updateBlob(int p0, InputStream p1) throws SQLException {
        rs.updateBlob(p0, p1);
    }

    public void updateBlob(int p0, InputStream p1, long p2) throws SQLException {
        rs.updateBlob(p0, p1, p2);
    }

    public void updateBlob(String p0, Blob p1) throws SQLException {
        rs.updateBlob(p0, p1);
    }

    public void updateBlob(int p0, Blob p1) throws SQLException {
        rs.updateBlob(p0, p1);
    }

    public void updateBoolean(int p0, boolean p1) throws SQLException {
        rs.updateBoolean(p0, p1);
    }

    public void updateBoolean(String p0, boolean p1) throws SQLException {
        rs.updateBoolean(p0, p1);
    }

    public void updateByte(int p0, byte p1) throws SQLException {
        rs.updateByte(p0, p1);
    }

    public void updateByte(String p0, byte p1) throws SQLException {
        rs.updateByte(p0, p1);
    }

    public void updateBytes(int p0, byte[] p1) throws SQLException {
        rs.updateBytes(p0, p1);
    }

    public void updateBytes(String p0, byte[] p1) throws SQLException {
        rs.updateBytes(p0, p1);
    }

    public void updateCharacterStream(int p0, Reader p1, long p2) throws SQLException {
        rs.updateCharacterStream(p0, p1, p2);
    }

    public void updateCharacterStream(String p0, Reader p1, long p2) throws SQLException {
        rs.updateCharacterStream(p0, p1, p2);
    }

    public void updateCharacterStream(String p0, Reader p1) throws SQLException {
        rs.updateCharacterStream(p0, p1);
    }

    public void updateCharacterStream(int p0, Reader p1) throws SQLException {
        rs.updateCharacterStream(p0, p1);
    }

    public void updateCharacterStream(String p0, Reader p1, int p2) throws SQLException {
        rs.updateCharacterStream(p0, p1, p2);
    }

    public void updateCharacterStream(int p0, Reader p1, int p2) throws SQLException {
        rs.updateCharacterStream(p0, p1, p2);
    }

    public void updateClob(String p0, Clob p1) throws SQLException {
        rs.updateClob(p0, p1);
    }

    public void updateClob(int p0, Clob p1) throws SQLException {
        rs.updateClob(p0, p1);
    }

    public void updateClob(int p0, Reader p1, long p2) throws SQLException {
        rs.updateClob(p0, p1, p2);
    }

    public void updateClob(int p0, Reader p1) throws SQLException {
        rs.updateClob(p0, p1);
    }

    public void updateClob(String p0, Reader p1) throws SQLException {
        rs.updateClob(p0, p1);
    }

    public void updateClob(String p0, Reader p1, long p2) throws SQLException {
        rs.updateClob(p0, p1, p2);
    }

    public void updateDate(String p0, Date p1) throws SQLException {
        rs.updateDate(p0, p1);
    }

    public void updateDate(int p0, Date p1) throws SQLException {
        rs.updateDate(p0, p1);
    }

    public void updateDouble(int p0, double p1) throws SQLException {
        rs.updateDouble(p0, p1);
    }

    public void updateDouble(String p0, double p1) throws SQLException {
        rs.updateDouble(p0, p1);
    }

    public void updateFloat(int p0, float p1) throws SQLException {
        rs.updateFloat(p0, p1);
    }

    public void updateFloat(String p0, float p1) throws SQLException {
        rs.updateFloat(p0, p1);
    }

    public void updateInt(int p0, int p1) throws SQLException {
        rs.updateInt(p0, p1);
    }

    public void updateInt(String p0, int p1) throws SQLException {
        rs.updateInt(p0, p1);
    }

    public void updateLong(String p0, long p1) throws SQLException {
        rs.updateLong(p0, p1);
    }

    public void updateLong(int p0, long p1) throws SQLException {
        rs.updateLong(p0, p1);
    }

    public void updateNCharacterStream(int p0, Reader p1) throws SQLException {
        rs.updateNCharacterStream(p0, p1);
    }

    public void updateNCharacterStream(String p0, Reader p1) throws SQLException {
        rs.updateNCharacterStream(p0, p1);
    }

    public void updateNCharacterStream(String p0, Reader p1, long p2) throws SQLException {
        rs.updateNCharacterStream(p0, p1, p2);
    }

    public void updateNCharacterStream(int p0, Reader p1, long p2) throws SQLException {
        rs.updateNCharacterStream(p0, p1, p2);
    }

    public void updateNClob(String p0, Reader p1) throws SQLException {
        rs.updateNClob(p0, p1);
    }

    public void updateNClob(int p0, Reader p1) throws SQLException {
        rs.updateNClob(p0, p1);
    }

    public void updateNClob(int p0, NClob p1) throws SQLException {
        rs.updateNClob(p0, p1);
    }

    public void updateNClob(String p0, Reader p1, long p2) throws SQLException {
        rs.updateNClob(p0, p1, p2);
    }

    public void updateNClob(String p0, NClob p1) throws SQLException {
        rs.updateNClob(p0, p1);
    }

    public void updateNClob(int p0, Reader p1, long p2) throws SQLException {
        rs.updateNClob(p0, p1, p2);
    }

    public void updateNString(String p0, String p1) throws SQLException {
        rs.updateNString(p0, p1);
    }

    public void updateNString(int p0, String p1) throws SQLException {
        rs.updateNString(p0, p1);
    }

    public void updateNull(int p0) throws SQLException {
        rs.updateNull(p0);
    }

    public void updateNull(String p0) throws SQLException {
        rs.updateNull(p0);
    }

    public void updateObject(String p0, Object p1, int p2) throws SQLException {
        rs.updateObject(p0, p1, p2);
    }

    public void updateObject(int p0, Object p1) throws SQLException {
        rs.updateObject(p0, p1);
    }

    public void updateObject(int p0, Object p1, int p2) throws SQLException {
        rs.updateObject(p0, p1, p2);
    }

    public void updateObject(String p0, Object p1) throws SQLException {
        rs.updateObject(p0, p1);
    }

    public void updateRef(int p0, Ref p1) throws SQLException {
        rs.updateRef(p0, p1);
    }

    public void updateRef(String p0, Ref p1) throws SQLException {
        rs.updateRef(p0, p1);
    }

    public void updateRow() throws SQLException {
        rs.updateRow();
    }

    public void updateRowId(int p0, RowId p1) throws SQLException {
        rs.updateRowId(p0, p1);
    }

    public void updateRowId(String p0, RowId p1) throws SQLException {
        rs.updateRowId(p0, p1);
    }

    public void updateSQLXML(String p0, SQLXML p1) throws SQLException {
        rs.updateSQLXML(p0, p1);
    }

    public void updateSQLXML(int p0, SQLXML p1) throws SQLException {
        rs.updateSQLXML(p0, p1);
    }

    public void updateShort(int p0, short p1) throws SQLException {
        rs.updateShort(p0, p1);
    }

    public void updateShort(String p0, short p1) throws SQLException {
        rs.updateShort(p0, p1);
    }

    public void updateString(String p0, String p1) throws SQLException {
        rs.updateString(p0, p1);
    }

    public void updateString(int p0, String p1) throws SQLException {
        rs.updateString(p0, p1);
    }

    public void updateTime(int p0, Time p1) throws SQLException {
        rs.updateTime(p0, p1);
    }

    public void updateTime(String p0, Time p1) throws SQLException {
        rs.updateTime(p0, p1);
    }

    public void updateTimestamp(String p0, Timestamp p1) throws SQLException {
        rs.updateTimestamp(p0, p1);
    }

    public void updateTimestamp(int p0, Timestamp p1) throws SQLException {
        rs.updateTimestamp(p0, p1);
    }

    public boolean wasNull() throws SQLException {
        return rs.wasNull();
    }
}
