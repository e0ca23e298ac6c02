/*
 * Holds one read-only row of SLA store data: either a named sample with its time, status, status
 * change, interval and response or current value, or a named min/max/average summary. Each
 * constructor fills a different subset of fields. Fields a constructor does not take keep Java
 * defaults (null, 0 or 0.0), and the getters return those defaults, so callers must know which
 * constructor built the row.
 */
package com.zalrador.firenze.webui.model.sla;

import java.sql.Timestamp;

public class SlaStoreRecordSet {

	private String name;
	private Timestamp sampleTime;
	private int status;
	private int statusChange;
	private int interval;
	private double responseTime;
	/**
	 * Kept as a string, like the min/max/avg values, so no numeric parsing happens here.
	 */
	private String currentValue;
	private int consecutiveDownMinutes;
	private String minValue;
	private String maxValue;
	private String avgValue;
	
	
	/**
	 * Creates an empty SlaStoreRecordSet
	 */
	public SlaStoreRecordSet() {
		super();	
	}

	/**
	 * Creates a SlaStoreRecordSet
	 */
	public SlaStoreRecordSet(String name, Timestamp sampleTime, int status, int statusChange, int interval) {
		super();	
		this.name = name;
		this.sampleTime = sampleTime;
		this.status = status;
		this.statusChange = statusChange;
		// consecutiveDownMinutes, responseTime and the min/max/avg strings are not set here, so
		// they read 0, 0.0 and null.
		this.interval = interval;
	}

	/**
	 * Creates a SlaStoreRecordSet
	 */
	public SlaStoreRecordSet(String name, Timestamp sampleTime, int status, int statusChange, int interval, int consecutiveDownMinutes) {
		super();	
		this.name = name;
		this.sampleTime = sampleTime;
		this.status = status;
		this.statusChange = statusChange;
		this.interval = interval;
		this.consecutiveDownMinutes = consecutiveDownMinutes;
	}

	/**
	 * Creates a SlaStoreRecordSet
	 */
	public SlaStoreRecordSet(String name, Timestamp sampleTime, int status, int statusChange, int interval, double responseTime, String currentValue) {
		super();	
		this.name = name;
		this.sampleTime = sampleTime;
		this.status = status;
		this.statusChange = statusChange;
		this.responseTime = responseTime;
		this.currentValue = currentValue;
		this.interval = interval;
	}

	/**
	 * Creates a SlaStoreRecordSet
	 */
	public SlaStoreRecordSet(String name, String minValue, String maxValue, String avgValue) {
		super();
		this.name = name;
		this.minValue = minValue;
		this.maxValue = maxValue;
		// Summary form: sampleTime stays null, and status, statusChange and interval stay 0.
		this.avgValue = avgValue;
	}

	/**
	 * Combines current value, response time and status with min/max/avg; sampleTime, statusChange
	 * and interval are left unset.
	 */
	public SlaStoreRecordSet(String name, String currentValue, double responseTime, int status, String minValue, String maxValue, String avgValue) {
		super();	
		this.name = name;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.avgValue = avgValue;
		this.status = status;
		this.responseTime = responseTime;
		this.currentValue = currentValue;
	}

	public String getName() {
		return this.name;
	}
	public Timestamp getSampleTime() {
		return this.sampleTime;
	}
	public int getStatus() {
		return this.status;
	}
	public int getStatusChange() {
		return this.statusChange;
	}
	public int getInterval() {
		return this.interval;
	}
	public double getResponseTime() {
		return this.responseTime;
	}
	public String getCurrentValue() {
		return this.currentValue;
	}
	public int getConsecutiveDownMinutes() {
		return this.consecutiveDownMinutes;
	}
	public String getMinValue() {
		return this.minValue;
	}
	public String getMaxValue() {
		return this.maxValue;
	}
	public String getAvgValue() {
		return this.avgValue;
	}
	
}
