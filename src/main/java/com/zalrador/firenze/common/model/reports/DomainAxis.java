/*
 * Public reports type adding only a no-argument constructor to DomainAxisImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.DomainAxisImpl;

public class DomainAxis extends DomainAxisImpl {

    public DomainAxis() {
    }

}
