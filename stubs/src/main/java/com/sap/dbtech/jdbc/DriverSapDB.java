/*
 * Stand-in for the SAP DB / MaxDB JDBC driver (sapdbc.jar, not served by any registry). Takes
 * jdbc:sapdb://host/DBNAME[?params] URLs and hands on to an embedded H2 database DBNAME/DBNAME.mv.db
 * under the database directory (system property DatabaseDirectory, else $FIRENZE_HOME/db, else ./db),
 * opened with AUTO_SERVER=TRUE so that several programs share it. As a MaxDB server, it stays open
 * when a program ends, so that the program's own exit hooks can still write: H2 refuses
 * DB_CLOSE_ON_EXIT=FALSE beside AUTO_SERVER, so connect() takes H2's exit hook away instead, and
 * WRITE_DELAY=0 puts each commit on disk at once. A program that holds the database itself has its
 * lock file removed at the very end of its exit, after its own hooks, so the next program opens the
 * database at once instead of taking over a stale lock. The host is not used: the
 * database always lives on this machine. Statements are rewritten from the MaxDB dialect by
 * SapDialect. As MaxDB, it refuses a database it does not hold (no folder DBNAME in the database
 * directory); the folder is made by whoever installs the database. main() stands in for sqlcli -i:
 * it runs a script of MaxDB statements, each ending with ';' at the end of a line (used to load
 * the base schema), and creates the database it names.
 */
package com.sap.dbtech.jdbc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class DriverSapDB implements Driver {

	private static final String PREFIX = "jdbc:sapdb:";

	/** Words H2 reserves that the product uses as column names. */
	private static final String NON_KEYWORDS = "VALUE,KEY,YEAR,MONTH,DAY,HOUR,MINUTE,SECOND,USER,IF";

	/** Set by main(): the schema script may create the database it names. */
	private static boolean createDatabase = false;

	static {
		if (System.getProperty("h2.bindAddress") == null) {
			// the shared database answers other programs on this machine only
			System.setProperty("h2.bindAddress", "127.0.0.1");
		}
		try {
			DriverManager.registerDriver(new DriverSapDB());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** The folder holding the database files. */
	public static File getDirectory() {
		String dir = System.getProperty("DatabaseDirectory");
		if (dir == null || dir.length() == 0) {
			String home = System.getProperty("FIRENZE_HOME");
			dir = home == null ? "db" : new File(home, "db").getPath();
		}
		return new File(dir).getAbsoluteFile();
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String name = url.substring(PREFIX.length());
		if (name.indexOf('?') >= 0) {
			name = name.substring(0, name.indexOf('?'));
		}
		name = name.substring(name.lastIndexOf('/') + 1).toUpperCase();
		if (name.length() == 0) {
			throw new SQLException("No database name in " + url, "08001", -709);
		}
		if (!createDatabase && !new File(getDirectory(), name).isDirectory()) {
			throw new SQLException("Unknown database " + name + " (no database folder in " + getDirectory() + ")", "08004", -709);
		}
		File files = new File(new File(getDirectory(), name), name);
		String h2Url = "jdbc:h2:file:" + files.getPath() + ";AUTO_SERVER=TRUE;WRITE_DELAY=0;NON_KEYWORDS=" + NON_KEYWORDS;
		Properties h2Info = new Properties();
		if (info != null) {
			if (info.getProperty("user") != null) h2Info.setProperty("user", info.getProperty("user"));
			if (info.getProperty("password") != null) h2Info.setProperty("password", info.getProperty("password"));
		}
		for (int attempt = 1; ; attempt++) {
			try {
				Connection h2 = new org.h2.Driver().connect(h2Url, h2Info);
				if (h2.unwrap(org.h2.jdbc.JdbcConnection.class).getSession() instanceof org.h2.engine.SessionLocal) {
					// this program holds the database (not a client of another's AUTO_SERVER): File.deleteOnExit runs after every shutdown hook
					new File(files.getPath() + ".lock.db").deleteOnExit();
				}
				try {
					Field exitHook = Class.forName("org.h2.engine.OnExitDatabaseCloser").getDeclaredField("INSTANCE");
					exitHook.setAccessible(true);
					Runtime.getRuntime().removeShutdownHook((Thread) exitHook.get(null));
				} catch (Exception e) {
					// during the exit itself (H2 adds no hook then), or an H2 without that hook
				}
				SapDialect.register(h2);
				return (Connection) SapProxy.wrap(h2, Connection.class, h2, false, false);
			} catch (SQLException e) {
				// With AUTO_SERVER the process that opened the file serves it; while that process exits,
				// connections to it break until H2 lets the next one open the file itself.
				if (e.getErrorCode() != 90067 || attempt == 20) {
					throw SapProxy.translate(e);
				}
				try {
					Thread.sleep(250);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					throw SapProxy.translate(e);
				}
			}
		}
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 7;
	}

	public int getMinorVersion() {
		return 6;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	/** Usage: DriverSapDB url user password script. */
	public static void main(String[] args) throws Exception {
		if (args.length != 4) {
			System.err.println("usage: java com.sap.dbtech.jdbc.DriverSapDB jdbc:sapdb://127.0.0.1/DBNAME user password script.sql");
			System.exit(2);
		}
		createDatabase = true;
		Connection conn = DriverManager.getConnection(args[0], args[1], args[2]);
		Statement st = conn.createStatement();
		BufferedReader in = new BufferedReader(new FileReader(args[3]));
		StringBuffer stmt = new StringBuffer();
		int done = 0, failed = 0;
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (line.trim().startsWith("--")) continue;
			stmt.append(line).append('\n');
			if (line.trim().endsWith(";")) {
				String sql = stmt.toString().trim();
				sql = sql.substring(0, sql.length() - 1);
				stmt.setLength(0);
				try {
					st.execute(sql);
					done++;
				} catch (SQLException e) {
					failed++;
					System.err.println(e.getMessage() + "\n  in: " + sql);
				}
			}
		}
		in.close();
		conn.close();
		System.out.println(done + " statements executed, " + failed + " failed");
		System.exit(failed == 0 ? 0 : 1);
	}
}
