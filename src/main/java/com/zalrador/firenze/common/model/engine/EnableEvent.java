/*
 * Enable-event request built on DisableEventImpl, either empty or parsed from an XML string.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.DisableEventImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class EnableEvent extends DisableEventImpl {

    public EnableEvent() {
    }

    public EnableEvent(String xml) throws XmlUtilException {
        super(xml);
    }
}
