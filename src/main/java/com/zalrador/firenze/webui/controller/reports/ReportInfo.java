/*
 * Bundles a report's output directory with its annotation information and an event-annotation
 * count that callers set. The chart width and height it reports come from the annotations info:
 * its padded width and its height.
 */
package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.webui.controller.reports.newcharts.IChartDimensions;

import java.io.File;

/**
 * Holds the output directory and annotation information of a report.
 */
public class ReportInfo implements IChartDimensions {
    private File outputDir;
    private final AnnotationsInfo annotationsInfo;
    /**
     * Zero until setNumEventAnnotations is called.
     */
    private int numEventAnnotations;

    public ReportInfo(File outputDir, AnnotationsInfo annotationsInfo) {
        this.outputDir = outputDir;
        this.annotationsInfo = annotationsInfo;
    }

    public File getOutputDir() {
        return outputDir;
    }

    public void setOutputDir(File outputDir) {
        this.outputDir = outputDir;
    }

    public int getNumEventAnnotations() {
        return numEventAnnotations;
    }

    public void setNumEventAnnotations(int n) {
        numEventAnnotations = n;
    }

    public AnnotationsInfo getAnnotationsInfo() {
        return annotationsInfo;
    }

    /**
     * Both dimensions are read from annotationsInfo on every call, so it must be non-null when
     * they are asked for.
     */
    public int getW() {
        return annotationsInfo.getPaddedWidth();
    }

    public int getH() {
        return annotationsInfo.getHeight();
    }
}
