/*
 * Renders PNG chart images for the SLA dashboards held in a map keyed by SLA name, writing every
 * file into one directory under names built from the SLA name, service condition name and test
 * identifiers. The no-argument methods loop over the map keys and hand each name to a per-SLA
 * overload. The full overload draws an overall pie chart, an hourly bar chart, a pie chart and
 * long timeline per service condition, short timelines per test, and a combined multi-line
 * timeline whose coordinates it returns. The summary overload draws only the overall pie chart,
 * the bar chart and the combined timeline. The last sample of each timeline is passed to
 * addBorderPoint, which reads the SLA's collection schedule through SlaManager via colTimeAsHash.
 */
package com.zalrador.firenze.webui.controller.consolidator;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.webui.controller.reports.Coordinates;
import com.zalrador.firenze.webui.graph.custom.sladashboard.DashboardGraphFactory;
import com.zalrador.firenze.webui.model.sla.ConditionOfServiceInfo;
import com.zalrador.firenze.webui.model.sla.ConditionOfServiceStatus;
import com.zalrador.firenze.webui.model.sla.ServiceConditionStatus;
import com.zalrador.firenze.webui.model.sla.SlaStatusDashboard;
import com.zalrador.firenze.webui.model.sla.SlaStoreRecordSet;
import com.zalrador.firenze.webui.model.sla.StatusValues;
import com.zalrador.firenze.webui.model.sla.UserServiceLevelAgreement;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *  This class is used to generate the images for the dashboard graphs in the SLA
 *  dashboard screen.
 * 
 */

public class SlaDashboardRunner {

	
	/**
	 * The SLA dashboards which are to have the graph images generated, keyed by SLA name.
	 */
	protected final Map slaDashboardMap;
	
	/**
	 * Directory that receives every generated image; each file name starts with the SLA name
	 * followed by a double-underscore suffix such as "__pieChart.png".
	 */
	protected final File dashboardDirectory;
	
	/**
	 * Stores both references as given; later casts require the map's keys to be Strings and its
	 * values to be SlaStatusDashboard objects.
	 */
	public SlaDashboardRunner(Map slaMap, File dbDir) {
		this.slaDashboardMap = slaMap;
		this.dashboardDirectory = dbDir;
	}


	/**
	 *  Generates all of the SLA graphs and places them in the indicated directory.
	 */
	public Coordinates[] generateGraphs() {
		// One slot per SLA in key-set order. An empty map yields a zero-length array, and a slot
		// stays null when that SLA's combined timeline could not be generated.
		Coordinates[] retVal = new Coordinates[slaDashboardMap.size()];

		if(!slaDashboardMap.isEmpty()){
			// The keys are copied into a list before iterating, so the index i advances in step
			// with the iteration.
			ArrayList slaNames = new ArrayList(slaDashboardMap.keySet());
			int i = 0;
			for(Iterator iter = slaNames.iterator(); iter.hasNext();){
				retVal[i] = generateGraphs((String)iter.next());
				i++;
			}
		}
		return retVal;
	}
	
	/**
	 *  Generates all of the SLA graphs and places them in the indicated directory.
	 */
	public void generateGraphsSummary() {
		
		if(!slaDashboardMap.isEmpty()){
			ArrayList slaNames = new ArrayList(slaDashboardMap.keySet());
			for(Iterator iter = slaNames.iterator(); iter.hasNext();){
				generateGraphsSummary((String)iter.next());
			}
		}
	}
	

	/**
	 * Generates the SLA pie chart, bar chart, and timelines. The images are placed in the indicated
	 * directory.
	 */
	public Coordinates generateGraphs(String slaName) {


		// slaName must be a key of the map; the looked-up dashboard is dereferenced below outside
		// any try block.
		SlaStatusDashboard statusDbr = (SlaStatusDashboard)slaDashboardMap.get(slaName);
		
		// Default values to zero.
		double good = new Double(0);
		double degraded = new Double(0);
		double unacceptable = new Double(0);
		double down = new Double(0);
		double maintsusp = new Double(0);

		
		// If the overall status values are null, the first getter throws inside the try, the pie
		// chart is skipped, and the bar chart still runs.
		StatusValues stValues = statusDbr.getStatusValues();
		try {
			good = new Double(stValues.getGoodValue());
			degraded = new Double(stValues.getDegradedValue());
			unacceptable = new Double(stValues.getUnacceptableValue());
			down = new Double(stValues.getDownValue());
			maintsusp = new Double(stValues.getMaintenanceSuspendedValue());
			
			DashboardGraphFactory.generatePieChart(
					new File(dashboardDirectory, slaName+"__pieChart.png"),
					good, degraded, unacceptable, down, maintsusp);
		} catch (FirenzeException ex) {
			ex.printStackTrace();
		}catch(NullPointerException exN){
			//stValues probably came up null so just don't do anything.
		}
		
		//==========================================================================================
		// Generate Bar Chart

		int hour = 0;
		// The bar generator is created before the try, so a failure while adding hours only skips
		// the final generate call.
		DashboardGraphFactory.StatusBarGenerator bar = DashboardGraphFactory.generateBarChart( new File(dashboardDirectory, 
						slaName+"__barChart.png"));
		try {
			// Each hourly entry becomes one bar at index hour, counting from 0. An empty entry is
			// plotted as all zeros, and the last series is always 0.0.
			for(Iterator iter = statusDbr.getHourAvailability().iterator();iter.hasNext();){
				stValues = (StatusValues)iter.next();
				if(stValues.isEmpty()){
					bar.addDataPoint(hour, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
				}else {
					good = new Double(stValues.getGoodValue());
					degraded = new Double(stValues.getDegradedValue());
					unacceptable = new Double(stValues.getUnacceptableValue());
					down = new Double(stValues.getDownValue());
					maintsusp = new Double(stValues.getMaintenanceSuspendedValue());
					bar.addDataPoint(hour, good, degraded, unacceptable, down, maintsusp, 0.0);
				}
				hour++;
			}
			
			bar.generate();
			
		} catch (FirenzeException ex) {
			ex.printStackTrace();
		}catch(NullPointerException exN){
			//stValues probably came up null so just don't do anything.
		}
		
		//==========================================================================================
		// Generate SLA Long Timeline

		DashboardGraphFactory.TimelineGenerator slaMultiTimeline = DashboardGraphFactory.generateLongMultilineTimeline(new File(dashboardDirectory, 
						slaName+"__longMultiTimeLineChart.png"));
		
		// Only the full overload widens the combined timeline; the summary overload keeps the
		// generator's default width.
		slaMultiTimeline.reportWidth = 720;
		
		ArrayList scList = null;
		scList = statusDbr.getStatusServiceConditions();
		
		Coordinates coords = null;
		try{
			// With a null or empty condition list, no points are added, but the combined timeline
			// is still generated below.
			if(scList != null && !scList.isEmpty()){
				for(Iterator iter = scList.iterator();iter.hasNext();){
					ServiceConditionStatus scStatus = (ServiceConditionStatus)iter.next();
					String scName = scStatus.getName();
					StatusValues scStValues = scStatus.getStatusValues();

					try {
						good = new Double(scStValues.getGoodValue());
						degraded = new Double(scStValues.getDegradedValue());
						unacceptable = new Double(scStValues.getUnacceptableValue());
						down = new Double(scStValues.getDownValue());
						maintsusp = new Double(scStValues.getMaintenanceSuspendedValue());
						
						// Each condition's pie chart file is named
						// slaName__conditionName__pieChart.png; a null status object skips only
						// this chart.
						DashboardGraphFactory.generatePieChart(
								new File(dashboardDirectory, slaName+"__"+scName+"__pieChart.png"),
								good, degraded, unacceptable, down, maintsusp);
					}catch(NullPointerException exN){
						//scStValues probably came up null so just don't do anything.
					}

					//==========================================================================================
					// Generate SLA Service Condition Timeline
					try {
						DashboardGraphFactory.TimelineGenerator scTimeLine = DashboardGraphFactory.generateLongTimeline(new File(dashboardDirectory, 
								slaName+"__"+scName+"__longTimeLineChart.png"));
						// count is 1-based so it equals the list size on the last record. For
						// example, with 3 records the border point is added after the third one.
						int count = 1;
						for(Iterator iterSc = scStatus.getHourAvailability().iterator(); iterSc.hasNext();){
							SlaStoreRecordSet rs = (SlaStoreRecordSet)iterSc.next();
							
							Timestamp tm = rs.getSampleTime();
							// Each record is added both to the combined timeline, as a series
							// named after the condition, and to the condition's own long timeline.
							slaMultiTimeline.addDataPoint(scName, tm, rs.getStatus());
							scTimeLine.addDataPoint(scName, tm, rs.getStatus());
							
							if(count == scStatus.getHourAvailability().size()){
								addBorderPoint(tm,slaMultiTimeline,scName,slaName);
								addBorderPoint(tm,scTimeLine,scName,slaName);
							}
							
							count++;
						}
						scTimeLine.generate();
						
					}catch(NullPointerException exN){
						//data probably came up null so just don't do anything.
					}
					
					//==========================================================================================
					// Generate SLA Service Condition Test Graphs.
					
					if(scStatus.getStatusTests() != null){
						// Tests are nested two levels deep: each ConditionOfServiceInfo carries
						// its own list of ConditionOfServiceStatus entries. A null pointer
						// anywhere in one info's list abandons the rest of that info's tests.
						for(Iterator iterI = scStatus.getStatusTests().iterator(); iterI.hasNext();){
							ConditionOfServiceInfo cosInfo = (ConditionOfServiceInfo)iterI.next();
							try {
								for(Iterator iterT = cosInfo.getStatusTests().iterator(); iterT.hasNext();){
									ConditionOfServiceStatus cosStatus = (ConditionOfServiceStatus)iterT.next();
									
									if(cosStatus.getHourAvailability() != null){
										// The test name joins the device and the three numbers
										// with underscores, for example dev_1_2_3. It serves as
										// both the series name and part of the file name.
										String testName = cosStatus.getManagedDevice()+"_"+cosStatus.getMdNumber().toString()+
														"_"+cosStatus.getCosNumber().toString()+"_"+cosStatus.getMoNumber().toString();

										DashboardGraphFactory.TimelineGenerator cosTimeLine = DashboardGraphFactory.generateShortTimeline(new File(dashboardDirectory, 
												slaName+"__"+scName+"__"+testName+"__shortTimeLineChart.png"));
										
										// Same last-record detection as for the condition
										// timeline, so only the final sample of each test receives
										// a border point.
										int count = 1;
										for(Iterator iterH = cosStatus.getHourAvailability().iterator(); iterH.hasNext();){
											SlaStoreRecordSet rsT = (SlaStoreRecordSet)iterH.next();
											cosTimeLine.addDataPoint(testName, rsT.getSampleTime(), rsT.getStatus());
											
											if(count == cosStatus.getHourAvailability().size()){
												addBorderPoint(rsT.getSampleTime(),cosTimeLine,testName,slaName);
											}
											
											count ++;
										}
										cosTimeLine.generate();
										
									}
								}
							}catch(NullPointerException exN){
								//data probably came up null so just don't do anything.
							}
						}
					}
				}
			}
			// The combined timeline is generated only after every condition has added its points;
			// coords stays null if this step throws.
			try {
				coords = slaMultiTimeline.generate();
			}catch(NullPointerException exN){
				//data probably came up null so just don't do anything.
			}
		} catch (FirenzeException ex) {
			ex.printStackTrace();
		}
		
		return coords;
	}
	
	
	/**
	 * Generates the SLA pie chart, bar chart, and timelines. The images are placed in the indicated
	 * directory.
	 */
	public void generateGraphsSummary(String slaName) {


		// Like the full overload but without the per-condition and per-test charts; it returns
		// nothing.
		SlaStatusDashboard statusDbr = (SlaStatusDashboard)slaDashboardMap.get(slaName);
		
		// Default values to zero.
		double good = new Double(0);
		double degraded = new Double(0);
		double unacceptable = new Double(0);
		double down = new Double(0);
		double maintsusp = new Double(0);

		
		StatusValues stValues = statusDbr.getStatusValues();
		try {
			good = new Double(stValues.getGoodValue());
			degraded = new Double(stValues.getDegradedValue());
			unacceptable = new Double(stValues.getUnacceptableValue());
			down = new Double(stValues.getDownValue());
			maintsusp = new Double(stValues.getMaintenanceSuspendedValue());
			
			DashboardGraphFactory.generatePieChart(
					new File(dashboardDirectory, slaName+"__pieChart.png"),
					good, degraded, unacceptable, down, maintsusp);
		} catch (FirenzeException ex) {
			ex.printStackTrace();
		}catch(NullPointerException exN){
			//stValues probably came up null so just don't do anything.
		}
		
		//==========================================================================================
		// Generate Bar Chart

		int hour = 0;
		DashboardGraphFactory.StatusBarGenerator bar = DashboardGraphFactory.generateBarChart( new File(dashboardDirectory, 
						slaName+"__barChart.png"));
		try {
			for(Iterator iter = statusDbr.getHourAvailability().iterator();iter.hasNext();){
				stValues = (StatusValues)iter.next();
				if(stValues.isEmpty()){
					bar.addDataPoint(hour, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
				}else {
					good = new Double(stValues.getGoodValue());
					degraded = new Double(stValues.getDegradedValue());
					unacceptable = new Double(stValues.getUnacceptableValue());
					down = new Double(stValues.getDownValue());
					maintsusp = new Double(stValues.getMaintenanceSuspendedValue());
					bar.addDataPoint(hour, good, degraded, unacceptable, down, maintsusp, 0.0);
				}
				hour++;
			}
			
			bar.generate();
			
		} catch (FirenzeException ex) {
			ex.printStackTrace();
		}catch(NullPointerException exN){
			//stValues probably came up null so just don't do anything.
		}
		
		
		
		//==========================================================================================
		// Generate SLA Long Timeline

		DashboardGraphFactory.TimelineGenerator slaMultiTimeline = DashboardGraphFactory.generateLongMultilineTimeline(new File(dashboardDirectory, 
						slaName+"__longMultiTimeLineChart.png"));
		
		ArrayList scList = null;
		scList = statusDbr.getStatusServiceConditions();
		
		try{
			if(scList != null && !scList.isEmpty()){
				for(Iterator iter = scList.iterator();iter.hasNext();){
					ServiceConditionStatus scStatus = (ServiceConditionStatus)iter.next();
					String scName = scStatus.getName();
					// Only the combined timeline is fed here. A null pointer anywhere in this loop
					// is caught by the outer handler, which abandons the remaining conditions and
					// the generate call.
					int count = 1;
					for(Iterator iterSc = scStatus.getHourAvailability().iterator(); iterSc.hasNext();){
						SlaStoreRecordSet rs = (SlaStoreRecordSet)iterSc.next();
						Timestamp tm = rs.getSampleTime();
						slaMultiTimeline.addDataPoint(scName, rs.getSampleTime(), rs.getStatus());
						
						if(count == scStatus.getHourAvailability().size()){
							addBorderPoint(tm,slaMultiTimeline,scName,slaName);
						}
						count++;
					}
				}
			}
			try {
				slaMultiTimeline.generate();
			}catch(NullPointerException exN){
				//data probably came up null so just don't do anything.
			}
		} catch (FirenzeException ex) {
			ex.printStackTrace();
		}catch(NullPointerException exN){
			//data probably came up null so just don't do anything.
		}
	}
	
	/**
	 * Finds the SLA's collection schedule by case-insensitive name and parses its "HH:MM-HH:MM"
	 * times of day into startHour, startMin, endHour and endMin. The map stays empty when no
	 * schedule matches, the match has no times, or listing the schedules fails.
	 */
	private HashMap colTimeAsHash(String slaName){
		HashMap timeMap = new HashMap();
		UserServiceLevelAgreement sla = SlaManager.getInstance().getSla(slaName);
		String slaColSchName = sla.getCollectionSchedule();
		String colSchedule = "";
		
		try {
			Schedule sch;
			for(Iterator iter = SlaManager.getInstance().listSlaUserCollectionSchedules().iterator();iter.hasNext();){
				sch = (Schedule)iter.next();
				if(slaColSchName.equalsIgnoreCase(sch.getName())){
					//get schedule times.
					if(sch.getTimesOfDay()!= null){
						colSchedule = sch.getTimesOfDay();
						// An end of 23:59 is treated as 24:00. For example, "08:30-23:59" gives
						// start hour 8, minute 30, end hour 24, minute 0.
						colSchedule = colSchedule.replace("23:59", "24:00");
						String tstart = colSchedule.split("-")[0];
						String tend = colSchedule.split("-")[1];
						// A leading '0' is dropped by keeping only the second character, so "08"
						// becomes "8" and "00" becomes "0"; each part is expected to have two
						// digits.
						Integer startHour = Integer.valueOf((tstart.split(":")[0].charAt(0) == '0') ? String.valueOf(tstart.split(":")[0].charAt(1)): tstart.split(":")[0]);
						Integer startMin = Integer.valueOf((tstart.split(":")[1].charAt(0) == '0') ? String.valueOf(tstart.split(":")[1].charAt(1)): tstart.split(":")[1]);
						Integer endHour = Integer.valueOf((tend.split(":")[0].charAt(0) == '0') ? String.valueOf(tend.split(":")[0].charAt(1)): tend.split(":")[0]);
						Integer endMin = Integer.valueOf((tend.split(":")[1].charAt(0) == '0') ? String.valueOf(tend.split(":")[1].charAt(1)): tend.split(":")[1]);
						timeMap.put("startMin", startMin);
						timeMap.put("startHour", startHour);
						timeMap.put("endMin", endMin);
						timeMap.put("endHour", endHour);
					}
					// Stops at the first schedule whose name matches, even when it has no times of
					// day.
					break;
				}
			}
		}catch (FirenzeException ex) {
			// On failure, the error is logged and whatever the map holds is returned; callers then
			// add no border point.
			StaticLogger.logError("Collection schedule for "+slaName+" could not be detected.", ex);
		}
		return timeMap;
	}
	
	/**
	 * Closes a timeline at the end of the collection window on the day of its last sample, using
	 * status 0. Schedules are looked up again on every call.
	 */
	private void addBorderPoint(Timestamp tm, DashboardGraphFactory.TimelineGenerator timeLine, String scName, String slaName){
		HashMap timeMap = colTimeAsHash(slaName);

		if(!timeMap.isEmpty()){
			Calendar cal = Calendar.getInstance();
			// curDate is the current time, read before the calendar is moved to the sample time.
			Date curDate = cal.getTime();
			cal.setTime(new Date(tm.getTime()));
			
			Date rsDate = cal.getTime();
			// Only hour and minute are replaced, so the seconds and milliseconds keep the sample's
			// values. An end hour of 24 rolls over to midnight of the next day, because Calendar
			// is lenient by default.
			cal.set(Calendar.MINUTE, 	((Integer)timeMap.get("endMin")).intValue());
			cal.set(Calendar.HOUR_OF_DAY, 	((Integer)timeMap.get("endHour")).intValue());
			
			Date endDate = cal.getTime();
			// The point is added only when the window has already closed. For example, with a
			// sample at 14:00, a window ending at 18:00 and a current time of 20:00, a point is
			// added at 18:00; at a current time of 17:00, nothing is added.
			if(curDate.after(rsDate) && curDate.after(endDate)){
				timeLine.addDataPoint(scName, new Timestamp(cal.getTime().getTime()), 0);
			}
		}
	}

}
