/*
 * Provides a no-argument constructor and an XML constructor over DeleteManagedDeviceImpl; parsing,
 * and any XmlUtilException it raises, come from the parent.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.DeleteManagedDeviceImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class DeleteManagedDevice
        extends DeleteManagedDeviceImpl {
    public DeleteManagedDevice() {
    }

    public DeleteManagedDevice(String xml) throws XmlUtilException {
        super(xml);
    }
}
