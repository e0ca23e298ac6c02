/*
 * Copies an access-right set so that its application, group and managed-device rights are separate
 * objects from the original's, and the copy can be edited without changing the source.
 */
package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.AccessRightsImpl;

public class AccessRights extends AccessRightsImpl implements Cloneable {

    public AccessRights clone() {
        try {
            AccessRights rights = (AccessRights) super.clone();

            // Each sub-right is cloned only when present, so a null sub-right stays null in the
            // copy.
            if (applicationAccessRight != null) {
                rights.applicationAccessRight = applicationAccessRight.clone();
            }

            if (groupAccessRight != null) {
                rights.groupAccessRight = groupAccessRight.clone();
            }

            if (managedDeviceAccessRight != null) {
                rights.managedDeviceAccessRight = managedDeviceAccessRight.clone();
            }
            return rights;
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }
}
