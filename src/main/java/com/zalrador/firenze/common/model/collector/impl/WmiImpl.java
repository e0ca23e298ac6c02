/*
 * Holds two strings, value and subInput, and moves them to and from XML with the binding utility
 * built from the collector DTD and the collector model package. The String constructor fills the
 * fields by unmarshalling. The three output methods marshal the current fields and rewrap the
 * checked XmlUtilException as the unchecked XmlUtilError, so their callers need not catch it.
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

public class WmiImpl implements IXmlable2, Cloneable {
	protected String value;
	protected String subInput;
	
	/**
	 * Both fields start as null before the XML is unmarshalled into this object; a parse failure
	 * reaches the caller as the checked XmlUtilException.
	 */
	public WmiImpl(String xml) throws XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
				"/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
		xmlUtil.unmarshal(this, xml);
	}

	@Override
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			return xmlUtil.marshal(this);
		} catch (XmlUtilException xmle) {
			throw new XmlUtilError(xmle);
		}
	}

	@Override
	public String toXml() {
		try {

			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			// Builds the same element tree as toXmlElement and then renders it as text through
			// XmlPrint.
			return XmlPrint.printXml(xmlUtil.marshal(this));
		} catch (XmlUtilException xmle) {
			throw new XmlUtilError(xmle);
		}
	}
	
	public String getValue() {
		return value;
	}

	
	public void setValue(String value) {
		this.value = value;
	}

	
	/**
	 * Throws ValidateException if this object is not valid
	 * 
	 * @throws ValidateException
	 */
	public void validate() throws ValidateException {
	}

	
	public void setSubInput(String subInput) {
		this.subInput = subInput;
	}

	
	public WmiImpl() {
	}



	@Override
	public void toXml(Writer out) {
		try {

			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			// Writes straight to the caller's Writer instead of building a String first.
			xmlUtil.marshal(out, this);
		} catch (XmlUtilException xmle) {
			throw new XmlUtilError(xmle);
		}
	}


	public String getSubInput()
	{
		return subInput;
	}


	/**
	 * Clones this object
	 */
	@Override
	public WmiImpl clone() throws CloneNotSupportedException {
		// Object.clone copies the two String references, and Strings are immutable;
		// CloneUtil.autoClone is then given the original, the copy and this class.
		WmiImpl newObj = (WmiImpl) super.clone();
		CloneUtil.autoClone(this, newObj, WmiImpl.class);
		return newObj;
	}
}
