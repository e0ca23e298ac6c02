package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.CollectionSettingsImpl;

/**
 * A class that keeps the global historical collection configurations from webui.xml.
 */
public class CollectionSettings extends CollectionSettingsImpl {

}
