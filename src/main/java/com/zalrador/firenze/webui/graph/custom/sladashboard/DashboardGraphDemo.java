/*
 * Writes sample dashboard images to fixed Windows paths under c:\temp by driving each
 * DashboardGraphFactory builder with hard-coded data. main renders the pie chart directly, then
 * runs the hourly bar test and three timeline tests in that order. An exception that escapes a
 * test stops the tests after it. Each test follows the order the builders expect: get a generator
 * bound to an output file, add all data points, then call generate once.
 */
package com.zalrador.firenze.webui.graph.custom.sladashboard;

import com.zalrador.firenze.common.utils.DateTime;

import java.io.File;
import java.text.ParseException;

public class DashboardGraphDemo {
	public static void main(String[] args) throws Exception {
		// The five shares (good, degraded, unacceptable, down, maintenance) add up to 50+30+10+5+5
		// = 100.
		DashboardGraphFactory.generatePieChart(new File("c:\\temp\\pieTest.png"),
			50, 30, 10, 5, 5);
		
		testStatusByHour();
		
		testMultiTimeline();

		testLongTimeline();

		testShortTimeline();
	}

	/**
	 * Fills the hour-of-day bar chart for hours 11 through 16. Each row's six values add to 100;
	 * for example hour 12 is 30+0+0+10+0+60 = 100, with the last value passed as suspended.
	 */
	private static void testStatusByHour() throws Exception {
		DashboardGraphFactory.StatusBarGenerator r = DashboardGraphFactory.generateBarChart(
			new File("c:\\temp\\barTest.png"));

		r.addDataPoint(11, 50, 40, 10, 0, 0, 0);
		r.addDataPoint(12, 30, 0, 0, 10, 0, 60);
		r.addDataPoint(13, 50, 40, 10, 0, 0, 0);
		r.addDataPoint(14, 50, 40, 10, 0, 0, 0);
		r.addDataPoint(15, 50, 40, 10, 0, 0, 0);
		r.addDataPoint(16, 50, 40, 10, 0, 0, 0);
		
		// The image file is written only by this call through GraphGenerator; the addDataPoint
		// calls above only forward values to the graph.
		r.generate();
		
	}

	/**
	 * Exercises the multiline timeline, where singleValue is false and each name gets its own
	 * labelled row. The three names each get the same twelve half-hourly samples.
	 */
	private static void testMultiTimeline() throws Exception {
		String name = "STUFF";
		DashboardGraphFactory.TimelineGenerator r = DashboardGraphFactory.generateLongMultilineTimeline(
			new File("c:\\temp\\multiTimelineTest.png"));

		try {
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 08:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 08:30:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 09:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 09:30:00"), 2);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 10:00:00"), 2);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 10:30:00"), -1);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 11:00:00"), -1);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 11:30:00"), -1);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 12:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 12:30:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 13:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 13:30:00"), 3);
			
			// Reassigning name starts a second row, reusing the same timestamps as the first name.
			name = "Another Name";
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 08:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 08:30:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 09:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 09:30:00"), 2);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 10:00:00"), 2);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 10:30:00"), -1);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 11:00:00"), -1);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 11:30:00"), -1);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 12:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 12:30:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 13:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 13:30:00"), 3);
			
			// This name is longer than the label budget; generate caps domain labels at
			// TIMELINE_LABEL_PAD-5 = 95 through setMaxLabelLength.
			name = "a long name that will be truncated";
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 08:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 08:30:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 09:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 09:30:00"), 2);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 10:00:00"), 2);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 10:30:00"), -1);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 11:00:00"), -1);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 11:30:00"), -1);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 12:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 12:30:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 13:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 13:30:00"), 3);
		}
		catch(ParseException e) {
			e.printStackTrace();
		}
		
		r.generate();
		
	}

	/**
	 * Same twelve samples for one name, rendered as a single-value long timeline: a 250-wide plot
	 * plus 11 of width padding, so the image is 261 wide.
	 */
	private static void testLongTimeline() throws Exception {
		String name = "STUFF";
		DashboardGraphFactory.TimelineGenerator r = DashboardGraphFactory.generateLongTimeline(
			new File("c:\\temp\\longTimelineTest.png"));

		try {
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 08:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 08:30:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 09:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 09:30:00"), 2);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 10:00:00"), 2);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 10:30:00"), -1);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 11:00:00"), -1);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 11:30:00"), -1);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 12:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 12:30:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 13:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 13:30:00"), 3);
		}
		catch(ParseException e) {
			e.printStackTrace();
		}
		
		r.generate();
		
	}

	/**
	 * Same data as the long test but with the 60-wide short plot. The image is 60+11 = 71 wide and
	 * 3+13 = 16 high.
	 */
	private static void testShortTimeline() throws Exception {
		String name = "STUFF";
		DashboardGraphFactory.TimelineGenerator r = DashboardGraphFactory.generateShortTimeline(
			new File("c:\\temp\\shortTimelineTest.png"));

		try {
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 08:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 08:30:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 09:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 09:30:00"), 2);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 10:00:00"), 2);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 10:30:00"), -1);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 11:00:00"), -1);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 11:30:00"), -1);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 12:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 12:30:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 13:00:00"), 3);
			r.addDataPoint(name, DateTime.parseDate("2005-04-14 13:30:00"), 3);
		}
		catch(ParseException e) {
			e.printStackTrace();
		}
		
		r.generate();
		
	}

}
