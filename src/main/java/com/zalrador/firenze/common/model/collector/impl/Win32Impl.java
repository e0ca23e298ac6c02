/*
 * Holds one ExcTrackingLog reference and converts it to and from XML through the Collector.dtd
 * binder for the collector model package. The element, string and Writer outputs look up the
 * binder per call and turn XmlUtilException into the unchecked XmlUtilError. The String
 * constructor parses through the same binder and passes XmlUtilException to its caller. The getter
 * and setter store and return the reference as given, with no null check.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.ExcTrackingLog;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class Win32Impl implements IXmlable2, java.lang.Cloneable
{
	/**
	 * Stays null until set or parsed, and is marshalled in whatever state it holds.
	 */
	protected ExcTrackingLog excTrackingLog;
	

	/**
	 * Empty body, so a null excTrackingLog is accepted and nothing is thrown.
	 */
	public void validate() throws ValidateException {
	}


	public XmlElement toXmlElement() {
		XmlBindUtil xutil = null;
		try
		{
			xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			// Binder lookup on each call; failures become XmlUtilError so this method declares no
			// checked exception.
			return (xutil.marshal(this));
		}
		catch (XmlUtilException e)
		{
			throw (new XmlUtilError(e));
		}
	}


	public Win32Impl(String xmlStr) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
		// Parses the string into the fields; XmlUtilException goes to the caller unwrapped.
		xutil.unmarshal(this, xmlStr);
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


	public ExcTrackingLog getExcTrackingLog() {
		// Returns the stored reference itself, so changes to the returned log show in later XML
		// output.
		return (this.excTrackingLog);
	}


	public void setExcTrackingLog(final ExcTrackingLog value) {
		this.excTrackingLog = value;
	}


	public void toXml(java.io.Writer out) {
		XmlBindUtil xutil = null;
		try
		{
			xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			// Writes into the caller's Writer rather than returning text; the same binder as the
			// other outputs is used.
			xutil.marshal(out, this);
		}
		catch (XmlUtilException e)
		{
			throw (new XmlUtilError(e));
		}
	}


	public Win32Impl() {}


	public Win32Impl clone() throws java.lang.CloneNotSupportedException {
		// Object.clone copies references, so without the autoClone step the copy would share
		// excTrackingLog with this object.
		Object o = super.clone();
		com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, o, Win32Impl.class);
		return ((Win32Impl) o);
	}

}
