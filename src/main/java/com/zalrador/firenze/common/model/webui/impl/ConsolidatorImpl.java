/*
 * Carries the settings of one consolidator entry (license, description, location, port and a
 * default value) and moves them to and from XML through the binder for the webui DTD. Writing goes
 * through toXmlElement, toXml() or toXml(Writer), each looking up a binder and turning
 * XmlUtilException into XmlUtilError. Reading goes through the String constructor, which
 * unmarshals into this instance. clone makes a field copy and then passes it to
 * CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.webui.impl;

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
 * consolidator
 */
public class ConsolidatorImpl implements IXmlable2, Cloneable {
	protected String license;
	protected String description;
	protected String location;
	/**
	 * Stays 0 when neither a setter nor unmarshalling sets it; no range check is made here.
	 */
	protected int port;
	/**
	 * The trailing underscore is needed because default is a Java keyword; getDefault and
	 * setDefault expose it under the plain name.
	 */
	protected String default_;

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil jabu = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
					"com.zalrador.firenze.common.model.webui");
			return jabu.marshal(this);
		} catch( XmlUtilException e ) {
			throw new XmlUtilError(e);
		}
	}

	public void setDescription(String arg) {
		this.description = arg;
	}

	public String getDefault() {
		return this.default_;
	}

	public String toXml() {
		try {
			XmlBindUtil jabu = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
					"com.zalrador.firenze.common.model.webui");
			// Prints the element that marshal builds, so this returns text while toXmlElement
			// returns the element itself.
			return XmlPrint.printXml(jabu.marshal(this));
		} catch( XmlUtilException e ) {
			throw new XmlUtilError(e);
		}
	}

	public String getLocation() {
		return this.location;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil jabu = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
					"com.zalrador.firenze.common.model.webui");
			jabu.marshal(out, this);
		} catch( XmlUtilException e ) {
			throw new XmlUtilError(e);
		}
	}

	public int getPort() {
		return this.port;
	}

	public ConsolidatorImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ConsolidatorImpl.class);
		return (ConsolidatorImpl) newObj;
	}

	public void setLocation(String arg) {
		this.location = arg;
	}

	public void setLicense(String arg) {
		this.license = arg;
	}

	public void setDefault(String arg) {
		this.default_ = arg;
	}

	public String getLicense() {
		return this.license;
	}

	public String getDescription() {
		return this.description;
	}

	public ConsolidatorImpl(String xml) throws XmlUtilException {
		XmlBindUtil jabu = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
				"com.zalrador.firenze.common.model.webui");
		// Binding failures propagate as the checked XmlUtilException declared on this constructor.
		jabu.unmarshal(this, xml);
	}

	public void validate() throws ValidateException {
	}

	public void setPort(int arg) {
		this.port = arg;
	}

	public ConsolidatorImpl() {
		super();
	}
}
