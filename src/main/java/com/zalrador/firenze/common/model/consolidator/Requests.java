/*
 * Subclass of RequestsImpl with an empty constructor and a constructor that parses an XML string
 * through the parent.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.RequestsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Requests
        extends RequestsImpl {
    public Requests() {
    }

    public Requests(String xml) throws XmlUtilException {
        super(xml);
    }
}
