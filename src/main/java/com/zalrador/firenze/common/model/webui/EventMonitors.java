package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.EventMonitorsImpl;

/**
 * A class that represents a list of event monitor configurations in the Firenze system.
 */
public class EventMonitors extends EventMonitorsImpl {
}
