/*
 * Carries a start and end for a time filter as plain strings and converts them to and from XML
 * with the binder for /webui/Reports.dtd and the reports model package. No parsing or comparison
 * happens here; the strings are kept exactly as set.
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

public class TimeFilterImpl implements IXmlable2, Cloneable {
	/**
	 * Kept as text, so any format, an empty string or null is accepted. An end earlier than start
	 * is not detected by this class.
	 */
	protected String start;
	protected String end;

	@Override
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			// Builds the element first and then prints it, so the string form and toXmlElement
			// share one marshalling path.
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setStart(String newStart) {
		start = newStart;
	}

	public void setEnd(String newEnd) {
		end = newEnd;
	}

	public String getEnd() {
		return end;
	}

	public TimeFilterImpl() {
	}

	@Override
	public void validate() throws ValidateException {
	}

	public String getStart() {
		return start;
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
	public TimeFilterImpl clone() throws CloneNotSupportedException {
		// Both fields are immutable Strings, and the setters replace references rather than
		// mutating them. After the shallow copy, a setter call on one instance therefore leaves
		// the other unchanged.
		TimeFilterImpl newObj = (TimeFilterImpl) super.clone();
		CloneUtil.autoClone(this, newObj, TimeFilterImpl.class);
		return newObj;
	}

	public TimeFilterImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		// An unmarshalling failure propagates out of the constructor as XmlUtilException, so no
		// half-read filter reaches the caller.
		xutil.unmarshal(this, xml);
	}
}
