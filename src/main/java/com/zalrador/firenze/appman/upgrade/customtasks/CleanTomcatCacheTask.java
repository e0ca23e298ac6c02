/*
 * Deletes two fixed folders under the local install that hold web server compiled classes and JSP
 * output. Each path is resolved through the environment and deleted in turn; undo does nothing, so
 * the deleted cache is not put back.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.io.FirenzeFileIO;

import java.io.File;

public class CleanTomcatCacheTask extends AbstractCustomUpgradeTask
{
 private static final String[] CACHE_LOCATION = new String[]
 {
  "/tomcat/work/Catalina/localhost/_",
  "/tomcat/work/Catalina/localhost/webui"
 };

 public CleanTomcatCacheTask()
 {
 }

 public String getDescription()
 {
  return "Deletes the tomcat classes and jsp cache.";
 }

 public void install(IUpgradeEnvironment env) throws CustomUpgradeException
 {
  for (int i = 0; i < CACHE_LOCATION.length; i++)
  {
   File localFile = env.getLocalFile(CACHE_LOCATION[i]);
   // The boolean result of the delete is ignored, so a folder that cannot be removed does not stop
   // the upgrade.
   FirenzeFileIO.deleteFile(localFile);
  }
 }

 public void undo(IUpgradeEnvironment env) throws CustomUpgradeException
 {
 }
}
