/*
 * Models a field-free collector element that can be written to XML, read back from XML and copied.
 * Each output method builds a binding from the Collector.dtd path and the collector model package,
 * then marshals this instance as an element, as printed text or onto a writer. A checked
 * XmlUtilException from marshalling leaves wrapped in XmlUtilError, which must be unchecked since
 * no output method declares it. The String constructor unmarshals into the new instance through
 * the same binding and lets XmlUtilException reach its caller.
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

public class TransactionWinProcessImpl implements IXmlable2, Cloneable {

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
			xUtil.marshal(out, this);
		}
		catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}

	public void validate() throws ValidateException {

	}
	
	@Override
	public TransactionWinProcessImpl clone() throws CloneNotSupportedException {
		// Works only because the class implements Cloneable; without it super.clone() throws
		// CloneNotSupportedException. The copy then passes through CloneUtil.autoClone with this
		// class before the cast.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, TransactionWinProcessImpl.class);
		return (TransactionWinProcessImpl)newObj;
	}

	public TransactionWinProcessImpl() {

	}

	public TransactionWinProcessImpl(String xml) throws XmlUtilException {
		XmlBindUtil xUtil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
				"com.zalrador.firenze.common.model.collector");
		xUtil.unmarshal(this, xml);
	}

}
