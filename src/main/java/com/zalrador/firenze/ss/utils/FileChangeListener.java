package com.zalrador.firenze.ss.utils;

/**
This interface is used by classes that want to register 
to receive information when certain file changes occur.
See 'CollectorMonitor'
 *
 * The following functions are available: <br>
 * <b>filesChanged(FileChangeEvent fce)</b><br>
 */
public interface FileChangeListener {
	/**
		Invoked when certain file changes occur.
	 */
	public void filesChanged(FileChangeEvent fce);
}
