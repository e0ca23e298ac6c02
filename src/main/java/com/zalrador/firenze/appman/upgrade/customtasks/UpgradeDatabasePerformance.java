/*
 * Upgrades a database schema in one pass. For each per-platform metric table that exists, it
 * reworks the primary key and unique index and adds a daily summary table. It then adds or renames
 * Expiration indexes for the tables named by the consolidations rows, and creates an SLA rollup
 * table and an events summary table with a stored procedure. install drives every step through one
 * Statement on the shared connection, and each failed DDL step is logged and skipped so later
 * steps still run. The rollup fill walks d_slastore a day at a time, folding rows into SlaRollup
 * objects keyed by measured object and batching inserts and updates. Both summary tables are
 * filled only when a count finds them empty, so a second run skips the fill.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.DateTime;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;

/**
 * Runs as a custom upgrade task, with getDescription supplying its label and install doing all of
 * the schema work.
 */
public class UpgradeDatabasePerformance extends AbstractCustomUpgradeTask implements ISchemaConstants, ISchemaConstants.IDSlaStoreRollupTables {
	
        /**
         * The column order here fixes the parameter positions that insertRow_S fills, from 1 for
         * SampleTime to 11 for MinutesPerDay.
         */
        private static final String INSERT_ROW = "insert into D_SlaStoreRollup (SampleTime, Expiration, MeasuredObjectId, Status, ConsecutiveMinutes, ResponseTime, CurrentValue, MaxValue, MinValue, AverageValue, MinutesPerDay) values (?,?,?,?,?,?,?,?,?,?,?)";
        /**
         * The key columns come last, so updateRow_S binds MeasuredObjectId at 9 and SampleTime at
         * 10, while the eight updated columns take 1 to 8.
         */
        private static final String UPDATE_ROW = "update D_SlaStoreRollup set ConsecutiveMinutes = ?, Expiration =?, ResponseTime =?, CurrentValue =?, MaxValue =?, MinValue =?, AverageValue =?, MinutesPerDay =? where MeasuredObjectId =? and SampleTime =?"; 
        

	/**
	 * Throws when the shared connection or its Statement cannot be obtained, or when a tableExists
	 * lookup fails. Any DDL or fill failure after that is logged and the next step runs.
	 */
	public void install(IUpgradeEnvironment env) throws CustomUpgradeException {
		Statement stmt = null;
		String sql = null;
		try {
			// All catalog lookups and DDL below share this connection and the one Statement made
			// from it. The rollup fill asks RdbControl for a connection of its own.
			Connection conn = RdbControl.getSharedConnection();
			stmt = conn.createStatement();
			String[] stmts = null;

			// Each platform table is reworked only if the catalog lists it. The five statements
			// run in array order, and one that fails is logged while the rest still run.
			if (tableExists("D_UNIXCPU", stmt)) {
				// modify primary key
				stmts = new String[] {
						"drop index unq_d_unixcpu on d_unixcpu",
						"alter table d_unixcpu alter primary key (measuredobjectid, sampletime)",
						"CREATE UNIQUE INDEX UNQ_D_UNIXCPU ON D_UNIXCPU(MEASUREDOBJECTID ASC, SAMPLETIME DESC)",
						getCreateUnixCPUSummTableStmt(),
						"CREATE INDEX XST_D_UNIXCPU_SUMMARY ON D_UNIXCPU_SUMMARY(SAMPLETIME ASC)" };
				executeStatementsLogErrors(stmt, stmts, env);
			}

			// The file-system table's new key adds FS_NAME, so that several file systems of one
			// object at one sample time stay distinct.
			if (tableExists("D_UNIXFILESYSTEM", stmt)) {
				// modify primary key
				stmts = new String[] {
						"drop index unq_d_unixfilesystem on d_unixfilesystem",
						"alter table d_unixfilesystem alter primary key (measuredobjectid, sampletime, fs_name)",
						"CREATE UNIQUE INDEX UNQ_D_UNIXFILESYSTEM ON D_UNIXFILESYSTEM(MEASUREDOBJECTID ASC, SAMPLETIME DESC, FS_NAME ASC)",
						getCreateUnixFilesystemSummTableStmt(),
						"CREATE INDEX XST_D_UNIXFILESYSTEM_SUMMARY ON D_UNIXFILESYSTEM_SUMMARY(SAMPLETIME ASC)" };
				executeStatementsLogErrors(stmt, stmts, env);
			}

			if (tableExists("D_UNIXIO", stmt)) {
				// modify primary key
				stmts = new String[] {
						"drop index unq_d_unixio on d_unixio",
						"alter table d_unixio alter primary key (measuredobjectid, sampletime, disk_name)",
						"CREATE UNIQUE INDEX UNQ_D_UNIXIO ON D_UNIXIO(MEASUREDOBJECTID ASC, SAMPLETIME DESC, DISK_NAME ASC)",
						getCreateUnixIOSummTableStmt(),
						"CREATE INDEX XST_D_UNIXIO_SUMMARY ON D_UNIXIO_SUMMARY(SAMPLETIME ASC)" };
				executeStatementsLogErrors(stmt, stmts, env);
			}

			if (tableExists("D_UNIXMEMORY", stmt)) {
				// modify primary key
				stmts = new String[] {
						"drop index unq_d_unixmemory on d_unixmemory",
						"alter table d_unixmemory alter primary key (measuredobjectid, sampletime)",
						"CREATE UNIQUE INDEX UNQ_D_UNIXMEMORY ON D_UNIXMEMORY(MEASUREDOBJECTID ASC, SAMPLETIME DESC)",
						getCreateUnixMemorySummTableStmt(),
						"CREATE INDEX XST_D_UNIXMEMORY_SUMMARY ON D_UNIXMEMORY_SUMMARY(SAMPLETIME ASC)" };
				executeStatementsLogErrors(stmt, stmts, env);
			}

			if (tableExists("D_UNIXNETWORK", stmt)) {
				// modify primary key
				stmts = new String[] {
						"drop index unq_d_unixnetwork on d_unixnetwork",
						"alter table d_unixnetwork alter primary key (measuredobjectid, sampletime, interface_name)",
						"CREATE UNIQUE INDEX UNQ_D_UNIXNETWORK ON D_UNIXNETWORK(MEASUREDOBJECTID ASC, SAMPLETIME DESC, INTERFACE_NAME ASC)",
						getCreateUnixNetworkSummTableStmt(),
						"CREATE INDEX XST_D_UNIXNETWORK_SUMMARY ON D_UNIXNETWORK_SUMMARY(SAMPLETIME ASC)" };
				executeStatementsLogErrors(stmt, stmts, env);
			}

			if (tableExists("D_WINDOWSCPU", stmt)) {
				// modify primary key
				stmts = new String[] {
						"drop index unq_d_windowscpu on d_windowscpu",
						"alter table d_windowscpu alter primary key (measuredobjectid, sampletime)",
						"CREATE UNIQUE INDEX UNQ_D_WINDOWSCPU ON D_WINDOWSCPU(MEASUREDOBJECTID ASC, SAMPLETIME DESC)",
						getCreateWindowsCPUSummTableStmt(),
						"CREATE INDEX XST_D_WINDOWSCPU_SUMMARY ON D_WINDOWSCPU_SUMMARY(SAMPLETIME ASC)" };
				executeStatementsLogErrors(stmt, stmts, env);
			}

			// Disk tables key on DISK_ID as well as object and time, so each disk keeps its own
			// row per sample.
			if (tableExists("D_WINDOWSDISK", stmt)) {
				// modify primary key
				stmts = new String[] {
						"drop index unq_d_windowsdisk on d_windowsdisk",
						"alter table d_windowsdisk alter primary key (measuredobjectid, sampletime, disk_id)",
						"CREATE UNIQUE INDEX UNQ_D_WINDOWSDISK ON D_WINDOWSDISK(MEASUREDOBJECTID ASC, SAMPLETIME DESC, DISK_ID ASC)",
						getCreateWindowsDiskSummTableStmt(),
						"CREATE INDEX XST_D_WINDOWSDISK_SUMMARY ON D_WINDOWSDISK_SUMMARY (SAMPLETIME ASC)" };
				executeStatementsLogErrors(stmt, stmts, env);
			}
			if (tableExists("D_WINDOWSDISKIO", stmt)) {
				// modify primary key
				stmts = new String[] {
						"drop index unq_d_windowsdiskio on d_windowsdiskio",
						"alter table d_windowsdiskio alter primary key (measuredobjectid, sampletime, disk_id)",
						"CREATE UNIQUE INDEX UNQ_D_WINDOWSDISKIO ON D_WINDOWSDISKIO(MEASUREDOBJECTID ASC, SAMPLETIME DESC, DISK_ID ASC)",
						getCreateWindowsDiskIOSummTableStmt(),
						"CREATE INDEX XST_D_WINDOWSDISKIO_SUMMARY ON D_WINDOWSDISKIO_SUMMARY(SAMPLETIME ASC)" };
				executeStatementsLogErrors(stmt, stmts, env);
			}

			if (tableExists("D_WINDOWSMEMORY", stmt)) {
				// modify primary key
				stmts = new String[] {
						"drop index unq_d_windowsmemory on d_windowsmemory",
						"alter table d_windowsmemory alter primary key (measuredobjectid, sampletime)",
						"CREATE UNIQUE INDEX UNQ_D_WINDOWSMEMORY ON D_WINDOWSMEMORY(MEASUREDOBJECTID ASC, SAMPLETIME DESC)",
						getCreateWindowsMemorySummTableStmt(),
						"CREATE INDEX XST_D_WINDOWSMEMORY_SUMMARY ON D_WINDOWSMEMORY_SUMMARY (SAMPLETIME ASC)" };
				executeStatementsLogErrors(stmt, stmts, env);
			}

			if (tableExists("D_WINDOWSNETWORKINTERFACE", stmt)) {
				// modify primary key
				stmts = new String[] {
						"drop index unq_d_windowsnetworkinterface on d_windowsnetworkinterface",
						"alter table d_windowsnetworkinterface alter primary key (measuredobjectid, sampletime, ni_name)",
						"CREATE UNIQUE INDEX UNQ_D_WINDOWSNETWORKINTERFACE ON D_WINDOWSNETWORKINTERFACE(MEASUREDOBJECTID ASC, SAMPLETIME DESC, NI_NAME ASC)",
						getCreateWindowsNISummTableStmt(),
						"CREATE INDEX XST_D_WINDOWSNI_SUMMARY ON D_WINDOWSNI_SUMMARY (SAMPLETIME ASC)" };
				executeStatementsLogErrors(stmt, stmts, env);
			}
			// Runs after the per-table work and before the rollup and events tables are created,
			// working from the application and component pairs in consolidations.
			addExpirationIndex(conn, stmt, env);
			
			// Reused for both fill decisions and reset to false before each check, so a failed
			// count leaves the fill skipped.
			boolean empty = false;
			
			// Create the D_SLASTOREROLLUP table.
			try {
			    
				// If the table already exists this CREATE fails and the failure is logged. The
				// emptiness check below then decides whether to fill the table.
				sql = "CREATE TABLE d_SlaStoreRollup ("+
				"Sampletime           TIMESTAMP NOT NULL, "+
				"Expiration           TIMESTAMP, "+
				"MeasuredObjectId     FIXED(10) NOT NULL, "+
				"Status               INT NOT NULL, "+
				"ConsecutiveMinutes   INT, "+
				"ResponseTime         FIXED (13,2) NOT NULL, "+
				"CurrentValue         Varchar(64) ASCII, "+
				"MaxValue             FIXED (13,2), "+
				"MinValue             FIXED (13,2), "+
				"AverageValue         FIXED (13,2), "+
				"MinutesPerDay        INT,  "+
				"PRIMARY KEY (Sampletime, MeasuredObjectId)"+
				") ";
				
				env.logNormal("Executing: " + sql);
				stmt.execute(sql);
				env.logNormal("Finished executing: " + sql);
			} catch (Throwable t) {
				env.logNormal("Error executing: " + sql, t);
			}
			
			empty = false;
			try {
				env.logNormal("Querying d_SlaStoreRollup to see if it already has data.");
				// A count of zero or less makes this true. A failed query leaves empty false, so
				// no fill is attempted.
				empty = isTableEmpty(stmt, "d_SlaStoreRollup");
				env.logNormal("d_SlaStoreRollup does" + (empty ? " not " : " ") + "have data.");
			} catch (Throwable t) {
				env.logNormal("Error determining if d_SlaStoreRollup table is already populated.");
			}
			
			if (empty) {
				try {
					env.logNormal("About to populate d_SlaStoreRollup table");
					// Walks d_slastore day by day. Any failure, including a FirenzeException that
					// wraps an SQLException, is logged here and install moves on to the events
					// summary.
					insertRowsToRollupTable(env);
					env.logNormal("Finished populating d_SlaStoreRollup table");
				} catch (Throwable t) {
					env.logNormal("Error populating d_SlaStoreRollup table.", t);
				}
			}
			
			// Create the EventsSummary table.
			try {
				// The primary key spans the seven descriptive columns plus EventDate, matching the
				// grouping in the procedure's insert, so each combination gets one row per day.
				sql = "CREATE TABLE\t\tEventsSummary ("+
                        "EventDate\t\tDATE, "+
                        "Application\t\tVARCHAR(31), "+
                        "Component\t\tVARCHAR(31), "+
                        "ManagedDevice\t\tVARCHAR(100), "+
                        "Instance\t\tVARCHAR(46), "+
                        "MeasuredObject\t\tVARCHAR(255), "+
                        "Name\t\t\tVARCHAR(255), "+
                        "Severity\t\tVARCHAR(15), "+
                        "Expiration\t\tTIMESTAMP, "+
                        "EventCount\t\tINT default 1, "+
                        "PRIMARY KEY (Application,Component,ManagedDevice,Instance,MeasuredObject,Name,Severity,EventDate))";

				env.logNormal("Executing: " + sql);
				stmt.execute(sql);
				env.logNormal("Finished executing: " + sql);
			} catch (Throwable t) {
				env.logNormal("Error executing: " + sql, t);
			}
			
			try {
				// One index serves lookups by date alone and the next serves lookups by device and
				// then date. Each has its own try, so one failing does not block the other.
				sql = "CREATE INDEX idx_EvtDate ON EventsSummary(EventDate)";
				env.logNormal("Executing: " + sql);
				stmt.execute(sql);
				env.logNormal("Finished executing: " + sql);
			} catch (Throwable t) {
				env.logNormal("Error executing: " + sql, t);
			}
			
			try {
				sql = "CREATE INDEX idx_MdEvtDate ON EventsSummary(ManagedDevice, EventDate)";
				env.logNormal("Executing: " + sql);
				stmt.execute(sql);
				env.logNormal("Finished executing: " + sql);
			} catch (Throwable t) {
				env.logNormal("Error executing: " + sql, t);
			}
			
			// Create a stored procedure to populate the events summary table.
			try {
				// The procedure fetches the earliest events datetime and truncates it to midnight
				// by keeping the first 11 characters of its ISO text and appending 00:00:00. It
				// then steps one day at a time up to the current date, inserting each day's
				// grouped counts and latest expiration into eventssummary. For example, an
				// earliest event at 14:05 starts the loop at 00:00:00 of that day.
				sql = "create dbproc createEventsSummary as "+
                    "var "+
                    "startDate timestamp; "+
                    "endDate timestamp; "+
                    "minTime timestamp; "+
                    "select min(datetime) "+
                    " from fze_grp1.events; "+
                    "while $rc = 0 do "+
                    "begin "+
                    "  fetch into :minTime; "+
                    "  set startDate = substr(char(minTime, ISO), 1, 11) & '00:00:00'; "+
                    "end; "+
                    "while date(startDate) <= date(timestamp) do "+
                    "begin "+
                    "  set endDate = adddate(startDate,1); "+
                    "  insert into fze_grp1.eventssummary "+
                    "(select distinct date(datetime) as eventdate, application, component, manageddevice, instance, measuredobject, name, severity, max(expiration) as expiration, count(1) as eventcount "+
                    " from fze_grp1.events where datetime>= :startDate and datetime < :endDate group by date(datetime),name, application, component, manageddevice, measuredobject, instance, severity); "+
                    "set startDate = endDate; "+
                    "end;";
				env.logNormal("Executing create dbproc createEventsSummary statement");
				stmt.execute(sql);
				env.logNormal("Finished executing create dbproc createEventsSummary statement");
			} catch (Throwable t) {
				env.logNormal("Error executing: " + sql, t);
			}

			empty = false;
			try {
				// The rule is the same as for the rollup table: the procedure is called only on a
				// zero count, so a run over a filled table adds nothing.
				empty = isTableEmpty(stmt, "EventsSummary");
			} catch (Throwable t) {
				env.logNormal("Error determining if EventsSummary table is already populated.");
			}
			
			if (empty) {
				try {
					// Calls the procedure by its schema-qualified name, which matches the fze_grp1
					// schema that its body reads from and writes to.
					sql = "call fze_grp1.createEventsSummary";
					env.logNormal("Executing: " + sql);
					stmt.execute(sql);
					env.logNormal("Finished executing: " + sql);
				} catch (Throwable t) {
					env.logNormal("Error executing: " + sql, t);
				}
			}
			
			
		} catch (RdbException ex) {
			// The two messages name the connection and statement steps, the only work in this try
			// that does not catch its own SQL errors.
			throw new CustomUpgradeException(
					"Unable to get shared connection to the database.", ex);
		} catch (SQLException ex) {
			throw new CustomUpgradeException(
					"Unable to create statement object.", ex);
		} finally {
			// Closing errors are swallowed so that they cannot replace an exception already thrown
			// from the try block.
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (SQLException ex) {
			}
		}
	}

	/**
	 * Runs each statement in array order regardless of earlier failures. A failure is logged with
	 * the SQL that caused it and the loop moves on, so the caller never sees an exception.
	 */
	private void executeStatementsLogErrors(Statement stmt, String[] stmts,
			IUpgradeEnvironment env) {
		String sql = "";
		for (int i = 0; i < stmts.length; i++) {
			try {
				sql = stmts[i];
				env.logNormal("Executing: " + sql);
				stmt.execute(sql);
				env.logNormal("Finished executing: " + sql);
			} catch (Throwable t) {
				env.logNormal("Error executing: " + sql, t);
			}

		}
	}
	
	/**
	 * Counts the rows and treats any count of zero or less as empty. A result set with no row is
	 * turned into an exception, and any failure, such as a missing table, is rethrown for the
	 * caller to log.
	 */
	private boolean isTableEmpty(Statement stmt, String tableName) throws Throwable {
		ResultSet rs = null;
		String sql = "select count(*) as thecount from " + tableName;
		try {
			long result = 0;
			rs = stmt.executeQuery(sql);
			if (rs.next()) {
				result = rs.getLong(1);
			} else {
				throw new Exception("Error determining if table " + tableName + " has data.");
			}
			
			return (result <= 0); 
		} catch (Throwable t) {
			throw t;
		} finally {
			if (rs != null) {
				rs.close();
			}
		}
	}

	@Override
	public void undo(IUpgradeEnvironment env) throws CustomUpgradeException {

	}

	public String getDescription() {
		return "Upgrades the database performance.";
	}

	
	/**
	 * Checks exact name equality after the lookup because getColumns treats its table and column
	 * arguments as LIKE patterns, where an underscore matches any character. Null catalog and
	 * schema arguments leave the search unnarrowed.
	 */
	private boolean columnExists(String tableName, String columnName,
			DatabaseMetaData dbMetaData) throws CustomUpgradeException {
		ResultSet rsColumns = null;
		try {
			rsColumns = dbMetaData
					.getColumns(null, null, tableName, columnName);
			while (rsColumns.next()) {
				String tName = rsColumns.getString("TABLE_NAME");
				String cName = rsColumns.getString("COLUMN_NAME");
				if (tableName.equals(tName) && columnName.equals(cName)) {
					return true;
				}
			}
		} catch (SQLException ex) {
			throw new CustomUpgradeException(
					"Error checking for existence of column " + columnName
							+ " in table " + tableName, ex);
		} finally {
			try {
				if (rsColumns != null) {
					rsColumns.close();
				}
			} catch (SQLException ex) {
			}
		}
		return false;
	}

	/**
	 * Compares the name literally against the tables catalog, and every caller in install passes
	 * an upper-case name.
	 */
	private boolean tableExists(String tableName, Statement stmt)
			throws CustomUpgradeException {
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery("select tablename from tables where tablename = '"
					+ tableName + "'");
			// Existence is decided only by whether any row came back, not by its content.
			return rs.next();
		} catch (SQLException ex) {
			throw new CustomUpgradeException(
					"Error checking for existence of table " + tableName, ex);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {
				}
			}
		}
	}

	/**
	 * Unlike tableExists, this wraps the name in UPPER inside the query, so mixed-case names built
	 * in addExpirationIndex are compared in their upper-cased form.
	 */
	private boolean indexExists(String indexName, Statement stmt)
			throws CustomUpgradeException {
		ResultSet rs = null;
		try {
			rs = stmt
					.executeQuery("select indexname from indexes where indexname = UPPER('"
							+ indexName + "')");
			return rs.next();
		} catch (SQLException ex) {
			throw new CustomUpgradeException(
					"Error checking for existence of index " + indexName, ex);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {
				}
			}
		}
	}

	/**
	 * Each summary table keys on the sample date, the object id, a COMPLETED flag and a
	 * four-character HOUR_RANGE. COUNT is quoted so that it is read as a column name rather than
	 * as the COUNT keyword.
	 */
	private String getCreateUnixCPUSummTableStmt() {
		return "CREATE TABLE D_UNIXCPU_SUMMARY (SAMPLETIME               Date    NOT NULL, "
				+

				"\"COUNT\"               Integer, "
				+

				"MEASUREDOBJECTID               Fixed (10,0)    NOT NULL, "
				+

				"CPU_USER_PCT               Fixed (9,2), "
				+

				"CPU_SYSTEM_PCT               Fixed (9,2), "
				+

				"CPU_IDLE_PCT               Fixed (9,2), "
				+

				"NON_ZOMBIE_PROCESSES               Integer, "
				+

				"RUNNABLE_PROCESSES               Integer, "
				+

				"ZOMBIE_PROCESSES               Integer, "
				+

				"CPU_IOWAIT_PCT               Fixed (9,2), "
				+

				"HOUR_RANGE               Varchar (4) ASCII    NOT NULL, "
				+

				"COMPLETED               Boolean    NOT NULL, "
				+

				"PRIMARY KEY (SAMPLETIME, MEASUREDOBJECTID, COMPLETED, HOUR_RANGE))"

		;
	}

	/**
	 * Used as the fourth statement of install's D_UNIXFILESYSTEM sequence, just before the
	 * SAMPLETIME index on this table.
	 */
	private String getCreateUnixFilesystemSummTableStmt() {
		return "CREATE TABLE D_UNIXFILESYSTEM_SUMMARY (SAMPLETIME               Date    NOT NULL, "
				+

				"\"COUNT\"               Integer, "
				+

				"MEASUREDOBJECTID               Fixed (10,0)    NOT NULL, "
				+

				"FS_NAME               Varchar (255) ASCII    NOT NULL, "
				+

				"FS_MOUNT_POINT               Varchar (255) ASCII, "
				+

				"FS_KB_USED               Fixed (16,0), "
				+

				"FS_KB_FREE               Fixed (16,0), "
				+

				"FS_INODES_USED               Fixed (16,0), "
				+

				"FS_INODES_FREE               Fixed (16,0), "
				+

				"HOUR_RANGE               Varchar (4) ASCII    NOT NULL, "
				+

				"COMPLETED               Boolean    NOT NULL, "
				+

				"PRIMARY KEY (SAMPLETIME, MEASUREDOBJECTID, COMPLETED, HOUR_RANGE))";
	}

	private String getCreateUnixIOSummTableStmt() {
		return "CREATE TABLE D_UNIXIO_SUMMARY (SAMPLETIME               Date    NOT NULL, "
				+

				"\"COUNT\"               Integer, "
				+

				"MEASUREDOBJECTID               Fixed (10,0)    NOT NULL, "
				+

				"DISK_NAME               Varchar (64) ASCII    NOT NULL, "
				+

				"DISK_IO_KB_RATE               Fixed (9,2), "
				+

				"HOUR_RANGE               Varchar (4) ASCII    NOT NULL, "
				+

				"COMPLETED               Boolean    NOT NULL, "
				+

				"PRIMARY KEY (SAMPLETIME, MEASUREDOBJECTID, COMPLETED, HOUR_RANGE))";
	}

	private String getCreateUnixMemorySummTableStmt() {
		return "CREATE TABLE D_UNIXMEMORY_SUMMARY (SAMPLETIME               Date    NOT NULL, "
				+

				"\"COUNT\"               Integer, "
				+

				"MEASUREDOBJECTID               Fixed (10,0)    NOT NULL, "
				+

				"PAGE_OUT_RATE               Fixed (16,2), "
				+

				"SWAP_OUT_RATE               Fixed (16,2), "
				+

				"MEM_TOTAL_KB               Integer, "
				+

				"MEM_FREE_KB               Integer, "
				+

				"SWAP_TOTAL_KB               Integer, "
				+

				"SWAP_USED_KB               Integer, "
				+

				"PAGE_SCAN_RATE               Fixed (16,2), "
				+

				"HOUR_RANGE               Varchar (4) ASCII    NOT NULL, "
				+

				"COMPLETED               Boolean    NOT NULL, "
				+

				"PRIMARY KEY (SAMPLETIME, MEASUREDOBJECTID, COMPLETED, HOUR_RANGE))";
	}

	private String getCreateUnixNetworkSummTableStmt() {
		return "CREATE TABLE D_UNIXNETWORK_SUMMARY (SAMPLETIME               Date    NOT NULL, "
				+

				"\"COUNT\"               Integer, "
				+

				"MEASUREDOBJECTID               Fixed (10,0)    NOT NULL, "
				+

				"INTERFACE_NAME               Varchar (16) ASCII    NOT NULL, "
				+

				"INPUT_PACKETS               Integer, "
				+

				"OUTPUT_PACKETS               Integer, "
				+

				"INPUT_ERRORS               Integer, "
				+

				"OUTPUT_ERRORS               Integer, "
				+

				"COLLISIONS               Integer, "
				+

				"HOUR_RANGE               Varchar (4) ASCII    NOT NULL, "
				+

				"COMPLETED               Boolean    NOT NULL, "
				+

				"PRIMARY KEY (SAMPLETIME, MEASUREDOBJECTID, COMPLETED, HOUR_RANGE))";
	}

	private String getCreateWindowsCPUSummTableStmt() {
		return "CREATE TABLE D_WINDOWSCPU_SUMMARY (SAMPLETIME               Date    NOT NULL, "
				+

				"\"COUNT\"               Integer, "
				+

				"MEASUREDOBJECTID               Fixed (10,0)    NOT NULL, "
				+

				"CPU_ID               Varchar (15) ASCII, "
				+

				"CPU_INTERRUPT_PCT               Fixed (6,2), "
				+

				"CPU_PRIV_PCT               Fixed (6,2), "
				+

				"CPU_TIME_PCT               Fixed (6,2), "
				+

				"CPU_USER_PCT               Fixed (6,2), "
				+

				"PROCESS_COUNT               Integer, "
				+

				"THREAD_COUNT               Integer, "
				+

				"CPU_QUEUELEN               Integer, "
				+

				"HOUR_RANGE               Varchar (4) ASCII    NOT NULL, "
				+

				"COMPLETED               Boolean    NOT NULL, "
				+

				"PRIMARY KEY (SAMPLETIME, MEASUREDOBJECTID, COMPLETED, HOUR_RANGE))";
	}

	private String getCreateWindowsDiskSummTableStmt() {
		return "CREATE TABLE D_WINDOWSDISK_SUMMARY (SAMPLETIME               Date    NOT NULL, "
				+

				"\"COUNT\"               Integer, "
				+

				"MEASUREDOBJECTID               Fixed (10,0)    NOT NULL, "
				+

				"DISK_ID               Varchar (15) ASCII    NOT NULL, "
				+

				"DISK_FREE_SPACE_PCT               Fixed (6,2), "
				+

				"DISK_FREE_SPACE_KB               Fixed (15,0), "
				+

				"HOUR_RANGE               Varchar (4) ASCII    NOT NULL, "
				+

				"COMPLETED               Boolean    NOT NULL, "
				+

				"PRIMARY KEY (SAMPLETIME, MEASUREDOBJECTID, COMPLETED, HOUR_RANGE))";
	}

	private String getCreateWindowsDiskIOSummTableStmt() {
		return "CREATE TABLE D_WINDOWSDISKIO_SUMMARY (SAMPLETIME               Date    NOT NULL, "
				+

				"\"COUNT\"               Integer, "
				+

				"MEASUREDOBJECTID               Fixed (10,0)    NOT NULL, "
				+

				"DISK_ID               Varchar (15) ASCII    NOT NULL, "
				+

				"DISK_BUSY_PCT               Fixed (20,2), "
				+

				"DISK_QUEUE_LENGTH               Fixed (10,0), "
				+

				"DISK_READ_RATE               Fixed (12,4), "
				+

				"DISK_WRITE_RATE               Fixed (12,4), "
				+

				"DISK_READ_BYTE_RATE               Fixed (20,2), "
				+

				"DISK_WRITE_BYTE_RATE               Fixed (20,2), "
				+

				"DISK_TRANSFER_RATE               Fixed (10,2), "
				+

				"HOUR_RANGE               Varchar (4) ASCII    NOT NULL, "
				+

				"COMPLETED               Boolean    NOT NULL, "
				+

				"PRIMARY KEY (SAMPLETIME, MEASUREDOBJECTID, COMPLETED, HOUR_RANGE))";
	}

	private String getCreateWindowsMemorySummTableStmt() {
		return "CREATE TABLE D_WINDOWSMEMORY_SUMMARY (SAMPLETIME               Date    NOT NULL, "
				+

				"\"COUNT\"              Integer, "
				+

				"MEASUREDOBJECTID               Fixed (10,0)    NOT NULL, "
				+

				"MEM_FREE_KB               Fixed (17,0), "
				+

				"MEM_TOTAL_KB               Fixed (17,0), "
				+

				"PAGE_FAULT_RATE               Fixed (10,2), "
				+

				"PAGE_READ_RATE               Fixed (10,2), "
				+

				"PAGE_WRITE_RATE               Fixed (10,2), "
				+

				"PAGE_IN_RATE               Fixed (10,2), "
				+

				"PAGE_OUT_RATE               Fixed (10,2), "
				+

				"NONPAGED_POOL_SIZE               Fixed (20,0), "
				+

				"PAGED_POOL_SIZE               Fixed (20,0), "
				+

				"HOUR_RANGE               Varchar (4) ASCII    NOT NULL, "
				+

				"COMPLETED               Boolean    NOT NULL, "
				+

				"PRIMARY KEY (SAMPLETIME, MEASUREDOBJECTID, COMPLETED, HOUR_RANGE))";
	}

	/**
	 * The table is named D_WINDOWSNI_SUMMARY, the same name the index statement in install's
	 * network-interface sequence refers to.
	 */
	private String getCreateWindowsNISummTableStmt() {
		return "CREATE TABLE D_WINDOWSNI_SUMMARY (SAMPLETIME               Date    NOT NULL, "
				+

				"\"COUNT\"               Integer, "
				+

				"MEASUREDOBJECTID               Fixed (10,0)    NOT NULL, "
				+

				"NI_NAME               Varchar (128) ASCII    NOT NULL, "
				+

				"NI_OUTPUT_QUEUELEN               Fixed (10,0), "
				+

				"NI_OUTPUT_PACKET_ERRORS               Integer, "
				+

				"NI_INPUT_PACKET_ERRORS               Integer, "
				+

				"NI_INPUT_PACKET_RATE               Fixed (10,2), "
				+

				"NI_OUTPUT_PACKET_RATE               Fixed (10,2), "
				+

				"HOUR_RANGE               Varchar (4) ASCII    NOT NULL, "
				+

				"COMPLETED               Boolean    NOT NULL, "
				+

				"PRIMARY KEY (SAMPLETIME, MEASUREDOBJECTID, COMPLETED, HOUR_RANGE))"

		;
	}

	/**
	 * Opens its own Statement for the consolidations query, because running more SQL on stmt while
	 * iterating would close the open result set. JDBC closes a Statement's current ResultSet when
	 * the Statement is executed again.
	 */
	private void addExpirationIndex(Connection conn, Statement stmt, IUpgradeEnvironment env) {
		Statement rsStmt = null;
		ResultSet rs = null;
		String sql = "";
		try {
			sql = "select distinct application, component from consolidations";
			rsStmt = conn.createStatement();
			try {
				rs = rsStmt.executeQuery(sql);
			} catch (Throwable t) {
				env.logNormal("Error executing statement: "  + sql, t);
				// If consolidations cannot be read, no expiration indexes are touched and install
				// carries on.
				return;
			}
		
			// Each distinct pair names a table made of d_ followed by the application and the
			// component, so application A with component B gives d_AB.
			while (rs.next()) {
				String app = rs.getString(1);
				String comp = rs.getString(2);
				
				// Of the transaction tables only the store table is handled.
				if ((!"transaction".equalsIgnoreCase(app))
						|| "store".equalsIgnoreCase(comp)) {
					// For application A and component B the lookup is for exp_d_AB, while
					// application SQL2000 with component B looks for exp_d_SQLServerB. A lookup
					// error is logged and leaves this false, so the create path runs.
					boolean oldExpExists = false;
					try {
						if ("SQL2000".equals(app)) {
							oldExpExists = indexExists("exp_d_SQLServer" + comp, stmt);
						} else {
							oldExpExists = indexExists("exp_d_" + app + comp, stmt);
						}
					} catch (CustomUpgradeException ex) {
						env.logNormal("Error determining if index exists for " + app + comp, ex);
					}
					// An existing old-style index is renamed rather than joined by a second index,
					// so the table gets the xEX_ name without another index on Expiration.
					if (oldExpExists) {
						try {
							sql = getRenameExpirationIndexQuery("d_" + app + comp); 
							env.logNormal("Executing: " + sql);
							stmt.execute(sql);
							env.logNormal("Finished executing: " + sql);
						} catch (Throwable t) {
							env.logNormal("Not able to drop old custom index (ignore this message if it did not exist): " + sql, t);
						}
					} else {
						try {
				             sql = getExpirationIndexQuery("d_" + app + comp); 
							env.logNormal("Executing: " + sql);
							stmt.execute(sql);
							env.logNormal("Finished executing: " + sql);
						} catch (Throwable t) {
							env.logNormal("Error executing statement: "  + sql, t);
						}
					}
				}
			}
		} catch (SQLException ex) {
			// A failure while reading consolidations rows ends the loop, and pairs already handled
			// keep their changes.
			env.logNormal("Caught exception: ", ex);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {
				}
			}
			if (rsStmt != null) {
				try {
					rsStmt.close();
				} catch (SQLException ex) {
				}
			}
		}
	}
	
	/**
	 * For table d_AB the result is create index xEX_d_AB on d_AB (Expiration).
	 */
	private String getExpirationIndexQuery(String tableName) {
		return "create index xEX_"
            + tableName 
            + " on " 
            + tableName + " (Expiration)";
	}
	
	/**
	 * Old indexes on SQL2000 tables carry SQLServer in their name, so only the index name is
	 * rewritten. For example, d_SQL2000B gives rename index exp_d_SQLServerB on d_SQL2000B to
	 * xEX_d_SQL2000B. replace swaps every 2000 in the name, not just the first.
	 */
	private String getRenameExpirationIndexQuery(String tableName) {
		if (tableName.startsWith("d_SQL2000")) {
			return "rename index exp_"
            + tableName.replace("2000", "Server") 
            + " on " 
        	+ tableName 
            + " to xEX_"
            + tableName;
		} else {
			return "rename index exp_"
            + tableName
            + " on " 
        	+ tableName 
            + " to xEX_"
            + tableName;
			
		}
	}

	/**
	 * Builds rollup rows from d_slastore. Consecutive rows with the same status extend the current
	 * run through an update, while a status change or a new day inserts a new row. Max, min, a
	 * time-weighted average and minutes per day accumulate across each day.
	 */
	private void insertRowsToRollupTable(IUpgradeEnvironment env) throws FirenzeException {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		PreparedStatement prepStmt = null;
		PreparedStatement prepIStmt = null;
		PreparedStatement prepUStmt = null;

		// Holds the latest rollup for each measured object across all days. An entry from an
		// earlier day is replaced when that object's first row of a new day arrives.
		Hashtable<Integer, SlaRollup> existingIds = new Hashtable<Integer, SlaRollup>();
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		try {
			// Takes a connection from RdbControl.getConnection rather than the shared one that
			// install's Statement uses.
			conn = RdbControl.getConnection();
			prepIStmt = conn.prepareStatement(INSERT_ROW); 
			prepUStmt = conn.prepareStatement(UPDATE_ROW);

			stmt = conn.createStatement();
			String query = "";
			
			Timestamp minTime = null;
			query = "select min(SampleTime) as theMin "
				 + " from d_slastore";
			
			env.logNormal("insertRowsToRollupTable: About to execute: '" + query + "'");
			rs = stmt.executeQuery(query);
			// min yields a single row, so this loop only keeps its value.
			while (rs.next()) {
				minTime = rs.getTimestamp("theMin");
			}
			
			// An empty d_slastore makes min return null, and the method returns without inserting
			// anything.
			if (minTime == null) {
				return;
			}
			
			// The loop bound is today at 23:59:59 and the start is midnight of the earliest
			// sample's day, so whole days are covered. For example, an earliest sample two days
			// ago at 14:30 gives windows starting two days ago, yesterday and today, which is
			// three queries.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			Timestamp currentDate = new Timestamp(cal.getTimeInMillis());

			cal.setTimeInMillis(minTime.getTime());
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			Timestamp startDate = new Timestamp(cal.getTimeInMillis());

			String SELECT_ROWS_FOR_DAY = 
				"select * from d_slastore where sampletime >= ? and sampletime < ? order by sampletime";
			prepStmt = conn.prepareStatement(SELECT_ROWS_FOR_DAY); 

			env.logNormal("insertRowsToRollupTable: About to execute: '" + SELECT_ROWS_FOR_DAY + "'");
			
			// cal still holds the current window start, so adding one day gives the exclusive end
			// of a startDate-to-endDate window. endDate becomes the next startDate at the bottom
			// of the loop.
			while (startDate.before(currentDate)) {
				cal.add(Calendar.DATE, 1);
				Timestamp endDate = new Timestamp(cal.getTimeInMillis());
	
				prepStmt.clearWarnings();
				prepStmt.clearParameters();
				prepStmt.setTimestamp(1, startDate);
				prepStmt.setTimestamp(2, endDate);
				env.logNormal("insertRowsToRollupTable: get data between " + DateTime.formatDate(startDate, format) + " and " + DateTime.formatDate(endDate, format));
				// Rows come ordered by sampletime, so each object's statuses are folded in time
				// order, and the runs depend on that order.
				rs = prepStmt.executeQuery();
				while (rs.next()) {
					
					int moId = rs.getInt("MeasuredObjectId");
					Integer id = new Integer(moId);
					int status = rs.getInt("Status");
					// Interval is divided by 60 and rounded to whole minutes, so 300 gives 5, 90
					// gives 1.5 rounded to 2, and 20 gives 0.
					int minutes = Math.round((rs.getInt("Interval") / 60f));
					double responseTime = rs.getDouble("ResponseTime");
					String currentValue = rs.getString("CurrentValue");
					
					// An object seen before may still belong to an earlier day, which the date
					// check below decides.
					if (existingIds.containsKey(id)) {
						SlaRollup row = existingIds.get(id);
						String rowDate = DateTime.formatDate(row.getSampletime(), format);
						String conRowDate = DateTime.formatDate(rs.getTimestamp("SampleTime"), format);
						// Days are compared by their yyyy-MM-dd text, so the same object on a new
						// calendar day falls to the else branch and starts a fresh rollup.
						if (rowDate.equalsIgnoreCase(conRowDate)) {
							int minutesPerDay = row.getMinutesPerDay();
							double maxValue = row.getMaxValue();
							double minValue = row.getMinValue();
							double averageValue = row.getAverageValue();
							
							double value = 0;
							// A null or non-numeric CurrentValue leaves max, min and average
							// untouched, but minutesPerDay below still grows by this row's
							// minutes.
							if (convertValueToNumber(currentValue) != null) {
								value = convertValueToNumber(currentValue).doubleValue();
								if (value > maxValue) {
									row.setMaxValue(value);
								}
								if (value < minValue) {
									row.setMinValue(value);
								}
								// This is a time-weighted mean. An average of 10 over 20 minutes
								// plus a value of 40 for 5 minutes gives (200 + 200) / 25 = 16.
								row.setAverageValue(((averageValue * minutesPerDay) + (value * minutes)) / (minutesPerDay + minutes));
							}
							
							row.setExpiration(rs.getTimestamp("Expiration"));
							row.setResponseTime(responseTime);
							row.setCurrentValue(currentValue);
							row.setMinutesPerDay(minutesPerDay + minutes);
							// A status equal to the current rollup's extends its run: the
							// consecutive minutes add up and the existing row, keyed by the run's
							// first SampleTime, is queued for update. A 5-minute run plus a
							// 5-minute row becomes 10.
							if (row.getStatus() == status) {
								minutes += row.getConsecutiveMinutes();
								row.setConsecutiveMinutes(minutes);
								
							    updateRow_S(row, prepUStmt);
							} else {
								// A status change on the same day starts a new run at this sample.
								// The day's max, min, average and minutes so far carry into the
								// inserted row, and the map keeps the same object, now keyed to
								// the new SampleTime.
								row.setSampletime(rs.getTimestamp("SampleTime"));
								row.setStatus(status);
								row.setConsecutiveMinutes(minutes);
								insertRow_S(row, prepIStmt);
							}
						} else {
							double value = 0;
							if (convertValueToNumber(currentValue) != null) {
								value = convertValueToNumber(currentValue).doubleValue();
							}
							// A day's first row seeds max, min and average with its value, or 0 if
							// the value is not numeric, and seeds both minute counts with its own
							// minutes.
							SlaRollup newRow = new SlaRollup(rs.getTimestamp("SampleTime"), rs.getTimestamp("Expiration"), id, status, minutes, responseTime, currentValue, value, value, value, minutes);
							existingIds.put(id, newRow);
							insertRow_S(newRow, prepIStmt);
						}
					} else {
						double value = 0;
						if (convertValueToNumber(currentValue) != null) {
							value = convertValueToNumber(currentValue).doubleValue();
						}
						SlaRollup newRow = new SlaRollup(rs.getTimestamp("SampleTime"), rs.getTimestamp("Expiration"), id, status, minutes, responseTime, currentValue, value, value, value, minutes);
						existingIds.put(id, newRow);
						insertRow_S(newRow, prepIStmt);
					}
				}

				env.logNormal("insertRowsToRollupTable: insert rows");
				// Inserts run before updates for each day, so an update aimed at a row first
				// inserted in that day's batch finds the row in place.
				prepIStmt.executeBatch();
				
				env.logNormal("insertRowsToRollupTable: update rows");
				prepUStmt.executeBatch();
				
				startDate = endDate;
			}

		} catch (SQLException sqlEx) {
			// Wraps SQL failures, which install catches and logs. The fill stops at the failing
			// day, and earlier days' batches have already been executed.
			throw new FirenzeException("Error from insertRows()", sqlEx);
		} finally {
			RdbUtils.cleanUpJdbc(rs, stmt, conn);
			env.logNormal("insertRowsToRollupTable: finish");
		}
	}
	
	/**
	 * Returns null for null or unparsable text such as n/a, and otherwise the parsed value, so
	 * 12.5 gives 12.5. Callers treat null as having no numeric value.
	 */
	public static Double convertValueToNumber(String currentValue) {
		Double value = null;
		if (currentValue == null) {
			return value;
		}
		try {
			value = new Double(currentValue);
		} catch (NumberFormatException nullEx) {
		}
		return value;
	}

	/**
	 * Binds every column in INSERT_ROW order and queues the row. JDBC records the bound values at
	 * addBatch, so later changes to row do not alter what was queued.
	 */
	private static void insertRow_S(SlaRollup row, PreparedStatement prepIStmt)
			throws SQLException {
		
		prepIStmt.clearWarnings();
		prepIStmt.clearParameters();
		prepIStmt.setTimestamp(1, row.getSampletime());
		prepIStmt.setTimestamp(2, row.getExpiration());
		prepIStmt.setInt(3, row.getId());
		prepIStmt.setInt(4, row.getStatus());
		prepIStmt.setInt(5, row.getConsecutiveMinutes());
		prepIStmt.setDouble(6, row.getResponseTime());
		prepIStmt.setString(7, row.getCurrentValue());
		prepIStmt.setDouble(8, row.getMaxValue());
		prepIStmt.setDouble(9, row.getMinValue());
		prepIStmt.setDouble(10, row.getAverageValue());
		prepIStmt.setInt(11, row.getMinutesPerDay());
		prepIStmt.addBatch();
	}
    
	/**
	 * Binds the eight changing columns, then the key made of the object id and the run's
	 * SampleTime, and queues the update for the day's batch.
	 */
	private static void updateRow_S(SlaRollup row, PreparedStatement prepUStmt)
			throws SQLException {
		
		prepUStmt.clearWarnings();
		prepUStmt.clearParameters();
		prepUStmt.setInt(1, row.getConsecutiveMinutes());
		prepUStmt.setTimestamp(2, row.getExpiration());
		prepUStmt.setDouble(3, row.getResponseTime());
		prepUStmt.setString(4, row.getCurrentValue());
		prepUStmt.setDouble(5, row.getMaxValue());
		prepUStmt.setDouble(6, row.getMinValue());
		prepUStmt.setDouble(7, row.getAverageValue());
		prepUStmt.setInt(8, row.getMinutesPerDay());
		prepUStmt.setInt(9, row.getId());
		prepUStmt.setTimestamp(10, row.getSampletime());
		prepUStmt.addBatch();
	}
	
	/**
	 * Mutable state of one open rollup run. insertRowsToRollupTable keeps one of these per
	 * measured object and rewrites its fields as rows arrive.
	 */
	private class SlaRollup {
		private Timestamp sampletime;
		private Timestamp expiration;
		private int id;
		private int status;
		/**
		 * Length in minutes of the current run of equal status, counted from the run's first
		 * sample.
		 */
		private int consecutiveMinutes;
		private double responseTime;
		private String currentValue;
		private double maxValue;
		private double minValue;
		private double averageValue;
		/**
		 * Total minutes of all rows folded in so far for the day, used as the weight of
		 * averageValue.
		 */
		private int minutesPerDay;
		
		/**
		 * The minutes argument seeds consecutiveMinutes, and callers pass the same minutes again
		 * as minutesPerDay.
		 */
		public SlaRollup(Timestamp sampletime, Timestamp expiration, int id, int status, int minutes,
			    double responseTime, String currentValue, double maxValue, double minValue,
			    double averageValue, int minutesPerDay) {
			this.sampletime = sampletime;
			this.expiration = expiration;
			this.id = id;
			this.status = status;
			this.consecutiveMinutes = minutes;
			this.responseTime = responseTime;
			this.currentValue = currentValue;
			this.maxValue = maxValue;
			this.minValue = minValue;
			this.averageValue = averageValue;
			this.minutesPerDay = minutesPerDay;
		}
		
		public int getId() {
			return id;
		}
		
	    public int getConsecutiveMinutes() {
	        return consecutiveMinutes;
	    }
	    
	    public void setConsecutiveMinutes(int minutes) {
	    	this.consecutiveMinutes = minutes;
	    }
	    
	    public int getStatus() {
	    	return status;
	    }
	    
	    public void setStatus(int status) {
	    	this.status = status;
	    }
	    
		public Timestamp getSampletime() {
			return sampletime;
		}
		
		public void setSampletime(Timestamp sampletime) {
			this.sampletime = sampletime;
		}

		public Timestamp getExpiration() {
			return expiration;
		}
		
		public void setExpiration(Timestamp expiration) {
			this.expiration = expiration;
		}

		public double getResponseTime() {
			return responseTime;
		}
		
		public void setResponseTime(double responseTime) {
			this.responseTime = responseTime;
		}

		public String getCurrentValue() {
			return currentValue;
		}
		
		public void setCurrentValue(String value) {
			this.currentValue = value;
		}

		public double getMaxValue() {
			return maxValue;
		}
		
		public void setMaxValue(double value) {
			this.maxValue = value;
		}

		public double getMinValue() {
			return minValue;
		}
		
		public void setMinValue(double value) {
			this.minValue = value;
		}

		public double getAverageValue() {
			return averageValue;
		}
		
		public void setAverageValue(double value) {
			this.averageValue = value;
		}
		
		public int getMinutesPerDay() {
			return minutesPerDay;
		}
		
		public void setMinutesPerDay(int value) {
			this.minutesPerDay = value;
		}
		
	}

	/**
	 * Runs install outside the upgrade manager. It sets the ConfigFileLocation system property
	 * before building an environment from null arguments, and prints any CustomUpgradeException.
	 */
	public static void main(String[] args) {
		try {
			System.setProperty("ConfigFileLocation", "C:\\dev\\trunk\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");
			UpgradeDatabasePerformance udp = new UpgradeDatabasePerformance();
			UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);
			udp.install(env);
		} catch (CustomUpgradeException ex) {
			ex.printStackTrace();
		} 
	}
}
