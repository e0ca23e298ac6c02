/*
 * Reuses the inherited category dataset building and draws the result as pie charts, one pie per
 * dataset row. With several rows, each pie is saved under its row key; otherwise a single pie is
 * saved with a null name argument.
 */
package com.zalrador.firenze.webui.controller.reports.charts;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.Chart;

import java.io.File;
import java.sql.ResultSet;
import java.util.HashMap;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.CategoryToPieDataset;
import org.jfree.util.TableOrder;

public class PieChartGenerator extends BarChartGenerator {

    @Override
    public void generateChart(File outputDir, Chart chart, ResultSet rs, HashMap reportParamsMap) throws FirenzeException {

        //First the dataset is built from all the sql datasets
        CategoryDataset dataset = buildDataset(chart, rs);

        // Rows become separate pies: with two rows, pies for row 0 and row 1 are saved, while a
        // single row takes the else branch, which reads row 0.
        if (dataset.getRowCount() > 1) {

            for (int i = 0; i < dataset.getRowCount(); i++) {
                // BY_ROW with index i takes row i's values across all columns as the slices of the
                // pie.
                CategoryToPieDataset pieDataset = new CategoryToPieDataset(dataset, TableOrder.BY_ROW, i);
                JFreeChart ch = ChartFactory.createPieChart(chart.getChartStyle().getTitle(), pieDataset, true, true, true);
                saveChart(outputDir, chart, dataset.getRowKey(i).toString(), reportParamsMap, ch);
            }
        } else {
            CategoryToPieDataset pieDataset = new CategoryToPieDataset(dataset, TableOrder.BY_ROW, 0);
            JFreeChart ch = ChartFactory.createPieChart(chart.getChartStyle().getTitle(), pieDataset, true, true, true);
            saveChart(outputDir, chart, null, reportParamsMap, ch);
        }
    }
}
