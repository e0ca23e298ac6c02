/*
 * Adds an empty constructor and an XML-parsing constructor to ListCollectionsImpl; parse failures
 * surface as XmlUtilException.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.ListCollectionsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ListCollections
        extends ListCollectionsImpl {
    public ListCollections() {
    }

    public ListCollections(String xml) throws XmlUtilException {
        super(xml);
    }
}
