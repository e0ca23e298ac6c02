package com.zalrador.firenze.common.utils;

import javax.naming.ldap.Control;

/**
 * The Active Directory fast bind control: binds check the password only.
 */
public class FastBindConnectionControl implements Control {
	private static final long serialVersionUID = 1L;

	public String getID() {
		return "1.2.840.113556.1.4.1781";
	}

	public boolean isCritical() {
		return true;
	}

	public byte[] getEncodedValue() {
		return null;
	}
}
