/*
 * Shared base for the dedicated chart generators. A subclass's writeChart builds its data with
 * makeDataSeries, gets axis limits from calculateNumberRange or calculateDomainRange, sets colors
 * with configureColors, and finishes with setupFrame. setupFrame wraps the graph in a titled
 * frame, renders the image and returns the frame size. The frame style belongs to each instance,
 * and subclasses adjust its labels and padding before setupFrame reads it, so those changes must
 * come first. The title style is static and shared by every generator.
 */
package com.zalrador.firenze.webui.controller.reports.newcharts.generators;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.AxisStyle;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.ChartColor;
import com.zalrador.firenze.common.model.reports.ColumnSeriesSet;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.SeriesStyle;
import com.zalrador.firenze.webui.controller.reports.AnnotationsInfo;
import com.zalrador.firenze.webui.controller.reports.QueryConfig;
import com.zalrador.firenze.webui.controller.reports.ReportAnnotation;
import com.zalrador.firenze.webui.controller.reports.ReportInfo;
import com.zalrador.firenze.webui.controller.reports.newcharts.ChartDimensions;
import com.zalrador.firenze.webui.controller.reports.newcharts.ChartFactory;
import com.zalrador.firenze.webui.controller.reports.newcharts.IChartDimensions;
import com.zalrador.firenze.webui.controller.reports.newcharts.IChartGenerator;
import com.zalrador.firenze.webui.controller.reports.newcharts.data.ColumnSeriesAdapter;
import com.zalrador.firenze.webui.graph.generator.GraphGenerator;
import com.zalrador.firenze.webui.graph.model.IDataSeries;
import com.zalrador.firenze.webui.graph.model.IDataSeriesSet;
import com.zalrador.firenze.webui.graph.renderer.IGraphRenderer;
import com.zalrador.firenze.webui.graph.renderer.frame.GraphFrame;
import com.zalrador.firenze.webui.graph.renderer.frame.GraphFrameStyle;
import com.zalrador.firenze.webui.graph.renderer.style.FilledAreaStyle;
import com.zalrador.firenze.webui.graph.renderer.style.IColorConstants;
import com.zalrador.firenze.webui.graph.renderer.style.LabelStyle;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public abstract class AbstractGenerator implements IChartGenerator {

	/**
	 * One title style shared by all instances; each constructor starts its frame's north style
	 * from it.
	 */
	protected static final LabelStyle TITLE_STYLE = new LabelStyle();
	static {
		final Font titleFont = new Font("SansSerif", Font.BOLD, 15);
		TITLE_STYLE.setFont(titleFont);
		TITLE_STYLE.setSize(13.0);
		TITLE_STYLE.setColor(IColorConstants.blues_1);
	}

	protected File outputDir;
	protected Chart chart;
	protected Map<String, QueryConfig> queries;

	protected GraphFrameStyle frameStyle = new GraphFrameStyle();
	protected ReportInstance reportInstance;

	protected AbstractGenerator(final Chart chart, final File outputDir, final Map<String, QueryConfig> queries,
	      final ReportInstance reportInstance) {

		this.outputDir = outputDir;
		this.chart = chart;
		this.queries = queries;
		this.reportInstance = reportInstance;
		// Alpha 0 makes the frame background fully transparent.
		frameStyle.setBackground(new Color(1, 1, 1, 0));
		frameStyle.setPadding(20, 15, 75, 30);
		frameStyle.getEastStyle().setColor(IColorConstants.black);
		frameStyle.getWestStyle().setColor(IColorConstants.black);
		frameStyle.getSouthStyle().setColor(IColorConstants.black);
		// The north (title) area starts with the title font and color; setupFrame changes it again
		// when the chart has a title.
		frameStyle.setNorthStyle((LabelStyle) TITLE_STYLE.clone());

	}

	// overridable
	protected IDataSeriesSet makeDataSeries() throws FirenzeException {
		// The query is looked up by the name the chart's SQL dataset declares. Only column series
		// sets are supported, and any other series layout ends in a FirenzeException.
		final QueryConfig query = queries.get(chart.getChartData().getSqlDataset().getQueryName());

		if (chart.getChartData().getSqlDataset().getSeries().getColumnSeriesSet() != null) {
			final ColumnSeriesSet set = chart.getChartData().getSqlDataset().getSeries().getColumnSeriesSet();
			return new ColumnSeriesAdapter(query, chart, set);
		} else
			throw new FirenzeException("No series set declared for chart " + getName());
	}

	protected void writeImage(final IGraphRenderer renderer, final double w, final double h, final String type)
	      throws FirenzeException {
		// The file is named after the chart with the type as extension: a chart "load" written as
		// png gives load.png in the output directory. Only the png type renders a file here.
		final File outputFile = new File(outputDir, chart.getName() + "." + type);
		if (type.equals(ChartFactory.OUTPUT_TYPE_PNG)) {
			final GraphGenerator g = GraphGenerator.getPngInstance();
			g.renderGraph(renderer, w, h, outputFile);
		} else if (type.equals(ChartFactory.OUTPUT_TYPE_SVG)) {
			// SVG output is not written
		}
	}

	/**
	 * Paint and color get the same colors, each from its own call to getColors.
	 */
	public void configureColors(final FilledAreaStyle barDataStyle) {
		barDataStyle.setSeriesPaint(getColors());
		barDataStyle.setSeriesColor(getColors());
	}

	private Color[] getColors() {
		final SeriesStyle seriesStyle = chart.getChartStyle().getSeriesStyle();
		Color[] seriesPaint;
		// Falls back to the default palette when the series style, its color list, or the list's
		// entries are missing. Otherwise each configured color name is resolved in order, so
		// series colors follow the configured order.
		if (seriesStyle == null || seriesStyle.getColors() == null || seriesStyle.getColors().getChartColor().isEmpty()) {
			seriesPaint = IColorConstants.getDefaultSeries();
		} else {
			seriesPaint = new Color[seriesStyle.getColors().getChartColor().size()];
			int i = 0;
			for (final Iterator it = seriesStyle.getColors().getChartColor().iterator(); it.hasNext(); i++) {
				final ChartColor chartColor = (ChartColor) it.next();
				final String colorName = chartColor.getValue();

				seriesPaint[i] = IColorConstants.getColor(colorName);
			}
		}
		return seriesPaint;
	}

	protected IChartDimensions setupFrame(final Double w, final Double h, final String type, final IGraphRenderer graph,
	      final Date startOrNull, final Date endOrNull) throws FirenzeException {

		final GraphFrame frame = new GraphFrame(graph);
		frame.setStyle(frameStyle);

		// A title replaces the north style with the shared title style and places the text 10
		// units down.
		String title = chart.getChartStyle().getTitle();
		if (title != null) {
			frameStyle.setNorthStyle(TITLE_STYLE);
			frameStyle.setNorthOffset(10.0);
			frameStyle.setNorthText(title);
		}

		// The image is rendered at the size the frame style computes from the request, not the raw
		// request, and that same size goes into the returned info.
		final double actW = frameStyle.getWidth(w);
		final double actH = frameStyle.getHeight(h);
		final ChartDimensions chartDimensions = new ChartDimensions((int) actW, (int) actH);
		writeImage(frame, actW, actH, type);

		// The returned info carries the frame width, that width minus the left and right padding,
		// the height, and the left and bottom padding, all truncated to int.
		final ReportInfo info = new ReportInfo(null, new AnnotationsInfo("", "", (int) actW, (int) actW
		      - ((int) frameStyle.getPaddingLeft() + (int) frameStyle.getPaddingRight()), (int) actH, (int) frameStyle
		      .getPaddingLeft(), (int) frameStyle.getPaddingBottom(), 0, 0, new ReportAnnotation[] {}));
		return info;
	}

	public String getName() {
		return chart.getName();
	}

	protected Range calculateNumberRange(final AxisStyle rStyle, final IDataSeriesSet seriesSet, final int index,
	      final boolean stacked) {
		// Auto scaling is on unless scaleAuto is explicitly false, and scaleChild set to true
		// forces it on. Without auto scaling, the configured min and max (default 0 and 100) are
		// returned unchanged.
		boolean autoScale = rStyle.getScaleAuto() != null ? rStyle.getScaleAuto() : true;
		if (rStyle.getScaleChild() != null && rStyle.getScaleChild()) {
			autoScale = true;
		}
		double rmin = rStyle.getScaleMin() != null ? rStyle.getScaleMin() : 0.0;
		double rmax = rStyle.getScaleMax() != null ? rStyle.getScaleMax() : 100.0;

		if (autoScale) {
			if (stacked) {
				// Stacked bars need the sum of the series maxima. For example, maxima of 30 and 50
				// give 80, which is then compared with the configured or default max of 100,
				// giving 100. The minimum is not changed in stacked mode.
				double stackedMax = rmax;
				final Iterator it = seriesSet.getSeries().iterator();
				// the first series' maximum replaces the start value, the others are added to it
				if (it.hasNext()) {
					final IDataSeries series = (IDataSeries) it.next();
					final Number seriesMax = (Number) series.getMaxValue(index);
					if (seriesMax != null)
						stackedMax = seriesMax.doubleValue();
				}

				while (it.hasNext()) {
					final IDataSeries series = (IDataSeries) it.next();
					final Number seriesMax = (Number) series.getMaxValue(index);
					if (seriesMax != null)
						stackedMax += seriesMax.doubleValue();
				}

				rmax = Math.max(stackedMax, rmax);
			} else {
				// Unstacked, the data only widens the configured limits. A data minimum of 5
				// leaves the min at 0, and a maximum of 140 raises 100 to 140.
				for (final Iterator it = seriesSet.getSeries().iterator(); it.hasNext();) {
					final IDataSeries series = (IDataSeries) it.next();
					final Number seriesMin = (Number) series.getMinValue(index);
					if (seriesMin != null)
						rmin = Math.min(rmin, seriesMin.doubleValue());

					final Number seriesMax = (Number) series.getMaxValue(index);
					if (seriesMax != null)
						rmax = Math.max(rmax, seriesMax.doubleValue());
				}
			}

			// Rounds the max up on its leading digit. 347 has order 2, and 3.47 ceils to 4, giving
			// 400; 140 gives 200. Zero is skipped because its logarithm is undefined.
			if (rmax != 0.0) {
				final double order = Math.floor(Math.log(Math.abs(rmax)) / Math.log(10));
				final double roughFreq = rmax / Math.pow(10, order);
				rmax = Math.ceil(roughFreq) * Math.pow(10, order);
			}

			// The min is rounded down the same way: -23 has order 1, and -2.3 floors to -3, giving
			// -30.
			if (rmin != 0.0) {
				final double order = Math.floor(Math.log(Math.abs(rmin)) / Math.log(10));
				final double roughFreq = rmin / Math.pow(10, order);
				rmin = Math.floor(roughFreq) * Math.pow(10, order);
			}

		}

		return new Range(rmin, rmax);
	}

	protected Range calculateDomainRange(final AxisStyle rStyle, final IDataSeriesSet seriesSet, final int index) {
		// Same auto-scale rule as calculateNumberRange, but the default max here is 0.
		boolean autoScale = rStyle.getScaleAuto() != null ? rStyle.getScaleAuto() : true;
		if (rStyle.getScaleChild() != null && rStyle.getScaleChild()) {
			autoScale = true;
		}
		double rmin = rStyle.getScaleMin() != null ? rStyle.getScaleMin() : 0.0;
		double rmax = rStyle.getScaleMax() != null ? rStyle.getScaleMax() : 0.0;
		// The first non-null series minimum replaces the starting min, so a default of 0 does not
		// pin the axis to zero. The max starts at the configured value or 0 and only grows.
		boolean firstValue = true;

		boolean dataTimestamp = false;
		if (autoScale) {
			for (final Iterator it = seriesSet.getSeries().iterator(); it.hasNext();) {
				final IDataSeries series = (IDataSeries) it.next();
				Object seriesMin = null;
				Object seriesMax = null;

				// Timestamps are compared as epoch milliseconds, and finding one switches the
				// whole range to the hour rounding below.
				if (series.getMinValue(index) instanceof Timestamp) {
					dataTimestamp = true;
					seriesMin = (Timestamp) series.getMinValue(index);
					final Number timeMin = ((Timestamp) seriesMin).getTime();

					if (seriesMin != null) {
						if (firstValue) {
							rmin = timeMin.doubleValue();
							firstValue = false;
						}
						rmin = Math.min(rmin, timeMin.doubleValue());
					}
					seriesMax = (Timestamp) series.getMaxValue(index);
					final Number timeMax = ((Timestamp) seriesMax).getTime();

					if (seriesMax != null)
						rmax = Math.max(rmax, timeMax.doubleValue());
				} else {
					seriesMin = (Number) series.getMinValue(index);
					if (seriesMin != null) {
						if (firstValue) {
							rmin = ((Number) seriesMin).doubleValue();
							firstValue = false;
						}
						rmin = Math.min(rmin, ((Number) seriesMin).doubleValue());
					}
					seriesMax = (Number) series.getMaxValue(index);
					if (seriesMax != null) {
						rmax = Math.max(rmax, ((Number) seriesMax).doubleValue());
					}
				}
			}

			final Calendar c = Calendar.getInstance();
			// Time ranges are widened to whole hours. The start drops minutes and seconds, and the
			// end moves up an hour and is then trimmed, so 09:20 to 14:37 becomes 09:00 to 15:00.
			if (dataTimestamp) {
				final Date dmin = new Date(Double.valueOf(rmin).longValue());
				final Date dmax = new Date(Double.valueOf(rmax).longValue());
				c.setTime(dmin);
				// Days are counted by integer division, so the 4-hour snap runs only when the
				// count is 2, that is a span of 48 to under 72 hours. A start at 14:37 then
				// becomes 12:00.
				final long days = (dmax.getTime() - dmin.getTime()) / (24l * 60l * 60000l);
				if (days > 1 && days < 3) {
					final int hour = c.get(Calendar.HOUR_OF_DAY);
					final int newHour = (hour / 4) * 4;
					c.set(Calendar.HOUR_OF_DAY, newHour);
				}
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				rmin = c.getTime().getTime();

				c.setTime(dmax);
				c.add(Calendar.HOUR_OF_DAY, 1);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				rmax = c.getTime().getTime();
			}

			// With no series the calendar still holds the current time, so the range becomes the
			// minute starting now.
			if (seriesSet.getSeries().isEmpty()) {
				rmin = c.getTime().getTime();
				rmax = rmin + 60000; // basic amount for 1 minute
			}
		}

		return new Range(rmin, rmax);
	}
	
	/**
	 * Holds the limits as Objects. The double constructor boxes them as Double, which callers such
	 * as HistogramBarGenerator cast back.
	 */
	public static class Range {
      private Object min;
      private Object max;

      protected Range(final Object min, final Object max) {
         this.min = min;
         this.max = max;
      }

      protected Range(final double min, final double max) {
         this.min = new Double(min);
         this.max = new Double(max);
      }

      public Object getMax() {
         return max;
      }

      public Object getMin() {
         return min;
      }

   }

}
