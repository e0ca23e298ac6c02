/*
 * Adds a default constructor and a String constructor to DeleteCollectionImpl; the String
 * constructor delegates XML parsing to the parent and propagates its XmlUtilException.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.DeleteCollectionImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class DeleteCollection
        extends DeleteCollectionImpl {
    public DeleteCollection() {
    }

    public DeleteCollection(String xml) throws XmlUtilException {
        super(xml);
    }
}
