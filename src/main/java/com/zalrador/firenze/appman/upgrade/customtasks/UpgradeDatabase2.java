/*
 * Sets executionstate to 1 on the tasks rows for the Windows application named Win_Services, using
 * the shared database connection. install logs the SQL before and after running it, so a missing
 * second log line shows where it stopped. Connection failures and SQL failures are wrapped with
 * separate messages. It takes no properties and undo does nothing.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class UpgradeDatabase2 extends AbstractCustomUpgradeTask {

  public void install(IUpgradeEnvironment env) throws CustomUpgradeException {
    
    ResultSet rs = null;
    Statement stmt = null;
    // Declared outside the try so the SQL error message can include the statement; it is still
    // null if getting the connection fails first.
    String sql = null;
    try {
      Connection conn = RdbControl.getSharedConnection();
      stmt = conn.createStatement();

      sql = "update tasks set executionstate = 1 where application='Windows' and name='Win_Services'";
      env.logNormal("Executing " + sql);
      stmt.execute(sql);
      env.logNormal("Finished executing " + sql);
      
    } catch (RdbException ex) {
      throw new CustomUpgradeException("Unable to get shared connection to the database.", ex);
    } catch (SQLException ex) {
      throw new CustomUpgradeException("Unable to update database with the following SQL statement(s): " + sql, ex);
    } finally {
      try { if (rs != null) rs.close(); } catch (SQLException ignore) {}
      try { if (stmt != null) stmt.close(); } catch (SQLException ignore) {}
    }
  }
  
  public String getDescription() {
    return "Upgrades the database schema after component startup.";
  }

  public void undo(IUpgradeEnvironment env) throws CustomUpgradeException {
  }
  
  public static void main(String[] args) {
    try {
      
      System.setProperty("ConfigFileLocation",
      "C:\\dev\\trunk\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");

      UpgradeDatabase2 ud = new UpgradeDatabase2();
      Properties props = new Properties();
      UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);
      // Called with an empty Properties set; this class itself reads no properties.
      ud.init(env, props);
      ud.install(env);
      System.out.println("Done");
      
    } catch (CustomUpgradeException ex) {
      ex.printStackTrace();
    }
  }
}
