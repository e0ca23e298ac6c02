/*
 * Identifies one application instance on one computer, written as the key "computerName#instance".
 * Ordering, equality and hashing all use both names, so instances work as sorted-set or map keys.
 */
package com.zalrador.firenze.webui.forms.admin.monitoring.sla;

import com.zalrador.firenze.common.model.common.FirenzeProperties;

import java.io.Serializable;

public class ComputerInstance implements Cloneable, Serializable, Comparable {
	private String computerName;
	private String instance;
	private FirenzeProperties applicationProperties;

	public ComputerInstance(String computerName, String instance) {
		this.computerName = computerName;
		this.instance = instance;
	}

	/**
	 * Parses a key of the form computerName#instance.
	 * @param key computer name and instance separated by '#'
	 */
	public ComputerInstance(String key) {
		// "host#inst" gives host and inst, while "host" alone or "host#" gives a null instance,
		// since split drops trailing empty strings. Any text after a second '#' is ignored.
		String[] arr = key.split("#");
		this.computerName = arr.length > 0 ? arr[0] : null;
		this.instance = arr.length > 1 ? arr[1] : null;
	}

	/** implements Comparable **/
	public int compareTo(Object o) {
		ComputerInstance other = (ComputerInstance) o;
		// Orders by computer name, then by instance; a null name in either object throws
		// NullPointerException.
		int compare = computerName.compareTo(other.computerName);
		if (compare == 0) {
			compare = instance.compareTo(other.instance);
		}
		return compare;
	}

	public boolean equals(Object obj) {
		if (obj != null && obj instanceof ComputerInstance) {
			return compareTo(obj) == 0;
		} else {
			return false;
		}
	}

	public int hashCode() {
		// Consistent with equals, since equal objects have identical names and therefore the same
		// summed hash.
		return computerName.hashCode() + instance.hashCode();
	}

	public String toString() {
		// Produces the same form the one-argument constructor parses.
		return computerName + "#" + instance;
	}

	public Object clone() {
		ComputerInstance inst;
		try {
			inst = (ComputerInstance) super.clone();
		} catch (CloneNotSupportedException e) {
			/* Can't happen */
			throw new RuntimeException(e);
		}

		inst.computerName = this.computerName;
		inst.instance = this.instance;
		return inst;
	}

	/** getters and setters **/
	public String getComputerName() {
		return this.computerName;
	}

	public String getInstance() {
		return this.instance;
	}

	public FirenzeProperties getApplicationProperties() {
		return null;
	}

	public void setApplicationProperties(FirenzeProperties p) {
		applicationProperties = p;
	}

}
