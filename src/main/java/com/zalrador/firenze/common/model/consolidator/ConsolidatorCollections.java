/*
 * Wraps the parent's list of ConsolidatorCollection entries, deriving the count from that list and
 * adding a lookup by component name.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.ConsolidatorCollectionsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Iterator;

public class ConsolidatorCollections
        extends ConsolidatorCollectionsImpl {
    /**
     * The count always comes from the list size, so this setter leaves the object unchanged.
     */
    public void setCount(int count) {
    }

    public int getCount() {
        return (consolidatorCollections.size());
    }

    public ConsolidatorCollections() {
    }

    public ConsolidatorCollections(String xml) throws XmlUtilException {
        super(xml);
    }

    /**
     * Scans in list order and returns the first entry whose collection component equals the
     * argument, or null when none matches.
     */
    public ConsolidatorCollection getConsolidatorCollection(String component) {
        Iterator iter = getConsolidatorCollection().iterator();
        while (iter.hasNext()) {
            ConsolidatorCollection col = (ConsolidatorCollection) iter.next();
            if (col.getCollection().getComponent().equals(component)) {
                return (col);
            }
        }
        return (null);
    }
}
