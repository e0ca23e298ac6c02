/*
 * Compress-table request whose getters fill blank values and store them back: begin date, end date
 * and interval become null, type becomes "Hourly" and grouping becomes "ManagedDevice".
 * MAX_INTERVAL is 60*24 = 1440, which its comment equates to 24 hours, so the interval constants
 * count minutes.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.CompressTableImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class CompressTable extends CompressTableImpl {
	
    /**
     * Default interval period
     */
    public static final int DEFAULT_INTERVAL = 60;
    
    /**
     * Minimum interval period
     */
    public static final int MIN_INTERVAL = 5;
    
    /**
     * Maximum interval period of 24 hours
     */
    public static final int MAX_INTERVAL = 60*24;

	
	public String getBeginDate() {
		if(StringUtils.isWhiteSpace(super.getBeginDate()))super.setBeginDate(null);
		return super.getBeginDate();
	}
	
	public String getEndDate() {
		if(StringUtils.isWhiteSpace(super.getEndDate()))super.setEndDate(null);
		return super.getEndDate();
	}
	
	public String getType() {
		if(StringUtils.isWhiteSpace(super.getType()))super.setType("Hourly");
		return super.getType();
	}
	
	public String getGroupBy() {
		if(StringUtils.isWhiteSpace(super.getGroupBy()))super.setGroupBy("ManagedDevice");
		return super.getGroupBy();
	}
	/**
	 * The interval is kept as a string, and a blank one becomes null rather than DEFAULT_INTERVAL.
	 */
	public String getInterval() {
		if(StringUtils.isWhiteSpace(super.getInterval()))super.setInterval(null);
		return super.getInterval();
	}

}
