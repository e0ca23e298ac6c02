package com.zalrador.firenze.webui.model.sla;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Holds the display state of one service condition. The list fields stay null until first filled,
 * so getters can return null rather than an empty list.
 */
public class ServiceConditionStatus {

	private String name;
	private UserServiceCondition sc;	
	private Integer scNumber;
	private String availabilityStatus;
	private StatusValues statusValues = new StatusValues();
	private ArrayList hourAvailability;
	private ArrayList statusTests = null;
	private ArrayList conditionOfService;
	private ArrayList managedDevices;
	
	/**
	 * Creates an empty ServiceConditionStatus
	 */
	public ServiceConditionStatus() {
		super();	
	}

	/**
	 * Creates a ServiceConditionStatus object
	 * @param userSc
	 */
	public ServiceConditionStatus( UserServiceCondition userSc ) {
		this.name = userSc.getName();
		this.scNumber = userSc.getScNumber();
		this.sc = userSc;
	}

	/**
	 * Sets the name
	 * @param s
	 */
	public void setName(String s) {
		this.name = s;
	}

	/**
	 * Gets the name
	 * @return
	 */
	public String getName() {
		return this.name;
	}	
	
	public UserServiceCondition getSc() {
		return this.sc;
	}

	public void setSc(UserServiceCondition userSc) {
		this.sc = userSc;
	}

	/**
	 * Sets the service condition number
	 * @param i
	 */
	public void setScNumber(Integer i) {
		this.scNumber = i;
	}

	/**
	 * Gets the service condition number
	 * @return
	 */
	public Integer getScNumber() {
		return this.scNumber;
	}	
	
	
	public void setAvailabilityStatus(String s) {
		this.availabilityStatus = s;
	}

	public String getAvailabilityStatus() {
		return this.availabilityStatus;
	}

	public void setStatusValues(StatusValues value) {
		this.statusValues = value;
	}
	
	public StatusValues getStatusValues() {
		return this.statusValues;
	}

	/**
	 * Returns null until addStatusTests has been called at least once.
	 */
	public ArrayList getStatusTests() {
		return this.statusTests;
	}
	
	public void addStatusTests(ConditionOfServiceInfo test) {
		if (this.statusTests == null) {
			this.statusTests = new ArrayList();
		}
		this.statusTests.add( test );
	}

	/**
	 * Throws NullPointerException if no test was ever added, since the list is created lazily.
	 */
	public void removeStatusTests(ConditionOfServiceInfo test) {
		this.statusTests.remove( test );
	}

	/**
	 * Throws NullPointerException if no test was ever added.
	 */
	public void clearStatusTests() {
		this.statusTests.clear();
	}
	
	/**
	 * Returns the hourAvailability.
	 * @return ArrayList
	 */
	public ArrayList getHourAvailability() {
		return hourAvailability;
	}

	/**
	 * Sets the hourAvailability.
	 * @param col The hourAvailability to set
	 */
	public void setHourAvailability(Collection col) {
		this.hourAvailability = new ArrayList(col);
	}

	/**
	 * Gets the conditionOfService
	 * @return
	 */
	public ArrayList getConditionOfService() {
		return conditionOfService;
	}
	
	/**
	 * Adds a conditionOfService
	 * @param cos
	 */
	public void addConditionOfService(ConditionOfService cos) {
		if (conditionOfService == null) {
			this.conditionOfService = new ArrayList();
		}
		this.conditionOfService.add( cos );
	}

	/**
	 * Removes a conditionOfService
	 * @param cos
	 */
	public void removeConditionOfService(ConditionOfService cos) {
		this.conditionOfService.remove( cos );
	}

	/**
	 * Clears a conditionOfService
	 */
	public void clearConditionOfService() {
		this.conditionOfService.clear();
	}
	
}
