/*
 * Builds the small PNG charts of an SLA dashboard on a shared light-gray background, using a fixed
 * set of pixel sizes. The pie chart is rendered at once. The other factory methods return a
 * builder that holds an output file and a graph, collects data points through addDataPoint, and
 * writes the image when generate is called. Each generate wraps the graph in a GraphFrame, sets
 * the frame padding, and has the PNG GraphGenerator render an image sized as plot size plus
 * padding. The timeline builders also return Coordinates, so a caller can locate the plot area and
 * its date range inside the image.
 */
package com.zalrador.firenze.webui.graph.custom.sladashboard;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.controller.reports.Coordinates;
import com.zalrador.firenze.webui.graph.custom.sladashboard.timeline.StatusTimeline;
import com.zalrador.firenze.webui.graph.custom.sladashboard.timeline.UptimeTimeline;
import com.zalrador.firenze.webui.graph.generator.GraphGenerator;
import com.zalrador.firenze.webui.graph.renderer.frame.GraphFrame;
import com.zalrador.firenze.webui.graph.renderer.style.IColorConstants;

import java.io.File;
import java.util.Date;

public class DashboardGraphFactory {
	
	private static final String GRAY = "#EEEEEE";

	/**
	 * Pixel sizes shared by the charts. BOTTOM_PAD works out to 17, so pie and bar images are
	 * 75+5+17 = 97 high.
	 */
	public static final double TOP_PAD = 5;
	public static final double RIGHT_PAD = 10;
	public static final double BOTTOM_PAD = 15+2;
    public static final double HEIGHT_PIE_AND_BAR = 75;
	public static final double WIDTH_PIE = HEIGHT_PIE_AND_BAR;
    /**
     * Derived plot widths: the long timeline is 75*10/3 = 250 and the short one 75*4/5 = 60.
     */
    public static final double WIDTH_LONG_TIMELINE = WIDTH_PIE*10/3;
    public static final double WIDTH_SHORT_TIMELINE = WIDTH_PIE*4/5;
    public static final double WIDTH_REPORTWIDTH_TIMELINE = WIDTH_PIE*96/10;//720
    public static final double WIDTH_BAR = 170;
    public static final double WIDTH_BAR_WIDTH_OF_ONE_WEEK = 45.0;
    public static final double WIDTH_UPTIMEWIDTH_TIMELINE = WIDTH_PIE*26/3;//650
	public static final double BAR_LEFT_PAD = 35;
	public static final double TIMELINE_LEFT_PAD = 10;
	/**
	 * Room for the row-name labels: 10+90 = 100, and 10+110 = 120 for the uptime variant below.
	 */
	public static final double TIMELINE_LABEL_PAD = TIMELINE_LEFT_PAD+90;
    public static final double TIMELINE_ROW_HEIGHT = 11;
    public static final double TIMELINE_ROW_HEIGHT_UPTIME = 14;//for the uptime timeline
    public static final double TIMELINE_LABEL_PAD_UPTIME = TIMELINE_LEFT_PAD+110;


    /**
     * Renders immediately, with no builder. The image is WIDTH_PIE (75) wide by 97 high, and the
     * last two padding arguments are 0.
     */
    public static void generatePieChart(File out,
			double good, double degraded, double unacceptable, double down, double maintenance) throws FirenzeException {
		
		StatusPieChart c = new StatusPieChart(good, degraded, unacceptable, down, maintenance);
		GraphFrame f = new GraphFrame(c);
		f.getStyle().setPadding(TOP_PAD, BOTTOM_PAD, 0, 0);
        f.getStyle().setBackground(IColorConstants.getColorFromHex(GRAY)); 
        
		GraphGenerator g = GraphGenerator.getPngInstance();
		g.renderGraph(f, WIDTH_PIE, HEIGHT_PIE_AND_BAR+TOP_PAD+BOTTOM_PAD, out);
	}

	
	public static StatusBarGenerator generateBarChart(File out) {	
		return new StatusBarGenerator(out);
	}

    public static StatusBarGeneratorByDay generateBarChartByDay(File out) {
        return new StatusBarGeneratorByDay(out);
    }

	/**
	 * The boolean pair is (shortTimeline, singleValue). Short and long both turn off domain labels
	 * and draw a single strip, while the multiline variant clears singleValue to get labelled
	 * rows.
	 */
	public static TimelineGenerator generateShortTimeline(File out) {	
		return new TimelineGenerator(out, true, true);		
	}

	public static TimelineGenerator generateLongTimeline(File out) {	
		return new TimelineGenerator(out, false, true);		
	}
	
	public static TimelineGenerator generateLongMultilineTimeline(File out) {	
		return new TimelineGenerator(out, false, false);		
	}

    public static TimelineGeneratorForUptime generateUptimeTimeline(File out) {
        return new TimelineGeneratorForUptime(out);
    }


    /**
     * Builder for StatusTimeline images. reportWidth and showDates are public and are read only
     * when generate sizes the image, so they must be set before that call.
     */
    static public class TimelineGenerator {
		
		File out;
		StatusTimeline graph;
		boolean singleValue;
		boolean shortTimeline;
		/**
		 * Plot width override. The initial -1, or any value not above 0, keeps the short or long
		 * default.
		 */
		public double reportWidth;
		/**
		 * When set, both layouts enlarge the left, right and bottom frame padding to make room for
		 * dates.
		 */
		public boolean showDates;

		TimelineGenerator(File out, boolean shortTimeline, boolean singleValue) {
			this.out = out;
			// The timeline's second flag is the inverse of singleValue, so it is true only for the
			// multiline layout.
			graph = new StatusTimeline(shortTimeline, !singleValue);
			this.singleValue = singleValue;
			this.shortTimeline = shortTimeline;
			this.reportWidth = -1;
			this.showDates = false;
		}

		/**
		 * Call this after all addDataPoint calls. The multiline height comes from the series'
		 * category count, and the returned dates come from the series' start and end.
		 */
		public Coordinates generate() throws FirenzeException {
			GraphGenerator g = GraphGenerator.getPngInstance();
			GraphFrame f = new GraphFrame(graph);
	        f.getStyle().setBackground(IColorConstants.getColorFromHex(GRAY)); 

	        // Width choice: 60 for short and 250 for long, replaced by reportWidth when it is
	        // positive; for example, reportWidth 720 gives a 720-wide plot.
	        double w = WIDTH_SHORT_TIMELINE;
			if(!shortTimeline) {
				w = WIDTH_LONG_TIMELINE;
			}
			if(reportWidth > 0) {
				w = reportWidth;
			}
			
			double h;
			double heightPadding;
			double widthPadding;
			// Single-value layout: domain tick labels and lines are switched off, so the plot is a
			// fixed 3-pixel-high strip.
			if(singleValue) {
				graph.getStyle().getDomainTickStyle().setPrintLabel(false);
                graph.getStyle().getDomainTickStyle().setPrintLine(false);
				graph.getStyle().setLeftOffset(0);//0 b/c no domain ticks
				graph.getStyle().getRangeTickStyle().setTextOffset(2);
				graph.getStyle().getRangeTickStyle().setTickLength(0);
				h = 3;

				f.getStyle().setPaddingBottom(BOTTOM_PAD-4);
				f.getStyle().setPaddingTop(TOP_PAD-4);

				heightPadding = BOTTOM_PAD-4;
				
				// 11 equals the frame's left padding of 5 plus right padding of 6. A short strip
				// image is therefore 60+11 = 71 wide and 3+13 = 16 high.
				widthPadding = TIMELINE_LEFT_PAD+1;
				f.getStyle().setPaddingLeft(TIMELINE_LEFT_PAD-5);
				f.getStyle().setPaddingRight(RIGHT_PAD-4);

                // With dates, left and right padding both become 35, so widthPadding 70 is their
                // sum, and the image height grows to 3+42 = 45.
                if(showDates) {
                    f.getStyle().setPaddingLeft(BAR_LEFT_PAD);
                    f.getStyle().setPaddingBottom(BOTTOM_PAD+10);
                    f.getStyle().setPaddingRight(BAR_LEFT_PAD);

                    widthPadding = BAR_LEFT_PAD*2;
                    heightPadding = BOTTOM_PAD*2+8;
                }
			}
			else {
				// Labelled layout: row names sit in a 100-pixel left margin and are cut to 95.
				graph.getStyle().getDomainTickStyle().setPrintLabel(true);
				graph.getStyle().getDomainTickStyle().setMaxLabelLength(TIMELINE_LABEL_PAD-5);
				f.getStyle().setPaddingLeft(TIMELINE_LABEL_PAD);
				f.getStyle().setPaddingRight(TIMELINE_LEFT_PAD);

				widthPadding = TIMELINE_LABEL_PAD+TIMELINE_LEFT_PAD;
				// One row height for each category beyond the first, plus 3. For example, a
				// category count of 4 gives 11*3+3 = 36.
				h = TIMELINE_ROW_HEIGHT * (graph.getSeries().categoryCount()-1) + 3;
				f.getStyle().setPaddingBottom(BOTTOM_PAD);
				f.getStyle().setPaddingTop(TOP_PAD);

				
				heightPadding = TOP_PAD+BOTTOM_PAD;

                // Dates add 15 to the label margin and widen the right margin to 35, so
                // widthPadding becomes 100+15+35 = 150.
                if(showDates) {
                    f.getStyle().setPaddingLeft(TIMELINE_LABEL_PAD+15);
                    f.getStyle().setPaddingBottom(BOTTOM_PAD+10);
                    f.getStyle().setPaddingRight(BAR_LEFT_PAD);

                    widthPadding = TIMELINE_LABEL_PAD+15+BAR_LEFT_PAD;
                    heightPadding = BOTTOM_PAD*2+8;
                }
        	}
			
			// The renderer gets plot plus padding as the image size; w and h alone are the plot
			// size returned below.
			g.renderGraph(f, w+widthPadding, h+heightPadding, out);

			// Paddings are read back from the frame and truncated to int. They are passed in the
			// order top, left, bottom, right, followed by the plot width and height, then the
			// series' start and end dates.
			return new Coordinates(
					(int)f.getStyle().getPaddingTop(),
					(int)f.getStyle().getPaddingLeft(),
                    (int)f.getStyle().getPaddingBottom(),
                    (int)f.getStyle().getPaddingRight(),
					(int)w,
					(int)h,
					graph.getSeries().getStartDate(),
					graph.getSeries().getEndDate());	
        	
        }
		
		/**
		 * Only forwards to the graph; nothing is drawn until generate.
		 */
		public void addDataPoint(String name, Date sampleTime, int status) {
			graph.addDataPoint(name, sampleTime, status);
		}

	}


    /**
     * Builder for UptimeTimeline images with a single fixed layout: a 650-wide plot, 14-pixel rows
     * and padding that leaves room for dates.
     */
    static public class TimelineGeneratorForUptime {
		
		File out;
		UptimeTimeline graph;

		TimelineGeneratorForUptime(File out) {
			this.out = out;
			graph = new UptimeTimeline();
		}

		public Coordinates generate() throws FirenzeException {
			GraphGenerator g = GraphGenerator.getPngInstance();
			GraphFrame f = new GraphFrame(graph);
	        f.getStyle().setBackground(IColorConstants.getColorFromHex(GRAY)); 

	        double w = WIDTH_UPTIMEWIDTH_TIMELINE;
			
			double h;
			double heightPadding;
			double widthPadding;
				graph.getStyle().getDomainTickStyle().setPrintLabel(true);
				graph.getStyle().getDomainTickStyle().setMaxLabelLength(TIMELINE_LABEL_PAD_UPTIME-5);
				f.getStyle().setPaddingLeft(TIMELINE_LABEL_PAD_UPTIME+15);
				f.getStyle().setPaddingRight(BAR_LEFT_PAD);

				// 120+15+35 = 170, the sum of the left and right frame padding, so the image is
				// 650+170 = 820 wide.
				widthPadding = TIMELINE_LABEL_PAD_UPTIME+15+BAR_LEFT_PAD;
				// As in the multiline timeline, the height depends on how many categories were
				// added, so generate must follow all addDataPoint calls.
				h = TIMELINE_ROW_HEIGHT_UPTIME * (graph.getSeries().categoryCount()-1) + 3;
				f.getStyle().setPaddingBottom(BOTTOM_PAD+10);
				f.getStyle().setPaddingTop(TOP_PAD);

				
				heightPadding = BOTTOM_PAD*2+8;

			
			g.renderGraph(f, w+widthPadding, h+heightPadding, out);

			return new Coordinates(
					(int)f.getStyle().getPaddingTop(),
					(int)f.getStyle().getPaddingLeft(),
                    (int)f.getStyle().getPaddingBottom(),
                    (int)f.getStyle().getPaddingRight(),
					(int)w,
					(int)h,
					graph.getSeries().getStartDate(),
					graph.getSeries().getEndDate());	
        	
        }
		
		public void addDataPoint(String name, Date sampleTime, int status) {
			graph.addDataPoint(name, sampleTime, status);
		}

	}


	/**
	 * Builder for the hour-of-day bar chart. The image is 170+35 = 205 wide and 97 high, with 35
	 * on the left and 10 on the right.
	 */
	static public class StatusBarGenerator {
		File out;
		StatusByHour graph;
		
		protected StatusBarGenerator(File out) {
			this.out = out;
			graph = new StatusByHour();
		}

		public void generate() throws FirenzeException {
			GraphGenerator g = GraphGenerator.getPngInstance();
			GraphFrame f = new GraphFrame(graph);
	        f.getStyle().setBackground(IColorConstants.getColorFromHex(GRAY)); 

	        f.getStyle().setPadding(TOP_PAD, BOTTOM_PAD, BAR_LEFT_PAD, RIGHT_PAD);
			g.renderGraph(f, WIDTH_BAR+BAR_LEFT_PAD, HEIGHT_PIE_AND_BAR+TOP_PAD+BOTTOM_PAD, out);
		}

		public void addDataPoint(int hourOfDay,	double good, double degraded, double unacceptable, double down, double maintenance, double suspended) {
			graph.addDataPoint(hourOfDay, good, degraded, unacceptable, down, maintenance, suspended);
		}

	}

    /**
     * Builder for the per-day bar chart. numWeeks is public and is copied into the graph only when
     * generate runs, so it must be set before that call.
     */
    static public class StatusBarGeneratorByDay {
        File out;
        StatusByDay graph;
        public int numWeeks;

        protected StatusBarGeneratorByDay(File out) {
            this.out = out;
            graph = new StatusByDay();
            numWeeks = 4;
        }

        public void generate() throws FirenzeException {
            graph.numWeeks = numWeeks;

            GraphGenerator g = GraphGenerator.getPngInstance();
            GraphFrame f = new GraphFrame(graph);
            f.getStyle().setBackground(IColorConstants.getColorFromHex(GRAY));

            f.getStyle().setPadding(TOP_PAD, BOTTOM_PAD + 20, BAR_LEFT_PAD, RIGHT_PAD + 20);
            // Width grows with the number of weeks shown: 45*4+105 = 285 for the default of four.
            // Height is 75+5+17+20 = 117.
            g.renderGraph(f, WIDTH_BAR_WIDTH_OF_ONE_WEEK * numWeeks + 105, HEIGHT_PIE_AND_BAR + TOP_PAD + BOTTOM_PAD + 20, out);
        }

        public void addDataPoint(Date day, double good, double degraded, double unacceptable, double down, double maintenance, double suspended) {
            graph.addDataPoint(day, good, degraded, unacceptable, down, maintenance, suspended);
        }

    }

}
