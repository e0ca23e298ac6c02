/*
 * Slice style for pie charts: FilledAreaStyle's cycled settings plus a flag, on by default, that
 * PieChartRenderer checks before drawing labels.
 */
package com.zalrador.firenze.webui.graph.renderer.style;

public class PieDataStyle extends FilledAreaStyle {

    private boolean drawLabels = true;

    public boolean isDrawLabels() {
        return drawLabels;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }


}
