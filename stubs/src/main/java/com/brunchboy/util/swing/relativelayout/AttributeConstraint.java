/*
 * Stand-in for the RelativeLayout library (com.brunchboy.util.swing.relativelayout), which no
 * registry serves: places an attribute at an offset from an attribute of another named component
 * ("_container" names the container itself).
 */
package com.brunchboy.util.swing.relativelayout;

public class AttributeConstraint {
    private final String anchor;
    private final AttributeType type;
    private final int offset;

    public AttributeConstraint(String anchor, AttributeType type, int offset) {
        this.anchor = anchor;
        this.type = type;
        this.offset = offset;
    }

    public AttributeConstraint(String anchor, AttributeType type) {
        this(anchor, type, 0);
    }

    public String getAnchor() {
        return anchor;
    }

    public AttributeType getType() {
        return type;
    }

    public int getOffset() {
        return offset;
    }
}
