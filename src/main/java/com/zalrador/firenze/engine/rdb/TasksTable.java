/*
 * Stores and reads engine task rows in the Tasks table and each task's rule links in RulesPerTask,
 * through one shared JDBC connection and a fixed set of cached prepared statements. Every public
 * method is static and synchronized, and each reaches init, directly or through another method;
 * init prepares all statements on first use or when the connection is found closed, and attaches
 * the caller's observer. The caller then binds parameters to the cached statement and runs it.
 * Single statements run with autocommit on. Inserting or updating a task is the exception: it
 * writes the task row, deletes the old rule links and inserts the new ones in one transaction,
 * which is rolled back on any SQLException. Existence checks rely on taskExists, which treats a
 * successful getTaskXml as proof that the row is present.
 */
package com.zalrador.firenze.engine.rdb;

import com.zalrador.firenze.common.rdb.IRdbObserver;
import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.task.ExecutionState;
import com.zalrador.firenze.engine.task.LastStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a table class for the Tasks table in the RDB.
 */
@SuppressWarnings("all")
public class TasksTable implements ISchemaConstants, ISchemaConstants.ITasksTable, ISchemaConstants.IRulesPerTask
{

   /**
    * Fifteen placeholders in column order; insertNewTask binds them by these positions, so adding
    * or reordering a column means renumbering every setX call there.
    */
   private static final String INSERT_NEW_TASK =
      "insert into Tasks (Name, Application, Component, ScheduleType, ExecutionState, LogDetailLevel, CurrentExecution,LastExecution,LastCompletion,LastStatus,ScheduleName,TaskXml,LastModDateTime,LastModUser,LastModComment) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

   /**
    * Ten placeholders for the columns, then Name as the eleventh for the where clause; updateTask
    * binds index 11 first, so the numbering must stay in step with this text.
    */
   private static final String UPDATE_TASK =
      "update Tasks (Application, Component, ScheduleType, ExecutionState, LogDetailLevel, ScheduleName,TaskXml,LastModDateTime,LastModUser,LastModComment) values (?,?,?,?,?,?,?,?,?,?) where Name = ?";

   /**
    * Run before relinking on both insert and update, so a task's rule set is replaced rather than
    * merged.
    */
   private static final String DELETE_RULES_PER_TASK =
      "delete from RulesPerTask where TaskName = ?";

   /**
    * The task name is bound once and the rule name is rebound for each rule in the loop that uses
    * this statement.
    */
   private static final String INSERT_RULES_PER_TASK =
      "insert into RulesPerTask (TaskName,RuleName) values (?,?) IGNORE DUPLICATES";

   /**
    * deleteTask expects exactly one affected row and treats zero or several as errors.
    */
   private static final String DELETE_TASK =
      "delete from Tasks where Name = ?";

   /**
    * Has no where clause; deleteAllTasks checks afterwards through getTaskNames that nothing is
    * left.
    */
   private static final String DELETE_ALL_TASKS =
      "delete from Tasks";

   /**
    * The stored integer is turned back into an ExecutionState by ExecutionState.getByValue.
    */
   private static final String GET_EXECUTION_STATE =
      "select ExecutionState from Tasks where Name = ?";

   /**
    * Used by the three-argument setExecutionState, which leaves the LastMod columns untouched;
    * startUp relies on this.
    */
   private static final String SET_EXECUTION_STATE_ONLY =
      "update Tasks set ExecutionState = ? where Name = ?";

   /**
    * Used by the five-argument setExecutionState, which also stamps the modification time, user
    * and comment.
    */
   private static final String SET_EXECUTION_STATE =
      "update Tasks set ExecutionState = ?, LastModDateTime = ?, LastModUser = ?, LastModComment = ? where Name = ?";

   /**
    * A LIKE pattern; getTaskNames passes "%" to match every name.
    */
   private static final String GET_TASK_NAMES =
      "select Name from Tasks where Name like ?";

   /**
    * Also serves as the existence probe behind taskExists.
    */
   private static final String GET_TASK_XML =
      "select TaskXml from Tasks where Name = ?";

   private static final String GET_TASK_XMLS =
      "select TaskXml from Tasks where Name like ?";

   /**
    * Has no ORDER BY, so the rows come back in whatever order the database returns them.
    */
   private static final String GET_ALL_TASK_XML =
      "select TaskXml from Tasks";

   private static final String GET_SCHEDULE_NAME =
      "select ScheduleName from Tasks where Name = ?";

   /**
    * Reads only RulesPerTask; getRuleNames checks the task row separately.
    */
   private static final String GET_RULE_NAMES =
      "select RuleName from RulesPerTask where TaskName = ?";

   /**
    * setLastCompletion reads this start time so it can copy it into LastExecution.
    */
   private static final String GET_CURRENT_EXECUTION =
      "select CurrentExecution from Tasks where Name = ?";

   /**
    * Shared by setCurrentExecution, which binds the current time, and clearCurrentExecution, which
    * binds null.
    */
   private static final String SET_CURRENT_EXECUTION =
      "update Tasks set CurrentExecution = ? where Name = ?";

   /**
    * Clears CurrentExecution, moves its value into LastExecution and stamps LastCompletion, all in
    * one statement so the three columns never disagree.
    */
   private static final String SET_LAST_COMPLETION =
      "update Tasks set CurrentExecution = ?, LastExecution = ?, LastCompletion = ? where Name = ?";

   /**
    * Reads every row; getTaskStatus turns each one into a seven-element string array.
    */
   private static final String GET_TASK_STATUS =
      "select Name, ExecutionState, CurrentExecution, LastExecution, LastCompletion, LastStatus from Tasks";

   /**
    * Matches the schedule name exactly; no LIKE pattern.
    */
   private static final String GET_TASKS_BY_SCHEDULE =
      "select Name from Tasks where ScheduleName = ?";

   private static final String SET_LAST_STATUS =
      "update Tasks set LastStatus = ? where Name = ?";

   // Static Globals
   private static boolean isInit = false;
   /**
    * The connection that every cached statement below was prepared on; when it is found closed,
    * initRdb fetches a new one and re-prepares all of the statements together.
    */
   private static Connection conn = null;
   /**
    * Each statement field holds the prepared form of the SQL constant with the matching name. The
    * fields are reused across calls under the class lock, so every method clears warnings and
    * parameters before binding.
    */
   private static PreparedStatement prepInsertNewStmt = null;
   private static PreparedStatement prepUpdateStmt = null;
   private static PreparedStatement prepInsertRulesTaskStmt = null;
   private static PreparedStatement prepDeleteRulesTaskStmt = null;
   private static PreparedStatement prepDeleteTaskStmt = null;
   private static PreparedStatement prepDeleteAllTasksStmt = null;
   private static PreparedStatement prepGetExecStateStmt = null;
   private static PreparedStatement prepSetExecStateOnlyStmt = null;
   private static PreparedStatement prepSetExecStateStmt = null;
   private static PreparedStatement prepGetTaskNameStmt = null;
   private static PreparedStatement prepGetTaskXmlStmt = null;
   private static PreparedStatement prepGetTaskXmlsStmt = null;
   private static PreparedStatement prepSelectAllStmt = null;
   private static PreparedStatement prepGetScheduleNameStmt = null;
   private static PreparedStatement prepGetRuleNamesStmt = null;
   private static PreparedStatement prepGetCurrentExecutionStmt = null;
   private static PreparedStatement prepSetCurrentExecutionStmt = null;
   private static PreparedStatement prepSetLastCompletionStmt = null;
   private static PreparedStatement prepGetTaskStatusStmt = null;
   private static PreparedStatement prepGetTasksByScheduleStmt = null;
   private static PreparedStatement prepSetLastStatusStmt = null;

   /*
    * Private initialization for this class.
    */
   private static synchronized void init(IRdbObserver o)
         throws EngineRdbException
   {

      // On the first call the statements are prepared. If initRdb throws, isInit stays false and
      // the next call tries again.
      if (!isInit)
         initRdb();

      try
      {
         // Statements prepared on a closed connection cannot be used, so a closed connection
         // forces a full re-preparation instead of reuse.
         if (conn.isClosed())
         {
            initRdb();

            // Make sure this worked.
            if (conn.isClosed())
               throw new EngineRdbException("Failed to reopen a closed connection for the " + "RulesTable.");
         }
      }
      catch (SQLException e)
      {
      	// Any failure while checking or reopening the connection reaches callers as an
      	// EngineRdbException with the SQLException as its cause.
      	throw new EngineRdbException("Error initializing connections.", e);
      }

      // Runs on every call, so the statements carry the observer of the most recent caller; o is
      // passed on exactly as given.
      setObserver(o);
   }

   /**
    * Runs RdbInit.init, takes the shared connection from RdbControl and prepares all twenty-one
    * statements. isInit is set only after the last one is prepared, so a failure part way through
    * leaves the class marked as not initialized.
    */
   private static void initRdb()
         throws EngineRdbException
   {
      try
      {
         RdbInit.init();
         conn = RdbControl.getSharedConnection();

         prepInsertNewStmt = conn.prepareStatement(INSERT_NEW_TASK);
         prepUpdateStmt = conn.prepareStatement(UPDATE_TASK);
         prepInsertRulesTaskStmt = conn.prepareStatement(INSERT_RULES_PER_TASK);
         prepDeleteRulesTaskStmt = conn.prepareStatement(DELETE_RULES_PER_TASK);
         prepDeleteTaskStmt = conn.prepareStatement(DELETE_TASK);
         prepDeleteAllTasksStmt = conn.prepareStatement(DELETE_ALL_TASKS);
         prepGetExecStateStmt = conn.prepareStatement(GET_EXECUTION_STATE);
         prepSetExecStateOnlyStmt = conn.prepareStatement(SET_EXECUTION_STATE_ONLY);
         prepSetExecStateStmt = conn.prepareStatement(SET_EXECUTION_STATE);
         prepGetTaskNameStmt = conn.prepareStatement(GET_TASK_NAMES);
         prepGetTaskXmlStmt = conn.prepareStatement(GET_TASK_XML);
         prepGetTaskXmlsStmt = conn.prepareStatement(GET_TASK_XMLS);
         prepSelectAllStmt = conn.prepareStatement(GET_ALL_TASK_XML);
         prepGetScheduleNameStmt = conn.prepareStatement(GET_SCHEDULE_NAME);
         prepGetRuleNamesStmt = conn.prepareStatement(GET_RULE_NAMES);
         prepGetCurrentExecutionStmt = conn.prepareStatement(GET_CURRENT_EXECUTION);
         prepSetCurrentExecutionStmt = conn.prepareStatement(SET_CURRENT_EXECUTION);
         prepSetLastCompletionStmt = conn.prepareStatement(SET_LAST_COMPLETION);
         prepGetTaskStatusStmt = conn.prepareStatement(GET_TASK_STATUS);
         prepGetTasksByScheduleStmt = conn.prepareStatement(GET_TASKS_BY_SCHEDULE);
         prepSetLastStatusStmt = conn.prepareStatement(SET_LAST_STATUS);

         isInit = true;
      }
      catch (SQLException e)
      {
         throw new EngineRdbException("Error initializing connections.", e);
      }
      catch (com.zalrador.firenze.common.rdb.RdbException e)
      {
         // Only the message of the RdbException is carried over; the original exception is not
         // attached as the cause.
         throw new EngineRdbException(e.getMessage());
      }
   }

   /**
    * Recovery pass run at engine start. It uses the three-argument setExecutionState, so the
    * LastMod time, user and comment of the reset tasks are left as they were.
    */
   public static synchronized void startUp()
         throws EngineRdbException
   {
      // Look for tasks that were still executing (or in one of the
      // executing ...-pending states) when the engine stopped, and
      // reset them to enabled or disabled with no current execution.

      try
      {
         // The "%" pattern returns every task name; an empty table makes the loop a no-op.
         String[] taskNames = getTaskNames("%", null);
         for (int i = 0; i < taskNames.length; i++)
         {
            // EXECUTING_UPDATE_ENABLE_PENDING becomes ENABLED and EXECUTING_REMOVAL_PENDING
            // becomes DISABLED; states outside both groups, such as ENABLED, are left alone.
            ExecutionState state = getExecutionState(taskNames[i], null);
            if (ExecutionState.EXECUTING.equals(state) || ExecutionState.EXECUTING_UPDATE_ENABLE_PENDING.equals(state))
            {
               setExecutionState(taskNames[i], ExecutionState.ENABLED, null);
               // Clearing CurrentExecution makes getTaskStatus report the task as "Not Executing",
               // and a later setLastCompletion will refuse it until setCurrentExecution runs
               // again.
               clearCurrentExecution(taskNames[i], null);
            }
            else if (ExecutionState.EXECUTING_DISABLE_PENDING.equals(state) || ExecutionState.EXECUTING_REMOVAL_PENDING.equals(state) || ExecutionState.EXECUTING_UPDATE_DISABLE_PENDING.equals(state))
            {
               setExecutionState(taskNames[i], ExecutionState.DISABLED, null);
               clearCurrentExecution(taskNames[i], null);
            }
         }
      }
      catch (NoSuchTaskException ex)
      {
         // A NoSuchTaskException for one task ends the loop, so the remaining tasks are not
         // examined; it is logged rather than rethrown. An EngineRdbException still propagates to
         // the caller.
         EngineErrorLogger.logError(null, "Should never catch this!", ex);
      }

   }

   /**
    * Insert a task into the Tasks Table
    */
   public static synchronized void insertTask(com.zalrador.firenze.engine.task.EngineTask task, boolean enable, String lastModUser, String lastModComment, IRdbObserver o)
            throws EngineRdbException
   {
      // A null task is rejected here, before any database work is done.
      if (task == null)
         throw new EngineRdbException("Task is null.");

      String taskName = task.getName();
      // The chosen state is written on update as well, so re-inserting an existing task resets it;
      // for example, an EXECUTING task re-inserted with enable true becomes ENABLED.
      ExecutionState state = ExecutionState.ENABLED;
      
      if (!enable)
      {
         state = ExecutionState.DISABLED;
      }

      // Acts as an upsert: the existence check and the chosen write both run under the class lock,
      // so no other call into this class can run between them.
      if (taskExists(taskName, o))
      {
         updateTask(task, state, lastModUser, lastModComment, o);
      } else
      {
         insertNewTask(task, state, lastModUser, lastModComment, o);
      }
   }

   /**
    * Insert a new task and its rule associations in one transaction.
    */
   private static synchronized void insertNewTask(com.zalrador.firenze.engine.task.EngineTask task, ExecutionState state, String lastModUser, String lastModComment, IRdbObserver o)
            throws EngineRdbException
   {
      if (task == null)
         throw new EngineRdbException("Task is null.");
      
      // The XML is taken from the task before init, so an exception from getTaskXml happens before
      // the database is touched.
      String taskXml = task.getTaskXml();
      init(o);

      String taskName = task.getName();

      try
      {
         /*
          * Start the transaction by inserting the new task. If any one of the
          * insertions in this transaction fail, then we roll back the entire
          * transaction and throw an exception.
          */
         prepInsertNewStmt.clearWarnings();
         // Binding positions follow the column list in INSERT_NEW_TASK.
         prepInsertNewStmt.clearParameters();
         prepInsertNewStmt.setString(1, taskName);
         prepInsertNewStmt.setString(2, task.getApplication());
         prepInsertNewStmt.setString(3, task.getComponent());
         prepInsertNewStmt.setString(4, task.getScheduleType().getValue());
         prepInsertNewStmt.setInt(5, state.getValue());
         prepInsertNewStmt.setString(6, task.getLogDetailLevel().getName());
         // CurrentExecution, LastExecution and LastCompletion start as null because the new task
         // has never run.
         prepInsertNewStmt.setTimestamp(7, null);
         prepInsertNewStmt.setTimestamp(8, null);
         prepInsertNewStmt.setTimestamp(9, null);
         // LastStatus starts at NEVER_RUN; getTaskStatus shows it through LastStatus.getByValue.
         prepInsertNewStmt.setInt(10, LastStatus.NEVER_RUN.getValue());
         prepInsertNewStmt.setString(11, task.getScheduleName());
         prepInsertNewStmt.setString(12, taskXml);
         // LastModDateTime is the current system time; lastModUser and lastModComment are bound
         // exactly as the caller passed them.
         prepInsertNewStmt.setTimestamp(13, new Timestamp(System.currentTimeMillis()));
         prepInsertNewStmt.setString(14, lastModUser);
         prepInsertNewStmt.setString(15, lastModComment);

         // Turning off autocommit makes the task row and its rule links commit or roll back as a
         // unit.
         conn.setAutoCommit(false);

         int rowsInserted = prepInsertNewStmt.executeUpdate();
         // Any count other than one is turned into an SQLException so that it takes the same
         // rollback path as a driver error.
         if (rowsInserted != 1)
            throw new SQLException("Failed to insert Task:  " + task);

         // First, delete all rules currently associated
         // with this task.

         prepDeleteRulesTaskStmt.clearWarnings();
         prepDeleteRulesTaskStmt.clearParameters();
         prepDeleteRulesTaskStmt.setString(1, taskName);

         // The delete count is not checked, because zero rows is the expected result for a task
         // name that has no links yet.
         prepDeleteRulesTaskStmt.executeUpdate();

         // Next, insert the rules specified for this task
         // into the RulesPerTask table.

         prepInsertRulesTaskStmt.clearWarnings();
         // Parameter 1 is bound once outside the loop and is not cleared inside it, so only
         // parameter 2 changes from one rule to the next.
         prepInsertRulesTaskStmt.clearParameters();
         prepInsertRulesTaskStmt.setString(1, taskName);
         String[] ruleNames = task.getRuleNames();
         // An empty rule array inserts no links, and the task is committed with no rules.
         for (int i = 0; i < ruleNames.length; i++)
         {
            prepInsertRulesTaskStmt.setString(2, ruleNames[i]);
            int numRowsInserted = prepInsertRulesTaskStmt.executeUpdate();
            // Each link insert must report exactly one row; otherwise the whole transaction,
            // including the task row, is rolled back.
            if (numRowsInserted != 1)
               throw new SQLException("Failed to insert Task " + taskName + " and rule " + ruleNames[i] + " into table " + "RulesPerTask" + ".");
         }
         conn.commit();
      }
      catch (SQLException e)
      {
         try
         {
            // A failed rollback is swallowed so that the original SQLException is the one
            // reported.
            if (conn != null)
               conn.rollback();
         }
         catch (SQLException e0)
         {
         }

         // Gives foreign key failures a specific message first; if no known constraint name is in
         // the message, the generic wrap below runs.
         checkForForeignKeyViolations(e, task.getScheduleName());
         throw new EngineRdbException(e);
      }
      finally
      {
         try
         {
            // Restores autocommit on every exit path, because the connection is shared with every
            // other method of this class.
            conn.setAutoCommit(true);
         }
         catch (SQLException e)
         {
         }
      }
   }

   /**
    * Update an existing task and its rule associations in one transaction.
    */
   private static synchronized void updateTask(com.zalrador.firenze.engine.task.EngineTask task, ExecutionState state, String lastModUser, String lastModComment, IRdbObserver o)
            throws EngineRdbException
   {
      if (task == null)
         throw new EngineRdbException("Task is null.");
      
      String taskXml = task.getTaskXml();
      init(o);

      String taskName = task.getName();

      try
      {
         /*
          * Start the transaction by updating the task. If any one of the
          * statements in this transaction fail, then we roll back the entire
          * transaction and throw an exception.
          */

         prepUpdateStmt.clearWarnings();
         prepUpdateStmt.clearParameters();
         // Index 11 is the where clause on Name; indices 1 to 10 follow the column list in
         // UPDATE_TASK.
         prepUpdateStmt.setString(11, taskName);
         prepUpdateStmt.setString(1, task.getApplication());
         prepUpdateStmt.setString(2, task.getComponent());
         prepUpdateStmt.setString(3, task.getScheduleType().getValue());
         prepUpdateStmt.setInt(4, state.getValue());
         prepUpdateStmt.setString(5, task.getLogDetailLevel().getName());
         prepUpdateStmt.setString(6, task.getScheduleName());
         prepUpdateStmt.setString(7, taskXml);
         // Each update stamps the current time as LastModDateTime; the execution timestamps and
         // LastStatus are not in this statement and keep their values.
         prepUpdateStmt.setTimestamp(8, new Timestamp(System.currentTimeMillis()));
         prepUpdateStmt.setString(9, lastModUser);
         prepUpdateStmt.setString(10, lastModComment);

         conn.setAutoCommit(false);

         // Zero or several matching rows both count as failure and lead to a rollback.
         int rowsInserted = prepUpdateStmt.executeUpdate();
         if (rowsInserted != 1)
            throw new SQLException("Failed to insert Task:  " + task);

         // First, delete all rules currently associated
         // with this task.

         prepDeleteRulesTaskStmt.clearWarnings();
         prepDeleteRulesTaskStmt.clearParameters();
         prepDeleteRulesTaskStmt.setString(1, taskName);

         // Old links are removed before the new ones are inserted; for example, a task linked to A
         // and B and updated with rules B and C ends with exactly B and C.
         prepDeleteRulesTaskStmt.executeUpdate();

         // Next, insert the rules specified for this task
         // into the RulesPerTask table.

         prepInsertRulesTaskStmt.clearWarnings();
         prepInsertRulesTaskStmt.clearParameters();
         prepInsertRulesTaskStmt.setString(1, taskName);
         String[] ruleNames = task.getRuleNames();
         for (int i = 0; i < ruleNames.length; i++)
         {
            prepInsertRulesTaskStmt.setString(2, ruleNames[i]);
            int numRowsInserted = prepInsertRulesTaskStmt.executeUpdate();
            if (numRowsInserted != 1)
               throw new SQLException("Failed to insert Task " + taskName + " and rule " + ruleNames[i] + " into table " + "RulesPerTask" + ".");
         }
         // Commits the row update and the link rewrite together.
         conn.commit();
      }
      catch (SQLException e)
      {
         try
         {
            if (conn != null)
               conn.rollback();
         }
         catch (SQLException e0)
         {
         }

         // The schedule name is passed only to build the error message.
         checkForForeignKeyViolations(e, task.getScheduleName());
         throw new EngineRdbException(e);
      }
      finally
      {
         try
         {
            conn.setAutoCommit(true);
         }
         catch (SQLException e)
         {
         }
      }
   }

   /**
    * Identifies the constraint by searching the exception message for a fixed substring. The
    * concatenation has no space after the colon, so it searches for "Referential integrity
    * violated:FK_SCHEDULES_1". It throws only on a match and otherwise returns normally.
    */
   private static void checkForForeignKeyViolations(SQLException e, String scheduleName)
            throws EngineRdbException
   {
      /*
       * Note: we use the message on the exception to determine which
       * constraint was violated.
       */

      if (e == null)
         return;

      String message = e.getMessage();

      if (message == null)
         return;

      // Schedules table violation to be in the form:
      // FK_SCHEDULES_1

      if (message.indexOf("Referential integrity violated:" + "FK_SCHEDULES_1") != -1)
      {
         // When the message names both constraints, this schedule check is reached first and wins.
         throw new EngineRdbException("The task's schedule ( " + scheduleName + ") " + "is not in the database.", e);
      }

      // Rules table violation to be in the form:
      // fk_Rules_1

      if (message.indexOf("Referential integrity violated:" + "fk_Rules_1") != -1)
      {
         throw new EngineRdbException("One or more of the task's rules " + "are not in the database.", e);
      }
   }

   /**
    * Delete a task from the Tasks table
    */
   public static synchronized void deleteTask(String taskName, IRdbObserver o)
            throws EngineRdbException
   {
      // Null, empty and all-blank names are rejected before the database is touched.
      if (taskName == null || taskName.trim().length() == 0)
         throw new EngineRdbException("Task name is empty.");

      init(o);
      try
      {
         // Autocommit is set explicitly because the delete runs as a single statement.
         conn.setAutoCommit(true);

         prepDeleteTaskStmt.clearWarnings();
         prepDeleteTaskStmt.clearParameters();
         prepDeleteTaskStmt.setString(1, taskName);

         // Only the Tasks row is targeted here; no statement in this method touches RulesPerTask.
         int rowsUpdated = prepDeleteTaskStmt.executeUpdate();

         // Zero rows is split into two cases by checking existence again: the row is still
         // present, or it never existed.
         if (rowsUpdated == 0)
         {
            if (taskExists(taskName, o))
            {
               throw new EngineRdbException("Error in deleting task " + taskName);
            } else
            {
               throw new EngineRdbException("Could not delete task " + taskName + ".  " + "It does not exist.");
            }
         }

         // More than one deleted row is reported with the actual count in the message.
         if (rowsUpdated != 1)
            throw new EngineRdbException("Fatal error in deleting task " + taskName + ".  " + rowsUpdated + " rows were affected.");
      }
      catch (SQLException e)
      {
         throw new EngineRdbException(e);
      }
   }

   public static synchronized void deleteAllTasks(IRdbObserver o)
            throws EngineRdbException
   {
      init(o);
      try
      {
         conn.setAutoCommit(true);

         prepDeleteAllTasksStmt.clearWarnings();
         prepDeleteAllTasksStmt.clearParameters();

         // The row count is ignored; success is judged by the check below.
         prepDeleteAllTasksStmt.executeUpdate();

         // Verify that no tasks remain.

         String[] taskNames = getTaskNames("%", o);
         if (taskNames.length > 0)
         {
            throw new EngineRdbException("Error in deleting all tasks.");
         }
      }
      catch (SQLException e)
      {
         throw new EngineRdbException(e);
      }
   }

   /**
    * Get the execution state of a task in the Tasks table
    * Returns ExecutionState enumeration
    */
   public static synchronized ExecutionState getExecutionState(String taskName, IRdbObserver o)
            throws EngineRdbException, NoSuchTaskException
   {
      if (taskName == null || taskName.trim().length() == 0)
         throw new EngineRdbException("A task name has to be specified.");

      init(o);

      ResultSet rs = null;

      try
      {
         conn.setAutoCommit(true);

         prepGetExecStateStmt.clearWarnings();
         prepGetExecStateStmt.clearParameters();
         prepGetExecStateStmt.setString(1, taskName);

         rs = prepGetExecStateStmt.executeQuery();

         // No row means the task does not exist; an existing row always produces a state.
         if (!rs.next())
         {
            throw new NoSuchTaskException("Task " + taskName + " does not exist");
         }

         // The stored integer is mapped back to its enumeration constant.
         return ExecutionState.getByValue(rs.getInt("ExecutionState"));
      }
      catch (SQLException e)
      {
         throw new EngineRdbException(e);
      }
      finally
      {
         // Only the result set is handed to cleanup; the cached statement and the connection are
         // passed as null, and both are reused by later calls.
         RdbUtils.cleanUpJdbc(rs, null, null);
      }
   }

   /**
    * Set the execution state of a task in the Tasks table
    * Parameter is ExecutionState enumeration
    */
   public static synchronized void setExecutionState(String taskName, ExecutionState execState, IRdbObserver o)
            throws EngineRdbException, NoSuchTaskException
   {
      if (taskName == null || taskName.trim().length() == 0)
         throw new EngineRdbException("Task name is empty.");

      if (execState == null)
         throw new EngineRdbException("ExecutionState argument can not be null.");

      init(o);

      // Checking first means a missing task raises NoSuchTaskException instead of the row-count
      // SQLException below.
      if (!taskExists(taskName, o))
      {
         throw new NoSuchTaskException("Task " + taskName + " does not exist");
      }

      try
      {
         conn.setAutoCommit(true);

         prepSetExecStateOnlyStmt.clearWarnings();
         prepSetExecStateOnlyStmt.clearParameters();
         prepSetExecStateOnlyStmt.setInt(1, execState.getValue());
         prepSetExecStateOnlyStmt.setString(2, taskName);

         // Zero or several updated rows are both treated as failure.
         int rowsUpdated = prepSetExecStateOnlyStmt.executeUpdate();
         if (rowsUpdated != 1)
            throw new SQLException("Failed to set Execution State for Task:  " + taskName);
      }
      catch (SQLException e)
      {
         throw new EngineRdbException(e);
      }
   }

   /**
    * Set the execution state of a task in the Tasks table, and update
    * the last-modified-by timestamp, user name, and comment.
    * Parameter is ExecutionState enumeration
    */
   public static synchronized void setExecutionState(String taskName, ExecutionState execState, String lastModUser, String lastModComment, IRdbObserver o)
            throws EngineRdbException, NoSuchTaskException
   {
      if (taskName == null || taskName.trim().length() == 0)
         throw new EngineRdbException("Task name is empty.");

      if (execState == null)
         throw new EngineRdbException("ExecutionState argument can not be null.");

      init(o);

      if (!taskExists(taskName, o))
      {
         throw new NoSuchTaskException("Task " + taskName + " does not exist");
      }

      try
      {
         conn.setAutoCommit(true);

         prepSetExecStateStmt.clearWarnings();
         prepSetExecStateStmt.clearParameters();
         prepSetExecStateStmt.setInt(1, execState.getValue());
         // The modification time is taken from the system clock on each call; the user and comment
         // may be null and are bound as given.
         prepSetExecStateStmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
         prepSetExecStateStmt.setString(3, lastModUser);
         prepSetExecStateStmt.setString(4, lastModComment);
         prepSetExecStateStmt.setString(5, taskName);

         int rowsUpdated = prepSetExecStateStmt.executeUpdate();
         if (rowsUpdated != 1)
            throw new SQLException("Failed to set Execution State for Task:  " + taskName);
      }
      catch (SQLException e)
      {
         throw new EngineRdbException(e);
      }
   }

   /**
    * Get all the task names that match a certain pattern.
    */
   public static synchronized String[] getTaskNames(String pattern, IRdbObserver o)
            throws EngineRdbException
   {
      // A null pattern, or one that is blank after trimming, is replaced by "%" so that every name
      // is returned.
      if (pattern == null)
      {
         pattern = "%";
      }
      if (pattern.trim().equals("")) 
      {
         pattern = "%";
      }
      init(o);

      ResultSet rs = null;

      ArrayList taskNames = new ArrayList();

      try
      {
         conn.setAutoCommit(true);

         prepGetTaskNameStmt.clearWarnings();
         prepGetTaskNameStmt.clearParameters();
         // The pattern is trimmed, so " T% " matches the same names as "T%".
         prepGetTaskNameStmt.setString(1, pattern.trim());

         rs = prepGetTaskNameStmt.executeQuery();

         while (rs.next())
         {
            taskNames.add(rs.getString("Name"));
         }

         String[] strArray = new String[taskNames.size()];
         // Returns an empty array rather than null when nothing matches.
         return (String[]) taskNames.toArray(strArray);
      }
      catch (SQLException e)
      {
         throw new EngineRdbException(e);
      }
      finally
      {
         RdbUtils.cleanUpJdbc(rs, null, null);
      }
   }

   /**
    * Get the XML string associated with a certain task.
    */
   public static synchronized String getTaskXml(String taskName, IRdbObserver o)
            throws EngineRdbException, NoSuchTaskException
   {
      if (taskName == null || taskName.trim().length() == 0)
         throw new EngineRdbException("Task name is empty.");

      init(o);

      ResultSet rs = null;

      try
      {

         conn.setAutoCommit(true);

         prepGetTaskXmlStmt.clearWarnings();
         prepGetTaskXmlStmt.clearParameters();
         prepGetTaskXmlStmt.setString(1, taskName);

         rs = prepGetTaskXmlStmt.executeQuery();

         // No row raises NoSuchTaskException; taskExists depends on this being the only way a
         // missing task is reported.
         if (!rs.next())
         {
            throw new NoSuchTaskException("Task " + taskName + " does not exist");
         }

         // A row whose TaskXml is null returns null, and taskExists still counts that task as
         // present.
         return rs.getString("TaskXml");
      }
      catch (SQLException e)
      {
         throw new EngineRdbException(e);
      }
      finally
      {
         RdbUtils.cleanUpJdbc(rs, null, null);
      }

   }

   /**
    * Returns one XML string per row of Tasks, in the order of the result set; an empty table gives
    * an empty array.
    */
   public static synchronized String[] getAllTaskXml(IRdbObserver o)
            throws EngineRdbException
   {
      init(o);

      ResultSet rs = null;
      ArrayList xmlStrings = new ArrayList();

      try
      {
         conn.setAutoCommit(true);

         prepSelectAllStmt.clearWarnings();
         prepSelectAllStmt.clearParameters();

         rs = prepSelectAllStmt.executeQuery();

         while (rs.next())
         {
            xmlStrings.add(rs.getString("TaskXml"));
         }

         String[] strArray = new String[xmlStrings.size()];
         return (String[]) xmlStrings.toArray(strArray);
      }
      catch (SQLException e)
      {
         throw new EngineRdbException(e);
      }
      catch (ClassCastException e)
      {
         // A ClassCastException from the list-to-array copy is wrapped like a database error.
         throw new EngineRdbException(e);
      }
      finally
      {
         RdbUtils.cleanUpJdbc(rs, null, null);
      }
   }

   /**
    * Get the names of the tasks that are associated with the given schedule.
    */
   public static synchronized String[] getTasksBySchedule(String scheduleName, IRdbObserver o)
            throws EngineRdbException
   {
      // Blank names are rejected through StringUtils.isWhiteSpace before the database is queried.
      if (StringUtils.isWhiteSpace(scheduleName))
         throw new EngineRdbException("Empty schedule name");

      init(o);

      ResultSet rs = null;

      ArrayList taskNames = new ArrayList();

      try
      {
         conn.setAutoCommit(true);

         prepGetTasksByScheduleStmt.clearWarnings();
         prepGetTasksByScheduleStmt.clearParameters();

         // The name is bound exactly as given, without trimming, unlike getTaskNames.
         prepGetTasksByScheduleStmt.setString(1, scheduleName);

         rs = prepGetTasksByScheduleStmt.executeQuery();

         while (rs.next())
         {
            taskNames.add(rs.getString("Name"));
         }

         String[] strArray = new String[taskNames.size()];
         return (String[]) taskNames.toArray(strArray);
      }
      catch (SQLException e)
      {
         throw new EngineRdbException(e);
      }
      finally
      {
         RdbUtils.cleanUpJdbc(rs, null, null);
      }
   }

   /**
    * Get the schedule name associated with a certain task
    */
   public static synchronized String getScheduleName(String taskName, IRdbObserver o)
            throws EngineRdbException, NoSuchTaskException
   {
      if (taskName == null || taskName.trim().length() == 0)
         throw new EngineRdbException("Task name is empty.");

      init(o);

      // The existence check separates an unknown task from a known task whose schedule column is
      // null.
      if (!taskExists(taskName, o))
      {
         throw new NoSuchTaskException("Task " + taskName + " does not exist");
      }

      ResultSet rs = null;

      try
      {
         conn.setAutoCommit(true);

         prepGetScheduleNameStmt.clearWarnings();
         prepGetScheduleNameStmt.clearParameters();
         prepGetScheduleNameStmt.setString(1, taskName);
         rs = prepGetScheduleNameStmt.executeQuery();

         // Returns null if the row is gone by the time of this query, even though the check above
         // passed.
         if (!rs.next())
         {
            return null;
         } else
         {
            return rs.getString("ScheduleName");
         }
      }
      catch (SQLException e)
      {
         throw new EngineRdbException(e);
      }
      finally
      {
         RdbUtils.cleanUpJdbc(rs, null, null);
      }
   }

   /**
    * Checks the task row first, so an unknown task raises NoSuchTaskException while a known task
    * with no links returns an empty array.
    */
   public static synchronized String[] getRuleNames(String taskName, IRdbObserver o)
            throws EngineRdbException, NoSuchTaskException
   {
      if (taskName == null || taskName.trim().length() == 0)
         throw new EngineRdbException("Task name is empty.");

      init(o);

      if (!taskExists(taskName, o))
      {
         throw new NoSuchTaskException("Task " + taskName + " does not exist");
      }

      ArrayList ruleNames = new ArrayList();
      ResultSet rs = null;

      try
      {
         conn.setAutoCommit(true);

         prepGetRuleNamesStmt.clearWarnings();
         prepGetRuleNamesStmt.clearParameters();
         prepGetRuleNamesStmt.setString(1, taskName);

         rs = prepGetRuleNamesStmt.executeQuery();

         while (rs.next())
         {
            ruleNames.add(rs.getString("RuleName"));
         }

         String[] strArray = new String[ruleNames.size()];
         return (String[]) ruleNames.toArray(strArray);
      }
      catch (SQLException e)
      {
         throw new EngineRdbException(e);
      }
      catch (ClassCastException e)
      {
         throw new EngineRdbException(e);
      }
      finally
      {
         RdbUtils.cleanUpJdbc(rs, null, null);
      }
   }

   /**
    * A blank or null name returns false without a query. EngineRdbException from getTaskXml
    * propagates, so false means only that no row was found.
    */
   public static synchronized boolean taskExists(String taskName, IRdbObserver o)
            throws EngineRdbException
   {
      if (taskName == null || taskName.trim().length() == 0)
    	  return false;

      try
      {
         // The XML that comes back is discarded; only whether the call throws matters.
         getTaskXml(taskName, o);

         // If getTaskXml doesn't throw an exception,
         // we know the task exists
         return true;
      }
      catch (NoSuchTaskException ex)
      {
         // do nothing, exception may be quite normal
      }

      return false;
   }

   /**
    * Records the start of a run by stamping CurrentExecution with the current time, replacing any
    * earlier value; setLastCompletion later needs this value.
    */
   public static synchronized void setCurrentExecution(String taskName, IRdbObserver o)
            throws EngineRdbException, NoSuchTaskException
   {
      if (taskName == null || taskName.trim().length() == 0)
         throw new EngineRdbException("Task name is null.");

      init(o);
      if (!taskExists(taskName, o))
      {
         throw new NoSuchTaskException("Task " + taskName + " does not exist");
      }

      try
      {
         conn.setAutoCommit(true);

         prepSetCurrentExecutionStmt.clearWarnings();
         prepSetCurrentExecutionStmt.clearParameters();
         prepSetCurrentExecutionStmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
         prepSetCurrentExecutionStmt.setString(2, taskName);
         int rowsUpdated = prepSetCurrentExecutionStmt.executeUpdate();
         if (rowsUpdated != 1)
            throw new SQLException("Failed to set CurrentExecution Timestamp for " + "Task:  " + taskName);
      }
      catch (SQLException e)
      {
         throw new EngineRdbException(e);
      }
   }

   public static synchronized void clearCurrentExecution(String taskName, IRdbObserver o)
            throws EngineRdbException, NoSuchTaskException
   {
      if (taskName == null || taskName.trim().length() == 0)
         throw new EngineRdbException("Task name is null.");

      init(o);

      if (!taskExists(taskName, o))
      {
         throw new NoSuchTaskException("Task " + taskName + " does not exist");
      }

      try
      {
         conn.setAutoCommit(true);

         prepSetCurrentExecutionStmt.clearWarnings();
         prepSetCurrentExecutionStmt.clearParameters();
         // Binding null clears the start time without touching LastExecution or LastCompletion.
         prepSetCurrentExecutionStmt.setTimestamp(1, null);
         prepSetCurrentExecutionStmt.setString(2, taskName);
         int rowsUpdated = prepSetCurrentExecutionStmt.executeUpdate();
         if (rowsUpdated != 1)
            throw new SQLException("Failed to clear CurrentExecution Timestamp for " + "Task:  " + taskName);
      }
      catch (SQLException e)
      {
         throw new EngineRdbException(e);
      }
   }

   /**
    * Closes a run: the start time saved by setCurrentExecution moves into LastExecution, and
    * LastCompletion is set to now. setCurrentExecution must have been called first; otherwise this
    * method throws.
    */
   public static synchronized void setLastCompletion(String taskName, IRdbObserver o)
            throws EngineRdbException, NoSuchTaskException
   {
      if (taskName == null || taskName.trim().length() == 0)
         throw new EngineRdbException("Task name is empty.");

      // taskExists reaches init through getTaskXml, so the statements are ready before the
      // explicit init call that follows.
      if (!taskExists(taskName, o))
      {
         throw new NoSuchTaskException("Task " + taskName + " does not exist");
      }

      init(o);
      ResultSet rs = null;

      try
      {
         Timestamp current;
         int rowsUpdated;

         conn.setAutoCommit(true);

         prepGetCurrentExecutionStmt.clearWarnings();
         prepGetCurrentExecutionStmt.clearParameters();
         prepGetCurrentExecutionStmt.setString(1, taskName);
         rs = prepGetCurrentExecutionStmt.executeQuery();

         // A missing row here means the task was gone by the time of this query, even though the
         // existence check passed.
         if (!rs.next())
         {
            throw new EngineRdbException("Can not get current execution " + "Timestamp for task " + taskName);
         }

         current = rs.getTimestamp("CurrentExecution");
         // A null start time means no run is in progress, so the timestamps are left as they are
         // and an error is raised.
         if (current == null)
         {
            throw new EngineRdbException("Updating task completion timestamps " + "for task " + taskName + " which is not running");
         }

         prepSetLastCompletionStmt.clearWarnings();
         prepSetLastCompletionStmt.clearParameters();
         // Example: started at 10:00:00.000 and completed at 10:02:05.250, the row ends with
         // CurrentExecution null, LastExecution 10:00:00.000 and LastCompletion 10:02:05.250.
         prepSetLastCompletionStmt.setTimestamp(1, null);
         prepSetLastCompletionStmt.setTimestamp(2, current);
         prepSetLastCompletionStmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
         prepSetLastCompletionStmt.setString(4, taskName);

         // Only the whole update counts; one affected row is required.
         rowsUpdated = prepSetLastCompletionStmt.executeUpdate();
         if (rowsUpdated != 1)
         {
            throw new SQLException("Failed to set task completion Timestamps " + "for Task:  " + taskName);
         }
      }
      catch (SQLException e)
      {
         throw new EngineRdbException(e);
      }
      finally
      {
         RdbUtils.cleanUpJdbc(rs, null, null);
      }

   }

   /**
    * Builds one String[7] per task: name, execution state, current start, last start, last
    * completion, duration and last status. The timestamps are formatted with DateTime.FULL.
    */
   public static synchronized List getTaskStatus(IRdbObserver o)
            throws EngineRdbException
   {
      List retval = new ArrayList();
      init(o);

      ResultSet rs = null;
      try
      {
         conn.setAutoCommit(true);

         prepGetTaskStatusStmt.clearWarnings();
         prepGetTaskStatusStmt.clearParameters();

         rs = prepGetTaskStatusStmt.executeQuery();

         while (rs.next())
         {
            String[] status = new String[7];
            status[0] = rs.getString("Name");
            status[1] = ExecutionState.getByValue(rs.getInt("ExecutionState")).toString();
            Timestamp currentExe = rs.getTimestamp("CurrentExecution");
            Timestamp lastExe = rs.getTimestamp("LastExecution");
            Timestamp lastComp = rs.getTimestamp("LastCompletion");
            // A null CurrentExecution shows as "Not Executing"; the last start and completion
            // columns stay null when they are unset.
            status[2] = (currentExe != null) ? com.zalrador.firenze.common.utils.DateTime.formatDate(currentExe, com.zalrador.firenze.common.utils.DateTime.FULL) : "Not Executing";

            status[3] = (lastExe != null) ? com.zalrador.firenze.common.utils.DateTime.formatDate(lastExe, com.zalrador.firenze.common.utils.DateTime.FULL) : null;

            status[4] = (lastComp != null) ? com.zalrador.firenze.common.utils.DateTime.formatDate(lastComp, com.zalrador.firenze.common.utils.DateTime.FULL) : null;

            // The duration is filled in only when both the last start and the last completion
            // exist, so a task that never finished shows null.
            if (lastExe != null && lastComp != null)
            {
               // Example: a start of 10:00:00.000 and completion of 11:02:05.250 give 3725250 ms.
               // That is ms 250, sec 3725 % 60 = 5, min 62 % 60 = 2 and hour 1, formatted as
               // "1:02:05.250"; the hour is not zero-padded.
               int duration = (int) (lastComp.getTime() - lastExe.getTime());
               int ms = duration % 1000;
               int sec = (duration / 1000) % 60;
               int min = (duration / 1000 / 60) % 60;
               int hour = duration / 1000 / 60 / 60;
               DecimalFormat f = new DecimalFormat("00");
               DecimalFormat fms = new DecimalFormat("000");
               status[5] = hour + ":" + f.format(min) + ":" + f.format(sec) + "." + fms.format(ms);
            } else
            {
               status[5] = null;
            }
            // The stored integer is mapped through LastStatus.getByValue, the same mapping used
            // for the NEVER_RUN value written by insertNewTask.
            status[6] = LastStatus.getByValue(rs.getInt("LastStatus")).toString();
            retval.add(status);
         }
      }
      catch (SQLException e)
      {
         throw new EngineRdbException(e);
      }
      finally
      {
         RdbUtils.cleanUpJdbc(rs, null, null);
      }
      // The list is empty when the table has no rows.
      return retval;
   }

   public static synchronized void setLastStatus(String taskName, LastStatus status, IRdbObserver o)
            throws EngineRdbException, NoSuchTaskException
   {
      if (taskName == null || taskName.trim().length() == 0)
         throw new EngineRdbException("Task name is empty.");

      if (status == null)
         throw new EngineRdbException("status argument can not be null.");

      init(o);

      // Checking existence first turns a missing task into NoSuchTaskException rather than a
      // row-count failure.
      if (!taskExists(taskName, o))
      {
         throw new NoSuchTaskException("Task " + taskName + " does not exist");
      }

      try
      {
         conn.setAutoCommit(true);

         prepSetLastStatusStmt.clearWarnings();
         prepSetLastStatusStmt.clearParameters();
         // The enumeration is stored as its integer value, which getTaskStatus maps back to a
         // name.
         prepSetLastStatusStmt.setInt(1, status.getValue());
         prepSetLastStatusStmt.setString(2, taskName);

         int rowsUpdated = prepSetLastStatusStmt.executeUpdate();
         if (rowsUpdated != 1)
            throw new SQLException("Failed to set LastStatus for Task:  " + taskName);
      }
      catch (SQLException e)
      {
         throw new EngineRdbException(e);
      }
   }

   /**
    * Set the observer on all of this class's prepared statements.
    */
   private static void setObserver(IRdbObserver o)
   {
      // Covers every cached statement, including ones that none of the methods here execute, so
      // the observer set by init is the same on all of them.
      setObserver(o, prepInsertNewStmt);
      setObserver(o, prepUpdateStmt);
      setObserver(o, prepInsertRulesTaskStmt);
      setObserver(o, prepDeleteRulesTaskStmt);
      setObserver(o, prepDeleteTaskStmt);
      setObserver(o, prepDeleteAllTasksStmt);
      setObserver(o, prepGetExecStateStmt);
      setObserver(o, prepSetExecStateOnlyStmt);
      setObserver(o, prepSetExecStateStmt);
      setObserver(o, prepGetTaskNameStmt);
      setObserver(o, prepGetTaskXmlStmt);
      setObserver(o, prepGetTaskXmlsStmt);
      setObserver(o, prepSelectAllStmt);
      setObserver(o, prepGetScheduleNameStmt);
      setObserver(o, prepGetRuleNamesStmt);
      setObserver(o, prepGetCurrentExecutionStmt);
      setObserver(o, prepSetCurrentExecutionStmt);
      setObserver(o, prepSetLastCompletionStmt);
      setObserver(o, prepGetTaskStatusStmt);
      setObserver(o, prepGetTasksByScheduleStmt);
      setObserver(o, prepSetLastStatusStmt);

   }

   /**
    * Set the observer on a single prepared statement, if it supports one.
    */
   private static void setObserver(IRdbObserver o, PreparedStatement stmt)
   {
      // A statement that is not an RdbPreparedStatement is skipped without error, so the observer
      // reaches only statements of that type.
      if (stmt instanceof com.zalrador.firenze.common.rdb.RdbPreparedStatement)
         ((com.zalrador.firenze.common.rdb.RdbPreparedStatement) stmt).setObserver(o);
   }

   // Disallow the instantiation of this class.
   private TasksTable()
   {
   }
}
