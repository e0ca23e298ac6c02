package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.FunctionImpl;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *  A class that represents a Function associated with a managed object group.  It
 *  also implements IMenuDataModel for dynamic menu generation.
 */
public class Function extends FunctionImpl implements Cloneable, IMenuDataModel {

    /**
     * Create a clone of the function and its UIOperations required for the access right object.
     * Only fields needed for access right is cloned.
     */
    public Function clone() {
        // Shallow copy first; only the UI operation list is then copied item by item.
        try {
            Function function = (Function) super.clone();

            if (uIOperations != null) {
                function.uIOperations = new ArrayList<UIOperation>();
                Iterator<UIOperation> iter = uIOperations.iterator();
                while (iter.hasNext()) {
                    UIOperation item = iter.next();
                    function.uIOperations.add(item.clone());
                }
            }

            return function;
        } catch (CloneNotSupportedException ex) {
            return null;
        }

    }

    /**
     * Exact-name search; returns null when nothing matches. Throws if the operation list is null.
     */
    public UIOperation getUIOperation(String name) {
        Iterator<UIOperation> iter = uIOperations.iterator();
        while (iter.hasNext()) {
            UIOperation item = iter.next();
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }
}
