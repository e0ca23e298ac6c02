/*
 * Always fails, in both install and undo, so both failure paths of an upgrade run can be
 * exercised.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;

/**
 * Test out an exception in the UpgradeWorkflow.  Only use this for debugging purposes.
 */
public class ExceptionTask extends AbstractCustomUpgradeTask
{
 public ExceptionTask()
 {
 }

 public String getDescription()
 {
  return "A custom task that throws an exception";
 }

 public void install(IUpgradeEnvironment env) throws CustomUpgradeException
 {
  throw new CustomUpgradeException("This task failed.");
 }

 public void undo(IUpgradeEnvironment env) throws CustomUpgradeException
 {
  // Failing here as well lets a test cover an undo that fails after an install that also failed.
  throw new CustomUpgradeException("This task undo failed.");
 }
}
