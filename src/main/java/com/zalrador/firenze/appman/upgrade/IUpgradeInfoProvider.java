package com.zalrador.firenze.appman.upgrade;

import com.zalrador.firenze.common.model.common.FirenzeProperties;

import java.util.Date;

/**
 * Other classes can access the upgrade manager as this interface.
 */
public interface IUpgradeInfoProvider
{
 /**
  * Check to see if an upgrade is required.
  */
 public boolean isUpgradeRequired(String appName);

 /**
  * Version and status values are copied directly into status replies by StatusDelegate.
  */
 public String getLocalVersion();

 public String getServerVersion();

 /**
  * May return null; StatusDelegate reports an empty string in that case.
  */
 public Date getLastCheckTime();

 public String getLastUpgradeStatus();

 public String getLastCheckStatus();

 /**
  * May return null; StatusDelegate then adds no database properties.
  */
 public FirenzeProperties getDatabaseStatus();
}
