/*
 * Thin subclass of DeleteConsolidationImpl whose String constructor passes the XML to the parent
 * to fill the fields and fails with XmlUtilException.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.DeleteConsolidationImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class DeleteConsolidation
        extends DeleteConsolidationImpl {
    public DeleteConsolidation() {
    }

    public DeleteConsolidation(String xml) throws XmlUtilException {
        super(xml);
    }
}
