/*
 * Represents a collector element without fields that round-trips through XML and can be cloned.
 * Marshalling and unmarshalling both go through a binding obtained for the Collector.dtd path and
 * the collector model package. The three output methods differ only in what they yield, and each
 * turns XmlUtilException into XmlUtilError; the String constructor instead declares
 * XmlUtilException.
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

public class TrapImpl implements IXmlable2, Cloneable {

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
			// Marshals to an element first and then prints it, so the text is built from the same
			// element that toXmlElement returns.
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
			xUtil.marshal(out, this);
		}
		catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}

	public void validate() throws ValidateException {

	}
	
	@Override
	public TrapImpl clone() throws CloneNotSupportedException {
		// Needs the Cloneable marker or super.clone() throws CloneNotSupportedException; the
		// covariant return type spares callers a cast.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, TrapImpl.class);
		return (TrapImpl)newObj;
	}

	public TrapImpl() {

	}

	public TrapImpl(String xml) throws XmlUtilException {
		XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
				"com.zalrador.firenze.common.model.collector");
		xUtil.unmarshal(this, xml);
	}

}
