/*
 * Converts an object with no fields of its own to and from XML through the Collector.dtd binder
 * for the collector model package. Each output method, element, string or Writer, fetches the
 * binder per call and rethrows its checked XmlUtilException as the unchecked XmlUtilError. The
 * String constructor parses with the same binder and lets XmlUtilException propagate.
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

public class WebSphereMonitorableImpl implements IXmlable2, java.lang.Cloneable
{

	public XmlElement toXmlElement() {
		XmlBindUtil xutil = null;
		try
		{
			// Fetched on each call; the DTD path and package match the constructor's, so output
			// can be read back by it.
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
			// Same marshal step as toXmlElement(), with the element printed to text afterwards.
			return (XmlPrint.printXml(xutil.marshal(this)));
		}
		catch (XmlUtilException e)
		{
			throw (new XmlUtilError(e));
		}
	}


	/**
	 * Nothing to validate with no fields, so the empty body never throws.
	 */
	public void validate() throws ValidateException {
	}


	public void toXml(java.io.Writer out) {
		XmlBindUtil xutil = null;
		try
		{
			xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			// Streams into the caller's Writer; a failure is rethrown as XmlUtilError.
			xutil.marshal(out, this);
		}
		catch (XmlUtilException e)
		{
			throw (new XmlUtilError(e));
		}
	}


	public WebSphereMonitorableImpl clone() throws java.lang.CloneNotSupportedException {
		Object o = super.clone();
		// super.clone() works since the class implements Cloneable; CloneUtil.autoClone then gets
		// the original, the copy and the class.
		com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, o, WebSphereMonitorableImpl.class);
		return ((WebSphereMonitorableImpl) o);
	}


	public WebSphereMonitorableImpl() {}


	/**
	 * Parses the XML string into this instance; XmlUtilException is declared rather than wrapped.
	 */
	public WebSphereMonitorableImpl(String xmlStr) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
		xutil.unmarshal(this, xmlStr);
	}

}
