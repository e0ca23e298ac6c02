package com.zalrador.firenze.appman.upgrade.model;

import java.io.File;

/**
 * <p>
 * Allows the UpgradeCoordinator and the Tasks to communicate with each other.
 * <p>
 * For the most part, the getXFile() methods on this object should be used
 * instead of the {@link #getFutureEnvironment()} methods.
 */
public interface IUpgradeEnvironment {

	/**
	 * @return The file from the patch that is being installed.
	 */
	public File getNewFile(String location);

	/**
	 * @return The file in the current environment that is going to be replaced
	 *         by this task. This may be null if no file is currently present.
	 */
	public File getLocalFile(String location);

	/**
	 * @return The file in the backup directory that was previously a local
	 *         file. The file may not exist. Therefore, if the task decides to
	 *         undo the upgrade for this file, it may need to delete it off the
	 *         local filesystem or simply skip it.
	 */
	public File getBackupFile(String location);

	/**
	 * Sending a stop/start/restart command will block until all application
	 * manager upgrades are completed.
	 * 
	 * @return The App Manager
	 */
	public IAppManager getAppManager();

	/**
	 * Get the classloader to be used by all tasks for this environment. It uses
	 * all of the jars in the static appman directory, which will be modifiable
	 * by patches.
	 * 
	 * @return Classloader for the future environment.
	 */
	public ClassLoader getTaskClassloader();

	/**
	 * @return The environment the upgrade tasks are executed in.
	 */
	public Object getFutureEnvironment();

	/**
	 * Logs a message to the default log file that is read from the UI.
	 * 
	 * @param message
	 *            The message to log
	 */
	public void logNormal(String message);

	/**
	 * Logs at detail level, which is finer than logNormal.
	 */
	public void logDetail(String message);

	/**
	 * Logs at debug level, the finest of the three levels.
	 */
	public void logDebug(String message);

	/**
	 * Logs a message and an exception to the default log file that is read from
	 * the UI.
	 * 
	 * @param message
	 *            The message to log.
	 * @param t
	 *            The exception to log.
	 */
	public void logNormal(String message, Throwable t);

	/**
	 * Detail-level variant that also records the exception.
	 */
	public void logDetail(String message, Throwable t);

	/**
	 * Debug-level variant that also records the exception.
	 */
	public void logDebug(String message, Throwable t);

	/**
	 * Sends a message to the UpgradeConsolidator, which will then display it in
	 * the UI so that the customer can take action.
	 */
	public void sendRequestToConsolidator(String requestXml, int requestTimeout,
			int numTries) throws Exception;
}
