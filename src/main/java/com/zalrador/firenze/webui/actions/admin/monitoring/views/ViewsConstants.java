/*
 * Holds string constants for the monitoring views package: the View, Views and Parameters names
 * and the request parameter names for adding and removing a view, on top of the inherited
 * WebuiConstants.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.views;

import com.zalrador.firenze.webui.utils.WebuiConstants;

/**
 * ViewsConstants: Constants interface for model/view/controller package
 * com.zalrador.firenze.webui.actions.admin.monitoring.views
 */
public interface ViewsConstants extends WebuiConstants {

    public static final String VIEW = "View";
    public static final String VIEWS = "Views";
    public static final String PARAMETERS = "Parameters";

    // Request parameters
    public static final String ADD_VIEW = "addView";
    public static final String REMOVE_VIEW = "removeView";
}
