package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.Time;
import com.zalrador.firenze.common.model.common.impl.ServiceConditionImpl;
import com.zalrador.firenze.common.model.ss.GetStatisticsResponse;
import com.zalrador.firenze.common.rdb.SlaStatus;
import com.zalrador.firenze.common.scheduler.FirenzeSchedule;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class ServiceCondition extends ServiceConditionImpl {
	/** Schedules by name, built once from the model schedule of that name. */
	private static final HashMap<String, FirenzeSchedule> FIRENZE_SCHEDULES = new HashMap<String, FirenzeSchedule>();

	public ServiceCondition() {
	}

	public ServiceCondition(String xml) throws XmlUtilException {
		super(xml);
	}

	/**
	 * Forgets the schedule of that name, so a changed schedule with the same name takes effect.
	 */
	public static void clearFirenzeSchedule(String scheduleName) {
		synchronized (FIRENZE_SCHEDULES) {
			FIRENZE_SCHEDULES.remove(scheduleName);
		}
	}

	/**
	 * @return a response with one maintenance row if the suspend schedule (ad hoc maintenance) or
	 *         the maintenance schedule (regular maintenance) covers the date, else null, in which
	 *         case the condition is collected
	 */
	public GetStatisticsResponse getScheduledResponse(Date date) {
		SlaStatus status = null;
		String detail = "";
		if (suspendSchedule != null && covers(suspendSchedule.getSchedule(), date)) {
			status = SlaStatus.ADHOC_MAINTENANCE;
			detail = suspendSchedule.getReason() == null ? "" : suspendSchedule.getReason();
		} else if (maintenanceSchedule != null && covers(maintenanceSchedule.getSchedule(), date)) {
			status = SlaStatus.REGULAR_MAINTENANCE;
		}
		if (status == null) {
			return null;
		}
		// Same row layout as a collected service condition: status twice, response time, value,
		// detail.
		Row row = new Row();
		row.addData(status + "");
		row.addData(status + "");
		row.addData(0.0 + "");
		row.addData("");
		row.addData(detail);
		Rows rows = new Rows();
		rows.addRow(row);
		GetStatisticsResponse response = new GetStatisticsResponse();
		response.setRows(rows);
		return response;
	}

	/**
	 * A schedule covers a date that lies on one of its days and, when it names TimesOfDay windows
	 * "H:mm-H:mm,...", within one of them.
	 */
	private static boolean covers(Schedule schedule, Date date) {
		if (schedule == null) {
			return false;
		}
		FirenzeSchedule fs;
		synchronized (FIRENZE_SCHEDULES) {
			fs = FIRENZE_SCHEDULES.get(schedule.getName());
			if (fs == null) {
				fs = new FirenzeSchedule(schedule);
				FIRENZE_SCHEDULES.put(schedule.getName(), fs);
			}
		}
		if (!fs.includesDate(date)) {
			return false;
		}
		String windows = fs.getSchedule().getTimesOfDay();
		if (windows == null || windows.trim().length() == 0) {
			return true;
		}
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		long now = ((gc.get(GregorianCalendar.HOUR_OF_DAY) * 60 + gc.get(GregorianCalendar.MINUTE)) * 60
				+ gc.get(GregorianCalendar.SECOND)) * 1000L;
		String[] parts = windows.split(",");
		for (int i = 0; i < parts.length; i++) {
			String[] ends = parts[i].split("-");
			long start = new Time(ends[0]).getMilliseconds();
			long end = ends.length > 1 ? new Time(ends[1]).getMilliseconds() : start;
			if (start <= now && now <= end) {
				return true;
			}
		}
		return false;
	}
}
