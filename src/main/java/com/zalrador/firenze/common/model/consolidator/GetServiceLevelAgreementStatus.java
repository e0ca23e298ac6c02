/*
 * Subclass of GetServiceLevelAgreementStatusImpl that adds only constructors: an empty instance
 * can be filled through the inherited setters, or the String form parses XML through the parent.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.GetServiceLevelAgreementStatusImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetServiceLevelAgreementStatus
        extends GetServiceLevelAgreementStatusImpl {
    public GetServiceLevelAgreementStatus() {
    }

    public GetServiceLevelAgreementStatus(String xml)
            throws XmlUtilException {
        super(xml);
    }
}
