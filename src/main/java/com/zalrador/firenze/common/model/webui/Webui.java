/*
 * Describes the web UI component and tracks runtime counters: startup time, request count and the
 * current HTTP sessions. Equality is by port and location, and toString gives only the type label.
 */
package com.zalrador.firenze.common.model.webui;

import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.HttpSession;

public class Webui extends com.zalrador.firenze.common.model.webui.impl.WebuiImpl implements IComponent {
	private static String[] logTypes  = new String[]{"Server", "Error", "Activity"};
	/* (non-Javadoc)
	 * @see com.zalrador.firenze.common.model.webui.IComponent#getLogTypes()
	 */
	public String[] getLogTypes()
	{
		return logTypes;
	}

	/* (non-Javadoc)
	 * @see com.zalrador.firenze.common.model.webui.IComponent#getType()
	 */
	public String getType()
	{
		return "Web UI";
	}

	public boolean equals(Object obj) {
		if (obj instanceof Webui) {
			Webui mgr = (Webui) obj;
			return port == mgr.port && location.equals(mgr.location);
		}
		return false;
	}

	public String toString() {
		return getType();
	}

	public int getPreferredPort() {
		// no SSL here
		return getPort();
	}
 	private Date startupTime = new java.util.Date();
 	/**
 	 * Starts at -1, so after addRequestCount(5) with no setRequestCount call it reads 4.
 	 */
 	private long requestCount = -1;
 	/**
 	 * Created on the first addSession; until then getCurrentSessions returns null rather than an
 	 * empty array.
 	 */
 	private ArrayList currentSessions = null;
	public Date getStartupTime() {
		return startupTime;
	}
	public void setStartupTime(Date startupTime) {
		this.startupTime = startupTime;
	}
	public void setRequestCount(long requestCount) {
		this.requestCount = requestCount;
	}
	public long getRequestCount() {
		return requestCount;
	}
	/**
	 * Returns a new array, so later adds or removes do not change it.
	 */
	public HttpSession[] getCurrentSessions() {
		if( currentSessions != null )
			return (HttpSession[])currentSessions.toArray(new HttpSession[]{});
		return null;
	}
	public void addRequestCount(int cnt) {
		requestCount += cnt;
	}
	public void addSession(HttpSession session) {
		if( currentSessions == null )
			currentSessions = new ArrayList();
		// Duplicates are not checked; removeSession drops only the first equal entry.
		currentSessions.add(session);
	}
	public void removeSession(HttpSession session) {
		if( currentSessions != null )
			currentSessions.remove(session);
	}

}
