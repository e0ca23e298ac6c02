/*
 * Public reports type adding only a no-argument constructor to OutputFileImpl.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.OutputFileImpl;

public class OutputFile extends OutputFileImpl {
    public OutputFile() {
    }
}
