package com.zalrador.firenze.common.rdb;

/**
 * RdbObserver is an interface for monitoring changes to the database
 */
public interface IRdbObserver {

	/**
	 * Called when any sort of change has been detected to the database.
	 * @param observable The RdbObservable that has changed 
	 * @param arg The data which may have changed in the database
	 */
	public void update(RdbObservable observable, Object arg);

}
