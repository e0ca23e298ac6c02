/*
 * Subclass of ListManagedDevicesResponseImpl, built either empty or from an XML string that the
 * parent parses, throwing XmlUtilException on failure.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.ListManagedDevicesResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ListManagedDevicesResponse
        extends ListManagedDevicesResponseImpl {
    public ListManagedDevicesResponse() {
    }

    public ListManagedDevicesResponse(String xml) throws XmlUtilException {
        super(xml);
    }
}
