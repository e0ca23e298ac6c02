/*
 * Holds an ordered list of grouping column names that is read and written by position, with blanks
 * filling any gap.
 */
package com.zalrador.firenze.common.model.webui;

import com.zalrador.firenze.common.model.webui.impl.GroupByImpl;

import java.util.ArrayList;

public class GroupBy extends GroupByImpl implements Cloneable {
    /**
     * clone a GroupBy object
     */
    public GroupBy clone() {
        GroupBy newGroupBy;
        try {
            newGroupBy = (GroupBy) super.clone();
            // Copies the list so the clone's columns can change on their own; a null list throws
            // NullPointerException.
            newGroupBy.columns = (ArrayList<String>) this.columns.clone();
            return newGroupBy;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("Clone should be supported", e);
        }
    }

    public String getColumns(int index) {
        if (this.columns.size() > index) {
            return this.columns.get(index);
        } else {
            // Positions past the end read as an empty string instead of throwing.
            return "";
        }
    }

    public void setColumns(int index, String value) {
        // Pads with empty strings up to the index: with one column, setColumns(3, "x") adds three
        // blanks and then sets position 3, giving four entries.
        while (this.columns.size() <= index) {
            this.columns.add("");
        }
        this.columns.set(index, value);
    }

}
