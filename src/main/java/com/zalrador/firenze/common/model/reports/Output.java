/*
 * Public reports type adding only a no-argument constructor to OutputImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.OutputImpl;

public class Output extends OutputImpl {
    public Output() {
    }
}
