/*
 * Keeps the same set of fields as WebSphere5Impl, a monitorable, a state, a count, a recursive
 * flag, a type string and a list of PmiStats, declared in a different order, and converts them to
 * and from XML with the Collector.dtd binder for the collector model package. The list is built
 * with the object, edited in place by add, remove and clear, and returned as the same instance by
 * its getter. Binder failures in the output methods are rethrown as the unchecked XmlUtilError;
 * the String constructor passes XmlUtilException on.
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

public class WebSphereImpl implements IXmlable2, java.lang.Cloneable
{
	protected WebSphereMonitorable webSphereMonitorable;
	/**
	 * Created empty with each instance, so a fresh object never returns null from getPmiStats.
	 */
	protected java.util.ArrayList<PmiStats> pmiStatss = new java.util.ArrayList<PmiStats>();
	/**
	 * Held apart from the list: setCount(5) with three entries in pmiStatss leaves both values as
	 * set, since neither method updates the other.
	 */
	protected int count;
	protected WebSphereState webSphereState;
	protected boolean recursive;
	protected String type;
	

	/**
	 * Performs no checks, so it never throws ValidateException.
	 */
	public void validate() throws ValidateException {
	}


	public XmlElement toXmlElement() {
		XmlBindUtil xutil = null;
		try
		{
			xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			// The marshalled element reflects the fields as they are at this call, including
			// whatever is in the shared list at that moment.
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
		// Appends in call order, keeping duplicates and nulls; output order follows insertion
		// order.
		this.pmiStatss.add(pmiStats);
	}


	public void removePmiStats(final PmiStats pmiStats) {
		// Removes the first entry equal to the argument; with no match the list is unchanged and
		// nothing signals it.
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


	public WebSphereImpl clone() throws java.lang.CloneNotSupportedException {
		Object o = super.clone();
		// super.clone() copies references, so on its own the clone would share pmiStatss with this
		// object; the autoClone call follows with both objects and the class.
		com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, o, WebSphereImpl.class);
		return ((WebSphereImpl) o);
	}


	public WebSphereState getWebSphereState() {
		return (this.webSphereState);
	}


	public WebSphereMonitorable getWebSphereMonitorable() {
		return (this.webSphereMonitorable);
	}


	/**
	 * Hands out the stored list itself, so callers can change this object's contents without the
	 * add and remove methods.
	 */
	public java.util.ArrayList<PmiStats> getPmiStats() {
		return (this.pmiStatss);
	}


	public WebSphereImpl() {}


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
	 * Clears in place rather than replacing the list, so references from getPmiStats stay attached
	 * to this object.
	 */
	public void clearPmiStatss() {
		this.pmiStatss.clear();
	}


	public boolean getRecursive() {
		return (this.recursive);
	}


	/**
	 * Parses the string into this instance; a failure is thrown as XmlUtilException to the caller.
	 */
	public WebSphereImpl(String xmlStr) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
		xutil.unmarshal(this, xmlStr);
	}

}
