/*
 * Stand-in for the RelativeLayout library (com.brunchboy.util.swing.relativelayout), which no
 * registry serves: the edges and centres of a component that a constraint may name.
 */
package com.brunchboy.util.swing.relativelayout;

public final class AttributeType {
    public static final AttributeType LEFT = new AttributeType("left", true);
    public static final AttributeType RIGHT = new AttributeType("right", true);
    public static final AttributeType HORIZONTAL_CENTER = new AttributeType("horizontalCenter", true);
    public static final AttributeType TOP = new AttributeType("top", false);
    public static final AttributeType BOTTOM = new AttributeType("bottom", false);
    public static final AttributeType VERTICAL_CENTER = new AttributeType("verticalCenter", false);

    private final String name;
    private final boolean horizontal;

    private AttributeType(String name, boolean horizontal) {
        this.name = name;
        this.horizontal = horizontal;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public String toString() {
        return name;
    }
}
