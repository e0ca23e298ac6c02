/*
 * Defines a collector element with no fields that converts itself to and from XML and supports
 * cloning. All three output forms come from one marshal call on a binding keyed by the
 * Collector.dtd path and the collector model package; the string form prints the element, and the
 * writer form hands the writer to the marshaller. Output methods convert XmlUtilException into
 * XmlUtilError so callers need no throws clause, whereas the parsing constructor declares the
 * checked exception.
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

public class TransactionWmiConnectImpl implements IXmlable2, Cloneable {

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
			// Same marshal call as toXmlElement, with XmlPrint.printXml turning the resulting
			// element into text.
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
	public TransactionWmiConnectImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, TransactionWmiConnectImpl.class);
		return (TransactionWmiConnectImpl)newObj;
	}

	public TransactionWmiConnectImpl() {

	}

	public TransactionWmiConnectImpl(String xml) throws XmlUtilException {
		XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
				"com.zalrador.firenze.common.model.collector");
		// Unmarshals into the instance under construction; a parse failure propagates as
		// XmlUtilException and no object is returned to the caller.
		xUtil.unmarshal(this, xml);
	}

}
