/*
 * Adds two constructors to DeleteAgentImpl: an empty one, and one that hands an XML string to the
 * parent for parsing.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.DeleteAgentImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class DeleteAgent
        extends DeleteAgentImpl {
    public DeleteAgent() {
    }

    public DeleteAgent(String xml) throws XmlUtilException {
        super(xml);
    }
}
