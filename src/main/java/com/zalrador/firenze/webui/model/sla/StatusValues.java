/*
 * Carries the status breakdown of one SLA or time slot in two parallel forms: a display string per
 * status category and an accumulated time total per category. The constants name the status
 * categories as strings. Callers fill it through setters. Nothing here derives one field from
 * another, so sumTime is not kept equal to the sum of the per-category totals, and the strings are
 * not computed from the totals.
 */
package com.zalrador.firenze.webui.model.sla;

public class StatusValues {

	/**
	 * Each status category appears as a constant here and as a value string and a time total
	 * below, except suspended and maintenance, which have no fields of their own.
	 */
	public static final String SLA_STATUS_GOOD = "good";
	public static final String SLA_STATUS_DEGRADED = "degraded";
	public static final String SLA_STATUS_GOODDEGRADED = "goodDegraded";
	public static final String SLA_STATUS_UNACCEPTABLE = "unacceptable";
	public static final String SLA_STATUS_DOWN = "down";
	public static final String SLA_STATUS_SUSPENDED = "suspended";
	public static final String SLA_STATUS_MAINTENANCE = "maintenance";
	public static final String SLA_STATUS_MAINTENANCESUSPENDED = "maintenanceSuspended";

	/**
	 * Strings stay null until set; isEmpty tests for that null state.
	 */
	private String goodValue;
	private String degradedValue;
	private String goodDegradedValue;
	private String unacceptableValue;
	private String downValue;
	private String maintenanceSuspendedValue;
	private String goodMaintSuspValue;
	private String goodDegradedMaintSuspValue;
	private String downTimeValue;

	/**
	 * Totals start at 0.0 and are only replaced wholesale by the setters; no method adds to them.
	 */
	private double sumTime = 0.0;
	private double sumTimeGood = 0.0;
	private double sumTimeDegraded = 0.0;
	private double sumTimeGoodDegraded = 0.0;
	private double sumTimeUnacceptable = 0.0;
	private double sumTimeDown = 0.0;
	private double sumTimeMaintenanceSuspended = 0.0;
	private double sumTimeGoodMaintSusp = 0.0;
	private double sumTimeGoodDegradedMaintSusp = 0.0;
	
	public void setGoodValue(String s) {
		this.goodValue = s;
	}
	public String getGoodValue() {
		return this.goodValue;
	}
	public void setDegradedValue(String s) {
		this.degradedValue = s;
	}
	public String getDegradedValue() {
		return this.degradedValue;
	}
	public void setGoodDegradedValue(String s) {
		this.goodDegradedValue = s;
	}
	public String getGoodDegradedValue() {
		return this.goodDegradedValue;
	}
	public void setUnacceptableValue(String s) {
		this.unacceptableValue = s;
	}
	public String getUnacceptableValue() {
		return this.unacceptableValue;
	}
	public void setDownValue(String s) {
		this.downValue = s;
	}
	public String getDownValue() {
		return this.downValue;
	}
	public void setMaintenanceSuspendedValue(String s) {
		this.maintenanceSuspendedValue = s;
	}
	public String getMaintenanceSuspendedValue() {
		return this.maintenanceSuspendedValue;
	}

	public void setGoodMaintSuspValue(String s) {
		this.goodMaintSuspValue = s;
	}
	public String getGoodMaintSuspValue() {
		return this.goodMaintSuspValue;
	}
	public void setGoodDegradedMaintSuspValue(String s) {
		this.goodDegradedMaintSuspValue = s;
	}
	public String getGoodDegradedMaintSuspValue() {
		return this.goodDegradedMaintSuspValue;
	}
	public void setDownTimeValue(String s) {
		this.downTimeValue = s;
	}
	public String getDownTimeValue() {
		return this.downTimeValue;
	}
	public boolean isEmpty() {
		// Only five of the value strings count here. An object whose only non-null values are
		// goodDegradedValue, goodMaintSuspValue, goodDegradedMaintSuspValue or downTimeValue still
		// reports empty, and the time totals are not looked at.
		if (goodValue == null && degradedValue == null && unacceptableValue == null &&downValue == null && maintenanceSuspendedValue == null) {
			return true;
		}
		else {
			return false;
		}
	}

	public double getSumTime() {
		return sumTime;
	}

	/**
	 * sumTime is independent of the per-category totals; setting it does not rescale or check
	 * them.
	 */
	public void setSumTime(double d) {
		this.sumTime = d;
	}

	public double getSumTimeGood() {
		return sumTimeGood;
	}

	public void setSumTimeGood(double d) {
		this.sumTimeGood = d;
	}

	public double getSumTimeDegraded() {
		return sumTimeDegraded;
	}

	public void setSumTimeDegraded(double d) {
		this.sumTimeDegraded = d;
	}

	public double getSumTimeGoodDegraded() {
		return sumTimeGoodDegraded;
	}

	public void setSumTimeGoodDegraded(double d) {
		this.sumTimeGoodDegraded = d;
	}
	
	public double getSumTimeUnacceptable() {
		return sumTimeUnacceptable;
	}

	public void setSumTimeUnacceptable(double d) {
		this.sumTimeUnacceptable = d;
	}

	public double getSumTimeDown() {
		return sumTimeDown;
	}

	public void setSumTimeDown(double d) {
		this.sumTimeDown = d;
	}

	public double getSumTimeMaintenanceSuspended() {
		return sumTimeMaintenanceSuspended;
	}

	public void setSumTimeMaintenanceSuspended(double d) {
		this.sumTimeMaintenanceSuspended = d;
	}
	
	public double getSumTimeGoodMaintSusp() {
		return sumTimeGoodMaintSusp;
	}

	public void setSumTimeGoodMaintSusp(double d) {
		this.sumTimeGoodMaintSusp = d;
	}

	public double getSumTimeGoodDegradedMaintSusp() {
		return sumTimeGoodDegradedMaintSusp;
	}

	public void setSumTimeGoodDegradedMaintSusp(double d) {
		this.sumTimeGoodDegradedMaintSusp = d;
	}
	
}
