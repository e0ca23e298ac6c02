package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.LowergroupImpl;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *  A class that represents a lower group of managed object, and it maybe
 *  configured differently depending on different contexts.  One
 *  instance of managed object groups will be created for each
 *  context.  In the Firenze system, there are three contexts:
 *  administration, application and 'My page'.  Only three instances
 *  of this class will be generated and stored at the Firenze system.
 *  However, they may be referenced by many different users.  In the
 *  administration context, there are more configuration than other
 *  contexts.  It also implements IMenuDataModel for dynamic
 *  menu generation.
 */
public class Lowergroup extends LowergroupImpl implements Cloneable, IMenuDataModel {

    /**
     * Create a clone of the lower group and its functions and UI operations required for the access right object.
     * Only fields needed for access right is cloned.
     */
    public Lowergroup clone() {
        // Copies functions and UI operations so access-right edits on the clone leave the shared
        // context lowergroup unchanged.
        try {
            Lowergroup lowergroup = (Lowergroup) super.clone();

            if (functions != null) {
                lowergroup.functions = new ArrayList<Function>();
                Iterator<Function> iter = functions.iterator();
                while (iter.hasNext()) {
                    Function item = iter.next();
                    lowergroup.functions.add(item.clone());
                }
            }

            // Each UI operation is cloned too, not shared with the original.
            if (uIOperations != null) {
                lowergroup.uIOperations = new ArrayList<UIOperation>();
                Iterator<UIOperation> iter = uIOperations.iterator();
                while (iter.hasNext()) {
                    UIOperation item = iter.next();
                    lowergroup.uIOperations.add(item.clone());
                }
            }

            return lowergroup;
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    /**
     * First function with exactly this name, or null. Throws if the function list is null.
     */
    public Function getFunction(String name) {
        Iterator<Function> iter = functions.iterator();
        while (iter.hasNext()) {
            Function item = iter.next();
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }
}
