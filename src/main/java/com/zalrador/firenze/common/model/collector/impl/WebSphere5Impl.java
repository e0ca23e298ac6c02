/*
 * Holds a WebSphereMonitorable, a WebSphereState, a recursive flag, a count, a type string and an
 * ordered list of PmiStats, and maps them to and from XML through the Collector.dtd binder for the
 * collector model package. The list is created with the object and changed in place by the add,
 * remove and clear methods, while getPmiStats hands out that same list. Output methods fetch the
 * binder per call and rethrow XmlUtilException as the unchecked XmlUtilError, while the String
 * constructor lets XmlUtilException through.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.PmiStats;
import com.zalrador.firenze.common.model.collector.WebSphereMonitorable;
import com.zalrador.firenze.common.model.collector.WebSphereState;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class WebSphere5Impl implements IXmlable2, java.lang.Cloneable
{
	protected WebSphereMonitorable webSphereMonitorable;
	protected boolean recursive;
	/**
	 * Starts as an empty list, so a new instance returns an empty list rather than null from
	 * getPmiStats and addPmiStats needs no null check.
	 */
	protected java.util.ArrayList<PmiStats> pmiStatss = new java.util.ArrayList<PmiStats>();
	/**
	 * A stored value only, not tied to pmiStatss.size(): after two addPmiStats calls on a new
	 * object count is still 0 unless setCount is called.
	 */
	protected int count;
	protected WebSphereState webSphereState;
	protected String type;
	

	/**
	 * Empty body, so any combination of field values passes and nothing is thrown.
	 */
	public void validate() throws ValidateException {
	}


	public XmlElement toXmlElement() {
		XmlBindUtil xutil = null;
		try
		{
			xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			return (xutil.marshal(this));
		}
		catch (XmlUtilException e)
		{
			throw (new XmlUtilError(e));
		}
	}


	public String toXml() {
		XmlBindUtil xutil = null;
		try
		{
			xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			// Builds the element with the binder and prints it; failures become XmlUtilError, so
			// callers see no checked exception.
			return (XmlPrint.printXml(xutil.marshal(this)));
		}
		catch (XmlUtilException e)
		{
			throw (new XmlUtilError(e));
		}
	}


	public int getCount() {
		return (this.count);
	}


	public void addPmiStats(final PmiStats pmiStats) {
		// Appends at the end and keeps duplicates and nulls; adding the same PmiStats twice leaves
		// two entries.
		this.pmiStatss.add(pmiStats);
	}


	public void removePmiStats(final PmiStats pmiStats) {
		// Finds the entry by equals and removes the first match only, so [a, a] becomes [a];
		// nothing changes when no entry matches.
		this.pmiStatss.remove(pmiStats);
	}


	public String getType() {
		return (this.type);
	}


	public void setWebSphereMonitorable(final WebSphereMonitorable value) {
		this.webSphereMonitorable = value;
	}


	public void toXml(java.io.Writer out) {
		XmlBindUtil xutil = null;
		try
		{
			xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			xutil.marshal(out, this);
		}
		catch (XmlUtilException e)
		{
			throw (new XmlUtilError(e));
		}
	}


	public void setWebSphereState(final WebSphereState value) {
		this.webSphereState = value;
	}


	public WebSphere5Impl clone() throws java.lang.CloneNotSupportedException {
		Object o = super.clone();
		// Object.clone alone leaves the copy pointing at the same pmiStatss list, so an add on one
		// would show in the other; autoClone then receives both objects and the class.
		com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, o, WebSphere5Impl.class);
		return ((WebSphere5Impl) o);
	}


	public WebSphereState getWebSphereState() {
		return (this.webSphereState);
	}


	public WebSphereMonitorable getWebSphereMonitorable() {
		return (this.webSphereMonitorable);
	}


	/**
	 * Returns the live list, not a copy: changes made through it alter this object and any later
	 * XML output.
	 */
	public java.util.ArrayList<PmiStats> getPmiStats() {
		return (this.pmiStatss);
	}


	public WebSphere5Impl() {}


	public void setType(final String value) {
		this.type = value;
	}


	public void setRecursive(final boolean value) {
		this.recursive = value;
	}


	public void setCount(final int value) {
		this.count = value;
	}


	/**
	 * Empties the list in place; references obtained earlier from getPmiStats see the now empty
	 * list.
	 */
	public void clearPmiStatss() {
		this.pmiStatss.clear();
	}


	public boolean getRecursive() {
		return (this.recursive);
	}


	/**
	 * Fills the fields from an XML string through the same binder; XmlUtilException is passed to
	 * the caller unwrapped.
	 */
	public WebSphere5Impl(String xmlStr) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
		xutil.unmarshal(this, xmlStr);
	}

}
