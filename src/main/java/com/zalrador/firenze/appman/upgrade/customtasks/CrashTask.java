package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;

/**
 * Used to test what happens when a program crashes.  We shutdown the vm so
 * that all threads are stopped ASAP.
 */
public class CrashTask extends AbstractCustomUpgradeTask
{
 public CrashTask()
 {
 }

 public String getDescription()
 {
  return "Crashes the VM using Runtime.halt()";
 }

 public void install(IUpgradeEnvironment env) throws CustomUpgradeException
 {
  // halt skips shutdown hooks and finalisers, so the process stops at once with status 1.
  Runtime.getRuntime().halt(1);
 }

 public void undo(IUpgradeEnvironment env) throws CustomUpgradeException
 {
 }
}
