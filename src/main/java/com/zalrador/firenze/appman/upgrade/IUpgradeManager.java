/*
 * Extends the read-only upgrade information with the actions and data the upgrade delegate needs:
 * running an upgrade, starting and stopping the manager, and reading the installation, log and
 * plan.
 */
package com.zalrador.firenze.appman.upgrade;

import com.zalrador.firenze.common.model.appman.Installation;
import com.zalrador.firenze.common.model.appman.UpgradeLog;
import com.zalrador.firenze.common.model.appman.UpgradePlan;

/**
 * Interface for an upgrade manager.
 */
public interface IUpgradeManager extends IUpgradeInfoProvider
{
 public Installation getInstallation();

 public String getServerDescription();

 public void doUpgrade(String mailTo) throws UpgradeException;

 public void start();

 public boolean isAutoUpgrade();

 public void shutdown();

 public UpgradeLog getUpgradeLog();

 public UpgradePlan getUpgradePlan();
}
