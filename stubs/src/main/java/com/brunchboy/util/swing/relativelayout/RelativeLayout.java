/*
 * Stand-in for the RelativeLayout library (com.brunchboy.util.swing.relativelayout), which no
 * registry serves: a layout manager that places each named component by constraints on its edges
 * relative to the container ("_container") or to other named components. An axis with one
 * constraint keeps the component's preferred size; with two it stretches.
 */
package com.brunchboy.util.swing.relativelayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RelativeLayout implements LayoutManager2 {
    public static final String CONTAINER = "_container";

    private final Map<String, Map<AttributeType, AttributeConstraint>> constraints =
            new HashMap<String, Map<AttributeType, AttributeConstraint>>();
    private final Map<String, Component> components = new LinkedHashMap<String, Component>();

    public void addConstraint(String name, AttributeType type, AttributeConstraint constraint) {
        Map<AttributeType, AttributeConstraint> m = constraints.get(name);
        if (m == null) {
            m = new HashMap<AttributeType, AttributeConstraint>();
            constraints.put(name, m);
        }
        m.put(type, constraint);
    }

    public void addLayoutComponent(Component comp, Object name) {
        if (!(name instanceof String)) {
            throw new IllegalArgumentException("RelativeLayout needs a component name, not " + name);
        }
        components.put((String) name, comp);
    }

    public void addLayoutComponent(String name, Component comp) {
        addLayoutComponent(comp, name);
    }

    public void removeLayoutComponent(Component comp) {
        components.values().remove(comp);
    }

    public void layoutContainer(Container parent) {
        Solver s = new Solver(parent, parent.getWidth(), parent.getHeight());
        for (Map.Entry<String, Component> e : components.entrySet()) {
            int[] h = s.span(e.getKey(), true);
            int[] v = s.span(e.getKey(), false);
            e.getValue().setBounds(h[0], v[0], Math.max(0, h[1] - h[0]), Math.max(0, v[1] - v[0]));
        }
    }

    /**
     * The smallest size in which every component gets its preferred size and stays inside, and in
     * which the components placed from the far edge of the container (right or bottom) do not run
     * into those placed from the near edge.
     */
    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        int w = in.left + in.right;
        int h = in.top + in.bottom;
        for (int pass = 0; pass < 4; pass++) {
            Solver s = new Solver(parent, w, h);
            Solver bigger = new Solver(parent, w + 100, h + 100);
            int nw = w;
            int nh = h;
            int[] near = {0, 0};
            int[] far = {0, 0};
            for (Map.Entry<String, Component> e : components.entrySet()) {
                Dimension p = e.getValue().getPreferredSize();
                int[] hs = s.span(e.getKey(), true);
                int[] vs = s.span(e.getKey(), false);
                nw = Math.max(nw, Math.max(hs[1] + in.right, w + p.width - (hs[1] - hs[0])));
                nw = Math.max(nw, w + in.left - hs[0]);
                nh = Math.max(nh, Math.max(vs[1] + in.bottom, h + p.height - (vs[1] - vs[0])));
                nh = Math.max(nh, h + in.top - vs[0]);
                extents(hs, bigger.span(e.getKey(), true), w, 0, near, far);
                extents(vs, bigger.span(e.getKey(), false), h, 1, near, far);
            }
            nw = Math.max(nw, near[0] + far[0]);
            nh = Math.max(nh, near[1] + far[1]);
            if (nw == w && nh == h) {
                break;
            }
            w = nw;
            h = nh;
        }
        return new Dimension(w, h);
    }

    /**
     * Sorts a span by the edge it follows when the container grows: one that stays put counts
     * towards the near extent (its end), one that moves with the far edge towards the far extent
     * (its distance from that edge).
     */
    private static void extents(int[] span, int[] grown, int size, int axis, int[] near, int[] far) {
        if (grown[0] == span[0] && grown[1] == span[1]) {
            near[axis] = Math.max(near[axis], span[1]);
        } else if (grown[0] != span[0] && grown[1] != span[1]) {
            far[axis] = Math.max(far[axis], size - span[0]);
        }
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }

    /** Resolves the spans of the components for one container size. */
    private class Solver {
        private final Insets insets;
        private final int width;
        private final int height;
        private final Map<String, int[]> done = new HashMap<String, int[]>();

        Solver(Container parent, int width, int height) {
            this.insets = parent.getInsets();
            this.width = width;
            this.height = height;
        }

        /** {start, end} of the named component on one axis. */
        int[] span(String name, boolean horizontal) {
            String key = name + (horizontal ? "/h" : "/v");
            int[] r = done.get(key);
            if (r != null) {
                return r;
            }
            if (CONTAINER.equals(name)) {
                r = horizontal ? new int[] {insets.left, width - insets.right}
                        : new int[] {insets.top, height - insets.bottom};
                done.put(key, r);
                return r;
            }
            Component c = components.get(name);
            if (c == null) {
                throw new IllegalStateException("RelativeLayout: no component named " + name);
            }
            done.put(key, new int[] {0, 0}); // guards against cycles
            Dimension pref = c.getPreferredSize();
            int size = horizontal ? pref.width : pref.height;
            Map<AttributeType, AttributeConstraint> m = constraints.get(name);
            Integer start = value(m, horizontal ? AttributeType.LEFT : AttributeType.TOP);
            Integer end = value(m, horizontal ? AttributeType.RIGHT : AttributeType.BOTTOM);
            Integer center = value(m, horizontal ? AttributeType.HORIZONTAL_CENTER
                    : AttributeType.VERTICAL_CENTER);
            if (start == null && end == null && center != null) {
                start = center - size / 2;
            } else if (start == null && center != null) {
                start = end - 2 * (end - center);
            } else if (end == null && center != null && start != null) {
                end = start + 2 * (center - start);
            }
            if (start == null && end == null) {
                start = horizontal ? insets.left : insets.top;
            }
            if (start == null) {
                start = end - size;
            }
            if (end == null) {
                end = start + size;
            }
            r = new int[] {start, end};
            done.put(key, r);
            return r;
        }

        private Integer value(Map<AttributeType, AttributeConstraint> m, AttributeType type) {
            AttributeConstraint c = m == null ? null : m.get(type);
            if (c == null) {
                return null;
            }
            AttributeType t = c.getType();
            int[] s = span(c.getAnchor(), t.isHorizontal());
            int v;
            if (t == AttributeType.LEFT || t == AttributeType.TOP) {
                v = s[0];
            } else if (t == AttributeType.RIGHT || t == AttributeType.BOTTOM) {
                v = s[1];
            } else {
                v = (s[0] + s[1]) / 2;
            }
            return v + c.getOffset();
        }
    }
}
