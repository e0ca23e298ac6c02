/*
 * Combo box that mirrors one element's names and stays registered as a view of it, so additions
 * and deletions reach it. Names are kept in a sorted list that rebuilds the combo entries on each
 * addition while keeping the current selection.
 */
package com.zalrador.firenze.studio;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;

public class ElementNameBox extends JComboBox implements IUpdateable {

    /**
     * Initialized before the constructor body runs, so the addItem calls there already find it.
     */
    private Vector items = new Vector();

    private ElementNameBox(Vector items) {
        for (Iterator i = items.iterator(); i.hasNext();) {
            addItem(i.next());
        }
    }

    public void addItem(Object item) {
        addItemHelper(item);
    }

    public void addItem(String s) {
        addItemHelper(s);

    }

    /**
     * Skips duplicates and any name that, with ".xml" appended, is a template name. Each accepted
     * name resorts the list and rebuilds every entry, then restores the previous selection.
     */
    private void addItemHelper(Object item) {
        if (!(items.contains(item)) &&
                !(StudioConstants.TEMPLATE_NAMES.contains(item + ".xml"))) {
            items.add(item);
            Collections.sort(items);
            Object selected = getSelectedItem();
            super.removeAllItems();
            for (Iterator i = items.iterator(); i.hasNext();) {
                super.addItem(i.next());
            }
            setSelectedItem(selected);
        }
    }

    public static ElementNameBox getInstance(Element element) {
        ElementNameBox retVal =
                new ElementNameBox(new Vector(element.getNames()));
        element.addView(retVal);
        return retVal;
    }

    public void updateView() {
        revalidate();
    }

    /**
     * Only the backing list changes here; the displayed entries follow at the next rebuild in
     * addItemHelper.
     */
    public void removeItem(String item) {
        if (items.contains(item)) {
            items.remove(item);
        }
    }
}
