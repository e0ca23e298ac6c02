/*
 * Base for custom upgrade tasks: init, destroy and getChildTasks do nothing by default, so a
 * subclass writes only install, undo and a description. It also gives helpers that check required
 * properties and that move a file to a backup place and back, each failing with a
 * CustomUpgradeException.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.ICustomUpgradeTask;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;

import java.io.File;
import java.util.Collection;
import java.util.Properties;

public abstract class AbstractCustomUpgradeTask implements ICustomUpgradeTask
{
 public void init(IUpgradeEnvironment env, Properties props) throws CustomUpgradeException
 {
 }

 public void destroy(IUpgradeEnvironment env) throws CustomUpgradeException
 {
 }

 public Collection getChildTasks()
 {
  // The default of null stands for a task with no child tasks; a subclass that has children
  // overrides this.
  return null;
 }


 protected String getRequiredProperty(String name, Properties taskProps) throws CustomUpgradeException
 {
  // A missing key is an error, but a key present with any value, even blank, is accepted.
  String val = taskProps.getProperty(name);
  if (val == null)
  {
   throw new CustomUpgradeException("Required property was not found: " + name);
  }

  return val;
 }

 /**
  * Moves rather than copies: after success, existingFile is gone and its content sits at
  * backupFile. Parent folders are made first, and an older backup is deleted so the rename has a
  * free target.
  */
 protected void backupFile(File existingFile, File backupFile) throws CustomUpgradeException
 {
  if (!backupFile.getParentFile().exists())
  {
   if (!backupFile.getParentFile().mkdirs())
   {
    // unable to create folders.
    throw new CustomUpgradeException("Unable to make directories to back up file " + existingFile);
   }
  }

  if (backupFile.exists())
  {
   if (!backupFile.delete())
   {
    throw new CustomUpgradeException("Unable to delete old backup file: " + backupFile);
   }
  }

  if (!existingFile.renameTo(backupFile))
  {
   // unable to move the file to the backup location.
   throw new CustomUpgradeException("Unable to back up file " + existingFile);
  }
 }

 /**
  * The reverse of backupFile: whatever now sits at existingFile is deleted, then the backup is
  * renamed back into its place.
  */
 protected void restoreFile(File existingFile, File backupFile) throws CustomUpgradeException
 {
  if (existingFile.exists())
  {
   if (!existingFile.delete())
   {
    throw new CustomUpgradeException("Unable to delete a new file during undo. " + existingFile);
   }
  }

  if (!backupFile.renameTo(existingFile))
  {
   // unable to write the old file back
   throw new CustomUpgradeException("Unable to restore the existing file. " + existingFile);
  }
 }
}
