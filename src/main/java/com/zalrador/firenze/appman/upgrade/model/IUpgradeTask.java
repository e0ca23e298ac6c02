package com.zalrador.firenze.appman.upgrade.model;

import com.zalrador.firenze.appman.upgrade.UpgradeException;

import java.io.Serializable;
import java.util.Collection;

/**
 * An upgrade task encapsulates a discrete unit of work that will be performed
 * by the upgrade coordinator.
 */
public interface IUpgradeTask extends Serializable {

	/**
	 * This will be called to clean up the task after the upgrade has completed.
	 * 
	 * Normally comes directly after {@link #install(IUpgradeEnvironment)}.
	 * However, if an entire upgrade is undone, then {@link #undo(IUpgradeEnvironment)}
	 * will come directly before DESTROY.
	 */
	public void destroy(IUpgradeEnvironment env) throws UpgradeException, CustomUpgradeException;

	/**
	 * @return The description of the task that will be displayed to the user.
	 */
	public String getDescription();

	/**
	 * @return A list of child tasks. Can be empty. Cannot be null.
	 */
	public Collection getChildTasks();

	/**
	 * This method is called when the upgrade begins. It is responsible for
	 * actually upgrading files. It should not stop or start any tasks.
	 * 
	 * @param env
	 *            The environment for communicating with the
	 *            UpgradeCoordinator and the runtime.
	 * @throws UpgradeException
	 */
	public void install(IUpgradeEnvironment env) throws UpgradeException, CustomUpgradeException;

	/**
	 * Will normally be called if one of the upgrades fail or is cancelled.
	 * 
	 * @param env
	 *            The environment for communicating with the
	 *            UpgradeCoordinator and the runtime.
	 * @throws UpgradeException
	 */
	public void undo(IUpgradeEnvironment env) throws UpgradeException, CustomUpgradeException;
}
