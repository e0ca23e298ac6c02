/*
 * Holds a list of Row objects plus a separate integer count, and converts both to and from XML in
 * the common protocol through a binder from XmlBindUtilFactory. Rows are managed by addRow,
 * removeRow, clearRows and the live list that getRow returns. None of the row methods touch count,
 * which changes through setCount. Output methods wrap binding failures in XmlUtilError, while the
 * parsing constructor declares XmlUtilException.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Row;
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

public class RowsImpl implements IXmlable2,Cloneable {

	/**
	 * Created at declaration, so it exists before unmarshal runs in the string constructor.
	 */
	protected ArrayList<Row> rows = new ArrayList<Row>();
	
	/**
	 * Not kept in step with rows: after three addRow calls on a new object, getCount still returns
	 * 0 until setCount is called, so callers that need the two to agree must set count themselves.
	 */
	protected int count;

	public RowsImpl(String xml) throws XmlUtilException {
		XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
		xmlUtil.unmarshal(this,xml);
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return xmlUtil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			return XmlPrint.printXml(xmlUtil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public void clearRows() {
		rows.clear();
	}
	
	public int getCount(){
		return count;
	}

	public void toXml(Writer out){
		try {
			XmlBindUtil xmlUtil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd","com.zalrador.firenze.common.model.common");
			xmlUtil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public RowsImpl clone() throws CloneNotSupportedException {
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, RowsImpl.class);
		return (RowsImpl) newObj;
	}

	/**
	 * Returns the list itself rather than a copy, so edits through it change this object.
	 */
	public ArrayList<Row> getRow() {
		return rows;
	}

	public RowsImpl() {
	}

	public void validate() throws ValidateException {

	}

	/**
	 * Removes the first element that Row's equals matches, or nothing if there is none; count
	 * keeps its value either way.
	 */
	public void removeRow(Row row) {
		rows.remove(row);
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public void addRow(Row row){
		rows.add(row);
	}

}
