/*
 * Records, for one Element kind, the names of changed items, the deleted elements and any Invalid
 * entries found. requiresAttention reports invalid entries, and anyChanged reports edits or
 * deletions.
 */
package com.zalrador.firenze.studio.io;

import com.zalrador.firenze.studio.Element;

import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

public class ElementChanges {

    /**
     * Holds IElementWithPanel objects, not names; getAllChanged reads their prefixed names.
     */
    private final Vector deleted = new Vector();

    /**
     * Starts as an empty array rather than null, so the length checks work before setChanged is
     * called.
     */
    private String[] changed = new String[0];

    private Invalid[] invalids = new Invalid[0];

    private final Element element;

    public ElementChanges(Element element) {
        this.element = element;
    }


    public void setChanged(String[] changed) {
        this.changed = changed;
    }

    public void setInvalids(Invalid[] invalids) {
        this.invalids = invalids;
    }

    public boolean requiresAttention() {
        return invalids.length > 0;
    }

    public Invalid[] getInvalids() {
        return invalids;
    }

    public String[] getChanged() {
        return changed;
    }

    /**
     * Returns all elements that were either modified or deleted
     */
    public String[] getAllChanged() {

        // The TreeSet sorts the names and drops duplicates, so a name that is both changed and
        // deleted appears once.
        final TreeSet set = new TreeSet(Arrays.asList(changed));

        for (final Iterator i = deleted.iterator(); i.hasNext();) {
            final IElementWithPanel item = (IElementWithPanel) i.next();
            set.add(item.getPrefixedName());
        }

        return (String[]) set.toArray(new String[set.size()]);
    }

    public boolean anyChanged() {
        return changed.length > 0 || deleted.size() > 0;
    }

    public Element getElement() {
        return element;
    }

}
