/*
 * Holds one value string and one file string, and converts them to and from XML with the factory
 * binder for the appman protocol DTD. Both fields start null and are set by the setters or by the
 * XML constructor. The serializing methods rethrow binding failures as the unchecked XmlUtilError,
 * while the XML constructor lets XmlUtilException through.
 */
package com.zalrador.firenze.common.model.appman.impl;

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

public class ArgImpl implements IXmlable2, Cloneable {
	protected String value;
	
	protected String file;
	
	public void setFile(String file){
		this.file = file;
	}
	
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			
			return xmlUtil.marshal(this);
		} catch (XmlUtilException ex) {
			throw new XmlUtilError(ex);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			
			// Renders the marshalled element as text through XmlPrint.
			return XmlPrint.printXml(xmlUtil.marshal(this));
		} catch (XmlUtilException ex) {
			throw new XmlUtilError(ex);
		}
	}
	public String getValue() {
		return value;
	}

	public void validate() throws ValidateException {
	}

	public ArgImpl() {
	}

	public ArgImpl(String xml) throws XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");

		// A binding failure propagates as XmlUtilException, and the half-built object is never
		// returned to the caller.
		xmlUtil.unmarshal(this, xml);
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			
			xmlUtil.marshal(out, this);
		} catch (XmlUtilException ex) {
			throw new XmlUtilError(ex);
		}
	}
	public void setValue(String value){
		this.value = value;
	}
	
	@Override
	public ArgImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		// Both fields are immutable Strings, so the shallow copy from super.clone already gives
		// independent values; autoClone is applied after it.
		CloneUtil.autoClone(this, newObj,ArgImpl.class);
		return (ArgImpl) newObj;
	}

	public String getFile() {
		return file;
	}
}
