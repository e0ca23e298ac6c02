/*
 * Extends LayoutImpl with one extra field, a working directory File that starts null and is set
 * and read directly.
 */
package com.zalrador.firenze.common.model.reports;

import com.zalrador.firenze.common.model.reports.impl.LayoutImpl;

import java.io.File;

public class Layout extends LayoutImpl {
    public Layout() {
    }

    private File workingDir;

    public File getWorkingDir() {
        return workingDir;
    }

    public void setWorkingDir(File workingDir) {
        this.workingDir = workingDir;
    }

}
