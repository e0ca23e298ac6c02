/*
 * Holds key, value and file strings and converts them to and from appman protocol XML. An
 * XmlBindUtil is looked up with the DTD path and model package on every conversion. The String
 * constructor unmarshals into the new instance. toXmlElement, toXml() and toXml(Writer) marshal
 * the current fields and rethrow checked XmlUtilException as XmlUtilError.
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

public class SyspropertyImpl implements IXmlable2, Cloneable {
	protected String key;
	protected String value;
	/**
	 * All three strings are independent here; no method relates key, value and file to one
	 * another.
	 */
	protected String file;

	public void setFile(String file) {
		this.file = file;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			return xutil.marshal(this);

		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");
			// Marshals to an element tree and renders it with XmlPrint.printXml, so it goes
			// through the same marshal call as toXmlElement.
			return XmlPrint.printXml(xutil.marshal(this));

		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String getValue() {
		return value;
	}

	public SyspropertyImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");

		// Uses the same DTD path and package as the output methods; a mismatch would make parsing
		// and printing disagree. Failures stay checked.
		xutil.unmarshal(this, xml);
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/appman/appman-protocol.dtd", "com.zalrador.firenze.common.model.appman");

			// Writes directly to the given writer instead of building a String first.
			xutil.marshal(out, this);

		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public SyspropertyImpl clone() throws CloneNotSupportedException {
		// super.clone makes a field-by-field copy, which works only because Cloneable is
		// implemented. The copy then goes to CloneUtil.autoClone with this class.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, SyspropertyImpl.class);
		return (SyspropertyImpl) newObj;
	}

	public SyspropertyImpl() {
		super();
	}

	public String getFile() {
		return file;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Has no checks, so all three fields may be null.
	 */
	public void validate() throws ValidateException {
	}

	public void setValue(String value) {
		this.value = value;
	}

}
