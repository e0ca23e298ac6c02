package com.zalrador.firenze.appman.upgrade.tasks;

import com.zalrador.firenze.appman.upgrade.UpgradeException;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;

import java.util.Collection;

/**
 * This task will restart the firenze consolidator.
 */
public class RestartConsolidatorTask
	extends AbstractUpgradeTask
{
	/**
	 * @see IUpgradeTask#getDescription()
	 */
	public String getDescription()
	{
		return "Restart the Consolidator";
	}

	/**
	 * @see com.zalrador.firenze.appman.upgrade.model.IUpgradeTask#getChildTasks()
	 */
	public Collection getChildTasks()
	{
		return null;
	}

	/**
	 * @see com.zalrador.firenze.appman.upgrade.model.IUpgradeTask#install
	 * @param env 
	 * @throws com.zalrador.firenze.appman.upgrade.UpgradeException 
	 */
	public void install(IUpgradeEnvironment env)
		throws UpgradeException
	{
		try
		{
			// The name passed here selects which managed application is restarted.
			env.getAppManager().restart("Consolidator");
		}
		catch(CustomUpgradeException e)
		{
			// Wrapped so the upgrade framework sees only UpgradeException.
			throw new UpgradeException(e);
		}
	}

	/**
	 * @see com.zalrador.firenze.appman.upgrade.model.IUpgradeTask#undo
	 * @param env 
	 * @throws com.zalrador.firenze.appman.upgrade.UpgradeException 
	 */
	public void undo(IUpgradeEnvironment env)
		throws UpgradeException
	{
		// Nothing to do.
	}
}
