/*
 * Provides a field-free collector element that can be marshalled to XML, built from an XML string
 * and cloned. Every conversion obtains its binding from XmlBindUtilFactory with the Collector.dtd
 * path and the collector model package. Output failures surface as XmlUtilError wrapping
 * XmlUtilException, so callers of toXmlElement and both toXml forms handle no checked exception,
 * while callers of the String constructor must.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class UnixConnectImpl implements IXmlable2, Cloneable {

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
					"com.zalrador.firenze.common.model.collector");
			return xUtil.marshal(this);
		}
		catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
					"com.zalrador.firenze.common.model.collector");
			return XmlPrint.printXml(xUtil.marshal(this));
		}
		catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
					"com.zalrador.firenze.common.model.collector");
			// Sends the marshalled output to the caller-supplied writer instead of returning it.
			xUtil.marshal(out, this);
		}
		catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}

	public void validate() throws ValidateException {

	}
	
	@Override
	public UnixConnectImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, UnixConnectImpl.class);
		return (UnixConnectImpl)newObj;
	}

	public UnixConnectImpl() {

	}

	/**
	 * Runs after the implicit super() call, so unmarshal fills an already constructed instance.
	 */
	public UnixConnectImpl(String xml) throws XmlUtilException {
		XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
				"com.zalrador.firenze.common.model.collector");
		xUtil.unmarshal(this, xml);
	}

}
