/*
 * Extends DeleteCollectionResponseImpl with three constructors: an empty one, one that parses XML,
 * and one that takes an int and stores it through the inherited setCount, so new
 * DeleteCollectionResponse(3) starts with count 3.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.DeleteCollectionResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class DeleteCollectionResponse
        extends DeleteCollectionResponseImpl {
    public DeleteCollectionResponse() {
    }

    public DeleteCollectionResponse(int count) {
        setCount(count);
    }

    public DeleteCollectionResponse(String xml) throws XmlUtilException {
        super(xml);
    }
}
