/*
 * Keeps an in-memory HTTP session whose attributes live in one Hashtable. The attribute methods
 * and the older value methods share that map, so setAttribute and putValue, getAttribute and
 * getValue, and removeAttribute and removeValue act on the same entries.
 */
package com.zalrador.firenze.webui.utils;

import com.zalrador.firenze.webui.controller.ReportManager;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

public class SimpleSession implements HttpSession {
	/**
	 * Value is in seconds: 30*60 = 1800, or 30 minutes. It is only stored and returned, and no
	 * code here expires the session.
	 */
	private int maxInactiveInterval = 30*60;
	private long creationTime;
	private long lastAccessTime;
	private String sessionId;
	/**
	 * Hashtable rejects null keys and values, so a null name or value passed to put throws
	 * NullPointerException.
	 */
	private Hashtable attributes = new Hashtable();
	
	public SimpleSession() {
		creationTime = (new Date()).getTime();
		lastAccessTime = creationTime;
		// The id is the creation time in milliseconds, then a dash, then a random double in [0,1).
		sessionId = creationTime+"-"+Math.random();
	}

	public long getCreationTime() { return creationTime; }
	public String getId() { return sessionId; }
	public long getLastAccessedTime() { return lastAccessTime; }
	public ServletContext getServletContext() { return ReportManager.SERVLET_CONTEXT; }
	public void setMaxInactiveInterval(int interval) { maxInactiveInterval = interval; }
	public int getMaxInactiveInterval() { return maxInactiveInterval; }
	public HttpSessionContext getSessionContext() { return null; }
	public Object getAttribute(String name) { return attributes.get(name); }
	public Object getValue(String name) { return attributes.get(name); }
	public Enumeration getAttributeNames() { return attributes.keys(); }
	public String[] getValueNames() { return (String[])attributes.keySet().toArray(new String[0]); }
	public void setAttribute(String name, Object value) { attributes.put(name, value); }
	public void putValue(String name, Object value) { attributes.put(name, value); }
	public void removeAttribute(String name) { attributes.remove(name); }
	public void removeValue(String name) { attributes.remove(name); } 
	/**
	 * Only clears the id, so the attributes stay in the map and getId returns null afterwards.
	 */
	public void invalidate() { sessionId = null; }
	public boolean isNew() { return false; }	
}
