package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.AnnotationConfigImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

/**
 * A class that represents a configuration of annotation group's presentation.
 */

public class AnnotationConfig extends AnnotationConfigImpl {
    /**
     * Builds an empty configuration.
     */
    public AnnotationConfig() {
        super();
    }

    /**
     * Builds the configuration from an XML string; parse failures surface as XmlUtilException.
     */
    public AnnotationConfig(String xml) throws XmlUtilException {
        super(xml);
    }
}
