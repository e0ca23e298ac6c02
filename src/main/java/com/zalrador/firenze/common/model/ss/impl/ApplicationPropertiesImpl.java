/*
 * Bindable model pairing an application name with a FirenzeProperties set, read from and written
 * to XML through the XmlBindUtil for the ss protocol DTD and model package. The String constructor
 * unmarshals into the fresh object and propagates XmlUtilException; toXmlElement, toXml and
 * toXml(Writer) each fetch the binder anew and convert XmlUtilException to the unchecked
 * XmlUtilError. validate accepts everything, and clone combines Object's shallow copy with
 * CloneUtil.autoClone over this class.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class ApplicationPropertiesImpl implements IXmlable2, Cloneable {
	/**
	 * Properties object is stored and returned by reference, so changes made through the getter
	 * affect this model.
	 */
	protected FirenzeProperties properties;
	/**
	 * Application name as plain text; nothing here checks it for null or blank.
	 */
	protected String application;

	public void setProperties(FirenzeProperties value) {
		properties = value;
	}

	public ApplicationPropertiesImpl() {
		super();
	}

	public FirenzeProperties getProperties() {
		return properties;
	}

	/**
	 * Produces the element tree for embedding; use toXml when a string is wanted.
	 */
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Same marshal step as toXmlElement, followed by XmlPrint to render the tree as a string.
	 */
	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Empty body: any state passes validation.
	 */
	public void validate() throws ValidateException {
	}

	public void setApplication(String value) {
		application = value;
	}

	/**
	 * Binder fills fields from xml after the default state is set; malformed or unbindable input
	 * throws XmlUtilException to the caller.
	 */
	public ApplicationPropertiesImpl(String xml) throws XmlUtilException {
		super();
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
		xutil.unmarshal(this, xml);
	}

	public String getApplication() {
		return application;
	}

	/**
	 * Streams the marshalled form into out directly, with no intermediate string.
	 */
	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/ss/ss-protocol.dtd", "com.zalrador.firenze.common.model.ss");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * super.clone preserves the runtime subclass, so the cast is valid; autoClone then processes
	 * the copy against ApplicationPropertiesImpl's fields.
	 */
	public ApplicationPropertiesImpl clone() throws CloneNotSupportedException {
		ApplicationPropertiesImpl newObj = (ApplicationPropertiesImpl) super.clone();
		CloneUtil.autoClone(this, newObj, ApplicationPropertiesImpl.class);
		return newObj;
	}
}
