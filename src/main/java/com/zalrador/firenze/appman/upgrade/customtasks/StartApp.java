/*
 * Starts the application named Statistics Server through the environment's app manager unless it
 * is already running; it needs no properties and undo does nothing.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IAppManager;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;

public class StartApp extends AbstractCustomUpgradeTask {
  public StartApp() { }

  @Override
  public String getDescription() { return "Start Statistics Server"; }

  @Override
  public void install(IUpgradeEnvironment env) throws CustomUpgradeException {
    
    IAppManager appman = env.getAppManager();
    String appName = "Statistics Server";
    // Any Throwable from the running check or the start call is logged rather than thrown, so
    // those calls never make this task fail the upgrade.
    try {
      if (appman.isRunning(appName)) {
        env.logNormal("No need to start " + appName +
                      ".  It is already running.");
        return;
      }
      appman.start(appName);
    } 
    catch (Throwable t) { env.logNormal("Unable to start app " + appName, t); }
  }

  @Override
  public void undo(IUpgradeEnvironment env) throws CustomUpgradeException { }

  public static void main(String[] args) {  }
}
