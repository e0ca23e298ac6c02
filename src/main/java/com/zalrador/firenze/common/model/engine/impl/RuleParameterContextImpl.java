/*
 * Holds the display context of a rule parameter: a level, a value, display names for the instance,
 * managed device and measured object, and a hideInstance flag. A no-arg constructor plus setters
 * build it in code, while a String constructor fills the fields by unmarshalling XML. toXml,
 * toXmlElement and toXml(Writer) write it back, each with an XmlBindUtil fetched for the engine
 * protocol DTD and default package. Marshal failures surface as XmlUtilError, while the XML
 * constructor throws XmlUtilException.
 */
package com.zalrador.firenze.common.model.engine.impl;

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

public class RuleParameterContextImpl implements IXmlable2, Cloneable {

	protected String level;
	protected String instanceDisplayName;
	protected String managedDeviceDisplayName;
	protected String value;
	/**
	 * This field is primitive, so it reads false until set, while the String fields start as null.
	 */
	protected boolean hideInstance;
	protected String measuredObjectDisplayName;

	public void setInstanceDisplayName(String instanceDisplayName) {
		this.instanceDisplayName = instanceDisplayName;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public RuleParameterContextImpl() {
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			// Prints the same element tree that toXmlElement returns.
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;

	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			// Output goes to out rather than being returned as a string.
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public boolean getHideInstance() {
		return this.hideInstance;
	}

	@Override
	public RuleParameterContextImpl clone() throws CloneNotSupportedException {
		// Makes a shallow copy first; every field here is a String or a boolean, so the copy
		// already holds the same values before autoClone runs on it.
		Object obj = super.clone();
		CloneUtil.autoClone(this, obj, RuleParameterContextImpl.class);
		return (RuleParameterContextImpl) obj;
	}

	public String getMeasuredObjectDisplayName() {
		return measuredObjectDisplayName;
	}

	public void setMeasuredObjectDisplayName(String measuredObjectDisplayName) {
		this.measuredObjectDisplayName = measuredObjectDisplayName;
	}

	public void setLevel(String level) {
		this.level = level;

	}

	/**
	 * Loads this object from xml.
	 */
	public RuleParameterContextImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		xutil.unmarshal(this, xml);
	}

	public String getInstanceDisplayName() {
		return this.instanceDisplayName;
	}

	/**
	 * Performs no checks, so it never throws.
	 */
	public void validate() throws ValidateException {
	}

	public void setManagedDeviceDisplayName(String managedDeviceDisplayName) {
		this.managedDeviceDisplayName = managedDeviceDisplayName;

	}

	public void setHideInstance(boolean hideInstance) {
		this.hideInstance = hideInstance;

	}

	public String getLevel() {
		return this.level;
	}

	public String getManagedDeviceDisplayName() {
		return this.managedDeviceDisplayName;
	}

}
