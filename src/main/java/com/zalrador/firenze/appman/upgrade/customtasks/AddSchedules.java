/*
 * Loads named global schedules into the Schedules table during an upgrade. init takes a comma or
 * space separated list from the "Names" property; install then reads each schedule's XML file from
 * the local config folder and inserts it with one prepared statement on the shared database
 * connection. Any missing file, read error or failed insert stops install with a
 * CustomUpgradeException; undo does nothing.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.utils.StringUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Properties;

public class AddSchedules extends AbstractCustomUpgradeTask
{
 public AddSchedules()
 {
 }

 private String scheduleNames;
 public static final String PROP_NAMES = "Names";

 /**
  * One statement with five parameters: name, XML, time, user and comment, in that order, as
  * insertSchedule binds them.
  */
 private static final String INSERT_SCHEDULE = "insert into Schedules (ScheduleName, ScheduleXml, LastModDateTime, LastModUser, LastModComment) values (?,?,?,?,?) update duplicates";


 public String getDescription()
 {
  return "Add global schedules";
 }


 public void init(IUpgradeEnvironment env, Properties props) throws CustomUpgradeException
 {
  scheduleNames = getRequiredProperty(PROP_NAMES, props);
 }

 public void install(IUpgradeEnvironment env) throws CustomUpgradeException
 {
  PreparedStatement prepInsertStmt = null;
  Connection conn;
  try
  {
   conn = RdbControl.getSharedConnection();
  }
  catch (RdbException ex)
  {
   throw new CustomUpgradeException("Unable to get shared connection to the database.", ex);
  }

  try
  {
   prepInsertStmt = conn.prepareStatement(INSERT_SCHEDULE);

   // A list such as "Daily4AM, EveryOne" gives two names; each is trimmed and empty entries are
   // skipped below.
   String[] scheduleNameArray = StringUtils.splitCommaOrSpaceDelimiter(scheduleNames);

   for (int i = 0; i < scheduleNameArray.length; i++)
   {
    String scheduleName = scheduleNameArray[i].trim();
    if (scheduleName.length() <= 0)
     continue;

    File scheduleFile = null;
    try
    {
     // Each name maps to a file of the same name with ".xml" added, for example "EveryOne" to
     // /common/config/schedules/EveryOne.xml under the local install.
     scheduleFile = env.getLocalFile("/common/config/schedules/" + scheduleName + ".xml");

     if (!scheduleFile.exists())
     {
      throw new CustomUpgradeException("Could not load Schedule.  \"" + scheduleFile.toString() + "\" does not exist.");
     }

     String scheduleXml = FirenzeFileIO.fileToString(scheduleFile);
     // The same statement is reused for every schedule, so one failed insert ends the loop and
     // later names are not inserted.
     insertSchedule(conn, prepInsertStmt, scheduleName, scheduleXml, "Upgrade Manager", "Upgraded");
    }
    catch (SecurityException e)
    {
     throw new CustomUpgradeException("Could not load schedule.", e);
    }
    catch (FirenzeException e)
    {
     throw new CustomUpgradeException("Could not load schedule.", e);
    }
   }
  }
  catch (SQLException ex1)
  {
   throw new CustomUpgradeException("Error preparing 'insert schedule' statement.", ex1);
  }
  finally
  {
   // Only the statement is closed here; the shared connection comes from RdbControl and is left
   // open.
   if (prepInsertStmt != null)
   {
    try {prepInsertStmt.close();} catch (SQLException ex3) {}
   }
  }
 }

 public void insertSchedule(Connection conn,
                            PreparedStatement prepUpdateStmt,
                            String scheduleName,
                            String scheduleXml,
                            String lastModUser,
                            String lastModComment)
  throws CustomUpgradeException
 {
  try
  {
   // Parameters are cleared each time because the statement is shared across calls, so no value
   // from an earlier schedule can carry over.
   prepUpdateStmt.clearWarnings();
   prepUpdateStmt.clearParameters();
   prepUpdateStmt.setString(1, scheduleName);
   prepUpdateStmt.setString(2, scheduleXml);
   prepUpdateStmt.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
   prepUpdateStmt.setString(4, lastModUser);
   prepUpdateStmt.setString(5, lastModComment);
   int rowsUpdated = prepUpdateStmt.executeUpdate();
   // An update that reports no affected rows counts as a failure even when no SQLException is
   // raised.
   if (rowsUpdated < 1)
   {
    throw new CustomUpgradeException("Failed to insert Schedule:  " + scheduleName);
   }
  }
  catch (SQLException e)
  {
   throw new CustomUpgradeException("Error inserting Schedule: " + scheduleName, e);
  }
 }

 public void undo(IUpgradeEnvironment env) throws CustomUpgradeException
 {
 }

 /**
  * Runs the task by hand against a fixed config location and a list of seven schedule names,
  * printing any failure.
  */
 public static void main(String[] args)
 {
  try
  {
   System.setProperty("ConfigFileLocation", "C:\\Documents and Settings\\jdoe\\My Documents\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");
   UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);
   AddSchedules as = new AddSchedules();

   Properties props = new Properties();

   props.setProperty(PROP_NAMES, "Daily3_30AM,Daily3_45AM,Daily4_30AM,Daily4AM,Daily12_27AM,EveryOne,EveryTwenty");

   as.init(env, props);
   as.install(env);
  }
  catch (CustomUpgradeException ex)
  {
   ex.printStackTrace();
  }
 }
}
