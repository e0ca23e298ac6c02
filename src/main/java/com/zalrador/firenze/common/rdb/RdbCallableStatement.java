/*
 * Wraps a JDBC CallableStatement so that each call on it is reported through the notifyObserver
 * hooks inherited from RdbPreparedStatement. Every method casts the inherited stm to
 * CallableStatement, forwards its arguments unchanged, then calls notifyObserver() if the driver
 * call returns normally, or notifyObserver(ex) followed by a rethrow of that same exception if it
 * throws SQLException. Values read from OUT parameters are held in a local, so the success
 * notification comes after the driver has produced the value and before it is returned. Only
 * SQLException is intercepted: unchecked exceptions, such as a ClassCastException from the cast,
 * pass through with no notification. The usual JDBC order still holds: register OUT parameters,
 * set IN parameters, execute through the inherited methods, then read OUT values and check
 * wasNull.
 */
package com.zalrador.firenze.common.rdb;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Only the members that CallableStatement adds to PreparedStatement are written here; since the
 * class is concrete, everything PreparedStatement itself declares must come from
 * RdbPreparedStatement.
 */
public class RdbCallableStatement extends RdbPreparedStatement
    implements CallableStatement {

    /**
     * Takes the driver's statement and the owning RdbConnection and passes both to the superclass;
     * no state of its own is kept, and the casts below rely on stm being a CallableStatement.
     */
    public RdbCallableStatement(RdbConnection conn, CallableStatement stm) {
        super(conn, stm);
    }

    /**
     * Must be called for each OUT or INOUT parameter before execution, so that the driver knows
     * which java.sql.Types code to read back for that index.
     */
    public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
        try {
            ((CallableStatement)stm).registerOutParameter(parameterIndex, sqlType);
            // Reached only when the driver accepted the registration; a SQLException skips this
            // line and goes straight to the catch.
            notifyObserver();
        } catch (SQLException ex) {
            // The failing exception itself is passed on, so the observer sees the driver's error
            // before the caller does.
            notifyObserver(ex);
            // Rethrowing the same object keeps the driver's SQLState, vendor error code and stack
            // trace intact for the caller.
            throw ex;
        }
    }

    /**
     * Scale variant, used for DECIMAL and NUMERIC OUT parameters, where scale is the number of
     * digits kept after the decimal point.
     */
    public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
        try {
            ((CallableStatement)stm).registerOutParameter(parameterIndex, sqlType, scale);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * JDBC answers this for the OUT parameter read most recently, so it has to follow a getter
     * directly; for example getInt returns 0 for both a stored 0 and SQL NULL, and only this call
     * tells the two apart.
     */
    public boolean wasNull() throws SQLException {
        try {
            // The wrapper adds no reads of its own, so "most recent" here is the last getter the
            // caller invoked on the underlying statement.
            boolean b = ((CallableStatement)stm).wasNull();
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns null when the OUT parameter is SQL NULL.
     */
    public String getString(int parameterIndex) throws SQLException {
        try {
            // Read into a local first, so that the success notification happens only after the
            // driver has produced the value.
            String str = ((CallableStatement)stm).getString(parameterIndex);
            notifyObserver();
            return str;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * SQL NULL comes back as false; call wasNull to tell it apart from a real false.
     */
    public boolean getBoolean(int parameterIndex) throws SQLException {
        try {
            boolean b = ((CallableStatement)stm).getBoolean(parameterIndex);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * SQL NULL comes back as 0, as it does for every primitive numeric getter below.
     */
    public byte getByte(int parameterIndex) throws SQLException {
        try {
            byte b = ((CallableStatement)stm).getByte(parameterIndex);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Same 0-for-NULL rule as getByte.
     */
    public short getShort(int parameterIndex) throws SQLException {
        try {
            short s = ((CallableStatement)stm).getShort(parameterIndex);
            notifyObserver();
            return s;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * An INTEGER OUT parameter that is NULL reads as 0 here.
     */
    public int getInt(int parameterIndex) throws SQLException {
        try {
            int i = ((CallableStatement)stm).getInt(parameterIndex);
            notifyObserver();
            return i;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Same 0-for-NULL rule; the driver may throw SQLException if the value does not fit a long.
     */
    public long getLong(int parameterIndex) throws SQLException {
        try {
            long l = ((CallableStatement)stm).getLong(parameterIndex);
            notifyObserver();
            return l;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * SQL NULL reads as 0.0f.
     */
    public float getFloat(int parameterIndex) throws SQLException {
        try {
            float f = ((CallableStatement)stm).getFloat(parameterIndex);
            notifyObserver();
            return f;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * SQL NULL reads as 0.0.
     */
    public double getDouble(int parameterIndex) throws SQLException {
        try {
            double d = ((CallableStatement)stm).getDouble(parameterIndex);
            notifyObserver();
            return d;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * JDBC deprecates this form in favour of getBigDecimal(int); the scale argument fixes how many
     * digits follow the decimal point in the result.
     */
    public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
        try {
            BigDecimal bd = ((CallableStatement)stm).getBigDecimal(parameterIndex, scale);
            notifyObserver();
            return bd;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns null for SQL NULL; the array is handed back exactly as the driver produced it.
     */
    public byte[] getBytes(int parameterIndex) throws SQLException {
        try {
            byte[] b = ((CallableStatement)stm).getBytes(parameterIndex);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Without a Calendar the driver builds the date in the JVM's default time zone.
     */
    public Date getDate(int parameterIndex) throws SQLException {
        try {
            Date d = ((CallableStatement)stm).getDate(parameterIndex);
            notifyObserver();
            return d;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Like getDate, this uses the default time zone when no Calendar is given.
     */
    public Time getTime(int parameterIndex) throws SQLException {
        try {
            Time t = ((CallableStatement)stm).getTime(parameterIndex);
            notifyObserver();
            return t;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Default time zone again; the Calendar overload below lets the caller choose one.
     */
    public Timestamp getTimestamp(int parameterIndex) throws SQLException {
        try {
            Timestamp ts = ((CallableStatement)stm).getTimestamp(parameterIndex);
            notifyObserver();
            return ts;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * The Java class returned is the driver's default mapping for the parameter's SQL type; SQL
     * NULL gives null.
     */
    public Object getObject(int parameterIndex) throws SQLException {
        try {
            Object o = ((CallableStatement)stm).getObject(parameterIndex);
            notifyObserver();
            return o;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Unlike the deprecated overload, this keeps the full scale the database returned.
     */
    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
        try {
            BigDecimal bd = ((CallableStatement)stm).getBigDecimal(parameterIndex);
            notifyObserver();
            return bd;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * The map links SQL user-defined type names to Java classes used for custom mapping; it is
     * passed to the driver unchanged.
     */
    public Object getObject(int parameterIndex, Map map) throws SQLException {
        try {
            Object o = ((CallableStatement)stm).getObject(parameterIndex, map);
            notifyObserver();
            return o;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns a reference to an SQL structured value, or null for SQL NULL.
     */
    public Ref getRef(int parameterIndex) throws SQLException {
        try {
            Ref r = ((CallableStatement)stm).getRef(parameterIndex);
            notifyObserver();
            return r;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * The Blob is a driver-created locator; under JDBC it stays valid at least for the duration of
     * the transaction in which it was created.
     */
    public Blob getBlob(int parameterIndex) throws SQLException {
        try {
            Blob b = ((CallableStatement)stm).getBlob(parameterIndex);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Same locator rules as getBlob, for character data.
     */
    public Clob getClob(int parameterIndex) throws SQLException {
        try {
            Clob c = ((CallableStatement)stm).getClob(parameterIndex);
            notifyObserver();
            return c;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns the SQL ARRAY as a java.sql.Array, or null for SQL NULL.
     */
    public Array getArray(int parameterIndex) throws SQLException {
        try {
            Array a = ((CallableStatement)stm).getArray(parameterIndex);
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
    public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
        try {
            Date d = ((CallableStatement)stm).getDate(parameterIndex, cal);
            notifyObserver();
            return d;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Calendar used as in getDate, for TIME values.
     */
    public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
        try {
            Time t = ((CallableStatement)stm).getTime(parameterIndex, cal);
            notifyObserver();
            return t;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Calendar used as in getDate, for TIMESTAMP values.
     */
    public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
        try {
            Timestamp ts = ((CallableStatement)stm).getTimestamp(parameterIndex, cal);
            notifyObserver();
            return ts;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * typeName is the fully qualified SQL name, used for user-defined and REF OUT parameters.
     */
    public void registerOutParameter(int paramIndex, int sqlType, String typeName) throws SQLException {
        try {
            ((CallableStatement)stm).registerOutParameter(paramIndex, sqlType, typeName);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Named form of the registration above; parameterName is the name the stored procedure
     * declares.
     */
    public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
        try {
            ((CallableStatement)stm).registerOutParameter(parameterName, sqlType);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Named form with a scale for DECIMAL and NUMERIC parameters.
     */
    public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
        try {
            ((CallableStatement)stm).registerOutParameter(parameterName, sqlType, scale);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Named form for user-defined and REF types.
     */
    public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
        try {
            ((CallableStatement)stm).registerOutParameter(parameterName, sqlType, typeName);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns a java.net.URL; JDBC has the driver throw SQLException for a malformed value, which
     * is then reported and rethrown.
     */
    public URL getURL(int parameterIndex) throws SQLException {
        try {
            URL u = ((CallableStatement)stm).getURL(parameterIndex);
            notifyObserver();
            return u;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * The setters from here on address IN parameters by name instead of by index.
     */
    public void setURL(String parameterName, URL val) throws SQLException {
        try {
            ((CallableStatement)stm).setURL(parameterName, val);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * sqlType is a java.sql.Types code; some drivers need it to send a typed NULL.
     */
    public void setNull(String parameterName, int sqlType) throws SQLException {
        try {
            ((CallableStatement)stm).setNull(parameterName, sqlType);
            // As with each setter, notification follows only a completed driver call.
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Sets an IN parameter by name to a Java boolean.
     */
    public void setBoolean(String parameterName, boolean x) throws SQLException {
        try {
            ((CallableStatement)stm).setBoolean(parameterName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * The byte is forwarded unchanged; the driver converts it to the SQL type.
     */
    public void setByte(String parameterName, byte x) throws SQLException {
        try {
            ((CallableStatement)stm).setByte(parameterName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Named IN setter for a short.
     */
    public void setShort(String parameterName, short x) throws SQLException {
        try {
            ((CallableStatement)stm).setShort(parameterName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Named IN setter for an int.
     */
    public void setInt(String parameterName, int x) throws SQLException {
        try {
            ((CallableStatement)stm).setInt(parameterName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Named IN setter for a long.
     */
    public void setLong(String parameterName, long x) throws SQLException {
        try {
            ((CallableStatement)stm).setLong(parameterName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Named IN setter for a float.
     */
    public void setFloat(String parameterName, float x) throws SQLException {
        try {
            ((CallableStatement)stm).setFloat(parameterName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Named IN setter for a double.
     */
    public void setDouble(String parameterName, double x) throws SQLException {
        try {
            ((CallableStatement)stm).setDouble(parameterName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * A null value is forwarded as is; how it is treated is up to the driver.
     */
    public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
        try {
            ((CallableStatement)stm).setBigDecimal(parameterName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * The driver chooses between VARCHAR and LONGVARCHAR from the string's length.
     */
    public void setString(String parameterName, String x) throws SQLException {
        try {
            ((CallableStatement)stm).setString(parameterName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * The array reference is forwarded; nothing here copies it.
     */
    public void setBytes(String parameterName, byte[] x) throws SQLException {
        try {
            ((CallableStatement)stm).setBytes(parameterName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Uses the JVM's default time zone when converting the date.
     */
    public void setDate(String parameterName, Date x) throws SQLException {
        try {
            ((CallableStatement)stm).setDate(parameterName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Default time zone, as in setDate.
     */
    public void setTime(String parameterName, Time x) throws SQLException {
        try {
            ((CallableStatement)stm).setTime(parameterName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Default time zone, as in setDate.
     */
    public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
        try {
            ((CallableStatement)stm).setTimestamp(parameterName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * The stream is read by the driver, possibly not until execution, so the caller must keep it
     * open until then; length is an int count of bytes.
     */
    public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
        try {
            ((CallableStatement)stm).setAsciiStream(parameterName, x, length);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Same reading rules as setAsciiStream, for raw bytes.
     */
    public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
        try {
            ((CallableStatement)stm).setBinaryStream(parameterName, x, length);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * scale applies to DECIMAL and NUMERIC target types; the driver converts x to targetSqlType
     * before sending it.
     */
    public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException {
        try {
            ((CallableStatement)stm).setObject(parameterName, x, targetSqlType, scale);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Converts x to targetSqlType with the driver's default scale.
     */
    public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
        try {
            ((CallableStatement)stm).setObject(parameterName, x, targetSqlType);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * With no target type the driver infers one from x's Java class.
     */
    public void setObject(String parameterName, Object x) throws SQLException {
        try {
            ((CallableStatement)stm).setObject(parameterName, x);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Reader is consumed by the driver like the streams above; length is counted in characters.
     */
    public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException {
        try {
            ((CallableStatement)stm).setCharacterStream(parameterName, reader, length);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * The Calendar gives the time zone the driver uses to build the value sent.
     */
    public void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
        try {
            ((CallableStatement)stm).setDate(parameterName, x, cal);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Calendar handled as in setDate.
     */
    public void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
        try {
            ((CallableStatement)stm).setTime(parameterName, x, cal);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Calendar handled as in setDate.
     */
    public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {
        try {
            ((CallableStatement)stm).setTimestamp(parameterName, x, cal);
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * typeName names the SQL user-defined or REF type of the NULL being sent.
     */
    public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
        try {
            ((CallableStatement)stm).setNull(parameterName, sqlType, typeName);
            // Success notification after the driver accepted the typed NULL.
            notifyObserver();
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Named OUT getters from here on mirror the index versions, with the same NULL results.
     */
    public String getString(String parameterName) throws SQLException {
        try {
            // Held in a local so notification precedes the return, as in the index variant.
            String str = ((CallableStatement)stm).getString(parameterName);
            notifyObserver();
            return str;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * SQL NULL reads as false; check wasNull.
     */
    public boolean getBoolean(String parameterName) throws SQLException {
        try {
            boolean b = ((CallableStatement)stm).getBoolean(parameterName);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * SQL NULL reads as 0.
     */
    public byte getByte(String parameterName) throws SQLException {
        try {
            byte b = ((CallableStatement)stm).getByte(parameterName);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * SQL NULL reads as 0.
     */
    public short getShort(String parameterName) throws SQLException {
        try {
            short s = ((CallableStatement)stm).getShort(parameterName);
            notifyObserver();
            return s;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * SQL NULL reads as 0.
     */
    public int getInt(String parameterName) throws SQLException {
        try {
            int i = ((CallableStatement)stm).getInt(parameterName);
            notifyObserver();
            return i;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * SQL NULL reads as 0.
     */
    public long getLong(String parameterName) throws SQLException {
        try {
            long l = ((CallableStatement)stm).getLong(parameterName);
            notifyObserver();
            return l;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * SQL NULL reads as 0.0f.
     */
    public float getFloat(String parameterName) throws SQLException {
        try {
            float f = ((CallableStatement)stm).getFloat(parameterName);
            notifyObserver();
            return f;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * SQL NULL reads as 0.0.
     */
    public double getDouble(String parameterName) throws SQLException {
        try {
            double d = ((CallableStatement)stm).getDouble(parameterName);
            notifyObserver();
            return d;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns null for SQL NULL.
     */
    public byte[] getBytes(String parameterName) throws SQLException {
        try {
            byte[] b = ((CallableStatement)stm).getBytes(parameterName);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Built in the JVM default time zone.
     */
    public Date getDate(String parameterName) throws SQLException {
        try {
            Date d = ((CallableStatement)stm).getDate(parameterName);
            notifyObserver();
            return d;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Built in the JVM default time zone.
     */
    public Time getTime(String parameterName) throws SQLException {
        try {
            Time t = ((CallableStatement)stm).getTime(parameterName);
            notifyObserver();
            return t;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Built in the JVM default time zone.
     */
    public Timestamp getTimestamp(String parameterName) throws SQLException {
        try {
            Timestamp ts = ((CallableStatement)stm).getTimestamp(parameterName);
            notifyObserver();
            return ts;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Driver's default Java mapping for the SQL type.
     */
    public Object getObject(String parameterName) throws SQLException {
        try {
            Object o = ((CallableStatement)stm).getObject(parameterName);
            notifyObserver();
            return o;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Full-scale BigDecimal, or null for SQL NULL.
     */
    public BigDecimal getBigDecimal(String parameterName) throws SQLException {
        try {
            BigDecimal bd = ((CallableStatement)stm).getBigDecimal(parameterName);
            notifyObserver();
            return bd;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Custom type map, forwarded unchanged.
     */
    public Object getObject(String parameterName, Map map) throws SQLException {
        try {
            Object o = ((CallableStatement)stm).getObject(parameterName, map);
            notifyObserver();
            return o;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Structured-type reference by name.
     */
    public Ref getRef(String parameterName) throws SQLException {
        try {
            Ref r = ((CallableStatement)stm).getRef(parameterName);
            notifyObserver();
            return r;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Blob locator by name, same lifetime rules as the index version.
     */
    public Blob getBlob(String parameterName) throws SQLException {
        try {
            Blob b = ((CallableStatement)stm).getBlob(parameterName);
            notifyObserver();
            return b;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Clob locator by name.
     */
    public Clob getClob(String parameterName) throws SQLException {
        try {
            Clob c = ((CallableStatement)stm).getClob(parameterName);
            notifyObserver();
            return c;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * SQL ARRAY by name.
     */
    public Array getArray(String parameterName) throws SQLException {
        try {
            Array a = ((CallableStatement)stm).getArray(parameterName);
            notifyObserver();
            return a;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Calendar supplies the time zone.
     */
    public Date getDate(String parameterName, Calendar cal) throws SQLException {
        try {
            Date d = ((CallableStatement)stm).getDate(parameterName, cal);
            notifyObserver();
            return d;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Calendar supplies the time zone.
     */
    public Time getTime(String parameterName, Calendar cal) throws SQLException {
        try {
            Time t = ((CallableStatement)stm).getTime(parameterName, cal);
            notifyObserver();
            return t;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Calendar supplies the time zone.
     */
    public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
        try {
            Timestamp ts = ((CallableStatement)stm).getTimestamp(parameterName, cal);
            notifyObserver();
            return ts;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Malformed URLs make the driver throw SQLException, which is reported then rethrown.
     */
    public URL getURL(String parameterName) throws SQLException {
        try {
            URL u = ((CallableStatement)stm).getURL(parameterName);
            notifyObserver();
            return u;
        } catch (SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * The members from here on carry JDBC 4 signatures; arg1 is a parameter name or index, as the
     * overload's type shows.
     */
    public java.io.Reader getCharacterStream(String arg1) throws java.sql.SQLException {
        try {
            // Uses fully qualified java.sql names but follows the same try, notify and rethrow
            // pattern as above.
            java.io.Reader result = ((CallableStatement)stm).getCharacterStream(arg1);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Index form of the character stream getter.
     */
    public java.io.Reader getCharacterStream(int arg1) throws java.sql.SQLException {
        try {
            java.io.Reader result = ((CallableStatement)stm).getCharacterStream(arg1);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Reads national character data (NCHAR, NVARCHAR, LONGNVARCHAR) as a Reader.
     */
    public java.io.Reader getNCharacterStream(String arg1) throws java.sql.SQLException {
        try {
            java.io.Reader result = ((CallableStatement)stm).getNCharacterStream(arg1);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Index form of the national character stream getter.
     */
    public java.io.Reader getNCharacterStream(int arg1) throws java.sql.SQLException {
        try {
            java.io.Reader result = ((CallableStatement)stm).getNCharacterStream(arg1);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * NClob locator by name.
     */
    public java.sql.NClob getNClob(String arg1) throws java.sql.SQLException {
        try {
            java.sql.NClob result = ((CallableStatement)stm).getNClob(arg1);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * NClob locator by index.
     */
    public java.sql.NClob getNClob(int arg1) throws java.sql.SQLException {
        try {
            java.sql.NClob result = ((CallableStatement)stm).getNClob(arg1);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * National character value as a String, or null for SQL NULL.
     */
    public String getNString(String arg1) throws java.sql.SQLException {
        try {
            String result = ((CallableStatement)stm).getNString(arg1);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Index form of getNString.
     */
    public String getNString(int arg1) throws java.sql.SQLException {
        try {
            String result = ((CallableStatement)stm).getNString(arg1);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Asks the driver to convert the value to arg2; a conversion the driver does not support
     * raises SQLException, which is reported and rethrown.
     */
    public <T> T getObject(String arg1, Class<T> arg2) throws java.sql.SQLException {
        try {
            // The driver's conversion result is returned as T without further checks.
            T result = ((CallableStatement)stm).getObject(arg1, arg2);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Index form of the converting getObject.
     */
    public <T> T getObject(int arg1, Class<T> arg2) throws java.sql.SQLException {
        try {
            T result = ((CallableStatement)stm).getObject(arg1, arg2);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns the ROWID value by name.
     */
    public java.sql.RowId getRowId(String arg1) throws java.sql.SQLException {
        try {
            java.sql.RowId result = ((CallableStatement)stm).getRowId(arg1);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns the ROWID value by index.
     */
    public java.sql.RowId getRowId(int arg1) throws java.sql.SQLException {
        try {
            java.sql.RowId result = ((CallableStatement)stm).getRowId(arg1);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns an SQLXML object by name.
     */
    public java.sql.SQLXML getSQLXML(String arg1) throws java.sql.SQLException {
        try {
            java.sql.SQLXML result = ((CallableStatement)stm).getSQLXML(arg1);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Returns an SQLXML object by index.
     */
    public java.sql.SQLXML getSQLXML(int arg1) throws java.sql.SQLException {
        try {
            java.sql.SQLXML result = ((CallableStatement)stm).getSQLXML(arg1);
            notifyObserver();
            return result;
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Long-length variant; arg3 is the number of bytes, allowing streams larger than an int can
     * count.
     */
    public void setAsciiStream(String arg1, java.io.InputStream arg2, long arg3) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setAsciiStream(arg1, arg2, arg3);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * No length: the driver reads the stream until end of file.
     */
    public void setAsciiStream(String arg1, java.io.InputStream arg2) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setAsciiStream(arg1, arg2);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Long-length binary stream setter.
     */
    public void setBinaryStream(String arg1, java.io.InputStream arg2, long arg3) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setBinaryStream(arg1, arg2, arg3);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Binary stream read until end of file.
     */
    public void setBinaryStream(String arg1, java.io.InputStream arg2) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setBinaryStream(arg1, arg2);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * JDBC requires arg3 to match the bytes in the stream; a mismatch makes the driver throw
     * SQLException.
     */
    public void setBlob(String arg1, java.io.InputStream arg2, long arg3) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setBlob(arg1, arg2, arg3);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Without a length the driver may need to buffer the whole stream before sending.
     */
    public void setBlob(String arg1, java.io.InputStream arg2) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setBlob(arg1, arg2);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Sends an existing Blob object.
     */
    public void setBlob(String arg1, java.sql.Blob arg2) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setBlob(arg1, arg2);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Long-length Reader variant; arg3 counts characters.
     */
    public void setCharacterStream(String arg1, java.io.Reader arg2, long arg3) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setCharacterStream(arg1, arg2, arg3);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Reader consumed until end of file.
     */
    public void setCharacterStream(String arg1, java.io.Reader arg2) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setCharacterStream(arg1, arg2);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Clob data from a Reader; arg3 must match the characters available.
     */
    public void setClob(String arg1, java.io.Reader arg2, long arg3) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setClob(arg1, arg2, arg3);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Clob data from a Reader with no length.
     */
    public void setClob(String arg1, java.io.Reader arg2) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setClob(arg1, arg2);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Sends an existing Clob object.
     */
    public void setClob(String arg1, java.sql.Clob arg2) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setClob(arg1, arg2);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * National character stream with a long length.
     */
    public void setNCharacterStream(String arg1, java.io.Reader arg2, long arg3) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setNCharacterStream(arg1, arg2, arg3);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * National character stream read to its end.
     */
    public void setNCharacterStream(String arg1, java.io.Reader arg2) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setNCharacterStream(arg1, arg2);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * NClob from a Reader; arg3 must match the characters available.
     */
    public void setNClob(String arg1, java.io.Reader arg2, long arg3) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setNClob(arg1, arg2, arg3);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * NClob from a Reader with no length.
     */
    public void setNClob(String arg1, java.io.Reader arg2) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setNClob(arg1, arg2);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Sends an existing NClob object.
     */
    public void setNClob(String arg1, java.sql.NClob arg2) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setNClob(arg1, arg2);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Sends a String as national character data.
     */
    public void setNString(String arg1, String arg2) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setNString(arg1, arg2);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Sends a ROWID value.
     */
    public void setRowId(String arg1, java.sql.RowId arg2) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setRowId(arg1, arg2);
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }

    /**
     * Sends an SQLXML object; JDBC has the driver throw SQLException if it was not fully written
     * or is closed.
     */
    public void setSQLXML(String arg1, java.sql.SQLXML arg2) throws java.sql.SQLException {
        try {
            ((CallableStatement)stm).setSQLXML(arg1, arg2);
            // Last delegate: as everywhere else, notification follows only a completed driver
            // call.
            notifyObserver();
        } catch (java.sql.SQLException ex) {
            notifyObserver(ex);
            throw ex;
        }
    }
}
