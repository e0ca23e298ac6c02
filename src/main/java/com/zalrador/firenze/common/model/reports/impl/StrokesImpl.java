/*
 * Holds an ordered list of ChartStroke entries and converts it to and from XML through a binder
 * looked up for the /webui/Reports.dtd schema and the reports model package. The String
 * constructor fills a fresh instance by unmarshalling. The three toXml variants marshal the
 * current state into an element, a printed string or a writer. Callers edit the list through the
 * add, remove and clear methods, or directly through the getter, which hands out the live list.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.ChartStroke;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class StrokesImpl implements IXmlable2, Cloneable {
	/**
	 * Initialised at declaration, so the list already exists and is empty when the XML constructor
	 * body starts unmarshalling.
	 */
	protected ArrayList<ChartStroke> chartStrokes = new ArrayList<ChartStroke>();

	public StrokesImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		xutil.unmarshal(this, xml);
	}

	@Override
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			// Marshalling failures are rethrown as XmlUtilError, so the method needs no throws
			// clause and keeps the IXmlable2 signature.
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

	public ArrayList<ChartStroke> getChartStroke() {
		// Returns the field itself, not a copy, so changes made through the result show up in
		// later marshalling and cloning.
		return chartStrokes;
	}

	@Override
	public void validate() throws ValidateException {
	}

	public void clearChartStrokes() {
		this.chartStrokes.clear();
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

	public void addChartStroke(ChartStroke chartStroke) {
		// Duplicates are allowed; adding the same stroke twice stores it twice.
		chartStrokes.add(chartStroke);
	}

	@Override
	public StrokesImpl clone() throws CloneNotSupportedException {
		// super.clone() is shallow, so at this point newObj shares the same chartStrokes list
		// object with this; any further copying is left to CloneUtil.autoClone.
		StrokesImpl newObj = (StrokesImpl) super.clone();
		CloneUtil.autoClone(this, newObj, StrokesImpl.class);
		return newObj;
	}

	public void removeChartStroke(ChartStroke chartStroke) {
		// Removes only the first element equal to the argument; an absent element leaves the list
		// unchanged.
		chartStrokes.remove(chartStroke);
	}

	public StrokesImpl() {
	}
}
