/*
 * Removes map configurations from the held list, either one entry matched on four fields or every
 * entry for a view.
 */
package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.MapConfigsImpl;

import java.util.Iterator;

/**
 * A class that represents a list configuration of map/icon group's presentation.
 */

public class MapConfigs extends MapConfigsImpl {

    public void removeMapConfigByNameLevelParent(String name, String viewName, String level, String parent) {
        Iterator iter = mapConfigs.iterator();
        while (iter.hasNext()) {
            MapConfig config = (MapConfig) iter.next();
            // All four fields are compared ignoring case; only the first match is removed, because
            // the loop stops after it.
            if (config.getName().equalsIgnoreCase(name) && config.getViewName().equalsIgnoreCase(viewName) &&
                    config.getLevel().equalsIgnoreCase(level) && config.getParent().equalsIgnoreCase(parent)) {
                iter.remove();
                break;
            }
        }
    }

    public void removeMapConfigByView(String viewName) {
        Iterator iter = mapConfigs.iterator();
        while (iter.hasNext()) {
            MapConfig config = (MapConfig) iter.next();
            if (config.getViewName().equalsIgnoreCase(viewName)) {
                // Removal goes through the iterator, so the list can shrink during the loop; every
                // entry whose view name matches is dropped.
                iter.remove();
            }
        }
    }
}
