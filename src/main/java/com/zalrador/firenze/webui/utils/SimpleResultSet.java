/*
 * Keeps rows of cell values in memory and presents them through the JDBC ResultSet interface, so
 * code written against ResultSet can read rows built by hand. Rows are added as ArrayLists with
 * addRow and may be reordered with sort. They are then read by stepping a forward cursor with next
 * and calling getters by 1-based column index or by column name. Name lookups go through the
 * SimpleResultSetMetaData passed to the constructor, which also decides column by column whether
 * names match case-sensitively. All working getters share one cursor index and go through fetch,
 * which checks the position and column and records whether the cell was null for wasNull. Reads of
 * booleans, decimals, dates, streams and LOBs, direct jumps to a row, and all updates throw
 * UnsupportedOperationException.
 */
package com.zalrador.firenze.webui.utils;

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
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;

/**
 * Rows are not checked against the metadata. A row may hold any number of cells, and fetch
 * compares the requested column with that row's own size rather than with the metadata's column
 * count. Rows of different lengths can therefore coexist, and a short row leaves its missing
 * columns unreadable.
 */
public class SimpleResultSet implements ResultSet {
    /**
     * Zero-based position of the cursor in dataTable, starting at -1 before the first row; a value
     * equal to dataTable.size() means past the last row. next and previous move it one step at a
     * time. fetch, getRow and the position tests all read it, so every getter depends on where it
     * stands.
     */
    private int currentIndex = -1;

    private ListIterator currentIterator;
    
    /**
     * Each element is one row, an ArrayList of cells in column order. addRow appends or inserts,
     * sort reorders in place and close empties it. LinkedList.get walks the list from its nearer
     * end, so each fetch costs time proportional to the row's distance from that end.
     */
    private LinkedList dataTable = new LinkedList();
    
    private ArrayList columnData = new ArrayList();
    
    /**
     * Supplies the column count, names and per-column case sensitivity used by findColumn, and
     * getMetaData hands back this same object.
     */
    private SimpleResultSetMetaData metaData = null;

    /**
     * Describes only the last cell that fetch reached. A fetch that throws before reaching a cell
     * leaves the earlier value in place.
     */
    private boolean wasNull = false;
    
    /**
     * The metadata is stored without inspection; findColumn, and so every name-based getter, needs
     * it to be non-null.
     */
    public SimpleResultSet(SimpleResultSetMetaData metaData) {
        this.metaData = metaData;
    }
    
    /**
     * Shared by every working getter, index-based or name-based, so cursor checks, column checks
     * and the wasNull flag are handled in one place.
     */
    private Object fetch(int column) throws SQLException {
        // The cursor must be on a row. With three rows, indexes 0 to 2 pass, while -1 (before the
        // first next) or 3 (after next has returned false) throws.
        if(currentIndex < 0 || currentIndex > dataTable.size() - 1) {
            throw new SQLException("Cursor at invalid location");
        }
        
        // Rows can only enter through addRow, whose parameter type is ArrayList, so this cast
        // holds for every stored row.
        ArrayList row = (ArrayList) dataTable.get(currentIndex);
        
        // Columns are 1-based as in JDBC, so column 1 reads element 0. Column 0, a negative index
        // such as the -1 findColumn gives for an unknown name, and any number past the row's last
        // cell all fall through to the SQLException below.
        if(column >= 1 && column <= row.size()) {
            Object obj = row.get(column - 1);
            // Set before returning so that a caller reading a primitive through a getter can tell
            // a stored null apart from a real value.
            wasNull = (obj == null);
            return obj;
        }
        
        throw new SQLException("Invalid column requested.");
    }
    
    /**
     * The list is stored by reference, so later changes the caller makes to it show up in what the
     * getters return. Appending never moves the cursor.
     */
    public void addRow(ArrayList row) {
        dataTable.add(row);
    }
    
    /**
     * Takes a zero-based position and shifts later rows up by one; LinkedList.add throws
     * IndexOutOfBoundsException for an index below 0 or above the current size. currentIndex is
     * not adjusted, so inserting at or before the cursor leaves it pointing at a different row
     * than before.
     */
    public void addRow(int index, ArrayList row) {
        dataTable.add(index, row);
    }
    
    /**
     * Collections.sort is stable, so rows the comparator ranks equal keep their insertion order;
     * the comparator is handed whole row lists. The cursor index stays where it was, so sorting
     * between next calls changes which row it points at.
     */
    public void sort(CollectionComparator c) {
        Collections.sort(dataTable, c);
    }
    
    /**
     * Moves first and checks afterwards, so the first call takes the index from -1 to 0 and
     * returns true only if at least one row exists. After it returns false the index is at or past
     * the size. fetch then throws until beforeFirst and next, or enough previous calls, bring the
     * cursor back onto a row.
     */
    public boolean next() throws SQLException {
        currentIndex++;
        if(currentIndex > dataTable.size() - 1) {
            // EOF
            return false;
        }
        return true;
    }

    /**
     * Only the rows are dropped; the index and metadata stay. With an empty table no index lies in
     * range, so every fetch throws and next returns false.
     */
    public void close() throws SQLException {
        dataTable.clear();
    }

    /**
     * Name-based getters reach fetch as well, so they update this flag just like the index-based
     * ones.
     */
    public boolean wasNull() throws SQLException {
        return wasNull;
    }

    /**
     * Any non-null cell is turned into text with toString, so an Integer 42 reads as "42". A null
     * cell returns null and sets wasNull.
     */
    public String getString(int columnIndex) throws SQLException {
        Object obj = fetch(columnIndex);
        if(obj != null) {
            return obj.toString();
        }
        return null;
    }

    /**
     * Throws the unchecked UnsupportedOperationException, not SQLException, so a catch of
     * SQLException alone does not handle it. A Boolean cell can be read with getObject instead.
     */
    public boolean getBoolean(int columnIndex) throws SQLException {
        throw new UnsupportedOperationException("Method getBoolean() not yet implemented.");
    }

    /**
     * byteValue keeps the low eight bits of an Integer, so 300 reads as 44 and 200 as -56. A null
     * cell fails the instanceof test and throws the same SQLException as a non-number, after fetch
     * has already set wasNull.
     */
    public byte getByte(int columnIndex) throws SQLException {
        Object obj = fetch(columnIndex);
        if(obj != null && (obj instanceof Number)) {
            return ((Number)obj).byteValue();
        }
        
        throw new SQLException("Data is not of a java.lang.Number type");
    }

    /**
     * shortValue keeps the low sixteen bits of an Integer or Long, so 70000 reads as 4464. A null
     * cell throws as in getByte.
     */
    public short getShort(int columnIndex) throws SQLException {
        Object obj = fetch(columnIndex);
        if(obj != null && (obj instanceof Number)) {
            return ((Number)obj).shortValue();
        }
        
        throw new SQLException("Data is not of a java.lang.Number type");
    }

    /**
     * Fractions are truncated toward zero, so a stored Double 3.9 reads as 3 and -3.9 reads as -3.
     * A null cell returns 0, with wasNull() true. A non-Number cell throws SQLException.
     */
    public int getInt(int columnIndex) throws SQLException {
        Object obj = fetch(columnIndex);
        if(obj == null) {
            return 0;
        }
        // A Long outside the int range keeps only its low 32 bits, so 4294967297 reads as 1. A
        // Double beyond the range is clamped to Integer.MAX_VALUE or Integer.MIN_VALUE.
        if(obj != null && (obj instanceof Number)) {
            return ((Number)obj).intValue();
        }
        
        throw new SQLException("Data is not of a java.lang.Number type");
    }

    /**
     * A Double cell is truncated toward zero, so 2.7 reads as 2, and NaN reads as 0. A null cell
     * throws rather than returning 0.
     */
    public long getLong(int columnIndex) throws SQLException {
        Object obj = fetch(columnIndex);
        if(obj != null && (obj instanceof Number)) {
            return ((Number)obj).longValue();
        }
        
        throw new SQLException("Data is not of a java.lang.Number type");        
    }

    /**
     * A Long or Double is rounded to the nearest float, so a Long 16777217 reads as 16777216.0. A
     * null cell throws.
     */
    public float getFloat(int columnIndex) throws SQLException {
        Object obj = fetch(columnIndex);
        if(obj != null && (obj instanceof Number)) {
            return ((Number)obj).floatValue();
        }
        
        throw new SQLException("Data is not of a java.lang.Number type");        
    }

    /**
     * A Long whose magnitude exceeds 2 to the 53rd can lose its lowest digits in conversion. A
     * null cell throws after wasNull has been set.
     */
    public double getDouble(int columnIndex) throws SQLException {
        Object obj = fetch(columnIndex);
        if(obj != null && (obj instanceof Number)) {
            return ((Number)obj).doubleValue();
        }
        
        throw new SQLException("Data is not of a java.lang.Number type");        
    }

    /**
     * Every name-based getter resolves the name with findColumn and then calls the matching index
     * getter, so conversions and null handling are the same. A name with no match gives -1, which
     * fetch rejects with "Invalid column requested." once the cursor is on a row.
     */
    public String getString(String columnLabel) throws SQLException {
        int idx = findColumn(columnLabel);
        return getString(idx);
    }

    /**
     * Throws before any lookup, so a valid column name and cursor position make no difference.
     */
    public boolean getBoolean(String columnLabel) throws SQLException {
        throw new UnsupportedOperationException("Method getBoolean() not yet implemented.");
    }

    public byte getByte(String columnLabel) throws SQLException {
        int idx = findColumn(columnLabel);
        return getByte(idx);
    }

    public short getShort(String columnLabel) throws SQLException {
        int idx = findColumn(columnLabel);
        return getShort(idx);
    }

    public int getInt(String columnLabel) throws SQLException {
        int idx = findColumn(columnLabel);
        return getInt(idx);
    }

    public long getLong(String columnLabel) throws SQLException {
        int idx = findColumn(columnLabel);
        return getLong(idx);        
    }

    public float getFloat(String columnLabel) throws SQLException {
        int idx = findColumn(columnLabel);
        return getFloat(idx);        
    }

    public double getDouble(String columnLabel) throws SQLException {
        int idx = findColumn(columnLabel);
        return getDouble(idx);        
    }

    /**
     * Returns the stored cell itself with no conversion. This makes it the way to read cells the
     * typed getters reject, such as a Boolean or a Date.
     */
    public Object getObject(int columnIndex) throws SQLException {
        return fetch(columnIndex);
    }

    public Object getObject(String columnLabel) throws SQLException {
        int idx = findColumn(columnLabel);
        return getObject(idx);
    }

    /**
     * Returns the object passed to the constructor, with no copy and no null check.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        return metaData;
    }

    /**
     * Scans columns 1 to getColumnCount in order and returns the first match, so when two columns
     * share a name the lower index wins. Each column's own isCaseSensitive flag picks the
     * comparison: a column named "Total" matches "total" only if it is not case-sensitive. The
     * metadata is asked for the count and the flag again on every pass.
     */
    public int findColumn(String columnName) throws SQLException {
        for(int i = 1; i <= metaData.getColumnCount(); i++) {
            if(metaData.isCaseSensitive(i) && metaData.getColumnName(i).equals(columnName)) {
                return i;
            }
            else if(!metaData.isCaseSensitive(i) && metaData.getColumnName(i).equalsIgnoreCase(columnName)) {
                return i;
            }
        }
        
        // Reached for an unknown name and also for a null name, since equals and equalsIgnoreCase
        // return false for null.
        return -1;
    }

    /**
     * The BigDecimal, byte array, date, time, timestamp and stream getters that follow throw
     * UnsupportedOperationException whatever the cell holds. Such values must be read with
     * getObject and converted by the caller.
     */
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        throw new UnsupportedOperationException("Method getBigDecimal() not yet implemented.");
    }

    public byte[] getBytes(int columnIndex) throws SQLException {
        throw new UnsupportedOperationException("Method getBytes() not yet implemented.");
    }

    public Date getDate(int columnIndex) throws SQLException {
        throw new UnsupportedOperationException("Method getDate() not yet implemented.");
    }

    public Time getTime(int columnIndex) throws SQLException {
        throw new UnsupportedOperationException("Method getTime() not yet implemented.");
    }

    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        throw new UnsupportedOperationException("Method getTimestamp() not yet implemented.");
    }

    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        throw new UnsupportedOperationException("Method getAsciiStream() not yet implemented.");
    }

    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        throw new UnsupportedOperationException("Method getUnicodeStream() not yet implemented.");
    }

    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        throw new UnsupportedOperationException("Method getBinaryStream() not yet implemented.");
    }

    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
        throw new UnsupportedOperationException("Method getBigDecimal() not yet implemented.");
    }

    public byte[] getBytes(String columnLabel) throws SQLException {
        throw new UnsupportedOperationException("Method getBytes() not yet implemented.");
    }

    public Date getDate(String columnLabel) throws SQLException {
        throw new UnsupportedOperationException("Method getDate() not yet implemented.");
    }

    public Time getTime(String columnLabel) throws SQLException {
        throw new UnsupportedOperationException("Method getTime() not yet implemented.");
    }

    public Timestamp getTimestamp(String columnLabel) throws SQLException {
        throw new UnsupportedOperationException("Method getTimestamp() not yet implemented.");
    }

    public InputStream getAsciiStream(String columnLabel) throws SQLException {
        throw new UnsupportedOperationException("Method getAsciiStream() not yet implemented.");
    }

    public InputStream getUnicodeStream(String columnLabel) throws SQLException {
        throw new UnsupportedOperationException("Method getUnicodeStream() not yet implemented.");
    }

    public InputStream getBinaryStream(String columnLabel) throws SQLException {
        throw new UnsupportedOperationException("Method getBinaryStream() not yet implemented.");
    }

    /**
     * Warnings are not recorded. Both warning methods throw UnsupportedOperationException instead
     * of returning null or doing nothing.
     */
    public SQLWarning getWarnings() throws SQLException {
        throw new UnsupportedOperationException("Method getWarnings() not yet implemented.");
    }

    public void clearWarnings() throws SQLException {
        throw new UnsupportedOperationException("Method clearWarnings() not yet implemented.");
    }

    /**
     * No named cursor exists for these in-memory rows, and this throws.
     */
    public String getCursorName() throws SQLException {
        throw new UnsupportedOperationException("Method getCursorName() not yet implemented.");
    }

    public Reader getCharacterStream(int columnIndex) throws SQLException {
        throw new UnsupportedOperationException("Method getCharacterStream() not yet implemented.");
    }

    public Reader getCharacterStream(String columnLabel) throws SQLException {
        throw new UnsupportedOperationException("Method getCharacterStream() not yet implemented.");
    }

    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        throw new UnsupportedOperationException("Method getBigDecimal() not yet implemented.");
    }

    public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
        throw new UnsupportedOperationException("Method getBigDecimal() not yet implemented.");
    }

    /**
     * True whenever the index is negative, including for an empty table before next has been
     * called.
     */
    public boolean isBeforeFirst() throws SQLException {
        return currentIndex < 0;
    }

    /**
     * With three rows this becomes true at index 3, after next has returned false; afterLast sets
     * the index to exactly that value.
     */
    public boolean isAfterLast() throws SQLException {
        return currentIndex > (dataTable.size() - 1);
    }

    /**
     * Index 0 is reached after exactly one true result from next, or after previous steps back
     * from index 1.
     */
    public boolean isFirst() throws SQLException {
        return currentIndex == 0;
    }

    /**
     * With three rows this holds at index 2. The cursor stands there after the third true result
     * from next, or after one previous call following afterLast.
     */
    public boolean isLast() throws SQLException {
        return currentIndex == (dataTable.size() - 1);
    }

    /**
     * Setting -1 lets the next call to next land on row 0 again, so the same rows can be read a
     * second time.
     */
    public void beforeFirst() throws SQLException {
        currentIndex = -1;
        currentIterator = dataTable.listIterator();
    }

    /**
     * Puts the index one past the last row, so previous then lands on the last row. With three
     * rows the index becomes 3, and one previous call moves it to 2 and returns true.
     */
    public void afterLast() throws SQLException {
        currentIndex = dataTable.size();
        currentIterator = null;
    }

    /**
     * Direct jumps to the first or last row throw. beforeFirst followed by next, or afterLast
     * followed by previous, reaches the same rows.
     */
    public boolean first() throws SQLException {
        throw new UnsupportedOperationException("Method first() not yet implemented.");
    }

    public boolean last() throws SQLException {
        throw new UnsupportedOperationException("Method last() not yet implemented.");
    }

    /**
     * Row numbers are 1-based: the first row reports 1, and any position without a current row
     * reports 0.
     */
    public int getRow() throws SQLException {
        // With three rows, index 2 reports 3, while index -1 and index 3 both report 0.
        return (currentIndex < 0 || currentIndex > dataTable.size() - 1) ? 0 : currentIndex + 1;
    }

    /**
     * Numbered and relative jumps throw, so stepping with next and previous is the only way to
     * move the cursor to a given row.
     */
    public boolean absolute(int row) throws SQLException {
        throw new UnsupportedOperationException("Method absolute() not yet implemented.");
    }

    public boolean relative(int rows) throws SQLException {
        throw new UnsupportedOperationException("Method relative() not yet implemented.");
    }

    /**
     * Mirrors next: it steps back first and then checks. From index 0 it moves to -1 and returns
     * false, leaving the cursor before the first row, where fetch throws.
     */
    public boolean previous() throws SQLException {
        currentIndex--;
        if(currentIndex < 0) {
            return false;
        }
        return true;
    }

    /**
     * Fetch direction and fetch size have no bearing on rows already held in memory. These
     * methods, like getType and getConcurrency below, throw UnsupportedOperationException.
     */
    public void setFetchDirection(int direction) throws SQLException {
        throw new UnsupportedOperationException("Method setFetchDirection() not yet implemented.");
    }

    public int getFetchDirection() throws SQLException {
        throw new UnsupportedOperationException("Method getFetchDirection() not yet implemented.");
    }

    public void setFetchSize(int rows) throws SQLException {
        throw new UnsupportedOperationException("Method setFetchSize() not yet implemented.");
    }

    public int getFetchSize() throws SQLException {
        throw new UnsupportedOperationException("Method getFetchSize() not yet implemented.");
    }

    public int getType() throws SQLException {
        throw new UnsupportedOperationException("Method getType() not yet implemented.");
    }

    public int getConcurrency() throws SQLException {
        throw new UnsupportedOperationException("Method getConcurrency() not yet implemented.");
    }

    /**
     * Row-change tracking is not kept, so rowUpdated, rowInserted and rowDeleted throw.
     */
    public boolean rowUpdated() throws SQLException {
        throw new UnsupportedOperationException("Method rowUpdated() not yet implemented.");
    }

    public boolean rowInserted() throws SQLException {
        throw new UnsupportedOperationException("Method rowInserted() not yet implemented.");
    }

    public boolean rowDeleted() throws SQLException {
        throw new UnsupportedOperationException("Method rowDeleted() not yet implemented.");
    }

    /**
     * Every update method, in index and label form, throws UnsupportedOperationException. The rows
     * can change only through addRow, sort and close.
     */
    public void updateNull(int columnIndex) throws SQLException {
        throw new UnsupportedOperationException("Method updateNull() not yet implemented.");
    }

    public void updateBoolean(int columnIndex, boolean value) throws SQLException {
        throw new UnsupportedOperationException("Method updateBoolean() not yet implemented.");
    }

    public void updateByte(int columnIndex, byte value) throws SQLException {
        throw new UnsupportedOperationException("Method updateByte() not yet implemented.");
    }

    public void updateShort(int columnIndex, short value) throws SQLException {
        throw new UnsupportedOperationException("Method updateShort() not yet implemented.");
    }

    public void updateInt(int columnIndex, int value) throws SQLException {
        throw new UnsupportedOperationException("Method updateInt() not yet implemented.");
    }

    public void updateLong(int columnIndex, long value) throws SQLException {
        throw new UnsupportedOperationException("Method updateLong() not yet implemented.");
    }

    public void updateFloat(int columnIndex, float value) throws SQLException {
        throw new UnsupportedOperationException("Method updateFloat() not yet implemented.");
    }

    public void updateDouble(int columnIndex, double value) throws SQLException {
        throw new UnsupportedOperationException("Method updateDouble() not yet implemented.");
    }

    public void updateBigDecimal(int columnIndex, BigDecimal value) throws SQLException {
        throw new UnsupportedOperationException("Method updateBigDecimal() not yet implemented.");
    }

    public void updateString(int columnIndex, String value) throws SQLException {
        throw new UnsupportedOperationException("Method updateString() not yet implemented.");
    }

    public void updateBytes(int columnIndex, byte[] value) throws SQLException {
        throw new UnsupportedOperationException("Method updateBytes() not yet implemented.");
    }

    public void updateDate(int columnIndex, Date value) throws SQLException {
        throw new UnsupportedOperationException("Method updateDate() not yet implemented.");
    }

    public void updateTime(int columnIndex, Time value) throws SQLException {
        throw new UnsupportedOperationException("Method updateTime() not yet implemented.");
    }

    public void updateTimestamp(int columnIndex, Timestamp value) throws SQLException {
        throw new UnsupportedOperationException("Method updateTimestamp() not yet implemented.");
    }

    public void updateAsciiStream(int columnIndex, InputStream inputStream, int length) throws SQLException {
        throw new UnsupportedOperationException("Method updateAsciiStream() not yet implemented.");
    }

    public void updateBinaryStream(int columnIndex, InputStream inputStream, int length) throws SQLException {
        throw new UnsupportedOperationException("Method updateBinaryStream() not yet implemented.");
    }

    public void updateCharacterStream(int columnIndex, Reader reader, int length) throws SQLException {
        throw new UnsupportedOperationException("Method updateCharacterStream() not yet implemented.");
    }

    public void updateObject(int columnIndex, Object value, int scale) throws SQLException {
        throw new UnsupportedOperationException("Method updateObject() not yet implemented.");
    }

    public void updateObject(int columnIndex, Object value) throws SQLException {
        throw new UnsupportedOperationException("Method updateObject() not yet implemented.");
    }

    /**
     * Label-based updaters throw before any findColumn lookup, so an unknown name gives the same
     * exception as a known one.
     */
    public void updateNull(String columnLabel) throws SQLException {
        throw new UnsupportedOperationException("Method updateNull() not yet implemented.");
    }

    public void updateBoolean(String columnLabel, boolean value) throws SQLException {
        throw new UnsupportedOperationException("Method updateBoolean() not yet implemented.");
    }

    public void updateByte(String columnLabel, byte value) throws SQLException {
        throw new UnsupportedOperationException("Method updateByte() not yet implemented.");
    }

    public void updateShort(String columnLabel, short value) throws SQLException {
        throw new UnsupportedOperationException("Method updateShort() not yet implemented.");
    }

    public void updateInt(String columnLabel, int value) throws SQLException {
        throw new UnsupportedOperationException("Method updateInt() not yet implemented.");
    }

    public void updateLong(String columnLabel, long value) throws SQLException {
        throw new UnsupportedOperationException("Method updateLong() not yet implemented.");
    }

    public void updateFloat(String columnLabel, float value) throws SQLException {
        throw new UnsupportedOperationException("Method updateFloat() not yet implemented.");
    }

    public void updateDouble(String columnLabel, double value) throws SQLException {
        throw new UnsupportedOperationException("Method updateDouble() not yet implemented.");
    }

    public void updateBigDecimal(String columnLabel, BigDecimal value) throws SQLException {
        throw new UnsupportedOperationException("Method updateBigDecimal() not yet implemented.");
    }

    public void updateString(String columnLabel, String value) throws SQLException {
        throw new UnsupportedOperationException("Method updateString() not yet implemented.");
    }

    public void updateBytes(String columnLabel, byte[] value) throws SQLException {
        throw new UnsupportedOperationException("Method updateBytes() not yet implemented.");
    }

    public void updateDate(String columnLabel, Date value) throws SQLException {
        throw new UnsupportedOperationException("Method updateDate() not yet implemented.");
    }

    public void updateTime(String columnLabel, Time value) throws SQLException {
        throw new UnsupportedOperationException("Method updateTime() not yet implemented.");
    }

    public void updateTimestamp(String columnLabel, Timestamp value) throws SQLException {
        throw new UnsupportedOperationException("Method updateTimestamp() not yet implemented.");
    }

    public void updateAsciiStream(String columnLabel, InputStream inputStream, int length) throws SQLException {
        throw new UnsupportedOperationException("Method updateAsciiStream() not yet implemented.");
    }

    public void updateBinaryStream(String columnLabel, InputStream inputStream, int length) throws SQLException {
        throw new UnsupportedOperationException("Method updateBinaryStream() not yet implemented.");
    }

    public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
        throw new UnsupportedOperationException("Method updateCharacterStream() not yet implemented.");
    }

    public void updateObject(String columnLabel, Object value, int scale) throws SQLException {
        throw new UnsupportedOperationException("Method updateObject() not yet implemented.");
    }

    public void updateObject(String columnLabel, Object value) throws SQLException {
        throw new UnsupportedOperationException("Method updateObject() not yet implemented.");
    }

    /**
     * Insert, update, delete, refresh and insert-row navigation throw as well. To add a row, build
     * an ArrayList and pass it to addRow.
     */
    public void insertRow() throws SQLException {
        throw new UnsupportedOperationException("Method insertRow() not yet implemented.");
    }

    public void updateRow() throws SQLException {
        throw new UnsupportedOperationException("Method updateRow() not yet implemented.");
    }

    public void deleteRow() throws SQLException {
        throw new UnsupportedOperationException("Method deleteRow() not yet implemented.");
    }

    public void refreshRow() throws SQLException {
        throw new UnsupportedOperationException("Method refreshRow() not yet implemented.");
    }

    public void cancelRowUpdates() throws SQLException {
        throw new UnsupportedOperationException("Method cancelRowUpdates() not yet implemented.");
    }

    public void moveToInsertRow() throws SQLException {
        throw new UnsupportedOperationException("Method moveToInsertRow() not yet implemented.");
    }

    public void moveToCurrentRow() throws SQLException {
        throw new UnsupportedOperationException("Method moveToCurrentRow() not yet implemented.");
    }

    /**
     * No Statement is held by this class, so this always returns null and callers must check
     * before using the result.
     */
    public Statement getStatement() throws SQLException {
        return null;
    }

    /**
     * Type maps are not applied. The plain getObject returns the stored cell, while both Map
     * overloads throw.
     */
    public Object getObject(int columnIndex, Map map) throws SQLException {
        throw new UnsupportedOperationException("Method getObject() not yet implemented.");
    }

    /**
     * Ref, Blob, Clob and Array reads throw for index and label alike, even when the stored cell
     * already holds such an object. getObject returns it as stored.
     */
    public Ref getRef(int columnIndex) throws SQLException {
        throw new UnsupportedOperationException("Method getRef() not yet implemented.");
    }

    public Blob getBlob(int columnIndex) throws SQLException {
        throw new UnsupportedOperationException("Method getBlob() not yet implemented.");
    }

    public Clob getClob(int columnIndex) throws SQLException {
        throw new UnsupportedOperationException("Method getClob() not yet implemented.");
    }

    public Array getArray(int columnIndex) throws SQLException {
        throw new UnsupportedOperationException("Method getArray() not yet implemented.");        
    }

    public Object getObject(String columnLabel, Map map) throws SQLException {
        throw new UnsupportedOperationException("Method getObject() not yet implemented.");
    }

    public Ref getRef(String columnLabel) throws SQLException {
        throw new UnsupportedOperationException("Method getRef() not yet implemented.");
    }

    public Blob getBlob(String columnLabel) throws SQLException {
        throw new UnsupportedOperationException("Method getBlob() not yet implemented.");
    }

    public Clob getClob(String columnLabel) throws SQLException {
        throw new UnsupportedOperationException("Method getClob() not yet implemented.");
    }

    public Array getArray(String columnLabel) throws SQLException {
        throw new UnsupportedOperationException("Method getArray() not yet implemented.");        
    }

    /**
     * The Calendar overloads throw just as the plain date and time getters do, so the calendar
     * argument is never read.
     */
    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        throw new UnsupportedOperationException("Method getDate() not yet implemented.");
    }

    public Date getDate(String columnLabel, Calendar cal) throws SQLException {
        throw new UnsupportedOperationException("Method getDate() not yet implemented.");
    }

    public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        throw new UnsupportedOperationException("Method getTime() not yet implemented.");
    }

    public Time getTime(String columnLabel, Calendar cal) throws SQLException {
        throw new UnsupportedOperationException("Method getTime() not yet implemented.");
    }

    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
        throw new UnsupportedOperationException("Method getTimestamp() not yet implemented.");
    }

    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
        throw new UnsupportedOperationException("Method getTimestamp() not yet implemented.");
    }

    /**
     * URL reads throw. A cell holding a URL can be read with getObject, or as text with getString.
     */
    public URL getURL(int columnIndex) throws SQLException {
        throw new UnsupportedOperationException("Method getURL() not yet implemented.");
    }

    public URL getURL(String columnLabel) throws SQLException {
        throw new UnsupportedOperationException("Method getURL() not yet implemented.");
    }

    /**
     * Ref, Blob, Clob and Array updates throw, like every other updater.
     */
    public void updateRef(int columnIndex, Ref value) throws SQLException {
        throw new UnsupportedOperationException("Method updateRef() not yet implemented.");
    }

    public void updateRef(String columnLabel, Ref value) throws SQLException {
        throw new UnsupportedOperationException("Method updateRef() not yet implemented.");
    }

    public void updateBlob(int columnIndex, Blob value) throws SQLException {
        throw new UnsupportedOperationException("Method updateBlob() not yet implemented.");
    }

    public void updateBlob(String columnLabel, Blob value) throws SQLException {
        throw new UnsupportedOperationException("Method updateBlob() not yet implemented.");
    }

    public void updateClob(int columnIndex, Clob value) throws SQLException {
        throw new UnsupportedOperationException("Method updateClob() not yet implemented.");
    }

    public void updateClob(String columnLabel, Clob value) throws SQLException {
        throw new UnsupportedOperationException("Method updateClob() not yet implemented.");
    }

    public void updateArray(int columnIndex, Array value) throws SQLException {
        throw new UnsupportedOperationException("Method updateArray() not yet implemented.");
    }

    public void updateArray(String columnLabel, Array value) throws SQLException {
        throw new UnsupportedOperationException("Method updateArray() not yet implemented.");
    }

    /**
     * Holdability is not reported, and this throws.
     */
    public int getHoldability() throws SQLException {
        throw new UnsupportedOperationException("Method getHoldability() not yet implemented.");
    }

    /**
     * The national-character readers throw. getString returns the text of a character cell through
     * toString.
     */
    public Reader getNCharacterStream(int p0) throws SQLException {
        throw new UnsupportedOperationException("Method getNCharacterStream() not yet implemented.");
    }

    public Reader getNCharacterStream(String p0) throws SQLException {
        throw new UnsupportedOperationException("Method getNCharacterStream() not yet implemented.");
    }

    public NClob getNClob(int p0) throws SQLException {
        throw new UnsupportedOperationException("Method getNClob() not yet implemented.");
    }

    public NClob getNClob(String p0) throws SQLException {
        throw new UnsupportedOperationException("Method getNClob() not yet implemented.");
    }

    public String getNString(String p0) throws SQLException {
        throw new UnsupportedOperationException("Method getNString() not yet implemented.");
    }

    public String getNString(int p0) throws SQLException {
        throw new UnsupportedOperationException("Method getNString() not yet implemented.");
    }

    /**
     * Class-typed reads throw in both forms. getObject without a class returns the raw cell for
     * the caller to cast.
     */
    public <T> T getObject(String p0, Class<T> p1) throws SQLException {
        throw new UnsupportedOperationException("Method getObject() not yet implemented.");
    }

    public <T> T getObject(int p0, Class<T> p1) throws SQLException {
        throw new UnsupportedOperationException("Method getObject() not yet implemented.");
    }

    /**
     * RowId and SQLXML reads throw for index and label alike.
     */
    public RowId getRowId(String p0) throws SQLException {
        throw new UnsupportedOperationException("Method getRowId() not yet implemented.");
    }

    public RowId getRowId(int p0) throws SQLException {
        throw new UnsupportedOperationException("Method getRowId() not yet implemented.");
    }

    public SQLXML getSQLXML(String p0) throws SQLException {
        throw new UnsupportedOperationException("Method getSQLXML() not yet implemented.");
    }

    public SQLXML getSQLXML(int p0) throws SQLException {
        throw new UnsupportedOperationException("Method getSQLXML() not yet implemented.");
    }

    /**
     * Closed state is not tracked: close only empties the rows, and this throws rather than
     * reporting whether close has run.
     */
    public boolean isClosed() throws SQLException {
        throw new UnsupportedOperationException("Method isClosed() not yet implemented.");
    }

    /**
     * Wrapper queries throw UnsupportedOperationException rather than SQLException. Code that
     * probes a ResultSet with isWrapperFor or unwrap must expect the unchecked exception.
     */
    public boolean isWrapperFor(Class<?> p0) throws SQLException {
        throw new UnsupportedOperationException("Method isWrapperFor() not yet implemented.");
    }

    public <T> T unwrap(Class<T> p0) throws SQLException {
        throw new UnsupportedOperationException("Method unwrap() not yet implemented.");
    }

    /**
     * The stream, LOB, national-string, RowId and SQLXML updaters from here to the end throw in
     * every overload, with or without a length argument.
     */
    public void updateAsciiStream(String p0, InputStream p1, long p2) throws SQLException {
        throw new UnsupportedOperationException("Method updateAsciiStream() not yet implemented.");
    }

    public void updateAsciiStream(int p0, InputStream p1, long p2) throws SQLException {
        throw new UnsupportedOperationException("Method updateAsciiStream() not yet implemented.");
    }

    public void updateAsciiStream(int p0, InputStream p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateAsciiStream() not yet implemented.");
    }

    public void updateAsciiStream(String p0, InputStream p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateAsciiStream() not yet implemented.");
    }

    public void updateBinaryStream(int p0, InputStream p1, long p2) throws SQLException {
        throw new UnsupportedOperationException("Method updateBinaryStream() not yet implemented.");
    }

    public void updateBinaryStream(String p0, InputStream p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateBinaryStream() not yet implemented.");
    }

    public void updateBinaryStream(String p0, InputStream p1, long p2) throws SQLException {
        throw new UnsupportedOperationException("Method updateBinaryStream() not yet implemented.");
    }

    public void updateBinaryStream(int p0, InputStream p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateBinaryStream() not yet implemented.");
    }

    public void updateBlob(String p0, InputStream p1, long p2) throws SQLException {
        throw new UnsupportedOperationException("Method updateBlob() not yet implemented.");
    }

    public void updateBlob(String p0, InputStream p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateBlob() not yet implemented.");
    }

    public void updateBlob(int p0, InputStream p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateBlob() not yet implemented.");
    }

    public void updateBlob(int p0, InputStream p1, long p2) throws SQLException {
        throw new UnsupportedOperationException("Method updateBlob() not yet implemented.");
    }

    public void updateCharacterStream(int p0, Reader p1, long p2) throws SQLException {
        throw new UnsupportedOperationException("Method updateCharacterStream() not yet implemented.");
    }

    public void updateCharacterStream(String p0, Reader p1, long p2) throws SQLException {
        throw new UnsupportedOperationException("Method updateCharacterStream() not yet implemented.");
    }

    public void updateCharacterStream(String p0, Reader p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateCharacterStream() not yet implemented.");
    }

    public void updateCharacterStream(int p0, Reader p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateCharacterStream() not yet implemented.");
    }

    public void updateClob(int p0, Reader p1, long p2) throws SQLException {
        throw new UnsupportedOperationException("Method updateClob() not yet implemented.");
    }

    public void updateClob(int p0, Reader p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateClob() not yet implemented.");
    }

    public void updateClob(String p0, Reader p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateClob() not yet implemented.");
    }

    public void updateClob(String p0, Reader p1, long p2) throws SQLException {
        throw new UnsupportedOperationException("Method updateClob() not yet implemented.");
    }

    /**
     * National character stream updates throw in all four overloads.
     */
    public void updateNCharacterStream(int p0, Reader p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateNCharacterStream() not yet implemented.");
    }

    public void updateNCharacterStream(String p0, Reader p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateNCharacterStream() not yet implemented.");
    }

    public void updateNCharacterStream(String p0, Reader p1, long p2) throws SQLException {
        throw new UnsupportedOperationException("Method updateNCharacterStream() not yet implemented.");
    }

    public void updateNCharacterStream(int p0, Reader p1, long p2) throws SQLException {
        throw new UnsupportedOperationException("Method updateNCharacterStream() not yet implemented.");
    }

    /**
     * National LOB updates throw whether given a Reader or an NClob.
     */
    public void updateNClob(String p0, Reader p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateNClob() not yet implemented.");
    }

    public void updateNClob(int p0, Reader p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateNClob() not yet implemented.");
    }

    public void updateNClob(int p0, NClob p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateNClob() not yet implemented.");
    }

    public void updateNClob(String p0, Reader p1, long p2) throws SQLException {
        throw new UnsupportedOperationException("Method updateNClob() not yet implemented.");
    }

    public void updateNClob(String p0, NClob p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateNClob() not yet implemented.");
    }

    public void updateNClob(int p0, Reader p1, long p2) throws SQLException {
        throw new UnsupportedOperationException("Method updateNClob() not yet implemented.");
    }

    /**
     * National string updates throw for index and label alike.
     */
    public void updateNString(String p0, String p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateNString() not yet implemented.");
    }

    public void updateNString(int p0, String p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateNString() not yet implemented.");
    }

    /**
     * RowId and SQLXML updates throw too, completing the set of updaters that reject every call.
     */
    public void updateRowId(int p0, RowId p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateRowId() not yet implemented.");
    }

    public void updateRowId(String p0, RowId p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateRowId() not yet implemented.");
    }

    public void updateSQLXML(String p0, SQLXML p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateSQLXML() not yet implemented.");
    }

    public void updateSQLXML(int p0, SQLXML p1) throws SQLException {
        throw new UnsupportedOperationException("Method updateSQLXML() not yet implemented.");
    }
}
