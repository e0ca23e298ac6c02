/*
 * Holds statistic values for one rule parameter, min, max and average as strings, together with
 * the application, component, managed device, measured object and instance they belong to. Fields
 * are read and written through plain accessors and bound to XML with an XmlBindUtil fetched for
 * the engine protocol DTD and default package. clone is declared to return Object, so callers must
 * cast the result to RuleParameterStatisticImpl.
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

public class RuleParameterStatisticImpl implements IXmlable2, Cloneable {

	/**
	 * Stored as text; nothing here compares minValue, avgValue and maxValue or checks their order.
	 */
	protected String maxValue;
	protected String component;
	protected String minValue;
	protected String avgValue;
	protected String manageddevice;
	protected String measuredobject;
	protected String instance;
	protected String name;
	protected String application;

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Makes a shallow copy; every field is a String, so the copy shares the same immutable
		// values before autoClone runs on it.
		Object obj = super.clone();
		CloneUtil.autoClone(this, obj, RuleParameterStatisticImpl.class);
		return obj;
	}

	public void setManageddevice(String manageddevice) {
		this.manageddevice = manageddevice;
	}

	public void setMeasuredobject(String measuredobject) {
		this.measuredobject = measuredobject;
	}

	public void setInstance(String instance) {
		this.instance = instance;

	}

	public String getMinValue() {
		return this.minValue;
	}

	public String getManageddevice() {
		return this.manageddevice;
	}

	public String getMeasuredobject() {
		return this.measuredobject;
	}

	public String getInstance() {
		return this.instance;
	}

	public String getAvgValue() {
		return this.avgValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;

	}

	public void setAvgValue(String avgValue) {
		this.avgValue = avgValue;

	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			// Streams to out instead of returning text; failures still surface as XmlUtilError.
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setComponent(String component) {
		this.component = component;

	}

	/**
	 * Performs no checks, so it never throws.
	 */
	public void validate() throws ValidateException {
	}

	public String getApplication() {
		return this.application;
	}

	/**
	 * Loads this instance from xml.
	 */
	public RuleParameterStatisticImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		// Unmarshal failures reach the caller as XmlUtilException; the marshal methods in this
		// class wrap them in XmlUtilError instead.
		xutil.unmarshal(this, xml);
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

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			// Prints the element tree produced by marshal as a String.
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String getMaxValue() {
		return this.maxValue;
	}

	public void setApplication(String application) {
		this.application = application;

	}

	public String getName() {
		return this.name;
	}

	public RuleParameterStatisticImpl() {
	}

	public String getComponent() {
		return this.component;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;

	}
}
