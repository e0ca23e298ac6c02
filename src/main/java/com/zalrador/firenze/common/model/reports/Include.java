/*
 * Public reports type adding only a no-argument constructor to IncludeImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.IncludeImpl;

public class Include extends IncludeImpl {
    public Include() {
    }
}
