/*
 * Describes one tunable rule parameter: its name, type and unit; its current, factory, minimum and
 * maximum values as strings; a statistic expression; and references to a LegalValues set and a
 * RuleParameterContext. Getters and setters read and write the fields directly with no conversion
 * or range checks, so a minimum above the maximum, or a current value outside them, is kept as
 * given. The String constructor fills the fields by unmarshalling, and the three marshal methods
 * write them back through an XmlBindUtil fetched for the engine protocol DTD and default package,
 * wrapping failures in XmlUtilError.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.LegalValues;
import com.zalrador.firenze.common.model.engine.RuleParameterContext;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class RuleParameterImpl implements IXmlable2, Cloneable {

	/**
	 * Kept as a String like every other bound value; no method here parses it as a number.
	 */
	protected String maximumValue;
	protected String component;
	protected String currentValue;
	protected LegalValues legalValues;
	protected String type;
	protected String statisticExpr;
	protected String factoryValue;
	/**
	 * Held by reference; setRuleParameterContext stores the given object without copying it.
	 */
	protected RuleParameterContext ruleParameterContext;
	protected String description;
	protected String minimumValue;
	protected String unitMeasure;
	protected String name;
	protected String application;

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMinimumValue() {
		return minimumValue;
	}

	public void setMinimumValue(String minimumValue) {
		this.minimumValue = minimumValue;
	}

	public RuleParameterContext getRuleParameterContext() {
		return this.ruleParameterContext;
	}

	public String getUnitMeasure() {
		return this.unitMeasure;
	}

	public String getType() {
		return this.type;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public RuleParameterImpl clone() throws CloneNotSupportedException {
		// After super.clone the copy shares the LegalValues and RuleParameterContext objects with
		// the original; obj is returned as autoClone leaves it.
		Object obj = super.clone();
		CloneUtil.autoClone(this, obj, RuleParameterImpl.class);
		return (RuleParameterImpl) obj;
	}

	public void setCurrentValue(String currentValue) {
		this.currentValue = currentValue;

	}

	public void setLegalValues(LegalValues legalValues) {
		this.legalValues = legalValues;

	}

	public void setComponent(String component) {
		this.component = component;

	}

	public void setRuleParameterContext(
			RuleParameterContext ruleParameterContext) {
		this.ruleParameterContext = ruleParameterContext;

	}

	/**
	 * Performs no checks, including none between minimumValue, maximumValue and currentValue.
	 */
	public void validate() throws ValidateException {
	}

	public String getApplication() {
		return this.application;
	}

	public String getFactoryValue() {
		return this.factoryValue;
	}

	public void setStatisticExpr(String statisticExpr) {
		this.statisticExpr = statisticExpr;

	}

	/**
	 * Unmarshals xml into this instance.
	 */
	public RuleParameterImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		// All fields are null when unmarshal starts because none has an initialiser; failures
		// reach the caller as XmlUtilException.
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
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String getMaximumValue() {
		return this.maximumValue;
	}

	public void setApplication(String application) {
		this.application = application;

	}

	public void setUnitMeasure(String unitMeasure) {
		this.unitMeasure = unitMeasure;

	}

	public String getCurrentValue() {
		return this.currentValue;
	}

	public String getName() {
		return this.name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setType(String type) {
		this.type = type;

	}

	public String getStatisticExpr() {
		return this.statisticExpr;
	}

	/**
	 * Returns the stored reference, which is null if nothing has set it.
	 */
	public LegalValues getLegalValues() {
		return this.legalValues;
	}

	public RuleParameterImpl() {
	}

	public String getComponent() {
		return this.component;
	}

	public void setFactoryValue(String factoryValue) {
		this.factoryValue = factoryValue;

	}

	public void setMaximumValue(String maximumValue) {
		this.maximumValue = maximumValue;

	}

}
