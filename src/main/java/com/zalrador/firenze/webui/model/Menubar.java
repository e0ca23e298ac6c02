/*
 * Top-level list of menus in insertion order, with lookup by name and a text dump built from each
 * Menu's tree printout.
 */
package com.zalrador.firenze.webui.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class Menubar implements Serializable {
    private ArrayList menus = new ArrayList();

    public Menubar() {
    }

    public Menubar(Collection col) {
        menus.addAll(col);
    }

    public void addMenu(Menu menu) {
        menus.add(menu);
    }

    /**
     * Accepts any Collection, but getMenu and toString cast every element to Menu.
     */
    public void addAllMenu(Collection col) {
        menus.addAll(col);
    }

    public void removeMenu(Menu menu) {
        menus.remove(menu);
    }

    public Collection getMenus() {
        return menus;
    }

    /**
     * Returns the first menu whose name equals the argument exactly, or null; submenus are not
     * searched.
     */
    public Menu getMenu(String name) {
        for (Iterator iter = menus.iterator(); iter.hasNext();) {
            Menu menu = (Menu) iter.next();
            if (menu.getName().equals(name))
                return menu;
        }

        return null;
    }

    public String toString() {
        StringBuffer strbuf = new StringBuffer();
        for (Iterator iter = menus.iterator(); iter.hasNext();) {
            Menu item = (Menu) iter.next();
            strbuf.append(item.toString());
        }

        return strbuf.toString();
    }
}
