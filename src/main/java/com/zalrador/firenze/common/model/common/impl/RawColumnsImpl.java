/*
 * Groups an ordered, mutable list of RawColumn objects under one operator string, and converts the
 * group to and from XML. The binder comes from the common-protocol DTD and the common model
 * package. The string constructor fills a new instance by unmarshalling. toXmlElement, toXml and
 * toXml(Writer) marshal the current list and operator back out. Nothing here interprets the
 * operator or relates it to the columns.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.RawColumn;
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

public class RawColumnsImpl implements IXmlable2, Cloneable {

	/**
	 * Initialized at declaration, ahead of any constructor body, so unmarshalling never meets a
	 * null list.
	 */
	protected ArrayList<RawColumn> rawColumns = new ArrayList<RawColumn>();
	/**
	 * Free-form and unchecked; null until set or unmarshaled.
	 */
	protected String operator;

	public void addRawColumn(RawColumn rawColumn) {
		this.rawColumns.add(rawColumn);
	}

	public String getOperator() {
		return this.operator;
	}

	/**
	 * Hands out the internal list itself rather than a copy.
	 */
	public ArrayList<RawColumn> getRawColumn() {
		return this.rawColumns;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
			return xutil.marshal(this);
		} catch (XmlUtilException aex) {
			// The binding exception is wrapped since this method declares no checked exception.
			throw new XmlUtilError(aex);
		}

	}

	/**
	 * Empty, so an empty column list or a null operator passes.
	 */
	public void validate() throws ValidateException {
	}

	public RawColumnsImpl(String s) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory
				.getXutil("/common/common-protocol.dtd",
						"com.zalrador.firenze.common.model.common");
		// A failure here escapes the constructor as XmlUtilException.
		xutil.unmarshal(this, s);
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException aex) {
			throw new XmlUtilError(aex);
		}
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
			xutil.marshal(out, this);
		} catch (XmlUtilException aex) {
			throw new XmlUtilError(aex);
		}
	}

	public void setOperator(String operator1) {
		this.operator = operator1;
	}

	/**
	 * Removes the specified RawColumn
	 */
	public void removeRawColumn(RawColumn p) {
		// Uses equals and drops only the first match; a missing column is a no-op.
		this.rawColumns.remove(p);
	}

	public RawColumnsImpl clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly, so the copy first shares the rawColumns list.
		Object c = super.clone();
		CloneUtil.autoClone(this, c, RawColumnsImpl.class);
		return (RawColumnsImpl) c;
	}

	/**
	 * Removes all RawColumn objects.
	 */
	public void clearRawColumns() {
		// The operator is kept.
		this.rawColumns.clear();
	}

	public RawColumnsImpl() {
		super();
	}
}
