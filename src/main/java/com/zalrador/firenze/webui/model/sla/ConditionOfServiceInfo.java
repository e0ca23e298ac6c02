/*
 * Collects the ConditionOfServiceStatus results for one managed device and instance, along with a
 * status string for the whole group.
 */
package com.zalrador.firenze.webui.model.sla;

import java.util.ArrayList;

public class ConditionOfServiceInfo {
	private String managedDevice;
	private String instance;
	/**
	 * Stays null until the first addStatusTests call. Until then getStatusTests returns null, and
	 * clearStatusTests and removeStatusTests need a prior add.
	 */
	private java.util.ArrayList statusTests;
	private String status;

	public ConditionOfServiceInfo() {
		super();
	}

	public ConditionOfServiceInfo(String md, String inst) {
		managedDevice = md;
		instance = inst;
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

	public void addStatusTests(ConditionOfServiceStatus cosStatus) {
		if (statusTests == null)
			statusTests = new java.util.ArrayList();
		statusTests.add(cosStatus);
	}

	public void clearStatusTests() {
		statusTests.clear();
	}

	public void removeStatusTests(ConditionOfServiceStatus cosStatus) {
		statusTests.remove(cosStatus);
	}

	/**
	 * Returns the live list, not a copy, so changes made through it affect this object.
	 */
	public java.util.ArrayList getStatusTests() {
		return statusTests;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String s) {
		status = s;
	}

}
