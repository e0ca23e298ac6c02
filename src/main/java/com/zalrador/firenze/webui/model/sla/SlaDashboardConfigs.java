/*
 * Exposes the inherited dashboard configurations type in this package without adding behaviour.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.webui.model.sla.impl.SlaDashboardConfigsImpl;

public class SlaDashboardConfigs extends SlaDashboardConfigsImpl {
}
