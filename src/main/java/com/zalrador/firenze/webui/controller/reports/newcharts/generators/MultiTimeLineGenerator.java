/*
 * Builds an uptime timeline image from the rows of the chart's named query, adding one point per
 * row for its ManagedDevice and SampleTime. A zero Status is plotted as -1 and any other value as
 * 3. The image file is named after the chart with the requested type as its extension. After all
 * rows are consumed the timeline is generated, and the returned coordinates are turned into the
 * overall pixel size.
 */
package com.zalrador.firenze.webui.controller.reports.newcharts.generators;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.webui.controller.reports.Coordinates;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.controller.reports.newcharts.ChartDimensions;
import com.zalrador.firenze.webui.controller.reports.newcharts.IChartDimensions;
import com.zalrador.firenze.webui.graph.custom.sladashboard.DashboardGraphFactory;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class MultiTimeLineGenerator extends AbstractGenerator {

	public MultiTimeLineGenerator(Chart chart, File outputDir, Map queries, ReportInstance reportInstance){
		super(chart, outputDir, queries, reportInstance);
	}
	public IChartDimensions writeChart(Double w, Double h, String type) throws FirenzeException{

		DashboardGraphFactory.TimelineGeneratorForUptime multiTimeLine = DashboardGraphFactory.generateUptimeTimeline(new File(outputDir, chart.getName() + "." + type));
		QueryConfig query = queries.get(this.chart.getChartData().getSqlDataset().getQueryName());
		ResultSet rs = query.getResultSet();
		Coordinates coords = null;

		try{
			while (rs.next()) {
				int intStatus = 3;
				if (rs.getInt("Status") == 0) {
					intStatus = -1;
				}
				multiTimeLine.addDataPoint(rs.getString("ManagedDevice"), rs.getTimestamp("SampleTime"), intStatus);
			}

		}catch(SQLException ex){
			// A failure while reading rows is rethrown before generate runs, so no image is
			// produced for a partly read result set.
			throw new FirenzeException("Error while processing result set", ex);
		}
		coords = multiTimeLine.generate();
		int height = coords.getHeight() + coords.getBottom() + coords.getBottom();
		// Total width is the plot width plus both side margins, e.g. 400 + 50 + 20 gives 470.
		int width = coords.getWidth() + coords.getLeft() + coords.getRight();
		return new ChartDimensions(width, height);
	}

}
