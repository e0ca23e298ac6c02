/*
 * Provides static access to the Schedules table over the connection from
 * RdbControl.getSharedConnection(). The first init call prepares cached statements. It then reads
 * every .xml file in the global schedules directory, parses each into a FirenzeSchedule kept in
 * memory, and inserts rows only for names not yet in the table. Every public operation goes
 * through init, which also re-prepares statements if the shared connection is closed and passes
 * the caller's observer to the cached statements. Lookups go through getScheduleHelper, and
 * setSchedule picks insert or update by whether a row exists. The methods that use the cached
 * statements are synchronized on the class.
 */
package com.zalrador.firenze.common.rdb;

import static com.zalrador.firenze.common.logging.StaticLogger.logDebug;
import static com.zalrador.firenze.common.logging.StaticLogger.logError;
import static com.zalrador.firenze.common.logging.StaticLogger.logInfo;
import static com.zalrador.firenze.common.logging.StaticLogger.logSqlWarning;
import static com.zalrador.firenze.common.logging.StaticLogger.logWarn;
import static com.zalrador.firenze.common.rdb.RdbUtils.cleanUpJdbc;
import static com.zalrador.firenze.common.utils.StringUtils.isWhiteSpace;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * Provides access to the Schedules table. Schedules defined as XML files in the global schedules directory are
 * loaded into the table on first initialization.
 */
public class SchedulesTable implements ISchemaConstants, ISchemaConstants.ISchedulesTable {
	/**
	 * Resolved against FirenzeUtils.getFirenzeHome(); only files ending in .xml are read from it.
	 */
	private static final String GLOBAL_SCHEDULES_DIR = "common/config/schedules";
	
	/**
	 * With no column list, the five parameters bind in the table's column order: name, XML,
	 * last-modified time, user, comment. This is the same argument order the Schedule constructor
	 * takes in initGlobalSchedules and getScheduleHelper.
	 */
	private static final String INSERT_SCHEDULE = "insert into Schedules values (?,?,?,?,?)";
	/**
	 * Shares the insert's five-parameter layout, so updateSchedule binds the same values in the
	 * same positions.
	 */
	private static final String UPDATE_SCHEDULE = INSERT_SCHEDULE + " UPDATE DUPLICATES";
	private static final String SELECT_SCHEDULE = "select * from Schedules where ScheduleName =?";
	private static final String DELETE_SCHEDULE = "delete from Schedules where ScheduleName =?";
	private static final String CLEAR_SCHEDULES = "delete from Schedules";
	/**
	 * Bound with a LIKE pattern; getScheduleNames turns a blank pattern into "%" so every name
	 * matches.
	 */
	private static final String GET_SCHEDULE_NAMES = "select ScheduleName from Schedules where ScheduleName like ?";


	/**
	 * Cached statements on the shared connection, replaced as a set by initSql. insertSchedule and
	 * updateSchedule also overwrite their own field with a freshly prepared statement on each
	 * call.
	 */
	private static PreparedStatement prepInsertStmt;
	private static PreparedStatement prepUpdateStmt;
	private static PreparedStatement prepSelectStmt;
	private static PreparedStatement prepDeleteStmt;
	private static PreparedStatement prepClearStmt;
	private static PreparedStatement prepGetScheduleNamesStmt;
	/**
	 * Filled only during the first init, and returned as the live list by getGlobalSchedules.
	 */
	private static ArrayList<FirenzeSchedule> globalSchedules = new ArrayList<FirenzeSchedule>();

	private static boolean isInit = false;

	private SchedulesTable() {
		// no instantiation
	}

	/**
	 * Does the one-time setup on the first call only. On every call it checks the shared
	 * connection and hands the given observer to all cached statements, null included.
	 */
	public static synchronized void init(IRdbObserver observer) throws FirenzeException {
		if ( ! isInit) {
			logInfo("Initializing Schedules table");
			initProperties();
			initSql();
			// The flag is set before the schedules are loaded because initGlobalSchedules calls
			// getScheduleNames, which calls init again. On the same thread the class lock is
			// reentrant, so that nested call sees isInit true and skips setup instead of
			// recursing.
			isInit = true;
			initGlobalSchedules();
		}
		try {
			// Re-preparing the statements does not reopen anything itself. If getSharedConnection
			// still returns a closed connection afterwards, init fails rather than leaving the
			// cached statements on a closed connection.
			if (RdbControl.getSharedConnection().isClosed()) {
				logWarn("SchedulesTable connection was unexpectedly closed.  Atempting to reopen.");
				initSql();
				if (RdbControl.getSharedConnection().isClosed())
					throw new FirenzeException("Failed to reopen a closed connection for the Schedules table.");
			}
			setObserver(observer);
		} catch (SQLException e) {
			throw new FirenzeException("Error initializing connections.", e);
		}
	}

	private static void initProperties() throws FirenzeException {
		logDebug("Initializing SchedulesTable properties");
	}
	private static void initGlobalSchedules() throws FirenzeException {
		logDebug("Loading global schedules");
		File dir = new File(FirenzeUtils.getFirenzeHome(), GLOBAL_SCHEDULES_DIR);
		FilenameFilter xmlFilter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".xml");
			}
		};
		
		File[] scheduleFiles = dir.listFiles(xmlFilter);
		// The empty pattern lists all names once, before the loop. Names inserted during the loop
		// are not added to this set, but insertScheduleIfNotInDb checks the table again.
		Set existentNames = new TreeSet(Arrays.asList(getScheduleNames("")));
		int numLoaded = 0;
		// listFiles returns null when the directory is missing or unreadable. In that case nothing
		// is loaded and the log reports 0.
		if (scheduleFiles != null)
			for (int i = 0; i < scheduleFiles.length; i++) { // examine each file
				String name = null;
				try {
					name = scheduleFiles[i].getName(); // if the file is named mySchedule.xml, then schedule name is mySchedule
					// The filter guarantees a ".xml" suffix, so lastIndexOf finds it. For example,
					// "nightly.xml" gives "nightly" and "a.xml.xml" gives "a.xml".
					name = name.substring(0,name.lastIndexOf(".xml")); 
					String xml = new String(FirenzeFileIO.getFileBytes(scheduleFiles[i])); // get the xml from the file
					FirenzeSchedule firenzeSchedule = new FirenzeSchedule(xml);
					// Every file that parses is kept in memory, even when its name is already in
					// the table. A file whose XML fails to parse is neither kept nor inserted.
					globalSchedules.add(firenzeSchedule);
					// Only absent names are inserted, so an existing row keeps its stored XML and
					// the count covers new rows only.
					if ( ! existentNames.contains(name)) {
						Schedule schedule = new Schedule(name, xml, new Timestamp(System.currentTimeMillis()), "", "");
						insertScheduleIfNotInDb(schedule);
						numLoaded++;
					}
				} catch (IOException e) { 
					logError("Error reading file " + scheduleFiles[i].getAbsolutePath(), e);
				} catch (FirenzeException e) {
					try {
						if (getSchedule(name) == null)
							logError("Error loading schedule " + name, e);
					} catch (FirenzeException ignore) {}
				}
			}
		logInfo("Loaded " + numLoaded + " schedules.");
	}
	
	public static ArrayList<FirenzeSchedule> getGlobalSchedules() throws FirenzeException {
		// Calling init first makes sure the list has been loaded. Callers get the shared list
		// itself, not a copy.
		init(null);
		return globalSchedules;
	}

	private static void initSql() throws FirenzeException {
		try {
			logDebug("Initializing query " + INSERT_SCHEDULE);
			prepInsertStmt = RdbControl.getSharedConnection().prepareStatement(INSERT_SCHEDULE);
			logDebug("Initializing query " + UPDATE_SCHEDULE);
			prepUpdateStmt = RdbControl.getSharedConnection().prepareStatement(UPDATE_SCHEDULE);
			logDebug("Initializing query " + DELETE_SCHEDULE);
			prepDeleteStmt = RdbControl.getSharedConnection().prepareStatement(DELETE_SCHEDULE);
			logDebug("Initializing query " + SELECT_SCHEDULE);
			prepSelectStmt = RdbControl.getSharedConnection().prepareStatement(SELECT_SCHEDULE);
			logDebug("Initializing query " + CLEAR_SCHEDULES);
			prepClearStmt = RdbControl.getSharedConnection().prepareStatement(CLEAR_SCHEDULES);
			logDebug("Initializing query " + GET_SCHEDULE_NAMES);
			prepGetScheduleNamesStmt = RdbControl.getSharedConnection().prepareStatement(GET_SCHEDULE_NAMES);
		} catch (SQLException e) {
			throw new FirenzeException(e);
		}
	}

	public static synchronized void clear() throws FirenzeException {
		clear(null);
	}

	public static synchronized void clear(IRdbObserver observer) throws FirenzeException {
		init(observer);
		try {
			logDebug("About to execute '" + CLEAR_SCHEDULES + "'");
			prepClearStmt.clearParameters();
			prepClearStmt.clearWarnings();
			// Deletes every row with no condition; the returned count is only logged.
			int numDeleted = prepClearStmt.executeUpdate();
			logInfo("Deleted " + numDeleted + " rows from " + "Schedules");
			logSqlWarning(prepClearStmt);
		} catch (SQLException e) {
			throw new FirenzeException(e);
		}
	}

	/**
	 * Same lookup as getSchedule, but it turns a missing row into an exception instead of
	 * returning null.
	 */
	public static Schedule getScheduleNonNull(String scheduleName) throws FirenzeException {
		Schedule s = SchedulesTable.getSchedule(scheduleName, null);
		if (s != null) {
			return s;
		}
		throw new FirenzeException("Schedule " + scheduleName + " does not exist.");
	}

	public static Schedule getSchedule(String scheduleName) throws FirenzeException {
		return getSchedule(scheduleName, null);
	}

	public static Schedule getSchedule(String scheduleName, IRdbObserver observer) throws FirenzeException {
		init(observer);
		// Blank names are rejected before any query. A null name is passed on as is to
		// isWhiteSpace.
		if (isWhiteSpace(scheduleName))
			throw new FirenzeException("ScheduleName must not be empty.");
		return getScheduleHelper(scheduleName);
	}

	private static Schedule getScheduleHelper(String scheduleName) throws FirenzeException {
		// Names longer than SCHEDULE_NAME_WIDTH are rejected before querying, so a name that could
		// never be stored never reaches the database.
		if (scheduleName.length() > SCHEDULE_NAME_WIDTH)
			throw new FirenzeException("Schedule names may contain 31 characters.  The invalid name, with " + scheduleName.length() + " characters was " + scheduleName);
		Schedule schedule = null;
		ResultSet rs = null;
		PreparedStatement prepSelectStmt = null;
		try {
			// This local statement shadows the cached field and is closed with the result set in
			// the finally block. That is why this helper can run outside the class lock.
			prepSelectStmt = RdbControl.getSharedConnection().prepareStatement(SELECT_SCHEDULE);
			prepSelectStmt.clearParameters();
			prepSelectStmt.clearWarnings();
			prepSelectStmt.setString(1, scheduleName);
			rs = prepSelectStmt.executeQuery();
			if (rs.next()) {
				String scheduleXml = rs.getString("ScheduleXml");
				Timestamp lastModTime = rs.getTimestamp("LastModDateTime");
				String lastModUser = rs.getString("LastModUser");
				String lastModComment = rs.getString("LastModComment");
				schedule = new Schedule(scheduleName, scheduleXml, lastModTime, lastModUser, lastModComment);
			} else {
				logDebug("Could not find schedule for name " + scheduleName);
			}
			logSqlWarning(prepSelectStmt);
		} catch (SQLException e) {
			throw new FirenzeException(e);
		} finally {
			cleanUpJdbc(rs, prepSelectStmt, null);
		}
		return schedule;
	}

	private static synchronized void insertSchedule(Schedule schedule, IRdbObserver observer) throws FirenzeException {
		init(observer);
		if (schedule == null)
			throw new FirenzeException("Schedule cannot be null.");
		try {
			// The statement is prepared fresh on each call and stored in the field, replacing the
			// one from initSql.
			SchedulesTable.prepInsertStmt = RdbControl.getSharedConnection().prepareStatement(INSERT_SCHEDULE);
			prepInsertStmt.clearParameters();
			prepInsertStmt.clearWarnings();
			prepInsertStmt.setString(1, schedule.getName());
			prepInsertStmt.setString(2, schedule.getXml());
			prepInsertStmt.setTimestamp(3, schedule.getLastModTime());
			prepInsertStmt.setString(4, schedule.getLastModUser());
			prepInsertStmt.setString(5, schedule.getLastModComment());
			// A row count other than one is only logged; the method still returns normally.
			int numRows = prepInsertStmt.executeUpdate();
			if (numRows != 1)
				logError("Failed to insert schedule with name " + schedule.getName());
			logSqlWarning(prepInsertStmt);
		} catch (SQLException e) {
			throw new FirenzeException(e);
		}
	}

	private static synchronized void updateSchedule(Schedule schedule, IRdbObserver observer) throws FirenzeException {
		init(observer);
		if (schedule == null)
			throw new FirenzeException("Schedule cannot be null.");
		try {
			SchedulesTable.prepUpdateStmt = RdbControl.getSharedConnection().prepareStatement(UPDATE_SCHEDULE);
			prepUpdateStmt.clearParameters();
			prepUpdateStmt.clearWarnings();
			prepUpdateStmt.setString(1, schedule.getName());
			prepUpdateStmt.setString(2, schedule.getXml());
			prepUpdateStmt.setTimestamp(3, schedule.getLastModTime());
			prepUpdateStmt.setString(4, schedule.getLastModUser());
			prepUpdateStmt.setString(5, schedule.getLastModComment());
			int numRows = prepUpdateStmt.executeUpdate();
			if (numRows != 1)
				logError("Failed to update schedule with name " + schedule.getName());
			logSqlWarning(prepUpdateStmt);
		} catch (SQLException e) {
			throw new FirenzeException(e);
		}
	}

	public static synchronized void insertScheduleIfNotInDb(Schedule schedule) throws FirenzeException {
		insertScheduleIfNotInDb(schedule,null);
	}

	public static synchronized void insertScheduleIfNotInDb(Schedule schedule, IRdbObserver observer) throws FirenzeException {
		init(observer);
		if (schedule == null)
			throw new FirenzeException("Schedule cannot be null.");
		// The existence check and the insert both run under the class lock. Another caller of a
		// synchronized method cannot insert the same name between them.
		if (getScheduleHelper(schedule.getName()) == null) {
			insertSchedule(schedule,observer);
		}
	}
	
	public static synchronized void setSchedule(Schedule schedule, IRdbObserver observer) throws FirenzeException {
		init(observer);
		if (schedule == null)
			throw new FirenzeException("Schedule cannot be null.");
		// For example, if "nightly" has no row it is inserted; a second call with changed XML
		// finds the row and updates it.
		if (getScheduleHelper(schedule.getName()) == null) {
			insertSchedule(schedule,observer);
			logInfo("Inserted new schedule " + schedule.getName());
		} else {
			updateSchedule(schedule,observer);
			logInfo("Updated schedule " + schedule.getName());
		}
	}

	public static void assertScheduleExists(String scheduleName) throws FirenzeException {
		// Blank or null-like names pass without any check; only a non-blank name that is missing
		// throws.
		if ( ! isWhiteSpace(scheduleName)) {
			if (getSchedule(scheduleName) == null)
				throw new FirenzeException("Schedule " + scheduleName + " does not exist.");
		}
	}

	public static synchronized void deleteSchedule(String scheduleName, IRdbObserver observer) throws FirenzeException {
		init(observer);
		try {
			prepDeleteStmt.clearParameters();
			prepDeleteStmt.clearWarnings();
			prepDeleteStmt.setString(1, scheduleName);
			int numRows = prepDeleteStmt.executeUpdate();
			// When no row was deleted, a follow-up lookup chooses the message: the row still
			// exists, or it never existed. More than one deleted row is reported as an error even
			// though the delete has already run.
			if (numRows == 0) {
				if (getSchedule(scheduleName) != null)
					throw new FirenzeException("Failed to delete schedule with name " + scheduleName);
				else
					throw new FirenzeException("Could not delete schedule " + scheduleName + ".  It does not exist.");
			} else if (numRows != 1)
				throw new FirenzeException("Fatal error in deleting schedule " + scheduleName + ".  " + numRows + " rows were affected.");
		} catch (SQLException e) {
			throw new FirenzeException("An error prevented the deletion of schedule " + scheduleName +".  The schedule may be in use by some task.", e);
		}
	}
	
	public static synchronized String[] getScheduleNames(String pattern) throws FirenzeException {
		return getScheduleNames(pattern,null);
	}
	public static synchronized String[] getScheduleNames(String pattern,IRdbObserver observer) throws FirenzeException {
		// The pattern must be non-null, because trim is called before init. For example, "  "
		// becomes "%", while " day% " is sent as "day%".
		if (pattern.trim().equals("")) { pattern = "%"; }
		init(observer); 
		ArrayList scheduleNames = new ArrayList();
		ResultSet rs = null;
		try {
			// This switches the whole shared connection to auto-commit, which also affects every
			// other user of that connection.
			RdbControl.getSharedConnection().setAutoCommit(true); 
			prepGetScheduleNamesStmt.clearWarnings();	
			prepGetScheduleNamesStmt.clearParameters();
			prepGetScheduleNamesStmt.setString(1,pattern.trim());
			rs = prepGetScheduleNamesStmt.executeQuery();
			while (rs.next()) {
				scheduleNames.add(rs.getString("ScheduleName"));
			}
			String[] strArray = new String[scheduleNames.size()];
			// Returns an empty array when nothing matches, never null.
			return (String[]) scheduleNames.toArray(strArray);
		} catch (SQLException e) {
			throw new FirenzeException("An error occurred while listing schedule names", e);
		} finally {
			cleanUpJdbc(rs, null, null);
		}
	}
	private static void setObserver(IRdbObserver observer) {
		setObserver(observer,prepInsertStmt);
		setObserver(observer,prepUpdateStmt);
		setObserver(observer,prepSelectStmt);
		setObserver(observer,prepDeleteStmt);
		setObserver(observer,prepClearStmt);
		setObserver(observer,prepGetScheduleNamesStmt);
	}
	private static void setObserver(IRdbObserver observer, PreparedStatement stmt) {
		// Statements that are not RdbPreparedStatement instances are skipped, so the observer
		// reaches only those.
		if (stmt instanceof RdbPreparedStatement) {
			((RdbPreparedStatement)stmt).setObserver(observer);
		}
	}
	/**
	 * Running the class performs the first initialization without an observer, which loads the
	 * global schedules into the table.
	 */
	public static void main(String[] args) throws Exception {
		SchedulesTable.init(null);
	}

}
