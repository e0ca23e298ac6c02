/*
 * Records four on/off drawing options for a time chart (area, points, line and stacking) and moves
 * them to and from XML through the binder for /webui/Reports.dtd and the reports model package.
 * Each option is a nullable Boolean, so it has three states: true, false and unset. The String
 * constructor fills them by unmarshalling, and the toXml variants write them out.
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

public class TimeStyleImpl implements IXmlable2, Cloneable {
	/**
	 * Because these are Boolean wrappers, a new instance has all four options null. Code that
	 * unboxes a getter result, as in if (getDrawArea()), throws NullPointerException while the
	 * option is unset.
	 */
	protected Boolean drawArea;
	protected Boolean drawPoints;
	protected Boolean drawLine;
	protected Boolean stacked;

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
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void setStacked(Boolean newStacked) {
		// Stacking is stored independently of the draw flags; nothing links it to drawArea or
		// drawLine.
		stacked = newStacked;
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

	public Boolean getDrawArea() {
		return drawArea;
	}

	@Override
	public TimeStyleImpl clone() throws CloneNotSupportedException {
		// The shallow copy shares the immutable Boolean references. Because the setters replace
		// references rather than mutate them, later changes on one copy do not reach the other.
		TimeStyleImpl newObj = (TimeStyleImpl) super.clone();
		CloneUtil.autoClone(this, newObj, TimeStyleImpl.class);
		return newObj;
	}

	public void setDrawPoints(Boolean newDrawPoints) {
		drawPoints = newDrawPoints;
	}

	public void setDrawLine(Boolean newDrawLine) {
		drawLine = newDrawLine;
	}

	public void setDrawArea(Boolean newDrawArea) {
		drawArea = newDrawArea;
	}

	public Boolean getStacked() {
		return stacked;
	}

	public Boolean getDrawLine() {
		return drawLine;
	}

	@Override
	public void validate() throws ValidateException {
	}

	public TimeStyleImpl() {
	}

	public Boolean getDrawPoints() {
		return drawPoints;
	}

	public TimeStyleImpl(String xml) throws XmlUtilException {
		// A failure while unmarshalling propagates as XmlUtilException out of the constructor, so
		// no partly filled instance reaches the caller.
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		xutil.unmarshal(this, xml);
	}
}
