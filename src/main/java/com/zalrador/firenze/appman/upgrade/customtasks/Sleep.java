/*
 * Pauses the upgrade for a configured number of milliseconds: init parses the SleepMillis property
 * and install sleeps that long, while undo does nothing.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;

import java.util.Properties;

public class Sleep extends AbstractCustomUpgradeTask {
  
  public static final String PROP_SLEEP_MILLIS = "SleepMillis";
  
  long sleepMillis;
  
  public String getDescription() {
    return "Pauses the upgrade.";
  }
  
  @Override
  public void init(IUpgradeEnvironment env, Properties props) throws CustomUpgradeException {
    
    sleepMillis = new Long(getRequiredProperty(PROP_SLEEP_MILLIS, props)).longValue();
  }
  
  public void install(IUpgradeEnvironment env) throws CustomUpgradeException {
    
    // An interrupt ends the pause early and is swallowed, so install returns normally and the
    // thread's interrupt status stays cleared.
    try { Thread.sleep(sleepMillis); } catch (InterruptedException ignore) {}
  }
  
  public void undo(IUpgradeEnvironment env) throws CustomUpgradeException {
    
  }
}
