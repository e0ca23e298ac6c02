/*
 * Combo box of error options that can append a "ParentDefault" entry and shows that entry whenever
 * null is selected.
 */
package com.zalrador.firenze.studio;

import javax.swing.JComboBox;

public class ErrorOptionBox extends JComboBox {
	public static final String PARENT_DEFAULT = "ParentDefault";

    public ErrorOptionBox(Object[] items, boolean addDefault) {
        super(items);
        if (addDefault) {
            super.addItem(PARENT_DEFAULT);
        }
    }

    public ErrorOptionBox(Object[] items) {
        this(items, true);
    }

    /**
     * Null stands for the parent default, so it selects the PARENT_DEFAULT entry.
     */
    public void setSelectedItem(Object item) {
        if (item == null) {
            item = PARENT_DEFAULT;
        }
        super.setSelectedItem(item);
    }
}
