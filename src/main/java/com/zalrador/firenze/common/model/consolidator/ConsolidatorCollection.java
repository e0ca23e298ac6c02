/*
 * Subclass of ConsolidatorCollectionImpl that only adds constructors; the String constructor
 * passes the XML to the parent, which parses it and may throw XmlUtilException.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.ConsolidatorCollectionImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ConsolidatorCollection
        extends ConsolidatorCollectionImpl {
    public ConsolidatorCollection() {
    }

    public ConsolidatorCollection(String xml) throws XmlUtilException {
        super(xml);
    }
}
