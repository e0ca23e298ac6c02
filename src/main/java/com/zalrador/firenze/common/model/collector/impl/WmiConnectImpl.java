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

/**
 * XML-bindable model object with no fields of its own; every form of serialization goes through
 * the binder for the collector DTD and package.
 */
public class WmiConnectImpl implements IXmlable2, Cloneable {
	/**
	 * Returns the XML element representing this Object
	 */
	public XmlElement toXmlElement() {
		try {

			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			// Marshalling failures are rethrown as the unchecked XmlUtilError, so callers of this
			// method never see a checked exception.
			return xmlUtil.marshal(this);
		} catch (XmlUtilException xmle) {
			throw new XmlUtilError(xmle);
		}
	}

	
	public WmiConnectImpl() {
	}


	/**
	 * Returns XML representation of this object
	 */
	public String toXml() {
		try {

			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			// Builds the element tree first and then prints it, so the output follows the same
			// binding as toXmlElement.
			return XmlPrint.printXml(xmlUtil.marshal(this));
		} catch (XmlUtilException xmle) {
			throw new XmlUtilError(xmle);
		}
	}

	

	/**
	 * Throws ValidateException if this object is not valid
	 * 
	 * @throws ValidateException
	 */
	public void validate() throws ValidateException {
	}

	
	/**
	 * Constructs Object from input xml string
	 * 
	 * @param xml
	 * @throws XmlUtilException
	 */
	public WmiConnectImpl(String xml) throws XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
				"/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
		// Binds the parsed values onto this instance; an XmlUtilException escapes the constructor
		// as it is thrown.
		xmlUtil.unmarshal(this, xml);
	}

	
	/**
	 * Writes XML serialization of this object to Writer
	 * 
	 * @param out
	 */
	public void toXml(Writer out) {
		try {

			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil(
					"/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
			xmlUtil.marshal(out, this);
		} catch (XmlUtilException xmle) {
			throw new XmlUtilError(xmle);
		}
	}

	
	/**
	 * Clones this object
	 */
	@Override
	public WmiConnectImpl clone() throws CloneNotSupportedException {
		WmiConnectImpl newObj = (WmiConnectImpl) super.clone();
		// super.clone gives only a shallow copy; autoClone then fills in the fields declared by
		// this class.
		CloneUtil.autoClone(this, newObj, WmiConnectImpl.class);
		return newObj;
	}
}
