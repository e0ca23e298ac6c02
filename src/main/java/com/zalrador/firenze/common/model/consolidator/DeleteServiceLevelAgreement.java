/*
 * Adds two constructors to DeleteServiceLevelAgreementImpl: a blank one for building an instance
 * in code, and one that parses an XML string through the parent.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.DeleteServiceLevelAgreementImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class DeleteServiceLevelAgreement
        extends DeleteServiceLevelAgreementImpl {
    public DeleteServiceLevelAgreement() {
    }

    public DeleteServiceLevelAgreement(String xml) throws XmlUtilException {
        super(xml);
    }
}
