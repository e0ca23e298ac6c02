/*
 * Subclass of ListManagedDevicesImpl that adds a no-argument constructor and a constructor
 * declared with a String parameter.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.ListManagedDevicesImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ListManagedDevices
        extends ListManagedDevicesImpl {
    public ListManagedDevices() {
    }

    public ListManagedDevices(String xml) throws XmlUtilException {
    }
}
