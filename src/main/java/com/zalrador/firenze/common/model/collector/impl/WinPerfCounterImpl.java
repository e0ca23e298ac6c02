/*
 * Holds an ordered list of counter strings and converts it to and from XML through the
 * Collector.dtd binder for the collector model package. The list is created with the object,
 * edited in place by add, remove and clear, and returned as the same instance by getWinCounter.
 * Output methods fetch the binder per call and rethrow XmlUtilException as the unchecked
 * XmlUtilError, while the String constructor lets XmlUtilException through.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class WinPerfCounterImpl implements IXmlable2, java.lang.Cloneable
{
	/**
	 * Starts empty, so getWinCounter on a new instance returns an empty list rather than null.
	 */
	protected java.util.ArrayList<String> winCounters = new java.util.ArrayList<String>();
	

	/**
	 * Clears in place, so a list obtained earlier from getWinCounter also becomes empty.
	 */
	public void clearWinCounters() {
		this.winCounters.clear();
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


	public void removeWinCounter(final String winCounter) {
		// Compares by String.equals and removes only the first match: ["a", "a"] becomes ["a"];
		// with no match nothing changes.
		this.winCounters.remove(winCounter);
	}


	public String toXml() {
		XmlBindUtil xutil = null;
		try
		{
			xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			// Marshals then prints; the counters appear in list order.
			return (XmlPrint.printXml(xutil.marshal(this)));
		}
		catch (XmlUtilException e)
		{
			throw (new XmlUtilError(e));
		}
	}


	public void addWinCounter(final String winCounter) {
		// Appends at the end, keeping duplicates and null.
		this.winCounters.add(winCounter);
	}


	/**
	 * Empty body, so any list, including an empty one, passes.
	 */
	public void validate() throws ValidateException {
	}


	public WinPerfCounterImpl(String xmlStr) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
		// Parses the string into this instance; XmlUtilException is declared, not wrapped.
		xutil.unmarshal(this, xmlStr);
	}


	public WinPerfCounterImpl() {}


	public void toXml(java.io.Writer out) {
		XmlBindUtil xutil = null;
		try
		{
			xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			// Writes the marshalled form into the given Writer; failures come back as
			// XmlUtilError.
			xutil.marshal(out, this);
		}
		catch (XmlUtilException e)
		{
			throw (new XmlUtilError(e));
		}
	}


	public java.util.ArrayList<String> getWinCounter() {
		// Returns the live list, not a copy: edits through it change this object and its later
		// XML.
		return (this.winCounters);
	}


	public WinPerfCounterImpl clone() throws java.lang.CloneNotSupportedException {
		Object o = super.clone();
		// Object.clone alone would leave the copy sharing winCounters with this object;
		// CloneUtil.autoClone is then given both objects and the class.
		com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, o, WinPerfCounterImpl.class);
		return ((WinPerfCounterImpl) o);
	}

}
