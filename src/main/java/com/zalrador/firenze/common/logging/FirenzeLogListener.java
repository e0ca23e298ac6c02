package com.zalrador.firenze.common.logging;

/**
 * Interface for handling listeners that write handlers that change
 * dynamically.
 *
 */
public interface FirenzeLogListener {

	/**
	 * Signals a property has changed.
	 * @param property the property that was changed
	 * @param oldValue the old value 
	 * @param newValue the new value
	 */
	public void propertyChanged(String property, String oldValue, String newValue);

}
