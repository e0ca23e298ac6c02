/*
 * Replays a saved request to the Consolidator and then checks in the database that a matching
 * collection exists. init resolves the saved file and parses the timeout, so it must run before
 * install. install reads the whole file; when its trimmed text is exactly "No request" it sends
 * nothing and skips the check, otherwise it sends the text and then runs
 * confirmCollectionInDatabase. Any failure, including a failed check, is wrapped in one
 * CustomUpgradeException that carries the request text. undo does nothing.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class SendSavedRequest extends AbstractCustomUpgradeTask {

  public static final String PROP_LOCATION = "Location";
  public static final String PROP_REQUEST_TIMEOUT_MILLIS = "RequestTimeoutMillis";
  
  File file;
  int requestTimeout;
  
  @Override
  public void init(IUpgradeEnvironment env, Properties props) throws CustomUpgradeException {

    String location = getRequiredProperty(PROP_LOCATION, props);
    file = env.getLocalFile(location);
    // A value that is not a whole number makes the Integer constructor throw
    // NumberFormatException, which is not caught here.
    requestTimeout = new Integer(getRequiredProperty(PROP_REQUEST_TIMEOUT_MILLIS, props));
  }

  @Override
  public String getDescription() {
    return "Loads a request from a file and sends it to the Consolidator.";
  }

  public void install(IUpgradeEnvironment env) throws CustomUpgradeException {

    String requestXml = null;
    try {
      
      requestXml = FirenzeFileIO.fileToString(file);
      if (!requestXml.trim().equals("No request")) {

        // The timeout in milliseconds and the fixed 5 are handed straight to the environment,
        // which does the sending.
        env.sendRequestToConsolidator(requestXml, requestTimeout, 5);
        confirmCollectionInDatabase();
      }
      
    } catch (Exception ex) {
      // requestXml is still null here when reading the file fails, so the message then ends in
      // "null".
      throw new CustomUpgradeException("Error sending request to Consolidator: " + requestXml, ex);
    }
  }

  /**
   * Passes when at least one non-deleted collection is linked to a consolidation whose application
   * is Windows and whose component is Process; throws when the query returns no row.
   */
  private void confirmCollectionInDatabase() throws CustomUpgradeException {

    Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;
    
    try {
      
      conn = RdbControl.getSharedConnection();
      stmt = conn.createStatement();
      rs = stmt.executeQuery("select application, component from Collections, Consolidations " +
          "where Collections.ConsolidationId = Consolidations.ConsolidationId " +
          "and Consolidations.application = 'Windows' " +
          "and Consolidations.component = 'Process' " + 
          "and Collections.Deleted = 0");
      if (!rs.next()) {
        throw new CustomUpgradeException("Did not find WindowsProcess collection in database.");
      }
      
    } catch (RdbException ex) {
      
      throw new CustomUpgradeException("Error getting connection to database.", ex);
      
    } catch (SQLException ex) {
      
      throw new CustomUpgradeException("Error querying database.", ex);
      
    } finally {
      
      try { if (rs != null) rs.close(); } catch (SQLException ignore) {}
      // Only the result set and the statement are closed here; the shared connection is left open.
      if (stmt != null) try { stmt.close(); } catch (SQLException ignore) {}
    }
  }
  
  public void undo(IUpgradeEnvironment env) throws CustomUpgradeException {

  }
  
  public static void main(String[] args) {

    try {
      
      System.setProperty("ConfigFileLocation", 
      "C:\\Documents and Settings\\jsample\\My Documents\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");
      
      SendSavedRequest ssr = new SendSavedRequest();
      Properties props = new Properties();
      UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);
      
      props.setProperty(PROP_LOCATION, "/appman/tmp/RegisterWindows_Process.xml");
      props.setProperty(PROP_REQUEST_TIMEOUT_MILLIS, "30000");
      ssr.init(env, props);
      ssr.install(env); 
      
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
