/*
 * Sends a fixed synchronizeCollections request to the Consolidator. init parses the
 * RequestTimeoutMillis property as milliseconds, so it must run before install. install logs any
 * failure and then rethrows it wrapped in a CustomUpgradeException, so the upgrade still sees the
 * error. undo does nothing.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;

import java.util.Properties;

public class SynchronizeCollections extends AbstractCustomUpgradeTask {

  public static final String PROP_REQUEST_TIMEOUT_MILLIS = "RequestTimeoutMillis";
  
  int requestTimeout;

  @Override
  public void init(IUpgradeEnvironment env, Properties props) throws CustomUpgradeException {

    // The Integer is unboxed into the int field; a non-numeric value throws NumberFormatException
    // out of init.
    requestTimeout = new Integer(getRequiredProperty(PROP_REQUEST_TIMEOUT_MILLIS, props));
  }

  public void install(IUpgradeEnvironment env) throws CustomUpgradeException {
    
    try {
      
      String requestXml = "<synchronizeCollections/>";
      // The request body is a single empty element; the timeout and a fixed 5 are handed to the
      // environment, which does the sending.
      env.sendRequestToConsolidator(requestXml, requestTimeout, 5);
      
    } catch (Throwable t) {
      env.logNormal("Error installing SynchronizeCollections task.", t);
      throw new CustomUpgradeException("Error installing SynchronizeCollections task.", t);
    }
  }

  public void undo(IUpgradeEnvironment env) throws CustomUpgradeException {

  }

  public String getDescription() {
    return "Sends synchronizeCollections request to Consolidator.";
  }

  /**
   * Runs the task once by hand: sets the config file location system property, builds an
   * environment from four nulls and calls init then install with a 30000 millisecond timeout.
   */
  public static void main(String[] args) {

    try {
      System.setProperty("ConfigFileLocation",
          "C:\\Documents and Settings\\jsample\\My Documents\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");

      Properties props = new Properties();
      props.setProperty(PROP_REQUEST_TIMEOUT_MILLIS, "30000");
      
      UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);

      SynchronizeCollections sc = new SynchronizeCollections();
      props.setProperty(PROP_REQUEST_TIMEOUT_MILLIS, "30000");
      sc.init(env, props);
      sc.install(env);

    } catch (CustomUpgradeException ex) {

      ex.printStackTrace();
    }
  }
}
