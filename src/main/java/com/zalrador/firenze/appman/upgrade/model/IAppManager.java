/*
 * Controls applications by name through lifecycle commands, a running-state query and a listing of
 * names, each able to fail with CustomUpgradeException.
 */
package com.zalrador.firenze.appman.upgrade.model;

public interface IAppManager {
	public void start(String appName) throws CustomUpgradeException;

	public void stop(String appName) throws CustomUpgradeException;

	public void restart(String appName) throws CustomUpgradeException;

	public Boolean isRunning(String appName) throws CustomUpgradeException;
	
	public String[] listApplicationNames() throws CustomUpgradeException;
}
