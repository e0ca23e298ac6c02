/*
 * Renames one file during an upgrade, but only when the configured platform matches the operating
 * system the process runs on. init resolves the old and new names to local files through the
 * environment and stores them with the platform setting, and install must come after it because it
 * reads those fields. A missing source file is logged and skipped, while a failed rename raises an
 * exception. undo does nothing, so a rename is not reversed.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;

import java.io.File;
import java.util.Properties;

public class RenameFile extends AbstractCustomUpgradeTask {

  /**
   * Computed once when the class loads: true when the os.name system property contains "Windows",
   * so any Windows version counts and every other system is treated as Unix.
   */
  private static final boolean isWindows = (System.getProperty("os.name").indexOf("Windows") > -1);

  public static final String PROP_OLD_LOCATION = "OldName";
  public static final String PROP_NEW_LOCATION = "NewName";
  public static final String PROP_PLATFORM = "Platform";
  public static final String WINDOWS = "Windows";
  public static final String UNIX = "Unix";
  public static final String BOTH = "Both";
  
  File oldFile;
  File newFile;
  String platform;
  
  @Override
  public void init(IUpgradeEnvironment env, Properties props) throws CustomUpgradeException {
    
    String oldLocation = getRequiredProperty(PROP_OLD_LOCATION, props);
    oldFile = env.getLocalFile(oldLocation);
    String newLocation = getRequiredProperty(PROP_NEW_LOCATION, props);
    newFile = env.getLocalFile(newLocation);
    platform = getRequiredProperty(PROP_PLATFORM, props);
  }

  @Override
  public String getDescription() {
    return "Renames a file.";
  }

  public void install(IUpgradeEnvironment env) throws CustomUpgradeException {

    // Platform must match one of the constants exactly, case included; any other value, such as
    // "windows", makes install do nothing and log nothing.
    if (BOTH.equals(platform) ||
        (WINDOWS.equals(platform) && isWindows) ||
        (UNIX.equals(platform) && !isWindows)) {
    
      if (oldFile.exists()) {
        boolean successful = false;
        try { successful = oldFile.renameTo(newFile); }
        catch (Exception ex) {
          throw new CustomUpgradeException("Error occurred while renaming file " + oldFile + " to " + newFile, ex);
        }
        // File.renameTo reports most failures by returning false rather than throwing, so this
        // check turns that result into an exception.
        if (!successful) throw new CustomUpgradeException("Unable to rename file " + oldFile + " to " + newFile);
      } else {
        env.logNormal("Cannot rename file " + oldFile.getAbsolutePath() + " to " + newFile.getAbsolutePath() +
            ".  It doesn't exist.");
      }
    }
  }

  public void undo(IUpgradeEnvironment env) throws CustomUpgradeException {
  }
  
  
  public static void main(String[] args) {
    
    try {
      System.setProperty("ConfigFileLocation",
      "C:\\Documents and Settings\\jsample\\My Documents\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");
      RenameFile renameFile = new RenameFile();
      Properties props = new Properties();
      UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);
      
      props.setProperty(PROP_OLD_LOCATION, "/appman/tmp");
      props.setProperty(PROP_NEW_LOCATION, "/appman/TMP");
      
      renameFile.init(env, props);
      renameFile.install(env);
      
    } catch (Exception ex) {
      
      ex.printStackTrace();
    }
    
  }
}
