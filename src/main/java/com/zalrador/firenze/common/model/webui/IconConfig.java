package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.IconConfigImpl;

/**
 * A class that represents a configuration of icon group's presentation.
 */

public class IconConfig extends IconConfigImpl {
}
