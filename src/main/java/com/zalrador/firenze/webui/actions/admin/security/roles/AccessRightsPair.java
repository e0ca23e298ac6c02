/*
 * Holds one access-right entry for display: a key name and whether that key is allowed, with
 * toString giving a bracketed debug form.
 */
package com.zalrador.firenze.webui.actions.admin.security.roles;

public class AccessRightsPair {
	String key;
	boolean allowed;

	/**
	 * Leaves key null and allowed false until the setters run.
	 */
	public AccessRightsPair() {
	}

    public AccessRightsPair (String key, boolean value) {
        this.key = key;
        this.allowed = value;
    }

	public boolean isAllowed() {
		return allowed;
	}

	public String getKey() {
		return key;
	}

	public void setAllowed(boolean allowed) {
		this.allowed = allowed;
	}

	public void setKey(String key) {
		this.key = key;
	}

    public String toString () {
        return "[Access right pair: " + key + "," + allowed + "]";
    }
}
