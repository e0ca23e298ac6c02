/*
 * A menu node in a tree of MenuItems: a Menu is itself a MenuItem and holds an ordered list of
 * children, which may be leaf items or further Menus. Adding a child sets that child's parent to
 * this menu. When sorting is enabled, the whole list is re-sorted by case-insensitive name after
 * every add, remove or replacement. Lookups scan only direct children, while getLeafItems,
 * getLeafItemNames and printMenu recurse depth-first through submenus.
 */
package com.zalrador.firenze.webui.model;

import com.zalrador.firenze.webui.utils.WebuiConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class Menu extends MenuItem {

    private ArrayList children = new ArrayList();

    private MenuItemComparator comparator = new MenuItemComparator();

    /**
     * Takes effect only at the next change to the children; turning it on does not sort the
     * existing list.
     */
    private boolean sorted = false;

    private boolean expanded = false;

    /**
     * Stored as a string, defaulting to "no"; this class only stores and returns it.
     */
    private String childrenAreDependent = "no";

    public Menu() {
        children = new ArrayList();
    }

    public Menu(String name, String title, Menu parent) {
        super(name, title, parent);
    }

    public Menu(String name, String title, String url, String image, String imageOver, String imageWidth, String imageHeight, String target, Menu parent) {
        super(name, title, url, image, imageOver, imageWidth, imageHeight, target, parent);
    }

    public Menu(String name, String title, String url, String image, String imageOver, String imageWidth, String imageHeight, String target, String childrenAreDependent, Menu parent) {
        super(name, title, url, image, imageOver, imageWidth, imageHeight, target, parent);
        this.childrenAreDependent = childrenAreDependent;
    }

    /**
     * Returns the live list, so changes made through it skip parent assignment and sorting.
     */
    public List getChildren() {
        return children;
    }

    /**
     * Clears the list first, so an empty array leaves the menu with no children.
     */
    public void setChildren(MenuItem[] items) {
        children.clear();
        for (int i = 0; i < items.length; i++)
            addChild(items[i]);

        if (sorted)
            Collections.sort(children, comparator);
    }

    public void addChild(MenuItem item) {
        children.add(item);
        item.setParent(this);

        if (sorted)
            Collections.sort(children, comparator);
    }

    /**
     * With sorting on, the requested index is lost because the list is re-sorted right after the
     * insert.
     */
    public void addChild(int index, MenuItem item) {
        children.add(index, item);
        item.setParent(this);

        if (sorted)
            Collections.sort(children, comparator);
    }

    /**
     * The removed item keeps its parent reference to this menu.
     */
    public void removeChild(MenuItem item) {
        children.remove(item);
        if (sorted)
            Collections.sort(children, comparator);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Returns the first direct child Menu whose name equals the argument exactly, or null; nested
     * menus are not searched.
     */
    public Menu getMenu(String name) {
        for (Iterator iter = children.iterator(); iter.hasNext();) {
            Object obj = iter.next();
            if (obj instanceof Menu) {
                Menu menu = (Menu) obj;
                if (menu.getName().equals(name))
                    return menu;
            }
        }

        return null;
    }

    /**
     * Matches any direct child, Menu or leaf, since Menu extends MenuItem.
     */
    public MenuItem getMenuItem(String name) {
        for (Iterator iter = children.iterator(); iter.hasNext();) {
            Object obj = iter.next();
            if (obj instanceof MenuItem) {
                MenuItem item = (MenuItem) obj;
                if (item.getName().equals(name))
                    return item;
            }
        }

        return null;
    }

    /**
     * Orders items by lowercased name, so "alpha" sorts before "Beta"; a non-MenuItem argument or
     * a null first name yields -1.
     */
    private class MenuItemComparator implements Comparator, Serializable {

        public int compare(Object obj1, Object obj2) {
            if (!(obj1 instanceof MenuItem) || !(obj2 instanceof MenuItem) || obj1 == null || obj2 == null)
                return -1;
            MenuItem m1 = (MenuItem) obj1;
            MenuItem m2 = (MenuItem) obj2;
            if (m1.getName() == null) {
                return -1;
            }
            return m1.getName().toLowerCase().compareTo(m2.getName().toLowerCase());
        }

        public boolean equals(Object obj) {
            return true;
        }

    }

    /**
     * Depth-first: the leaves of a submenu appear in place of that submenu, in child order.
     */
    public Collection getLeafItems() {
        ArrayList arr = new ArrayList();

        for (Iterator iter = getChildren().iterator(); iter.hasNext();) {
            MenuItem item = (MenuItem) iter.next();

            if (item instanceof Menu)
                arr.addAll(((Menu) item).getLeafItems());
            else
                arr.add(item);
        }
        return arr;
    }

    public Collection getLeafItemNames() {
        ArrayList arr = new ArrayList();

        for (Iterator iter = getChildren().iterator(); iter.hasNext();) {
            MenuItem item = (MenuItem) iter.next();

            if (item instanceof Menu)
                arr.addAll(((Menu) item).getLeafItemNames());
            else
                arr.add(item.getName());
        }
        return arr;
    }

    public String toString() {
        StringBuffer bfr = new StringBuffer();
        printMenu(0, this, bfr);
        return bfr.toString();
    }

    /**
     * Appends one line per node, indented two spaces per depth; a root "A" holding menu "B" with
     * item "c" prints "A", "  B", "    c".
     */
    public static void printMenu(int level, Menu menu, StringBuffer bfr) {
        bfr.append(getLevel(level) + menu.getName() + WebuiConstants.LINE_SEP);
        level++;
        for (Iterator iter = menu.getChildren().iterator(); iter.hasNext();) {
            MenuItem item = (MenuItem) iter.next();
            if (item instanceof Menu)
                printMenu(level, (Menu) item, bfr);
            else
                bfr.append(getLevel(level) + item.getName() + WebuiConstants.LINE_SEP);
        }
    }

    private static String getLevel(int level) {
        String str = "";
        for (int i = 0; i < level; i++)
            str += "  ";
        return str;
    }

    public boolean isSorted() {
        return sorted;
    }

    public void setSorted(boolean sorted) {
        this.sorted = sorted;
    }

    public String getChildrenAreDependent() {
        return childrenAreDependent;
    }

    public void setChildrenAreDependent(String childrenAreDependent) {
        this.childrenAreDependent = childrenAreDependent;
    }

}
