/*
 * Wraps the parent's managedDevices list and always takes its count from the size of that list.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.ManagedDevicesImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ManagedDevices
        extends ManagedDevicesImpl {
    /**
     * Ignores the argument, because the count is computed from the list rather than stored.
     */
    public void setCount(int count) {
    }

    public int getCount() {
        return (managedDevices.size());
    }

    public ManagedDevices() {
    }

    public ManagedDevices(String xml) throws XmlUtilException {
        super(xml);
    }
}
