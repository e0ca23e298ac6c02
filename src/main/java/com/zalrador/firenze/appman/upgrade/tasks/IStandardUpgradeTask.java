package com.zalrador.firenze.appman.upgrade.tasks;

import com.zalrador.firenze.appman.upgrade.UpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeTask;

/**
 * An upgrade task that is initialized with the upgrade environment before it runs.
 */
public interface IStandardUpgradeTask extends IUpgradeTask {
	/**
	 * This method is used to initialize the upgrade task.
	 * 
	 * @param env The upgrade environment
	 * @throws UpgradeException 
	 */
	public void init(IUpgradeEnvironment env) throws UpgradeException;
}
