/*
 * Holds a single string field, normalRangeMin, and serialises it to and from XML via the binder
 * for /webui/Reports.dtd and the reports model package. The String constructor reads it in, and
 * the toXml variants write it out.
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

public class UnitsImpl implements IXmlable2, Cloneable {
	/**
	 * Stored as a String, unlike the Double bounds in ThermometerStyleImpl, so no numeric
	 * conversion or range check happens here; null and empty text are kept as given.
	 */
	protected String normalRangeMin;

	public UnitsImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		xutil.unmarshal(this, xml);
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

	public UnitsImpl() {
	}

	@Override
	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			// Builds the element with the binder and then prints it, so the text matches what
			// toXmlElement produces for unchanged state.
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String getNormalRangeMin() {
		return normalRangeMin;
	}

	@Override
	public void validate() throws ValidateException {
	}

	public void setNormalRangeMin(String newNormalRangeMin) {
		normalRangeMin = newNormalRangeMin;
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

	@Override
	public Object clone() throws CloneNotSupportedException {
		UnitsImpl newObj = (UnitsImpl) super.clone();
		CloneUtil.autoClone(this, newObj, UnitsImpl.class);
		return newObj;
	}
}
