/*
 * Keeps an ordered list of column name strings plus a separate integer count, and converts both to
 * and from XML through the engine protocol binder. The list is created when the object is, so it
 * already exists when the String constructor hands this instance to unmarshal. Names are changed
 * through addColumnName, removeColumnName and clearColumnNames, or directly through the live list
 * that getColumnName returns. count is set only by setCount or by the binder; no list operation
 * updates it.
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

public class ColumnNamesImpl implements IXmlable2, java.lang.Cloneable {
	
	/**
	 * Initialised at field declaration, which runs before any constructor body, so the list is
	 * never null unless replaced by other code.
	 */
	protected java.util.ArrayList<String> columnNames = new java.util.ArrayList<String>();
	
	/**
	 * Independent of the list size: after two addColumnName calls on a new object, getCount still
	 * returns 0.
	 */
	protected int count;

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

	/**
	 * @return {@link #count}
	 */
	public int getCount() {
		return count;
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
	public ColumnNamesImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, ColumnNamesImpl.class);
		return (ColumnNamesImpl) newObj;
	}

	public void clearColumnNames() {
		columnNames.clear();
	}

	/**
	 * @param columnName removed from {@link #columnNames}
	 */
	public void removeColumnName(java.lang.String columnName) {
		// Removes only the first equal element: with ["a","b","a"], removing "a" leaves ["b","a"];
		// a name not present leaves the list unchanged.
		columnNames.remove(columnName);
	}

	public ColumnNamesImpl(java.lang.String xml) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		xutil.unmarshal(this, xml);
	}

	public ColumnNamesImpl() {
	}

	@Override
	public void validate() throws ValidateException {
	}

	/**
	 * @return {@link #columnNames}
	 */
	public java.util.ArrayList<String> getColumnName() {
		// Hands out the internal list itself, so callers' additions or removals change what is
		// marshalled.
		return columnNames;
	}

	/**
	 * @param columnName added to {@link #columnNames}
	 */
	public void addColumnName(java.lang.String columnName) {
		// Appends without checking, so duplicates and null are kept in order.
		this.columnNames.add(columnName);
	}

	/**
	 * @param count {@link #count}
	 */
	public void setCount(int count) {
		this.count = count;
	}
}
