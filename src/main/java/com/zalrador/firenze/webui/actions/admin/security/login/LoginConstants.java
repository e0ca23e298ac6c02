/*
 * Attribute key names for the login actions. Extending `WebuiConstants` gives implementers both
 * sets of keys.
 */
package com.zalrador.firenze.webui.actions.admin.security.login;

import com.zalrador.firenze.webui.utils.WebuiConstants;

public interface LoginConstants extends WebuiConstants
{
	/**
	 * Attribute keys.
	 */
	public static final String USER = "user";
	public static final String ROLE = "role";
}
