/*
 * Navigates a tree of groups, subgroups, lower groups and functions held by an access right,
 * looking items up by name at each level and reporting whether a level has children. Deeper
 * lookups build on shallower ones: a lower-group lookup first resolves its subgroup, which first
 * resolves its group, and a miss at any level returns null or false. Cloning gives the copy its
 * own group list.
 */
package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.GroupAccessRightImpl;

import java.util.ArrayList;
import java.util.Iterator;

public class GroupAccessRight extends GroupAccessRightImpl implements Cloneable {
    /**
     * Returns the first group whose name equals the argument exactly, or null when none does; an
     * entry with a null name throws NullPointerException.
     */
    public Group getGroup(String name) {

        Iterator<Group> iter = groups.iterator();
        while (iter.hasNext()) {
            Group item = iter.next();
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    public Subgroup getSubgroup(String groupname, String name) {
        Group group = getGroup(groupname);
        if (group == null) {
            return null;
        }

        // Requires the group's subgroup list to be non-null; hasSubgroup checks for null or empty
        // first.
        Iterator<Subgroup> iter = group.getSubgroup().iterator();

        while (iter.hasNext()) {
            Subgroup item = iter.next();
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    public Lowergroup getLowergroup(String groupname, String subgroupName, String name) {
        Subgroup subgrp = getSubgroup(groupname, subgroupName);
        if (subgrp == null) {
            return null;
        }

        // For example, getLowergroup("A", "B", "C") returns null if group A or its subgroup B is
        // missing, before any lower group is searched.
        Iterator<Lowergroup> iter = subgrp.getLowergroup().iterator();

        while (iter.hasNext()) {
            Lowergroup item = iter.next();
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    public Function getFunction(String groupname, String name) {
        Group group = getGroup(groupname);
        if (group == null) {
            return null;
        }

        // This two-argument form searches only the group's own functions, not those inside its
        // subgroups or lower groups.
        Iterator<Function> iter = group.getFunction().iterator();
        while (iter.hasNext()) {
            Function item = iter.next();
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    public Function getFunction(String groupname, String subgroupName, String name) {
        Subgroup group = getSubgroup(groupname, subgroupName);
        if (group == null) {
            return null;
        }

        // Searches the functions directly under the subgroup; functions of its lower groups are
        // reached through the four-argument form.
        Iterator<Function> iter = group.getFunction().iterator();
        while (iter.hasNext()) {
            Function item = iter.next();
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    public Function getFunction(String groupname, String subgroupName, String lowergroupName, String name) {
        // Resolves the group, subgroup and lower group in turn, then searches that lower group's
        // functions by exact name.
        Lowergroup lowergroup = getLowergroup(groupname, subgroupName, lowergroupName);
        if (lowergroup == null) {
            return null;
        }

        Iterator<Function> iter = lowergroup.getFunction().iterator();
        while (iter.hasNext()) {
            Function item = iter.next();
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    public boolean hasFunction(String name) {
        Group group = getGroup(name);
        if (group == null) {
            return false;
        }
        // True only when the group exists and its function list is non-null and non-empty; the
        // other has methods follow the same rule at their own level.
        if (group.getFunction() == null || group.getFunction().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasFunction(String groupName, String subgroupName) {
        Subgroup group = getSubgroup(groupName, subgroupName);
        if (group == null) {
            return false;
        }
        if (group.getFunction() == null || group.getFunction().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasFunction(String groupName, String subgroupName, String lowergroupName) {
        Lowergroup group = getLowergroup(groupName, subgroupName, lowergroupName);
        if (group == null) {
            return false;
        }
        if (group.getFunction() == null || group.getFunction().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasLowergroup(String groupName, String subgroupName) {
        Subgroup group = getSubgroup(groupName, subgroupName);
        if (group == null) {
            return false;
        }
        // Checks the subgroup's lower-group list, so a subgroup that has only functions gives
        // false.
        if (group.getLowergroup() == null || group.getLowergroup().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasSubgroup(String name) {
        Group group = getGroup(name);
        if (group == null) {
            return false;
        }
        if (group.getSubgroup() == null || group.getSubgroup().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    public GroupAccessRight clone() {
        try {
            GroupAccessRight right = (GroupAccessRight) super.clone();
            if (groups != null) {
                // Each group is cloned into a new list, and Group.clone in turn copies its
                // subgroups and functions, so the copy shares neither the list nor its groups.
                right.groups = new ArrayList<Group>();
                Iterator<Group> iter = groups.iterator();
                while (iter.hasNext()) {
                    Group item = iter.next();

                    right.groups.add(item.clone());
                }
            }

            return right;
        } catch (CloneNotSupportedException ex) {
            // Returns null rather than throwing if cloning is refused.
            return null;
        }
    }

}
