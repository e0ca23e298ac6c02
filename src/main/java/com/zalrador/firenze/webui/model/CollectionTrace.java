/*
 * Pairs a time with a message for one trace entry; CollectionStatus keeps an array of these, and
 * both fields stay null after the no-argument constructor.
 */
package com.zalrador.firenze.webui.model;

import java.util.Date;

public class CollectionTrace {

	public CollectionTrace() {
		
	}
	
	public CollectionTrace(Date d, String msg) {
		traceTime = d;
		message = msg;
	}
	
	private Date traceTime = null;
	private String message = null;
	public String getMessage() {
		return message;
	}
	public Date getTraceTime() {
		return traceTime;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setTraceTime(Date traceTime) {
		this.traceTime = traceTime;
	}
	
	
}
