/*
 * Holds per-application access entries, finds one by name, and makes copies whose application list
 * and entries are separate from the original's.
 */
package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.ApplicationAccessRightImpl;

import java.util.ArrayList;
import java.util.Iterator;

public class ApplicationAccessRight extends ApplicationAccessRightImpl implements Cloneable {

    public UIApplication getApplicationAccessRight(String appName) {
        // Searches in list order by exact, case-sensitive name; the first match wins, and null is
        // returned when none matches.
        Iterator<UIApplication> iter = applications.iterator();
        while (iter.hasNext()) {
            UIApplication item = iter.next();
            if (item.getName().equals(appName)) {
                return item;
            }
        }
        return null;
    }

    public boolean isDefaultAllow() {
        // True exactly when type is the string Deny; a null type throws NullPointerException.
        return type.equals("Deny");
    }

    public ApplicationAccessRight clone() {
        ApplicationAccessRight newRight = null;
        try {
            newRight = (ApplicationAccessRight) super.clone();
            if (applications != null) {
                // The copy gets its own new list holding a clone of each entry rather than sharing
                // the original list.
                newRight.applications = new ArrayList<UIApplication>();
                Iterator<UIApplication> iter = applications.iterator();
                while (iter.hasNext()) {
                    newRight.applications.add(iter.next().clone());
                }
            }
            return newRight;
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }
}
