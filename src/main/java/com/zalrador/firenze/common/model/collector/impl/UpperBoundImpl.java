/*
 * Describes a collector element with no fields of its own that can be turned into XML, parsed from
 * XML and cloned. The same binding lookup, keyed by the Collector.dtd path and the collector model
 * package, appears in each conversion. XmlUtilException is rewrapped as XmlUtilError on output and
 * passed through unchanged from the parsing constructor.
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

public class UpperBoundImpl implements IXmlable2, Cloneable {

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
					"com.zalrador.firenze.common.model.collector");
			// Returns the element tree rather than text; toXml() prints this same kind of result.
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
			xUtil.marshal(out, this);
		}
		catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}

	public void validate() throws ValidateException {

	}
	
	@Override
	public UpperBoundImpl clone() throws CloneNotSupportedException {
		// super.clone() requires Cloneable; CloneUtil.autoClone is then given the original, the
		// copy and this class.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, UpperBoundImpl.class);
		return (UpperBoundImpl)newObj;
	}

	public UpperBoundImpl() {

	}

	/**
	 * A parse error ends construction with XmlUtilException, so the caller never receives the
	 * instance.
	 */
	public UpperBoundImpl(String xml) throws XmlUtilException {
		XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
				"com.zalrador.firenze.common.model.collector");
		xUtil.unmarshal(this, xml);
	}

}
