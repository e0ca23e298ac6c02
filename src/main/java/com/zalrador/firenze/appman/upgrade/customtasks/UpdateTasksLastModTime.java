/*
 * Stamps every row of the Tasks table with the current time as its LastModDateTime. install gets
 * the shared connection, runs one prepared update with no WHERE clause and closes the statement.
 * It takes no properties and undo does nothing, so the previous times are lost.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class UpdateTasksLastModTime extends AbstractCustomUpgradeTask {

  @Override
  public String getDescription() {

    return "Update the LastModDateTime for tasks in database.";
  }

  @Override
  public void install(IUpgradeEnvironment env) throws CustomUpgradeException {

    PreparedStatement prepStmt = null;
    Connection conn;

    // A connection failure is raised before any statement is prepared, so the finally block below
    // only has to close the statement.
    try { conn = RdbControl.getSharedConnection(); }
    catch (RdbException ex) {
      throw new CustomUpgradeException("Unable to get shared connection to the database.", ex);
    }

    try {
      
      prepStmt = conn.prepareStatement("Update Tasks set LastModDateTime = ?");
      // The time is read once, so all rows get the same value, to the millisecond of this call.
      prepStmt.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
      prepStmt.execute(); 
    }
    catch (SQLException sqlEx) {
      throw new CustomUpgradeException("Error updating tasks' lastmoddatetime.", sqlEx);
    }
    finally {
      if (prepStmt != null) try { prepStmt.close(); } catch (SQLException ignore) {}
    }
  }

  @Override
  public void undo(IUpgradeEnvironment env) throws CustomUpgradeException {

  }

  /**
   * Runs install directly without init, after setting the config file location property and
   * building an environment from four nulls.
   */
  public static void main(String[] args) {

    try {

      System.setProperty("ConfigFileLocation",
      "C:\\Documents and Settings\\jsample\\My Documents\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");

      UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);

      UpdateTasksLastModTime utlmdt = new UpdateTasksLastModTime();
      utlmdt.install(env);

    } catch (CustomUpgradeException ex) {
      ex.printStackTrace();
    }
  }
}
