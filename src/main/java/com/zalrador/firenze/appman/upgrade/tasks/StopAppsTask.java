/*
 * Reuses StartAppsTask's stop sequence: install takes the app manager from the environment, then
 * stopApps stops applications in reverse start order, raising UpgradeException on a stop failure
 * or timeout.
 */
package com.zalrador.firenze.appman.upgrade.tasks;

import com.zalrador.firenze.appman.upgrade.UpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;

public class StopAppsTask extends StartAppsTask
{
   public void init(IUpgradeEnvironment env) throws UpgradeException
   {
   }

   public void install(IUpgradeEnvironment env) throws UpgradeException
   {
      appman = env.getAppManager();
      stopApps(env);
   }

   public void undo(IUpgradeEnvironment env) throws UpgradeException
   {
   }

   public String getDescription()
   {
      return "Stop applications except upgrade manager.";
   }
}
