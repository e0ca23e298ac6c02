/*
 * Upgrades the task definitions of one application from its task XML files into the Tasks and
 * RulesPerTask tables. init reads the application name, a task-name list or "*", and an optional
 * UpdateState flag, and install depends on the fields it sets, so init must run first. install
 * checks that the application already has data, picks the matching .xml files from the
 * application's tasks directory through the inner XmlFilter, and prepares six statements once. It
 * then either updates or inserts each task's Tasks row and replaces its RulesPerTask rows with the
 * rule names listed in the file.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.engine.RuleNames;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;

/**
 * 
 * Loads the task xml files of an application into the Tasks and RulesPerTask tables.
 *
 */
public class UpgradeTasks extends AbstractCustomUpgradeTask {

	/**
	 * Property keys read by init: Application and TaskNames go through getRequiredProperty, while
	 * UpdateState is read directly and may be absent.
	 */
	public static final String PROP_APPLICATION = "Application";
	public static final String PROP_TASK_NAMES = "TaskNames";
	public static final String UPDATE_STATE = "UpdateState";

	private String application;
	/**
	 * Upper-cased file names to load, such as "WIN_TREND.XML", or null when every .xml file in the
	 * directory is wanted; XmlFilter and the count check in install both read it.
	 */
	private HashSet taskFilter;
	private File tasksDir;
	/**
	 * When true, updates of existing tasks also rewrite ExecutionState; init only assigns it when
	 * the property is present, so a value from an earlier init on the same instance carries over.
	 */
	private boolean updateState;
	
	/**
	 * Case-insensitive name lookup used by taskExists, so "win_trend" finds a stored "Win_Trend".
	 */
	private static final String GET_TASK_NAME = "select Name from Tasks where upper(Name) = upper(?)";
	/**
	 * Fifteen placeholders bound in column order by install; ExecutionState receives the 0/1 code
	 * derived from InitialState.
	 */
	private static final String INSERT_NEW_TASK = "insert into Tasks (Name, Application, ScheduleType, ExecutionState, LogDetailLevel, CurrentExecution,LastExecution,LastCompletion,LastStatus,ScheduleName,TaskXml,LastModDateTime,LastModUser,LastModComment,Component) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	private static final String UPDATE_TASK = "update Tasks (Application, ScheduleType, LogDetailLevel, ScheduleName,TaskXml,LastModDateTime,LastModUser,LastModComment,Component) values (?,?,?,?,?,?,?,?,?) where Name = ?";
	private static final String UPDATE_TASK_WITH_STATE = "update Tasks (Application, ScheduleType, ExecutionState, LogDetailLevel, ScheduleName,TaskXml,LastModDateTime,LastModUser,LastModComment,Component) values (?,?,?,?,?,?,?,?,?,?) where Name = ?";
	private static final String DELETE_RULES_PER_TASK = "delete from RulesPerTask where TaskName = ?";
	/**
	 * Bound once per rule name, with the task name fixed in the first parameter.
	 */
	private static final String INSERT_RULES_PER_TASK = "insert into RulesPerTask (TaskName,RuleName) values (?,?) IGNORE DUPLICATES";

	public UpgradeTasks() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.zalrador.firenze.appman.upgrade.customtasks.AbstractCustomUpgradeTask#getDescription()
	 */
	public String getDescription() {
		// Reads the field set by init, so before init the message ends in "null".
		return "Update tasks for application " + application;
	}

	/* (non-Javadoc)
	 * @see com.zalrador.firenze.appman.upgrade.customtasks.AbstractCustomUpgradeTask#init(com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment, java.util.Properties)
	 */
	public void init(IUpgradeEnvironment env, Properties props) throws CustomUpgradeException {
		application = super.getRequiredProperty(PROP_APPLICATION, props);

		String taskNames = super.getRequiredProperty(PROP_TASK_NAMES, props);
		// A value of only "*" (surrounding spaces allowed) turns filtering off; anything else is
		// split into names.
		if (taskNames.trim().equals("*")) {
			taskFilter = null;
		}
		else {
			// Each non-blank name is upper-cased and given ".XML" so it can be compared with
			// upper-cased file names; "Win_Trend" becomes "WIN_TREND.XML". Repeated names collapse
			// in the set, which lowers the count install compares against.
			String[] taskNameArray = StringUtils.splitCommaOrSpaceDelimiter(taskNames);
			taskFilter = new HashSet(taskNameArray.length);

			for (int i = 0; i < taskNameArray.length; i++) {
				String taskName = taskNameArray[i].trim();
				if (taskName.length() > 0) {
					taskFilter.add(taskName.toUpperCase() + ".XML");
				}
			}
		}

		// Task files live in the application's own tasks folder under the local install.
		tasksDir = env.getLocalFile("/applications/" + application + "/tasks");

		String updateStateStr = props.getProperty(UPDATE_STATE); 
		if (updateStateStr != null) {
			// Boolean's String constructor yields true only for "true" in any case; any other text
			// gives false.
			updateState = new Boolean(updateStateStr).booleanValue();
		} 
	}


	/**
	 * Install the task xml files into the Tasks database table
	 * 
	 * @param env upgrade env
	 * @throws CustomUpgradeException if a task specified is not available or the Tasks table insertion fails.
	 */
	public void install(IUpgradeEnvironment env) throws CustomUpgradeException {
		// get the shared database connection
		Connection conn;
		try {
			// The connection is shared, so install closes only the statements it creates and never
			// the connection itself.
			conn = RdbControl.getSharedConnection();
		} catch (RdbException ex) {
			throw new CustomUpgradeException("Unable to get shared connection to the database.", ex);
		}

		// first, check to make sure the application exists 
		ResultSet rs = null;
		Statement stmt = null;

		try {
			stmt = conn.createStatement();

			// The existence test differs by application: SLA needs the Sla_StateChange rule,
			// SQL2000 and NetworkDevice also accept Tasks rows under the other listed name, and
			// any other application needs at least one Tasks row of its own.
			if ("SLA".equals(application)) {
				// furst, check if the Sla_StateChange rule exist if this is the SLA
				rs = stmt.executeQuery("select name from rules where name='Sla_StateChange'");
			}			
			else if ("SQL2000".equals(application)) {
				rs = stmt.executeQuery("Select Application from Tasks where Application in ('SQLServer','SQL2000')");
			}
			else if ("NetworkDevice".equals(application)) {
				rs = stmt.executeQuery("Select Application from Tasks where Application in ('Cisco','NetworkDevice')");
			}
			else {
				// The plain statement is closed and replaced by the prepared one so the finally
				// block closes whichever statement is current.
				stmt.close();
				PreparedStatement appStmt = conn.prepareStatement("Select Application from Tasks where Application = ?");
				stmt = appStmt;
				appStmt.setString(1, application);
				rs = appStmt.executeQuery();
			}

			// No row means the application is not present, so install returns without error and
			// loads nothing.
			if (!rs.next()) {
				// app doesn't exist -- quit.
				return; 
			}
		} catch (Throwable t) {
			// Any failure of the check, checked or unchecked, is wrapped in the upgrade exception.
			throw new CustomUpgradeException("Error querying tasks table to determine if the application has been added to the database.", t);
		} finally {
			if (stmt != null) {
				try { stmt.close(); } catch (SQLException ex) {}
			}
		}

		PreparedStatement prepGetStmt = null;
		PreparedStatement prepInsertNewStmt = null;
		PreparedStatement prepUpdateStmt = null;
		PreparedStatement prepUpdateStateStmt = null;
		PreparedStatement prepDeleteRulesTasksStmt = null;
		PreparedStatement prepInsertRulesTasksStmt = null;

		try {
			// load the task xml files and upgrade the tasks
			if (!tasksDir.exists()) {
				throw new CustomUpgradeException("Could not load tasks.  \"" + tasksDir.toString() + "\" does not exist.");
			}

			XmlFilter filter = new XmlFilter();
			// With a filter, a file matches if its upper-cased name is in the set; without one,
			// only names ending in lowercase ".xml" match.
			File taskFiles[] = tasksDir.listFiles(filter);
			if (taskFiles.length <= 0) {
				throw new CustomUpgradeException("Could not load tasks.  \"" + tasksDir.toString() + "\" has none of the specified .xml files.");
			}
			// Every requested task must have a file: for a filter {A.XML, B.XML} with only a.xml
			// present, 1 != 2 fails before any database change.
			if ((taskFilter != null) && (taskFilter.size() != taskFiles.length)) { // if a filter for tasks specified, all tasks must be avail.
               //TODO: find out which files were not found if the counts dont match, or if more than expected are found
				throw new CustomUpgradeException("Tasks specified were: " + taskFilter + ".  Tasks found were " + Arrays.toString(taskFiles) + ".");
			}
			
			// prepare sql combinatoin
			try {
				// Each statement is prepared once and reused for every file; a failed prepare is
				// reported by name before any task is written.
				prepGetStmt = conn.prepareStatement(GET_TASK_NAME);
			} catch (SQLException prepareEx) {
				throw new CustomUpgradeException("Error preparing 'get task' statement.", prepareEx);
			}

			try {
				prepInsertNewStmt = conn.prepareStatement(INSERT_NEW_TASK);
			} catch (SQLException prepareEx) {
				throw new CustomUpgradeException("Error preparing 'insert new task' statement.", prepareEx);
			}
			
			try {
				prepUpdateStmt = conn.prepareStatement(UPDATE_TASK);
			} catch (SQLException prepareEx) {
				throw new CustomUpgradeException("Error preparing 'update task' statement.", prepareEx);
			}
			
			try {
				prepUpdateStateStmt = conn.prepareStatement(UPDATE_TASK_WITH_STATE);
			} catch (SQLException prepareEx) {
				throw new CustomUpgradeException("Error preparing 'update task with state' statement.", prepareEx);
			}

			try {
				prepDeleteRulesTasksStmt = conn.prepareStatement(DELETE_RULES_PER_TASK);
			} catch (SQLException prepareEx) {
				throw new CustomUpgradeException("Error preparing 'delete rules per task' statement.", prepareEx);
			}

			try {
				prepInsertRulesTasksStmt = conn.prepareStatement(INSERT_RULES_PER_TASK);
			} catch (SQLException prepareEx) {
				throw new CustomUpgradeException("Error preparing 'insert rules per task' statement.", prepareEx);
			}

			// This method issues no commit or rollback, so tasks written before a failing file are
			// not undone here.
			for (int i = 0; i < taskFiles.length; i++) {
				// Declared outside the try so the error messages can name the task; it is still
				// null if reading or parsing fails first.
				String taskName = null;
				try {
					String taskFileName = taskFiles[i].getName();
					// load Tasks attributes/elements, creating basic task element with parameters to insert into Tasks table
					String taskXml = FirenzeFileIO.fileToString(taskFiles[i]);
	
					// Attributes and elements are taken from the raw file text, and the whole text
					// is also stored as TaskXml.
					taskName = (String) ParserUtils.getAttribute(taskXml, "Name");
					String scheduleType = (String) ParserUtils.getAttribute(taskXml, "ScheduleType");
					String logDetailLevel = (String) ParserUtils.getAttribute(taskXml, "LogDetailLevel");
					if (logDetailLevel == null) {
						// A missing LogDetailLevel is stored as an empty string.
						logDetailLevel = "";
					}
	
					String scheduleNameXml = (String) ParserUtils.getElement("ScheduleName", taskXml);
					String scheduleName = (String) ParserUtils.getBody(scheduleNameXml);
					String ruleNamesElem = (String) ParserUtils.getElement("RuleNames", taskXml);
					RuleNames ruleNames = new RuleNames(ruleNamesElem);

					String component = (String) ParserUtils.getAttribute(taskXml, "Component");
					String state = (String) ParserUtils.getAttribute(taskXml, "InitialState");
					// A whitespace-only InitialState becomes "Enabled"; only the exact text
					// "Enabled" counts as enabled.
					if (StringUtils.isWhiteSpace(state)) {
						state = "Enabled";
					}
					boolean enable = state.equals("Enabled");
					// ExecutionState code: Enabled maps to 0, any other state such as "Disabled"
					// maps to 1.
					int enabledInt = (enable ? 0 : 1);
	                  
                  // Whether a row exists decides between the update and the insert below.
                  boolean taskExists = taskExists(taskName, prepGetStmt);
						if (taskExists) {
							// With updateState the ExecutionState column is also reset from the
							// file; otherwise an existing task keeps its current ExecutionState.
							if (updateState == true) {
								// also reset ExecutionState from the task's initial state
								prepUpdateStateStmt.clearWarnings();
								// Parameters are cleared before each rebinding because the
								// statement is reused for every file.
								prepUpdateStateStmt.clearParameters();
								prepUpdateStateStmt.setString(1, application);
								prepUpdateStateStmt.setString(2, scheduleType);
								prepUpdateStateStmt.setInt(3, enabledInt);
								prepUpdateStateStmt.setString(4, logDetailLevel);
								prepUpdateStateStmt.setString(5, scheduleName);
								prepUpdateStateStmt.setString(6, taskXml);
								// LastModDateTime gets the current time; the user and comment
								// columns get fixed values.
								prepUpdateStateStmt.setTimestamp(7, new Timestamp(System.currentTimeMillis()));
								prepUpdateStateStmt.setString(8, "Upgrade Manager");
								prepUpdateStateStmt.setString(9, "Upgraded");
								prepUpdateStateStmt.setString(10, component);
								// The task name is bound last, for the where clause.
								prepUpdateStateStmt.setString(11, taskName);
								prepUpdateStateStmt.executeUpdate();
							}
							else {
								prepUpdateStmt.clearWarnings();
								prepUpdateStmt.clearParameters();
								prepUpdateStmt.setString(1, application);
								prepUpdateStmt.setString(2, scheduleType);
								prepUpdateStmt.setString(3, logDetailLevel);
								prepUpdateStmt.setString(4, scheduleName);
								prepUpdateStmt.setString(5, taskXml);
								prepUpdateStmt.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
								prepUpdateStmt.setString(7, "Upgrade Manager");
								prepUpdateStmt.setString(8, "Upgraded");
								prepUpdateStmt.setString(9, component);
								prepUpdateStmt.setString(10, taskName);
								prepUpdateStmt.executeUpdate();
							}
						}
						else {
							// this is a new task, just insert it
							prepInsertNewStmt.clearWarnings();
							prepInsertNewStmt.clearParameters();
							prepInsertNewStmt.setString(1, taskName);
							prepInsertNewStmt.setString(2, application);
							prepInsertNewStmt.setString(3, scheduleType);
							prepInsertNewStmt.setInt(4, enabledInt);
							prepInsertNewStmt.setString(5, logDetailLevel);
							// A new task starts with no execution or completion timestamps and
							// LastStatus -1.
							prepInsertNewStmt.setTimestamp(6, null);
							prepInsertNewStmt.setTimestamp(7, null);
							prepInsertNewStmt.setTimestamp(8, null);
							prepInsertNewStmt.setInt(9, -1);
							prepInsertNewStmt.setString(10, scheduleName);
							prepInsertNewStmt.setString(11, taskXml);
							prepInsertNewStmt.setTimestamp(12, new Timestamp(System.currentTimeMillis()));
							prepInsertNewStmt.setString(13, "Upgrade Manager");
							prepInsertNewStmt.setString(14, "Upgraded");
							prepInsertNewStmt.setString(15, component);
							prepInsertNewStmt.executeUpdate();
						}

						// delete entries from RulesPerTask where TaskName = taskName
						prepDeleteRulesTasksStmt.clearWarnings();
						// Existing rule links are removed first, so afterwards RulesPerTask holds
						// exactly the rule names listed in the file.
						prepDeleteRulesTasksStmt.clearParameters();
						prepDeleteRulesTasksStmt.setString(1, taskName);
						prepDeleteRulesTasksStmt.executeUpdate();

						// insert the ruleNames into RulesPerTask
						prepInsertRulesTasksStmt.clearWarnings();
						prepInsertRulesTasksStmt.clearParameters();
						// Only the second parameter changes per rule, so the task name is bound
						// once before the loop.
						prepInsertRulesTasksStmt.setString(1, taskName);
						// A task whose RuleNames list is empty ends with no RulesPerTask rows.
						for (Iterator it = ruleNames.getRuleName().iterator(); it.hasNext(); ) {
							String ruleName = (String) it.next(); 
							prepInsertRulesTasksStmt.setString(2, ruleName);
							prepInsertRulesTasksStmt.executeUpdate();
						}
					
				} catch (SQLException e) {
					// Database and parse failures are reported with the task name; the outer
					// Throwable handler wraps them once more.
					throw new CustomUpgradeException("Error upgrading task: " + taskName, e);
				} catch (FirenzeException ex) {
					throw new CustomUpgradeException("Error upgrading Task: " + taskName, ex);
				} 
			}
		} 
		catch (SecurityException e) {
			// Raised when file access is denied while listing the tasks directory.
			throw new CustomUpgradeException("Could not load tasks.", e);
		}
		catch (Throwable t) {
			// Any other failure, including the CustomUpgradeExceptions raised above, is wrapped
			// again under a general message.
			throw new CustomUpgradeException("Error upgrading tasks.", t);
		}
		finally {
			// Each statement that was prepared is closed, and close errors are ignored so that
			// every remaining statement still gets closed.
			if (prepGetStmt != null) {
				try { prepGetStmt.close(); } catch (SQLException ex) {}
			}
			if (prepInsertNewStmt != null) {
				try { prepInsertNewStmt.close(); } catch (SQLException ex) {}
			}
			if (prepUpdateStmt != null) {
				try { prepUpdateStmt.close(); } catch (SQLException ex) {}
			}
			if (prepUpdateStateStmt != null) {
				try { prepUpdateStateStmt.close(); } catch (SQLException ex) {}
			}
			if (prepDeleteRulesTasksStmt != null) {
				try { prepDeleteRulesTasksStmt.close(); } catch (SQLException ex) {}
			}
			if (prepInsertRulesTasksStmt != null) {
				try { prepInsertRulesTasksStmt.close(); } catch (SQLException ex) {}
			}
		}
	}

	private class XmlFilter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			// Reads the outer instance's taskFilter at the time listFiles calls it.
			if (taskFilter == null) {
				// no task filter -- get all
				return name.endsWith(".xml");
			}
			else {
				// The file name is upper-cased so "Win_Trend.xml" matches "WIN_TREND.XML".
				return taskFilter.contains(name.toUpperCase());
			}
		}
	}	
	
	/**
	 * Determines if the task is already in the database.
	 * @param taskName name of task to check for 
	 * @param prepGetStmt prepared statement to query database against
	 * @return true if the task does already exist in the database, false if not.
	 * @throws CustomUpgradeException if the query fails.
	 */
	private boolean taskExists(String taskName, PreparedStatement prepGetStmt) throws CustomUpgradeException {
		ResultSet rs = null;

		try {
			prepGetStmt.clearWarnings();
			prepGetStmt.clearParameters();
			// The shared lookup statement is cleared and rebound for each task.
			prepGetStmt.setString(1, taskName);

			rs = prepGetStmt.executeQuery();
			// Any returned row counts as existing.
			return rs.next();
		} catch (Throwable t) {
			  throw new CustomUpgradeException("Error checking if task " + taskName + " is already in database.", t); 
		} finally {
			// Only the result set is closed; the statement stays open for the next task and is
			// closed by install.
			try { if (rs != null) rs.close(); } catch (SQLException ex) {}
		}		
	}

	
	/**
	 * No undo for this task.
	 * @param env unused
	 */
	public void undo(IUpgradeEnvironment env) throws CustomUpgradeException {
	}
	
	/**
	 * Manual run over five applications with one instance and one Properties object, so the
	 * UpdateState value set for Windows is still in effect for the later runs.
	 */
	public static void main(String[] args) {
		try {
			System.setProperty("ConfigFileLocation", "C:\\dev\\trunk\\Firenze\\dist\\appman\\config\\app_manager_properties.xml"); 
			
			UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);
			
			UpgradeTasks ut = new UpgradeTasks();

			Properties props = new Properties();
			
			props.setProperty("Application", "Cisco");
			props.setProperty("TaskNames", "cis_HighTCPConnections");
			ut.init(env, props);
			ut.install(env);

			props.setProperty("Application", "Windows");
			props.setProperty("TaskNames", "Win_Trend");
         props.setProperty("UpdateState", "true");
			ut.init(env, props);
			ut.install(env);

			props.setProperty("Application", "Exchange");
			props.setProperty("TaskNames", "Exc_Resources");
			ut.init(env, props);
			ut.install(env);
			
			props.setProperty("Application", "SLA");
			props.setProperty("TaskNames", "Sla_StateChange");
			ut.init(env, props);
			ut.install(env);
			
			props.setProperty("Application", "Unix");
			props.setProperty("TaskNames", "Unx_Memory");
			ut.init(env, props);
			ut.install(env);			
			
		} catch (CustomUpgradeException ex) {
			ex.printStackTrace();
		}
	}

}
