package com.zalrador.firenze.webui.controller.consolidator;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.model.sla.SlaStatusDashboard;
import com.zalrador.firenze.webui.model.sla.StatusValues;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds to the SLA dashboards that SlaDashboardManager fills the figures that only the SLA reports
 * show: the availability by hour of day and by day of the report's time range.
 */
public class SlaDashboardManagerForReports {
	private static final FirenzeLogger logErr = ErrorLogger.getLogger();

	/**
	 * Fills the report figures of every dashboard of the map, whose keys are SLA names.
	 */
	public static void getSlaInfoDbReportAll(Map slaDashboardMap, TimeCondition tc) {
		String arg = "'" + StringUtils.join(slaDashboardMap.keySet().toArray(), "','") + "'";
		for (Iterator iter = slaDashboardMap.values().iterator(); iter.hasNext();) {
			SlaStatusDashboard slaDashboard = (SlaStatusDashboard) iter.next();
			slaDashboard.availabilityByHourOfDay = slaDashboard.getHourAvailability();
			slaDashboard.availabilityByTimePeriodMap = new LinkedHashMap();
		}

		String[] startEnd = tc.getStartEndTime().split(";");
		Date start;
		Date end;
		try {
			start = DateTime.parseDate(startEnd[0]);
			end = DateTime.parseDate(startEnd[1]);
		} catch (ParseException ex) {
			logErr.log("SLA report: no absolute time range, no availability by day", ex);
			return;
		} catch (ArrayIndexOutOfBoundsException ex) {
			return;
		}

		// one availability query per day of the range
		Calendar day = Calendar.getInstance();
		day.setTime(start);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		while (!day.getTime().after(end)) {
			Date dayStart = day.getTime();
			TimeCondition dayTc = new TimeCondition();
			dayTc.setStartEndTime(DateTime.formatDate(dayStart, DateTime.DATE_ONLY) + " 00:00:00",
					DateTime.formatDate(dayStart, DateTime.DATE_ONLY) + " 23:59:59");
			Map statusValuesMap = new LinkedHashMap();
			try {
				ArrayList slaStoreInfoList = SlaDashboardQueries.getDataByTc("SLA_AVL_KEY", new Object[] {arg}, dayTc);
				if (slaStoreInfoList != null)
					statusValuesMap = SlaDashboardManager.calculateStatusValueAll(slaStoreInfoList);
			} catch (FirenzeException ex) {
				logErr.log("SLA report: error reading the availability of " + dayStart, ex);
			}
			for (Iterator iter = slaDashboardMap.values().iterator(); iter.hasNext();) {
				SlaStatusDashboard slaDashboard = (SlaStatusDashboard) iter.next();
				StatusValues values = (StatusValues) statusValuesMap.get(slaDashboard.getName());
				slaDashboard.availabilityByTimePeriodMap.put(dayStart, values != null ? values : new StatusValues());
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * Fills the report figures of the dashboard of slaName.
	 */
	public static void getSlaInfoDbReportOne(Map slaDashboardMap, String slaName, TimeCondition tc) {
		Map one = new LinkedHashMap();
		one.put(slaName, slaDashboardMap.get(slaName));
		getSlaInfoDbReportAll(one, tc);
	}

	/**
	 * @return the directory repDir below the report's output directory, made if missing, where
	 * the report's SLA charts go
	 */
	public static File createSlaDashboardDir(File outputDirectory, String repDir) {
		File slaDir = new File(outputDirectory, repDir);
		if (!slaDir.exists()) {
			slaDir.mkdirs();
		}
		return slaDir;
	}
}
