/*
 * Stand-in for the connection, statement and result set classes of the SAP DB / MaxDB JDBC driver:
 * wraps the H2 objects, rewrites the MaxDB SQL handed in, reports MaxDB type names and error codes,
 * and returns LONG column values as String / byte[] as the MaxDB driver does.
 */
package com.sap.dbtech.jdbc;

import com.sap.dbtech.jdbc.exceptions.DatabaseException;
import com.sap.dbtech.jdbc.translators.ConversionExceptionSapDB;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

final class SapProxy implements InvocationHandler {

	private final Object target;
	private final Connection h2;
	private final boolean ignoreDuplicates;
	private final boolean columnsInfo;

	private SapProxy(Object target, Connection h2, boolean ignoreDuplicates, boolean columnsInfo) {
		this.target = target;
		this.h2 = h2;
		this.ignoreDuplicates = ignoreDuplicates;
		this.columnsInfo = columnsInfo;
	}

	static Object wrap(Object target, Class type, Connection h2, boolean ignoreDuplicates, boolean columnsInfo) {
		return Proxy.newProxyInstance(SapProxy.class.getClassLoader(), new Class[] { type },
			new SapProxy(target, h2, ignoreDuplicates, columnsInfo));
	}

	public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
		String name = m.getName();
		if (name.equals("equals")) return Boolean.valueOf(proxy == args[0]);
		if (name.equals("hashCode")) return Integer.valueOf(System.identityHashCode(proxy));
		boolean ignore = ignoreDuplicates;
		if (args != null && args.length > 0 && args[0] instanceof String
				&& ((target instanceof Statement && (name.startsWith("execute") || name.equals("addBatch")))
				|| (target instanceof Connection && (name.startsWith("prepare") || name.equals("nativeSQL"))))) {
			try {
				SapDialect.Sql sql = SapDialect.rewrite((String) args[0], h2);
				args = args.clone();
				args[0] = sql.text;
				ignore = sql.ignoreDuplicates;
			} catch (SQLException e) {
				throw translate(e);
			}
		}
		if (target instanceof ResultSet && name.equals("getDate") && args.length == 1) {
			// MaxDB's getDate keeps the time of a TIMESTAMP column
			ResultSet rs = (ResultSet) target;
			try {
				int col = args[0] instanceof String ? rs.findColumn((String) args[0]) : ((Integer) args[0]).intValue();
				if (rs.getMetaData().getColumnType(col) == java.sql.Types.TIMESTAMP) {
					java.sql.Timestamp t = rs.getTimestamp(col);
					return t == null ? null : new java.sql.Date(t.getTime());
				}
			} catch (SQLException e) {
				throw translate(e);
			}
		}
		if (target instanceof ResultSetMetaData && name.equals("getColumnName")) {
			// MaxDB names a result column by its alias, as H2's label does
			m = ResultSetMetaData.class.getMethod("getColumnLabel", int.class);
		}
		Object r;
		try {
			r = m.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof SQLException) {
				SQLException sqle = (SQLException) cause;
				if (ignore && sqle.getErrorCode() == 23505 && name.startsWith("execute")) {
					// IGNORE DUPLICATES: the row is already there, nothing is inserted
					Class rt = m.getReturnType();
					return rt == boolean.class ? (Object) Boolean.FALSE : rt == long.class ? (Object) Long.valueOf(0) : (Object) Integer.valueOf(0);
				}
				throw translate(sqle);
			}
			throw cause;
		}
		if (r instanceof Clob && name.equals("getObject")) {
			Clob c = (Clob) r;
			return c.getSubString(1, (int) c.length());
		}
		if (r instanceof Blob && name.equals("getObject")) {
			Blob b = (Blob) r;
			return b.getBytes(1, (int) b.length());
		}
		if (name.equals("getColumnTypeName")
				|| (columnsInfo && name.equals("getString") && ("TYPE_NAME".equals(args[0]) || Integer.valueOf(6).equals(args[0])))) {
			return typeName((String) r);
		}
		Class rt = m.getReturnType();
		if (r != null && (rt == Connection.class || Statement.class.isAssignableFrom(rt) || rt == ResultSet.class
				|| rt == DatabaseMetaData.class || rt == ResultSetMetaData.class)) {
			return wrap(r, rt, h2, ignore, name.equals("getColumns"));
		}
		return r;
	}

	/** The MaxDB name of an H2 column type. */
	static String typeName(String h2Type) {
		if (h2Type == null) return null;
		if (h2Type.equals("CHARACTER VARYING") || h2Type.equals("VARCHAR_IGNORECASE")) return "VARCHAR";
		if (h2Type.equals("CHARACTER")) return "CHAR";
		if (h2Type.equals("NUMERIC") || h2Type.equals("DECIMAL") || h2Type.equals("BIGINT")) return "FIXED";
		if (h2Type.equals("DOUBLE PRECISION") || h2Type.equals("REAL") || h2Type.equals("DECFLOAT")) return "FLOAT";
		if (h2Type.equals("BINARY VARYING")) return "VARCHAR BYTE";
		if (h2Type.equals("BINARY")) return "CHAR BYTE";
		if (h2Type.equals("CHARACTER LARGE OBJECT")) return "LONG";
		if (h2Type.equals("BINARY LARGE OBJECT")) return "LONG BYTE";
		if (h2Type.equals("TINYINT")) return "SMALLINT";
		return h2Type;
	}

	/** An H2 error as the MaxDB error the product tests for. */
	static SQLException translate(SQLException e) {
		String msg = e.getMessage();
		int q1 = msg == null ? -1 : msg.indexOf('"');
		int q2 = q1 < 0 ? -1 : msg.indexOf('"', q1 + 1);
		String object = q2 < 0 ? "" : msg.substring(q1 + 1, q2);
		int code;
		String text;
		switch (e.getErrorCode()) {
		case 42102:
		case 42103:
		case 42104:
		case 90037:
			code = -4004;
			text = "Unknown table name:" + object;
			break;
		case 42122:
			code = -4005;
			text = "Unknown column name:" + object;
			break;
		case 42101:
			code = -6000;
			text = "Duplicate table name:" + object;
			break;
		case 28000:
			code = -4008;
			text = "Unknown user name/password combination";
			break;
		case 23505:
			code = 200;
			text = "Duplicate key";
			break;
		case 50200:
			code = 500;
			text = "Lock request timeout";
			break;
		case 40001:
			code = 600;
			text = "Work rolled back";
			break;
		case 22018:
			SQLException conv = new ConversionExceptionSapDB("Conversion not supported: " + msg);
			conv.initCause(e);
			return conv;
		default:
			code = e.getErrorCode();
			text = msg;
		}
		SQLException dbe = new DatabaseException("[" + code + "]: " + text, e.getSQLState(), code);
		dbe.initCause(e);
		return dbe;
	}
}
