/*
 * Keeps an ordered list of Value entries alongside a separate integer count, and converts both to
 * and from XML through the binder for /webui/Reports.dtd and the reports model package. The list
 * is edited through addValue, removeValue and clearValues, or through the live list returned by
 * getValue. count changes only through setCount or unmarshalling.
 */
package com.zalrador.firenze.common.model.reports.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.reports.Value;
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

public class ValuesImpl implements IXmlable2, Cloneable {
	protected ArrayList<Value> values = new ArrayList<Value>();
	/**
	 * Not derived from values: after two entries are added to a new instance, getCount() still
	 * returns 0 until setCount is called. Whoever fills the list must update count if it has to
	 * match the list size.
	 */
	protected int count;

	@Override
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void addValue(Value value) {
		values.add(value);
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

	public ValuesImpl(String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/webui/Reports.dtd", "com.zalrador.firenze.common.model.reports");
		xutil.unmarshal(this, xml);
	}

	public ArrayList<Value> getValue() {
		// Returns the field itself, so edits made through the result change this object's state
		// and its later XML output.
		return values;
	}

	public int getCount() {
		return count;
	}

	public void removeValue(Value value) {
		// Removes only the first equal element, so duplicates added through addValue need one call
		// each; an absent value changes nothing.
		values.remove(value);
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

	public void clearValues() {
		values.clear();
	}

	@Override
	public ValuesImpl clone() throws CloneNotSupportedException {
		// super.clone() leaves the copy pointing at the same values list; any separate copy of
		// that list depends on CloneUtil.autoClone.
		ValuesImpl newObj = (ValuesImpl) super.clone();
		CloneUtil.autoClone(this, newObj, ValuesImpl.class);
		return newObj;
	}

	public ValuesImpl() {
	}

	@Override
	public void validate() throws ValidateException {
	}

	public void setCount(int newCount) {
		count = newCount;
	}
}
