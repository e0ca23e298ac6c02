package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.MapConfigImpl;

/**
 * A class that represents a configuration of map group's presentation.
 */

public class MapConfig extends MapConfigImpl {

    /**
     * Case-insensitive match; returns the first hit or null.
     */
    public IconConfig getIconConfigByName(String name) {
        for (IconConfig ic : iconConfigs) {
            if (ic.getName().equalsIgnoreCase(name)) {
                return ic;
            }
        }
        return null;
    }

}
