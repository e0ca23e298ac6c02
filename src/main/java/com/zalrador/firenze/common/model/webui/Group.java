package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.GroupImpl;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *  A class that represents a group of managed object, and it maybe
 *  configured differently depending on different contexts.  One
 *  instance of managed object groups will be created for each
 *  context.  In the Firenze system, there are three contexts:
 *  administration, application and 'My page'.  Only three instances
 *  of this class will be generated and stored at the Firenze system.
 *  However, they may be referenced by many different users.  In the
 *  administration context, there are more configuration than other
 *  public contexts.  It also implements IMenuDataModel for dynamic
 *  menu generation.
 */
public class Group extends GroupImpl implements Cloneable, IMenuDataModel {

    /**
     * Create a clone of the group and its subgroups and functions required for the access right object.
     * Only fields needed for access right is cloned.
     */
    public Group clone() {
        // Copies subgroups and functions one by one so access-right edits on the clone leave the
        // shared context group unchanged.
        try {
            Group group = (Group) super.clone();

            if (subgroups != null) {
                group.subgroups = new ArrayList<Subgroup>();
                Iterator<Subgroup> iter = subgroups.iterator();
                while (iter.hasNext()) {
                    Subgroup item = iter.next();
                    group.subgroups.add(item.clone());
                }
            }

            if (functions != null) {
                group.functions = new ArrayList<Function>();
                Iterator<Function> iter = functions.iterator();
                while (iter.hasNext()) {
                    Function item = iter.next();
                    group.functions.add(item.clone());
                }
            }

            return group;
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    /**
     * First subgroup with exactly this name, or null.
     */
    public Subgroup getSubgroup(String name) {
        Iterator<Subgroup> iter = subgroups.iterator();
        while (iter.hasNext()) {
            Subgroup item = iter.next();
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * First function with exactly this name, or null.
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

	/**
	 * Groups report no sibling.
	 */
	public String getSibling() {
		return null;
	}
}
