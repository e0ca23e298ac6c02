/*
 * Names shared by command-and-control actions for request parameters and for the request
 * attributes that echo them back.
 */
package com.zalrador.firenze.webui.actions.admin.commandandcontrol;

public interface CAndCConstants {
	public static final String PARAM_PORT = "port";
	public static final String PARAM_LOCATION = "location";
	public static final String PARAM_COMPONENTTYPE = "componentType";
}
