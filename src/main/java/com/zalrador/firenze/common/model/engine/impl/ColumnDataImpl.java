/*
 * Pairs a Rows reference with a Columns reference and converts the pair to and from XML through
 * the engine protocol binder. Both fields start null with the no-argument constructor and are
 * filled either by setters or by unmarshalling in the String constructor. The output methods
 * marshal whatever the two references hold at call time. validate performs no checks, so a null or
 * mismatched pair is accepted and reaches the binder unchanged.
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

public class ColumnDataImpl implements IXmlable2, java.lang.Cloneable {
	
	/**
	 * Row data and column layout are two separate references; nothing here keeps their sizes
	 * consistent.
	 */
	protected com.zalrador.firenze.common.model.common.Rows rows;
	
	protected com.zalrador.firenze.common.model.common.Columns columns;

	@Override
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			XmlElement xml = xutil.marshal(this);
			return XmlPrint.printXml(xml);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public ColumnDataImpl() {
	}

	@Override
	public void validate() throws ValidateException {
	}

	/**
	 * @param columns {@link #columns}
	 */
	public void setColumns(com.zalrador.firenze.common.model.common.Columns columns) {
		// Stores the reference as given, so later changes the caller makes to that Columns object
		// appear in the next marshal.
		this.columns = columns;
	}

	@Override
	public void toXml(java.io.Writer writer) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			xutil.marshal(writer, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public ColumnDataImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		// The copy starts sharing the same Rows and Columns references as the original; anything
		// further depends on CloneUtil.autoClone.
		CloneUtil.autoClone(this, newObj, ColumnDataImpl.class);
		return (ColumnDataImpl) newObj;
	}

	public ColumnDataImpl(java.lang.String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		// Unmarshalling overwrites the null defaults with whatever the XML supplies; fields absent
		// from the XML stay null.
		xutil.unmarshal(this, xml);
	}

	/**
	 * @param rows {@link #rows}
	 */
	public void setRows(com.zalrador.firenze.common.model.common.Rows rows) {
		// Like setColumns, keeps the caller's object rather than a copy.
		this.rows = rows;
	}

	/**
	 * @return {@link #rows}
	 */
	public com.zalrador.firenze.common.model.common.Rows getRows() {
		// Returns the held reference itself, so mutating the result mutates this object.
		return rows;
	}

	/**
	 * @return {@link #columns}
	 */
	public com.zalrador.firenze.common.model.common.Columns getColumns() {
		return columns;
	}
}
