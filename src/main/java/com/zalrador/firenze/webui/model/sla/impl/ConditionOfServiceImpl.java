/*
 * Holds one condition of service as plain properties. These are a component, a statistic, and for
 * each of the degraded and unacceptable levels an operator, two values and a response time, all
 * kept as text, plus a boxed number. Instances are built empty or from XML, and written back out
 * as a String, to a Writer or as an element. Every conversion obtains a binder from the factory
 * with the same SLA DTD path and model package name, so the class depends on that pair matching
 * its fields.
 */
package com.zalrador.firenze.webui.model.sla.impl;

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

public class ConditionOfServiceImpl implements IXmlable2, Cloneable {

	protected String component;
	protected String unacceptableValue2;
	protected String unacceptableResponseTime;
	protected String degradedValue2;
	protected String degradedOperator;
	/**
	 * Boxed, so null can stand for a number that was never set; getCosNumber then returns null
	 * rather than zero.
	 */
	protected Integer cosNumber;
	protected String statistic;
	/**
	 * Values and operators are stored exactly as given; nothing in this class parses them or
	 * checks that an operator has the values it would need.
	 */
	protected String degradedValue1;
	protected String unacceptableValue1;
	protected String unacceptableOperator;
	protected String degradedResponseTime;

	public ConditionOfServiceImpl() {
		super();
	}

	public void setDegradedOperator(String degradedOperator) {
		this.degradedOperator = degradedOperator;
	}

	public void setUnacceptableOperator(String unacceptableOperator) {
		this.unacceptableOperator = unacceptableOperator;
	}

	public void setDegradedResponseTime(String degradedResponseTime) {
		this.degradedResponseTime = degradedResponseTime;
	}

	public void setStatistic(String statistic) {
		this.statistic = statistic;
	}

	public String getStatistic() {
		return statistic;
	}

	public void setUnacceptableResponseTime(String unacceptableResponseTime) {
		this.unacceptableResponseTime = unacceptableResponseTime;
	}

	public void setDegradedValue2(String degradedValue2) {
		this.degradedValue2 = degradedValue2;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getDegradedOperator() {
		return degradedOperator;
	}

	public String getUnacceptableResponseTime() {
		return unacceptableResponseTime;
	}

	public void setCosNumber(Integer cosNumber) {
		this.cosNumber = cosNumber;
	}

	public void setUnacceptableValue2(String unacceptableValue2) {
		this.unacceptableValue2 = unacceptableValue2;
	}

	public String getUnacceptableOperator() {
		return unacceptableOperator;
	}

	public Integer getCosNumber() {
		return cosNumber;
	}

	public String getDegradedResponseTime() {
		return degradedResponseTime;
	}

	public void setUnacceptableValue1(String unacceptableValue1) {
		this.unacceptableValue1 = unacceptableValue1;
	}

	public String getComponent() {
		return component;
	}

	public String getUnacceptableValue1() {
		return unacceptableValue1;
	}

	public String getDegradedValue1() {
		return degradedValue1;
	}

	public void setDegradedValue1(String degradedValue1) {
		this.degradedValue1 = degradedValue1;
	}

	public String getDegradedValue2() {
		return degradedValue2;
	}

	public String getUnacceptableValue2() {
		return unacceptableValue2;
	}

	/**
	 * Instance field initializers have already run when unmarshal is called, so the binder
	 * receives a fully constructed but empty object. A failure propagates as the checked
	 * XmlUtilException, unlike the output methods below.
	 */
	public ConditionOfServiceImpl(String xml) throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
				"com.zalrador.firenze.webui.model.sla");
		m.unmarshal(this, xml);
	}

	/**
	 * Performs no checks, so it never throws and any combination of field values passes.
	 */
	public void validate() throws ValidateException {
	}

	/**
	 * Marshals to an element and prints that element to a String. A checked XmlUtilException is
	 * rethrown wrapped in XmlUtilError, which is why no throws clause is needed.
	 */
	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
					"com.zalrador.firenze.webui.model.sla");
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}

	/**
	 * Sends the marshalled form straight to the given Writer instead of building a String first.
	 */
	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
					"com.zalrador.firenze.webui.model.sla");
			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}

	/**
	 * Returns the same marshalled element that toXml() prints, for callers that want to embed or
	 * inspect it.
	 */
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
					"com.zalrador.firenze.webui.model.sla");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * super.clone copies every field by reference. autoClone is then handed the original, the copy
	 * and this class so it can process the fields declared here.
	 */
	public ConditionOfServiceImpl clone() throws CloneNotSupportedException {
		ConditionOfServiceImpl clone = (ConditionOfServiceImpl) super.clone();
		CloneUtil.autoClone(this, clone, ConditionOfServiceImpl.class);

		return clone;
	}
}
