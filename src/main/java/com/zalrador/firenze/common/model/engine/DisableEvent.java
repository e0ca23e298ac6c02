/*
 * Disable-event request that is built empty or by parsing an XML string.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.DisableEventImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class DisableEvent extends DisableEventImpl {

    public DisableEvent() {
    }

    public DisableEvent(String xml) throws XmlUtilException {
        super(xml);
    }
}
