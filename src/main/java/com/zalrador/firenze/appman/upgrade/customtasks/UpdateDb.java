/*
 * Runs one configured SQL text against the shared database connection. init only stores the
 * InstallSql property. install first loads the Consolidator properties file into FirenzeConfig
 * through initProps, on every call and before the connection is requested, then executes the SQL
 * in a single Statement. undo and destroy do nothing.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.config.PropertyManager;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.utils.FirenzeUtils;

import java.io.File;
import java.net.URL;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class UpdateDb extends AbstractCustomUpgradeTask {
  
  public static final String PROP_SQL = "InstallSql";
  public static final String PROP_UNDO = "UndoSql";
  
  String installSql;
  
  /**
   * installSql is null until init runs, so the description then reads "Update database: null".
   */
  public String getDescription() {
    
    return "Update database: " + installSql;
  }
  
  @Override
  public void init(IUpgradeEnvironment env, Properties props) throws CustomUpgradeException {
    
    installSql = getRequiredProperty(PROP_SQL, props);
  }
  
  private void initProps() throws CustomUpgradeException {
    // The URL is turned into a path with URL.getFile, so a null URL and a path that does not exist
    // on disk both end in the exception below, with null in the message for the first case.
    URL propUrl = FirenzeUtils.getUrl("/consolidator/config/consolidator_properties.xml");
    File propFile = null;
    if (propUrl != null) propFile = new File(propUrl.getFile());
    if (propFile == null || (!propFile.exists())) {
      throw new CustomUpgradeException("Unable to load properties file, doesn't exist: " +
         (propFile == null ? null : propFile.getAbsolutePath()));
    }
    try {
      PropertyManager propMan = new PropertyManager();
      FirenzeConfig.setPropMan(propMan, propFile);
      FirenzeConfig.loadPropertiesFromFile();
    } catch (ConfigException ex) {
      throw new CustomUpgradeException("Unable to load properties file: " + propFile.getAbsolutePath(), ex);
    }
  }
  
  public void install(IUpgradeEnvironment env) throws CustomUpgradeException {
    initProps();
    
    Statement stmt = null;
    try {
      stmt = RdbControl.getSharedConnection().createStatement();
      // execute accepts any kind of statement; how text holding more than one statement is handled
      // depends on the database driver.
      stmt.execute(installSql);
    } catch (RdbException ex) {
      throw new CustomUpgradeException("Unable to get shared connection to the database.", ex);
    } catch (SQLException ex) {
      throw new CustomUpgradeException("Unable to update database with the following SQL statement(s): " + installSql, ex);
    } finally {
      try { if (stmt != null) stmt.close(); } catch (SQLException ignore) {}
    }
  }
  
  public void undo(IUpgradeEnvironment env) throws CustomUpgradeException {
  }
  
  public void destroy(IUpgradeEnvironment env, Properties props) throws CustomUpgradeException {
  }
  
}
