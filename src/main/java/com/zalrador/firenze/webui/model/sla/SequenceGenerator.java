package com.zalrador.firenze.webui.model.sla;

import java.io.Serializable;

/**
 * Generates an increasing sequence of numbers, starting at a given value
 */
public class SequenceGenerator implements Cloneable, Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Holds the value that the next call to next() will return.
     */
    private int nextValue = 0;

    public SequenceGenerator() {
        this(0);
    }

    public SequenceGenerator(int start) {
        this.nextValue = start;
    }

    /**
     * Returns a new unique Integer
     *
     * @return Integer
     */
    public synchronized Integer next() {
        // Post-increment returns the current value and then advances, so a generator started at 1
        // yields 1, then 2, and so on. It is synchronized so that concurrent callers never get the
        // same number. The value wraps to negative after Integer.MAX_VALUE.
        return new Integer(this.nextValue++);
    }

    /**
     * A shallow copy is enough because the only state is an int. The copy continues from the same
     * next value.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            //should never happen
            throw new RuntimeException("Clone must be supported", e);
        }
    }
}
