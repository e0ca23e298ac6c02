package com.zalrador.firenze.appman.upgrade.tasks;

import com.zalrador.firenze.appman.upgrade.UpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;

import java.util.Collection;

/**
 * This is a utility class for the upgrade tasks. It implements some of the more common methods of the IUpgradeTask
 * class.
 */
public abstract class AbstractUpgradeTask implements IStandardUpgradeTask {
	/**
	 * @see IStandardUpgradeTask#init(com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment)
	 * @param env 
	 * @throws com.zalrador.firenze.appman.upgrade.UpgradeException 
	 */
	public void init(IUpgradeEnvironment env) throws UpgradeException {
	}

	/**
	 * @see com.zalrador.firenze.appman.upgrade.model.IUpgradeTask#destroy(com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment)
	 * @param env 
	 * @throws com.zalrador.firenze.appman.upgrade.UpgradeException 
	 */
	public void destroy(IUpgradeEnvironment env) throws UpgradeException {
	}

	/**
	 * Default upgrade tasks do not have children.
	 * 
	 * @return null
	 */
	public Collection getChildTasks() {
		// Callers must treat a null result as "no child tasks"; it is never an empty collection.
		return null;
	}

	/**
	 * @param propName
	 * @param props
	 * @return 
	 * @throws com.zalrador.firenze.appman.upgrade.UpgradeException 
	 */
	protected String getRequiredProperty(String propName, FirenzeProperties props)
		throws UpgradeException
	{
		String value = null;

		// Only a missing property is an error; a property that exists with a null or empty value
		// is returned as is.
		Property prop = props.getPropertyByName(propName);
		if(prop == null)
		{
			throw new UpgradeException("Required property was not found: "+propName);
		}

		value = prop.getValue();
		return value;
	}
}
