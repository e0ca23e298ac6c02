/*
 * Static lookups over a ReportTemplate's chart list for use from pages: whether a chart type
 * occurs, a named chart's link template, and a named chart's size for an image type.
 */
package com.zalrador.firenze.webui.taglib;

import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.ImageOutput;
import com.zalrador.firenze.common.model.reports.ReportTemplate;

import java.awt.Dimension;
import java.util.Iterator;

public class ReportTagFunctions {





    /**
     * Compares types ignoring case and keeps scanning after a match. Any exception during the scan
     * is caught and the result found so far is returned, which is false unless a match came first.
     */
    public static boolean hasChartType(ReportTemplate template, String chartType){
        boolean foundType = false;
        try {

            for (Iterator i =
                    template.getCharts().getChart().iterator(); i.hasNext(); ) {
                Chart chart = (Chart) i.next();
                if (chart.getType().equalsIgnoreCase(chartType)) {
                    foundType = true;
                }
            }
        } catch (Exception ex) {
        }
        return foundType;

    }


    /**
     * Exact, case-sensitive name match; returns the first matching chart's template, or null when
     * no chart matches.
     */
    public static String getLinkTemplate(ReportTemplate template,
                                         String chartName) {
        for (Iterator i =
                template.getCharts().getChart().iterator(); i.hasNext(); ) {
            Chart chart = (Chart) i.next();
            if (chart.getName().equals(chartName)) {
                return chart.getLinkTemplate();
            }
        }
        return null;
    }

    private static final Dimension DEFAULT_CHART_SIZE = new Dimension(200,200);
    /**
     * Returns the size of the first image output whose type equals imageType in a chart with this
     * name; if a named chart has no such output, later charts with the same name are still
     * checked. With no match at all the size is 200 by 200.
     */
    public static Dimension getChartSize(ReportTemplate template,
                                         String chartName, String imageType) {
        for (Iterator i =
                template.getCharts().getChart().iterator(); i.hasNext(); ) {
            Chart chart = (Chart) i.next();
            if (chart.getName().equals(chartName)) {
                for (Iterator iter = chart.getImageOutput().iterator();
                     iter.hasNext(); ) {
                    ImageOutput imgOutput = (ImageOutput) iter.next();
                    if (imgOutput.getType().equals(imageType)) {
                        return new Dimension(imgOutput.getWidth().intValue(),
                                             imgOutput.getHeight().
                                             intValue());
                    }
                }
            }
        }
        return DEFAULT_CHART_SIZE;
    }


}
