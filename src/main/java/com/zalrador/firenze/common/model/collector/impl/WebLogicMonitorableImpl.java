/*
 * Maps an object that declares no fields of its own to and from XML through the Collector.dtd
 * binder for the collector model package. The three output forms, element, string and Writer,
 * fetch the binder on each call and rethrow its checked XmlUtilException as the unchecked
 * XmlUtilError. The String constructor parses through the same binder and passes XmlUtilException
 * to its caller.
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

public class WebLogicMonitorableImpl implements IXmlable2, java.lang.Cloneable
{

	public XmlElement toXmlElement() {
		XmlBindUtil xutil = null;
		try
		{
			// Looked up per call; toXml() marshals with the same binder and prints the result, so
			// both forms carry the same content.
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
			return (XmlPrint.printXml(xutil.marshal(this)));
		}
		catch (XmlUtilException e)
		{
			throw (new XmlUtilError(e));
		}
	}


	/**
	 * Empty body: with no fields there is nothing to check, and it never throws.
	 */
	public void validate() throws ValidateException {
	}


	public void toXml(java.io.Writer out) {
		XmlBindUtil xutil = null;
		try
		{
			xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			// Writes into the caller's Writer instead of returning a String; failures come back as
			// XmlUtilError, not as a return value.
			xutil.marshal(out, this);
		}
		catch (XmlUtilException e)
		{
			throw (new XmlUtilError(e));
		}
	}


	public WebLogicMonitorableImpl clone() throws java.lang.CloneNotSupportedException {
		// super.clone() succeeds because the class implements Cloneable; the copy is then handed
		// to CloneUtil.autoClone with the class to work from.
		Object o = super.clone();
		com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, o, WebLogicMonitorableImpl.class);
		return ((WebLogicMonitorableImpl) o);
	}


	public WebLogicMonitorableImpl() {}


	/**
	 * Parses the XML string into this new instance; XmlUtilException is declared, so callers must
	 * handle it here.
	 */
	public WebLogicMonitorableImpl(String xmlStr) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
		xutil.unmarshal(this, xmlStr);
	}

}
