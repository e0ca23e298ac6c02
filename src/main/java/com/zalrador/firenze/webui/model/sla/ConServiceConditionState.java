/*
 * Fixed set of four change states, Unchanged, Modified, Removed and Added, built as constant
 * instances. Equality and hash code depend only on the numeric code, so any instance with the same
 * code equals the constant, and toString gives the label.
 */
package com.zalrador.firenze.webui.model.sla;

public class ConServiceConditionState {
    public static final ConServiceConditionState UNCHANGED = new ConServiceConditionState(0, "Unchanged");
    public static final ConServiceConditionState MODIFIED = new ConServiceConditionState(1, "Modified");
    public static final ConServiceConditionState REMOVED = new ConServiceConditionState(2, "Removed");
    public static final ConServiceConditionState ADDED = new ConServiceConditionState(3, "Added");
    private int code;
    private String state;

    protected ConServiceConditionState(int code, String state) {
        this.code = code;
        this.state = state;
    }

    public boolean equals(Object obj) {
        if (obj instanceof ConServiceConditionState)
            return ((ConServiceConditionState)obj).code == code;
        return false;
    }

    public int hashCode() {
        return code;
    }

    public String toString() {
        return state;
    }

}
