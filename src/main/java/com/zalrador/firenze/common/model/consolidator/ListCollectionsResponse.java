/*
 * Subclass of ListCollectionsResponseImpl that can be built empty, or from an XML string handed to
 * the parent constructor for parsing.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.ListCollectionsResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ListCollectionsResponse
        extends ListCollectionsResponseImpl {
    public ListCollectionsResponse() {
    }

    public ListCollectionsResponse(String xml) throws XmlUtilException {
        super(xml);
    }
}
