/*
 * Pairs a start and end timestamp and a detail text with a TimeCondition describing the same span,
 * optionally under a name.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.common.model.reports.TimeCondition;

import java.sql.Timestamp;

public class StartEndDetail {
	
	private TimeCondition tc;
	private Timestamp startTime;
	private Timestamp endTime;
	private String detail;
	private String name;
	
	public StartEndDetail() {
		super();
	}

	public StartEndDetail(Timestamp sTime, Timestamp eTime, String d) {
		super();
		this.startTime = sTime;
		this.endTime = eTime;
		this.detail = d;

		// The TimeCondition is built from the timestamps' string forms, so a null sTime or eTime
		// throws NullPointerException here.
		TimeCondition newTc = new TimeCondition();
		newTc.setStartEndTime(sTime.toString(), eTime.toString());
		this.tc = newTc;
	}

	public StartEndDetail(TimeCondition v, String d) {
		super();
		this.detail = d;
		// startTime and endTime stay null in this form; only the given TimeCondition holds the
		// span.
		this.tc = v;
	}

	public StartEndDetail(String n, Timestamp sTime, Timestamp eTime, String d) {
		super();
		this.startTime = sTime;
		this.endTime = eTime;
		this.detail = d;
		this.name = n;

		TimeCondition newTc = new TimeCondition();
		newTc.setStartEndTime(sTime.toString(), eTime.toString());
		this.tc = newTc;
	}

	public TimeCondition getTc() {
		return tc;
	}

	public void setTc(TimeCondition v) {
		this.tc = v;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	/**
	 * Setting startTime or endTime does not rebuild tc, so the two can differ after this call.
	 */
	public void setStartTime(Timestamp t) {
		this.startTime = t;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp t) {
		this.endTime = t;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String d) {
		this.detail = d;
	}

	public String getName() {
		return name;
	}

	public void setName(String n) {
		this.name = n;
	}
}
