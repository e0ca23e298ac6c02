/*
 * Holds per-device access entries, finds one by name, and makes copies whose device list and
 * entries are separate from the original's.
 */
package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.ManagedDeviceAccessRightImpl;

import java.util.ArrayList;
import java.util.Iterator;

public class ManagedDeviceAccessRight extends ManagedDeviceAccessRightImpl implements Cloneable {

    public UIManagedDevice getManagedDeviceAccessRight(String mdName) {
        // Searches in list order by exact, case-sensitive name; the first match wins, and null is
        // returned when none matches.
        Iterator<UIManagedDevice> iter = managedDevices.iterator();
        while (iter.hasNext()) {
            UIManagedDevice item = iter.next();
            if (item.getName().equals(mdName)) {
                return item;
            }
        }
        return null;
    }

    public boolean isDefaultAllow() {
        // True exactly when type is the string Deny; a null type throws NullPointerException.
        return type.equals("Deny");
    }

    public ManagedDeviceAccessRight clone() {
        ManagedDeviceAccessRight newRight = null;
        try {

            newRight = (ManagedDeviceAccessRight) super.clone();
            if (managedDevices != null) {
                // The copy gets its own new list holding a clone of each device entry rather than
                // sharing the original list.
                newRight.managedDevices = new ArrayList<UIManagedDevice>();
                Iterator<UIManagedDevice> iter = managedDevices.iterator();
                while (iter.hasNext()) {
                    newRight.managedDevices.add(iter.next().clone());
                }
            }
            return newRight;
        } catch (CloneNotSupportedException ex) {
            // Returns null rather than throwing if cloning is refused.
            return null;
        }
    }

}
