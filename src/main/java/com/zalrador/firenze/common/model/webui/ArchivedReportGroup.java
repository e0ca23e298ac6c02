/*
 * Models a named group of archived report items, with copying that gives the copy its own item
 * list, a name setter that trims whitespace, and an add that skips duplicates.
 */
package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.ArchivedReportGroupImpl;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A class that represents an archived report group in the Firenze system.
 */
public class ArchivedReportGroup extends ArchivedReportGroupImpl implements Cloneable {

		public static final String DEFAULT_ARCHIVED_REPORT_GROUP_NAME = "admin";

    public ArchivedReportGroup clone() {
        ArchivedReportGroup newArchivedReportGroup = null;

        try {
        	newArchivedReportGroup = (ArchivedReportGroup) super.clone();

	        if (archivedReportGroupItems != null) {
	        	// The copy gets a new list of cloned items instead of sharing the original list; a
	        	// null list stays null.
	        	newArchivedReportGroup.archivedReportGroupItems = new ArrayList<ArchivedReportGroupItem>();
	            Iterator<ArchivedReportGroupItem> iter = archivedReportGroupItems.iterator();
	            while (iter.hasNext()) {
	            	newArchivedReportGroup.archivedReportGroupItems.add((ArchivedReportGroupItem) iter.next()
	            																					.clone());
	            }
	        }
			return newArchivedReportGroup;
		}
        catch (CloneNotSupportedException ex) {
            return null;
        }
    }

		public void setName(String s) {
			// Leading and trailing whitespace is removed before storing; a null name throws
			// NullPointerException.
			super.setName(s.trim());
		}

        public void addArchivedReportGroupItem(ArchivedReportGroupItem v) {
			// Duplicates are found through ArchivedReportGroupItem.equals, so an item with the
			// same application, template and instance as an existing one is not added.
			if (!archivedReportGroupItems.contains(v))
				archivedReportGroupItems.add(v);
        }

}
