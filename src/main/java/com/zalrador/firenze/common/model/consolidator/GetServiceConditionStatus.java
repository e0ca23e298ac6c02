/*
 * Gives GetServiceConditionStatusImpl a default constructor and a String constructor; the parent
 * parses the XML, and XmlUtilException propagates on failure.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.GetServiceConditionStatusImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetServiceConditionStatus
        extends GetServiceConditionStatusImpl {
    public GetServiceConditionStatus() {
    }

    public GetServiceConditionStatus(String xml) throws XmlUtilException {
        super(xml);
    }
}
