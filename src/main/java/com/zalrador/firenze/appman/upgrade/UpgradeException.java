/*
 * Marks a failed upgrade step, and can wrap the exception of a custom task.
 */
package com.zalrador.firenze.appman.upgrade;

import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.common.error.FirenzeException;

/**
 * The upgrade process failed in some way.
 */
public class UpgradeException extends FirenzeException
{
 public UpgradeException(CustomUpgradeException e)
 {
  // Takes the custom task's message as its own and keeps the task exception as the cause.
  super(e.getMessage(), e);
 }

 public UpgradeException()
 {
 }

 public UpgradeException(String s)
 {
  super(s);
 }

 public UpgradeException(String s, Throwable e)
 {
  super(s, e);
 }
}
