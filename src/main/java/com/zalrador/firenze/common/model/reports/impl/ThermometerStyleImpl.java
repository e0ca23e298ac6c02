/*
 * Stores the display settings of a thermometer-style chart: a units label and lower and upper
 * bounds for normal, warning and critical ranges. All bounds are nullable wrappers. Instances
 * round-trip through XML using the binder for /webui/Reports.dtd and the reports model package:
 * the String constructor builds one from text, and the toXml variants write one out. Setters store
 * values exactly as given, with no checks between fields, and validate adds no checks of its own.
 */
package com.zalrador.firenze.common.model.reports.impl;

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

public class ThermometerStyleImpl implements IXmlable2, Cloneable {
	/**
	 * Every bound is a Double rather than a double, so an unset range stays null instead of
	 * defaulting to 0.0. Readers must test for null before unboxing, or a NullPointerException
	 * follows.
	 */
	protected Double criticalRangeMax;
	protected Double criticalRangeMin;
	protected Double normalRangeMax;
	protected Double warningRangeMin;
	protected Double normalRangeMin;
	protected String units;
	protected Double warningRangeMax;

	public Double getWarningRangeMin() {
		return warningRangeMin;
	}

	@Override
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setNormalRangeMin(Double newNormalRangeMin) {
		// No ordering is enforced against normalRangeMax; for example, setNormalRangeMin(10.0)
		// followed by setNormalRangeMax(5.0) keeps both values as given.
		normalRangeMin = newNormalRangeMin;
	}

	@Override
	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setWarningRangeMin(Double newWarningRangeMin) {
		// The warning bounds are not compared with the normal or critical bounds, so overlapping
		// or inverted ranges are accepted.
		warningRangeMin = newWarningRangeMin;
	}

	@Override
	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public Double getCriticalRangeMax() {
		return criticalRangeMax;
	}

	@Override
	public ThermometerStyleImpl clone() throws CloneNotSupportedException {
		// The shallow copy duplicates the Double and String references. Those types are immutable
		// and the setters replace references, so a later setter call on one copy does not reach
		// the other.
		ThermometerStyleImpl newObj = (ThermometerStyleImpl) super.clone();
		CloneUtil.autoClone(this, newObj, ThermometerStyleImpl.class);
		return newObj;
	}

	public Double getNormalRangeMax() {
		return normalRangeMax;
	}

	public void setUnits(String newUnits) {
		units = newUnits;
	}

	public ThermometerStyleImpl() {
	}

	public Double getWarningRangeMax() {
		return warningRangeMax;
	}

	public String getUnits() {
		return units;
	}

	public Double getNormalRangeMin() {
		return normalRangeMin;
	}

	@Override
	public void validate() throws ValidateException {
	}

	public void setWarningRangeMax(Double newWarningRangeMax) {
		warningRangeMax = newWarningRangeMax;
	}

	public Double getCriticalRangeMin() {
		return criticalRangeMin;
	}

	public ThermometerStyleImpl(String xml) throws XmlUtilException {
		// The binder is looked up with the same DTD path and package as the marshalling methods,
		// so text produced by toXml is read back through the same mapping.
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		xutil.unmarshal(this, xml);
	}

	public void setNormalRangeMax(Double newNormalRangeMax) {
		normalRangeMax = newNormalRangeMax;
	}

	public void setCriticalRangeMax(Double newCriticalRangeMax) {
		criticalRangeMax = newCriticalRangeMax;
	}

	public void setCriticalRangeMin(Double newCriticalRangeMin) {
		criticalRangeMin = newCriticalRangeMin;
	}
}
