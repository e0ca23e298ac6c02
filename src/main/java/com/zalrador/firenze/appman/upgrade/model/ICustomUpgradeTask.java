package com.zalrador.firenze.appman.upgrade.model;

import java.util.Properties;

/**
 * A Custom upgrade task is a point where the product can do work as part of the
 * upgrade process. It can do such things as stop applications, start
 * applications, or clear necessary cached data.
 * 
 * The {@link #install(IUpgradeEnvironment)} and
 * {@link #undo(IUpgradeEnvironment)} methods will be called by the
 * UpgradeCoordinator at the appropriate time during the upgrade.
 */
public interface ICustomUpgradeTask extends IUpgradeTask {
	/**
	 * Called before install or undo, with the environment and the task's own parameters. Failing
	 * here stops the task before it does any work.
	 */
	public void init(IUpgradeEnvironment env, Properties params)
			throws CustomUpgradeException;

	/**
	 * Called to perform the upgrade operation.
	 */
	public void install(IUpgradeEnvironment env) throws CustomUpgradeException;

	/**
	 * Called to perform an undo of the upgrade operation.
	 */
	public void undo(IUpgradeEnvironment env) throws CustomUpgradeException;

	/**
	 * Called immediately before the upgrade completes. This happens after all
	 * the tasks are performed.
	 */
	public void destroy(IUpgradeEnvironment env) throws CustomUpgradeException;

}
