/*
 * Holds one status test row for a condition of service. It records where the value was measured
 * (managed device, instance, measured object, database name) and the numbers linking the row to
 * its condition, managed device and measured-object entry. It also holds the measured results,
 * such as current value, response time, range, average, down time and per-hour availability. All
 * state is plain fields behind accessors; only the constructor with arguments fills the
 * identifying fields in one step.
 */
package com.zalrador.firenze.webui.model.sla;

import java.util.ArrayList;
import java.util.Collection;

public class ConditionOfServiceStatus {
	private String managedDevice;
	private String instance;
	private String measuredObject;
	private String dbName;
	private Integer cosNumber;									// Cos object is a part of
	private Integer moNumber;									// moList number in the managed device
	private Integer mdNumber;									// number of the managed device object
	/**
	 * Numeric status, kept beside the textual currentStatus; the two are set separately and
	 * nothing here keeps them in step.
	 */
	private Integer intStatus;
	private String currentValue = null;
	/**
	 * Results are stored as strings; no parsing or unit handling happens here.
	 */
	private String responseTime, range, average;
	private String downTime;
	private java.util.ArrayList hourAvailability;
	private String dataType;
	private String currentStatus;
	/**
	 * Defaults to 0 until setNumberMo is called.
	 */
	private int numberMo;

	public ConditionOfServiceStatus() {
		super();
	}

	/**
	 * Leaves the measured results, status and dataType null and numberMo at 0.
	 */
	public ConditionOfServiceStatus(String md, String inst, String mo, String name, Integer cosN, Integer moN,
			Integer mdN) {
		managedDevice = md;
		instance = inst;
		measuredObject = mo;
		dbName = name;
		cosNumber = cosN;
		moNumber = moN;
		mdNumber = mdN;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String s) {
		dbName = s;
	}

	public String getManagedDevice() {
		return managedDevice;
	}

	public void setManagedDevice(String s) {
		managedDevice = s;
	}

	public String getInstance() {
		return instance;
	}

	public void setInstance(String s) {
		instance = s;
	}

	public String getMeasuredObject() {
		return measuredObject;
	}

	public void setMeasuredObject(String s) {
		measuredObject = s;
	}

	public Integer getCosNumber() {
		return cosNumber;
	}

	public void setCosNumer(Integer i) {
		cosNumber = i;
	}

	public Integer getMoNumber() {
		return moNumber;
	}

	public void setMoNumer(Integer i) {
		moNumber = i;
	}

	public Integer getMdNumber() {
		return mdNumber;
	}

	public void setMdNumber(Integer i) {
		mdNumber = i;
	}

	public void setIntStatus(Integer i) {
		intStatus = i;
	}

	public Integer getIntStatus() {
		return intStatus;
	}

	public void setCurrentValue(String s) {
		currentValue = s;
	}

	public String getCurrentValue() {
		return currentValue;
	}

	public void setResponseTime(String s) {
		responseTime = s;
	}

	public String getResponseTime() {
		return responseTime;
	}

	public void setRange(String s) {
		range = s;
	}

	public String getRange() {
		return range;
	}

	public void setAverage(String s) {
		average = s;
	}

	public String getAverage() {
		return average;
	}

	public void setDownTime(String s) {
		downTime = s;
	}

	public String getDownTime() {
		return downTime;
	}

	/**
	 * Returns the stored list itself, so changes to it are seen here; null until
	 * setHourAvailability is called.
	 */
	public java.util.ArrayList getHourAvailability() {
		return hourAvailability;
	}

	/**
	 * Copies col into a new ArrayList, so later changes to the caller's collection don't reach
	 * this object. col must not be null, because the ArrayList copy constructor throws on null.
	 */
	public void setHourAvailability(java.util.Collection col) {
		this.hourAvailability = new java.util.ArrayList(col);
	}

	public void setCurrentStatus(String s) {
		currentStatus = s;
	}

	public String getCurrentStatus() {
		return currentStatus;
	}

	public void setNumberMo(int i) {
		numberMo = i;
	}

	public int getNumberMo() {
		return numberMo;
	}

	public void setDataType(String s) {
		dataType = s;
	}

	public String getDataType() {
		return dataType;
	}

}
