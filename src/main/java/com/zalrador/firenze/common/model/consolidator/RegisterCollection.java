/*
 * Extends RegisterCollectionImpl with one extra ServiceLevelAgreement reference, alongside the
 * usual empty and XML-parsing constructors.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.RegisterCollectionImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class RegisterCollection
        extends RegisterCollectionImpl {
    /**
     * Starts null; within this class, only setSla assigns it.
     */
    private ServiceLevelAgreement sla;

    public RegisterCollection() {
    }

    public RegisterCollection(String xml) throws XmlUtilException {
        super(xml);
    }

    public void setSla(ServiceLevelAgreement sla) {
        this.sla = sla;

    }

    public ServiceLevelAgreement getSla() {
        return (sla);
    }
}
