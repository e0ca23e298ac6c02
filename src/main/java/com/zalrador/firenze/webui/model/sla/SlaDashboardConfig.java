/*
 * Adds a bulk-add operation for slas on top of the inherited dashboard configuration.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.webui.model.sla.impl.SlaDashboardConfigImpl;

import java.util.Collection;

public class SlaDashboardConfig extends SlaDashboardConfigImpl {

    public void addAllSla(Collection col)
    {
       slas.addAll(col);
    }
}
