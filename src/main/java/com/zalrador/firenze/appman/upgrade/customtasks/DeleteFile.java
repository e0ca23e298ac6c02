/*
 * Deletes a file or folder, or only the entries inside a folder whose names end with a suffix, if
 * the task's platform setting matches the running system. init reads the location, platform and
 * optional filter from the task properties; install decides by platform and then by filter. Failed
 * deletes are logged and not thrown, and undo does nothing.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.io.FirenzeFileIO;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Properties;

public class DeleteFile extends AbstractCustomUpgradeTask
{
 /**
  * Decided once from the "os.name" system property: any name containing "Windows" counts as
  * Windows, and everything else counts as Unix.
  */
 private static final boolean isWindows = System.getProperty("os.name").indexOf("Windows") > -1;
 public static final String PROP_LOCATION = "Location";
 public static final String PROP_PLATFORM = "Platform";
 public static final String PROP_FILTER = "Filter";

 public static final String WINDOWS = "Windows";
 public static final String UNIX = "Unix";
 public static final String BOTH = "Both";


 /**
  * Set by init and read by install and Filter; calling init again replaces all three, as main does
  * when it reuses one task.
  */
 File file;
 String platform;
 String filter;

 public DeleteFile()
 {
 }

 public void init(IUpgradeEnvironment env, Properties props) throws CustomUpgradeException
 {
  String location = getRequiredProperty(PROP_LOCATION, props);
  file = env.getLocalFile(location);
  platform = getRequiredProperty(PROP_PLATFORM, props);

  filter = props.getProperty(PROP_FILTER);
 }

 public String getDescription()
 {
  return "Deletes a file.";
 }

 public void install(IUpgradeEnvironment env) throws CustomUpgradeException
 {
  // Platform values are compared case by case with equals, so a value other than the three
  // constants deletes nothing.
  if (BOTH.equals(platform) ||
   WINDOWS.equals(platform) && isWindows ||
   UNIX.equals(platform) && !isWindows)
  {
   // No filter: delete the location itself.
   if (filter == null)
   {
    try
    {
     boolean successful = FirenzeFileIO.deleteFile(file);

     if (!successful)
     {
      env.logNormal("Unable to delete file " + file.getAbsolutePath());
     }
    }
    catch (Exception ex)
    {
     env.logNormal("Error occurred while deleting file " + file, ex);
    }
   }
   else
   {
    // Only direct entries of the folder are matched, not deeper ones; listFiles gives null when
    // the location is not a readable folder, and then nothing is deleted.
    File[] files = file.listFiles(new Filter());
    if (files != null)
    {
     for (int i = 0; i < files.length; i++)
     {
      boolean successful = FirenzeFileIO.deleteFile(files[i]);

      if (!successful)
      {
       env.logNormal("Unable to delete file " + files[i].getAbsolutePath());
      }
     }
    }
   }
  }
 }

 private class Filter implements FilenameFilter
 {

  public boolean accept(File dir, String name)
  {
   // A plain suffix test, so filter ".xml" accepts "a.xml" but not "a.xml.bak".
   return name.endsWith(filter);
  }
 }

 public void undo(IUpgradeEnvironment env) throws CustomUpgradeException
 {
 }

 /**
  * Runs two deletions by hand: a whole folder, then only the ".xml" files inside another folder.
  */
 public static void main(String[] args)
 {
  try
  {
   System.setProperty("ConfigFileLocation", "C:\\dev\\trunk\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");

   DeleteFile task = new DeleteFile();
   Properties props = new Properties();

   UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);

   props.setProperty(PROP_LOCATION, "/tomcat/webapps/webui/logs");
   props.setProperty(PROP_PLATFORM, BOTH);

   task.init(env, props);
   task.install(env);

   props.setProperty(PROP_LOCATION, "/appman/log");
   props.setProperty(PROP_PLATFORM, BOTH);
   props.setProperty(PROP_FILTER, ".xml");

   task.init(env, props);
   task.install(env);
  }
  catch (Exception ex)
  {
   ex.printStackTrace();
  }
 }
}
