/*
 * Renders the recent history of one statistic as an 800x600 PNG time-series chart for a logged-in
 * web UI user. doGet reads the request parameters and resolves the statistic's actual table and
 * column through JDBC metadata. It builds a query bounded by the requested number of hours, loads
 * the rows into a one-series dataset with createDataset and styles it with createChart. It then
 * sets the range axis number format from the statistic's data type before writing the image.
 * Requests without a session user are forwarded to the login page instead.
 */
package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.common.rdb.DataType;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.SolutionsManager;
import com.zalrador.firenze.webui.graph.renderer.util.TickRenderer;

import java.awt.Color;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.time.Minute;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

public class ChartServlet extends HttpServlet {

	/**
	 * Configuration key for the point count below which createChart draws a marker at each data
	 * point; it is read with a default of 150.
	 */
	public static final String PROP_EM_GRAPH_SHAPES_LIMIT = "EventMonitorGraphShapesLimit";

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, java.io.IOException {

		// getSession(false) never creates a session, so an anonymous request is forwarded to the
		// login page before the output stream is opened or any query runs.
		if (request.getSession(false) == null
				|| request.getSession(false).getAttribute("webuiUser") == null) {
			request.getRequestDispatcher(
					"/jsp/public/login/login.jsp?loginLink=yes").forward(
					request, response);
			return;
		}

		java.io.OutputStream out = response.getOutputStream();

		String statExpr = request.getParameter("stat");
		String app = request.getParameter("app");
		String comp = request.getParameter("comp");
		String md = request.getParameter("md");
		String instance = request.getParameter("instance");
		// The literal text "null" or "_null_", in any letter case, means no instance filter, the
		// same as an absent parameter.
		if (instance != null
				&& (instance.equalsIgnoreCase("null") || instance
						.equalsIgnoreCase("_null_"))) {
			instance = null;
		}
		String object = request.getParameter("object");
		// Same convention as instance: "null" or "_null_" drops the object-name filter.
		if (object != null
				&& (object.equalsIgnoreCase("null") || object.equalsIgnoreCase("_null_"))) {
			object = null;
		}
		// hours must be an integer; a missing or non-numeric value makes parseInt throw
		// NumberFormatException before any database work.
		int hours = Integer.parseInt(request.getParameter("hours"));

		JFreeChart chart = null;
		XYDataset dataset = null;

		String statLabel = statExpr;
		String xLabel = "";
		String yLabel = "";

		// When the statistic is known, its display name titles the chart and its description
		// becomes the subtitle through yLabel; otherwise the raw stat expression is the label and
		// the subtitle is empty.
		Statistic statistic = SolutionsManager
				.getStatistic(app, comp, statExpr);
		if (statistic != null) {
			statLabel = statistic.getDisplayName();
			yLabel = statistic.getDescription();
		}

		String title = hours + "-hour history of " + statLabel;

		String[] statColumn;
		try {
			// The component table name is d_ followed by app and comp joined together, e.g. app
			// "os" and comp "cpu" give d_oscpu; the names returned, as the database stores them,
			// are what go into the SQL below.
			statColumn = findStatColumn("d_" + app + comp, statExpr);
		} catch (Exception ex) {
			java.io.IOException ioe = new java.io.IOException(
					"Failed to process chart query.");
			ioe.initCause(ex);
			throw ioe;
		}
		// A null result means the stat parameter was absent or that table has no such column.
		if (statColumn == null) {
			throw new java.io.IOException("Failed to process chart query.");
		}

		// Keeps rows newer than now minus hours, e.g. hours=24 reaches back 24 * 3600000 =
		// 86,400,000 ms; the long literal keeps the product in long arithmetic. The subquery joins
		// measured objects to their collection, consolidation and managed device to pick the ids
		// for this application, component and device DNS name.
		String sql = "select sampletime, " + statColumn[1] + " from " + statColumn[0]
				+ " where sampletime > '" + DateTime.formatDate(
				new java.sql.Date(System.currentTimeMillis() - (hours * 3600000L)),
				DateTime.FULL_LOCAL)
				+ "' and measuredobjectid in "
				+ "(select measuredobjectid from measuredobjects, collections, consolidations, manageddevices "
				+ " where measuredobjects.collectionid = collections.collectionid and collections.consolidationid = consolidations.consolidationid and collections.manageddeviceid = manageddevices.manageddeviceid "
				+ " and consolidations.application = '" + escapeSql(app) 
				+ "' and consolidations.component = '" + escapeSql(comp)
				+ "' and manageddevices.manageddevicedns = '" + escapeSql(md) + "'";
		// Optional filters belong inside the subquery, so they must be appended before the closing
		// parenthesis added below.
		if (!StringUtils.isWhiteSpace(instance)) {
			sql += " and collections.instance = '" + escapeSql(instance) + "'";
		}
		if (!StringUtils.isWhiteSpace(object)) {
			sql += " and measuredobjects.objectname = '"+escapeSql(object)+"'";
		}
		sql += ")";

		try {
			dataset = this.createDataset(statLabel, sql);
		} catch (Exception ex) {
			java.io.IOException ioe = new java.io.IOException(
					"Failed to process chart query.");
			ioe.initCause(ex);
			throw ioe;
		}

		chart = createChart(dataset, title, xLabel, yLabel);
		
		if (statistic != null) {
			// set the number format (and tick interval in some cases)
			DecimalFormat decimalFormat = new DecimalFormat();
			boolean changeTickInterval = false;
			// Integer statistics show no decimals and get one tick unit computed from the axis
			// span, so ticks fall on whole values. Real statistics use the precision of their
			// parsed type; if parsing fails the error is logged and the default format stays.
			if (statistic.getDataType().equals(DataType.INTEGER.getPrimaryType())) {
				decimalFormat.setMaximumFractionDigits(0);
				changeTickInterval = true;
			} else if (statistic.getDataType().equals("Real")) {
				try {
					decimalFormat.setMaximumFractionDigits(DataType.parseType(statistic.getDataType(), statistic.getDataSubType()).getPrecision());
				} catch (FirenzeException formatEx) {
					StaticLogger.logError("Error formatting range for statistic " + statistic.getName(), formatEx);
				}
			}
			// The cast holds because createTimeSeriesChart builds an XYPlot whose range axis is a
			// NumberAxis.
			NumberAxis rangeAxis = (NumberAxis) ((XYPlot)chart.getPlot()).getRangeAxis();
			rangeAxis.setNumberFormatOverride(decimalFormat);
			
			if (changeTickInterval) {
				TickUnits tickUnits = new TickUnits();
				double range = Math.abs(rangeAxis.getRange().getUpperBound() - rangeAxis.getRange().getLowerBound());
				double freq = TickRenderer.calculateTickFrequency(range);
				// With only this one unit in the standard tick set, the axis has no other spacing
				// to choose from.
				tickUnits.add(new NumberTickUnit(freq, decimalFormat));
				rangeAxis.setStandardTickUnits(tickUnits);
			}
		}

		// The content type is set before the chart bytes are written to the stream obtained at the
		// start.
		response.setContentType("image/png");
		ChartUtilities.writeChartAsPNG(out, chart, 800, 600);

	}

	// Looks up the statistic column of the component table and returns the
	// table and column names as the database reports them, or null if absent
	private static String[] findStatColumn(String table, String column)
			throws SQLException, RdbException {
		// A null column can match nothing, so no connection is opened.
		if (column == null) {
			return null;
		}
		Connection conn = null;
		ResultSet rs = null;
		try {
			conn = RdbControl.getConnection();
			DatabaseMetaData meta = conn.getMetaData();
			String tablePattern = table;
			String columnPattern = column;
			// Patterns are folded to the case in which the database stores unquoted identifiers,
			// so the metadata lookup can find the table.
			if (meta.storesUpperCaseIdentifiers()) {
				tablePattern = table.toUpperCase();
				columnPattern = column.toUpperCase();
			} else if (meta.storesLowerCaseIdentifiers()) {
				tablePattern = table.toLowerCase();
				columnPattern = column.toLowerCase();
			}
			// JDBC metadata patterns treat _ and % as wildcards, and the table name always
			// contains an underscore. The loop therefore keeps only a row whose names equal the
			// requested ones, ignoring case.
			rs = meta.getColumns(null, null, tablePattern, columnPattern);
			while (rs.next()) {
				String foundTable = rs.getString("TABLE_NAME");
				String foundColumn = rs.getString("COLUMN_NAME");
				if (table.equalsIgnoreCase(foundTable)
						&& column.equalsIgnoreCase(foundColumn)) {
					return new String[] { foundTable, foundColumn };
				}
			}
			return null;
		} finally {
			// Runs on every exit path, including the early return from inside the loop; no
			// Statement was created here, hence the null.
			RdbUtils.cleanUpJdbc(rs, (Statement) null, conn);
		}
	}

	// Doubles single quotes so the value can be placed inside an SQL string literal
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}

	/**
	 * yLabel is shown as a subtitle under the title rather than as the range axis label, which is
	 * passed empty. The result depends only on the arguments and on the shapes-limit
	 * configuration.
	 */
	public static JFreeChart createChart(XYDataset dataset, String title,
			String xLabel, String yLabel) {
		JFreeChart chart = ChartFactory.createTimeSeriesChart(title, // title
				xLabel, // x-axis label
				"", // y-axis label
				dataset, // data
				true, // create legend?
				true, // generate tooltips?
				false // generate URLs?
				);

		chart.addSubtitle(new TextTitle(yLabel));
		// setup padding
		chart.setPadding(new org.jfree.ui.RectangleInsets(0.0, 0.0, 0, 30));

		XYPlot plot = (XYPlot) chart.getPlot();
		plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);
		plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
		plot.setDomainCrosshairVisible(true);
		plot.setRangeCrosshairVisible(true);

		// Falls back to 150 points when the property cannot be read; the error is logged and chart
		// building continues.
		int showPointsLimit = 150;
		try {
			showPointsLimit = FirenzeConfig.getIntProp(
					PROP_EM_GRAPH_SHAPES_LIMIT, 150);
		} catch (ConfigException ex) {
			StaticLogger.logError(
					"Using default value for "
							+ PROP_EM_GRAPH_SHAPES_LIMIT, ex);			
		}
		
		// If the number of data points is less than the limit draw shapes on
		// the graph.
		if (dataset.getItemCount(0) < showPointsLimit) {
			// The cast holds because createTimeSeriesChart installs an XYLineAndShapeRenderer. The
			// count comes from series 0, which createDataset always adds, so e.g. 120 rows under
			// the default limit of 150 get hollow markers while 400 rows get a plain line.
			XYLineAndShapeRenderer xyr = (XYLineAndShapeRenderer) plot
					.getRenderer();
			xyr.setShapesVisible(true);
			xyr.setShapesFilled(false);
		}

		// fixed date axis format
		DateAxis axis = (DateAxis) plot.getDomainAxis();
		// Every tick shows weekday, month/day and 24-hour time, whatever span the hours parameter
		// covers.
		axis.setDateFormatOverride(new SimpleDateFormat("EEE MM/dd HH:mm"));

		return chart;
	}

	/**
	 * Runs the built query and maps column 1 to a minute period and column 2 to the value; the
	 * second column must come back as a Number or the cast fails.
	 */
	private XYDataset createDataset(String label, String sql)
			throws SQLException, RdbException {
		TimeSeriesCollection dataset = new TimeSeriesCollection();
		TimeSeries series = new TimeSeries(label, Minute.class);

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		try {
			conn = RdbControl.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);

			while (rs.next()) {

				// addOrUpdate keeps one value per minute. Samples at 10:05:10 and 10:05:50 end up
				// as a single 10:05 point holding whichever row the result set returned last.
				series.addOrUpdate(new Minute(rs.getTimestamp(1)),
						(Number) rs.getObject(2));
			}
		} finally {
			// Releases the result set, statement and connection even when the query or a cast
			// throws.
			RdbUtils.cleanUpJdbc(rs, stmt, conn);
		}

		// The series is added even when the query returns no rows, so callers always find series
		// 0.
		dataset.addSeries(series);

		return dataset;
	}

}
