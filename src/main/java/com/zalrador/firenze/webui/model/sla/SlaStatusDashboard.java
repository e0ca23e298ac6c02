package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.common.model.consolidator.ServiceLevelAgreementStatus;
import com.zalrador.firenze.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Display model for one SLA. The list fields start null and are created by the first add call, so
 * getters may return null.
 */
public class SlaStatusDashboard {

	private String name;
	private String description;
	private UserServiceLevelAgreement userSla;
	private ServiceLevelAgreementStatus conStatus;
	private String availabilityStatus;
	private StatusValues statusValues = new StatusValues();
	private ArrayList hourAvailability;
	private ArrayList statusServiceConditions;
	public ArrayList availabilityByHourOfDay;
	public ArrayList availabilityByDayOfWeek;
    public ArrayList availabilityByDayOfMonth;
    public ArrayList availabilityByTimePeriod;
    public LinkedHashMap availabilityByTimePeriodMap;
	public LinkedHashMap dailySlaTimelines;
	/**
	 * Keys are compared case-insensitively, so adding "Cpu" after "cpu" replaces the earlier
	 * entry; keys must suit that comparator.
	 */
	private TreeMap chartMap = new TreeMap(StringUtils.CASE_INSENSITIVE_COMPARATOR);
	private ArrayList suspensionList;
	
	/**
	 * Creates an empty SlaStatusDashboard
	 */
	public SlaStatusDashboard() {
		super();	
	}

	/**
	 * Creates a SlaStatusDashboard object
	 * @param slaName
	 * @param slaDescription
	 */
	public SlaStatusDashboard( String slaName, String slaDescription ) {
		this.name = slaName;
		this.description = slaDescription;
	}
	
	/**
	 * A null sla throws here because name and description are read from it at once.
	 */
	public SlaStatusDashboard( UserServiceLevelAgreement sla ) {
		this.userSla = sla;
		this.name = userSla.getName();
		this.description = userSla.getDescription();
	}

	/**
	 * Gets the userSla
	 * @return
	 */
	public UserServiceLevelAgreement getUserSla() {
		return userSla;
	}

	/**
	 * Sets the userSla
	 * @param sla
	 */
	public void setUserSla(UserServiceLevelAgreement sla) {
		this.userSla = sla;
	}

	/**
	 * Gets the name
	 * @return
	 */
	public String getName() {
		return this.name;
	}	
	
	public String getDescription() {
		return this.description;
	}
	
	public void setConStatus(ServiceLevelAgreementStatus v) {
		this.conStatus = v;
	}

	public ServiceLevelAgreementStatus getConStatus() {
		return this.conStatus;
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
	 * Returns the hourAvailability.
	 * @return ArrayList
	 */
	public ArrayList getHourAvailability() {
		return hourAvailability;
	}

	/**
	 * Adds a hourAvailability
	 * @param stv
	 */
	public void addHourAvailability(StatusValues stv) {
		if (hourAvailability == null)
			hourAvailability = new ArrayList();
		hourAvailability.add(stv);
	}

	/**
	 * Adds all items to the hourAvailability
	 * @param col
	 */
	public void addHourAvailabilityAll(Collection col) {
		if (hourAvailability == null)
			hourAvailability = new ArrayList();
		hourAvailability.addAll( col );
	}

	/**
	 * Removes a hourAvailability
	 * @param stv
	 */
	public void removeHourAvailability(StatusValues stv) {
		hourAvailability.remove( stv );
	}
	/**
	 * Removes a hourAvailability
	 * @param index
	 */
	public void removeHourAvailability(int index) {
		hourAvailability.remove( index );
	}
	/**
	 * Clears a hourAvailability
	 */
	public void clearHourAvailability() {
		this.hourAvailability.clear();
	}
	
	/**
	 * Gets the suspensionList
	 * @return
	 */
	public ArrayList getSuspensionList() {
		return suspensionList;
	}

	
	/**
	 * Adds an item to the suspensionList
	 * @param rs
	 */
	public void addSuspensionList(StartEndDetail rs) {
		if (suspensionList == null) {
			this.suspensionList = new ArrayList();
		}
		this.suspensionList.add( rs );
	}

	/**
	 * Adds a Collection of items to the suspensionList
	 * @param col
	 */
	public void addAllSuspensionList(Collection col) {
		this.suspensionList = new ArrayList(col);
	}
	
	/**
	 * Clears a suspensionList
	 */
	public void clearSuspensionList() {
		this.suspensionList.clear();
	}

		
	/**
	 * Gets the statusServiceConditions
	 * @return
	 */
	public ArrayList getStatusServiceConditions() {
		return statusServiceConditions;
	}

	
	/**
	 * Adds an item to the ServiceConditionStatus
	 * @param scst
	 */
	public void addStatusServiceConditions(ServiceConditionStatus scst) {
		if (statusServiceConditions == null) {
			this.statusServiceConditions = new ArrayList();
		}
		this.statusServiceConditions.add( scst );
	}
	/**
	 * Removes an item in ServiceConditionStatus
	 * @param scst
	 */
	public void removeStatusServiceConditions(ServiceConditionStatus scst) {
		this.statusServiceConditions.remove( scst );
	}
	/**
	 * Clears a ServiceConditionStatus
	 */
	public void clearStatusServiceConditions() {
		this.statusServiceConditions.clear();
	}
	
	/**
	 * Gets the chartMap
	 * @return
	 */
	public Map getChartMap() {
		return chartMap;
	}

	
	/**
	 * Adds an item
	 * @param key
	 * @param value
	 */
	public void addChartMap(Object key, Object value) {
		this.chartMap.put(key, value);
	}
	public void addAllChartMap( Map m ) {
		this.chartMap.putAll(m);
	}
	
}
